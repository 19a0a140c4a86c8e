/*
 * Holds one final reference to each id'd view of the playback screen, so callers reach the
 * controls without looking them up. The protected constructor receives every view from a subclass
 * and stores it, and nothing reassigns the fields afterwards. Of the 42 views, 34 form 17 pairs of
 * the same type, one with the lap prefix and one without, and 8 stand alone. There is no mutable
 * state, no locking and no bind logic here.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids in remote_playback_fragment, the recording player with its portrait
 * and landscape ("lap") controls. There are no variables.
 */
public abstract class RemotePlaybackFragmentBinding extends ViewDataBinding {
    /**
     * Has no lap-prefixed twin, like bottomView, loadingImage, localPlayer, mainlayout, snapImage,
     * topFilenameLayout and topView.
     */
    public final android.widget.RelativeLayout bottomControlLayout;
    /**
     * Typed only as View, as is topView, so anything beyond View methods such as setVisibility
     * needs a cast.
     */
    public final android.view.View bottomView;
    /**
     * Pairs with lapControlsLayout; both are LinearLayouts, as are mainControlLayout and
     * lapMainControlLayout.
     */
    public final android.widget.LinearLayout controlsLayout;
    /**
     * The only Buttons are this and lapDisconnect; the player controls are ImageButtons.
     */
    public final android.widget.Button disconnect;
    public final android.widget.RelativeLayout fastForwardLayout;
    /**
     * Each text field here (fastModeText, filenameText, playTime, remainTime) has a lap TextView
     * twin of the same type.
     */
    public final android.widget.TextView fastModeText;
    public final android.widget.RelativeLayout filenameLayout;
    public final android.widget.TextView filenameText;
    /**
     * From here to lapRemainTime, every field begins with lap and mirrors a field of the same type
     * without the prefix.
     */
    public final android.widget.LinearLayout lapControlsLayout;
    public final android.widget.Button lapDisconnect;
    public final android.widget.RelativeLayout lapFastForwardLayout;
    public final android.widget.TextView lapFastModeText;
    public final android.widget.RelativeLayout lapFilenameLayout;
    public final android.widget.TextView lapFilenameText;
    public final android.widget.LinearLayout lapMainControlLayout;
    public final android.widget.TextView lapPlayTime;
    public final android.widget.ImageButton lapPlayerFast;
    public final android.widget.ImageButton lapPlayerNext;
    public final android.widget.ImageButton lapPlayerPlay;
    public final android.widget.ImageButton lapPlayerPrev;
    /**
     * A SeekBar, so the user can drag it, unlike a plain ProgressBar; playerProgressBar is its
     * twin.
     */
    public final android.widget.SeekBar lapPlayerProgressBar;
    public final android.widget.ImageButton lapPlayerRewind;
    public final android.widget.ImageButton lapPlayerSnapshot;
    public final android.widget.RelativeLayout lapPlayerTimeLayout;
    public final android.widget.TextView lapRemainTime;
    /**
     * Typed ProgressBar, not ImageView, so only ProgressBar methods apply; it has no lap twin.
     */
    public final android.widget.ProgressBar loadingImage;
    /**
     * The one field whose type comes from outside the Android framework, from the svplayer
     * package, where its playback methods are defined.
     */
    public final com.cydenex.svplayer.SVRemotePlaybackPlayer localPlayer;
    public final android.widget.LinearLayout mainControlLayout;
    /**
     * Spelled with a lower-case l and distinct from mainControlLayout, so references must use this
     * exact name.
     */
    public final android.widget.LinearLayout mainlayout;
    public final android.widget.TextView playTime;
    public final android.widget.ImageButton playerFast;
    public final android.widget.ImageButton playerNext;
    public final android.widget.ImageButton playerPlay;
    public final android.widget.ImageButton playerPrev;
    /**
     * Twin of lapPlayerProgressBar; the two are separate views, so a listener or progress set on
     * one does not reach the other.
     */
    public final android.widget.SeekBar playerProgressBar;
    public final android.widget.ImageButton playerRewind;
    public final android.widget.ImageButton playerSnapshot;
    public final android.widget.RelativeLayout playerTimeLayout;
    public final android.widget.TextView remainTime;
    /**
     * An ImageView, separate from the playerSnapshot and lapPlayerSnapshot ImageButtons.
     */
    public final android.widget.ImageView snapImage;
    /**
     * Separate from filenameLayout and lapFilenameLayout, all three being RelativeLayouts.
     */
    public final android.widget.RelativeLayout topFilenameLayout;
    public final android.view.View topView;
    /**
     * View parameters are in alphabetical field order, and a subclass must pass its views in that
     * same order.
     */
    protected RemotePlaybackFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout bottomControlLayout, android.view.View bottomView, android.widget.LinearLayout controlsLayout
        , android.widget.Button disconnect, android.widget.RelativeLayout fastForwardLayout, android.widget.TextView fastModeText
        , android.widget.RelativeLayout filenameLayout, android.widget.TextView filenameText, android.widget.LinearLayout lapControlsLayout
        , android.widget.Button lapDisconnect, android.widget.RelativeLayout lapFastForwardLayout, android.widget.TextView lapFastModeText
        , android.widget.RelativeLayout lapFilenameLayout, android.widget.TextView lapFilenameText, android.widget.LinearLayout lapMainControlLayout
        , android.widget.TextView lapPlayTime, android.widget.ImageButton lapPlayerFast, android.widget.ImageButton lapPlayerNext
        , android.widget.ImageButton lapPlayerPlay, android.widget.ImageButton lapPlayerPrev, android.widget.SeekBar lapPlayerProgressBar
        , android.widget.ImageButton lapPlayerRewind, android.widget.ImageButton lapPlayerSnapshot, android.widget.RelativeLayout lapPlayerTimeLayout
        , android.widget.TextView lapRemainTime, android.widget.ProgressBar loadingImage, com.cydenex.svplayer.SVRemotePlaybackPlayer localPlayer
        , android.widget.LinearLayout mainControlLayout, android.widget.LinearLayout mainlayout, android.widget.TextView playTime
        , android.widget.ImageButton playerFast, android.widget.ImageButton playerNext, android.widget.ImageButton playerPlay
        , android.widget.ImageButton playerPrev, android.widget.SeekBar playerProgressBar, android.widget.ImageButton playerRewind
        , android.widget.ImageButton playerSnapshot, android.widget.RelativeLayout playerTimeLayout, android.widget.TextView remainTime
        , android.widget.ImageView snapImage, android.widget.RelativeLayout topFilenameLayout, android.view.View topView
        ) {
        // Java requires super to come first, so the base class is set up with the local field
        // count before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is copied into the field of the same name; the twelve ImageButton
        // parameters share a type, so a subclass that swaps two of them still compiles but wires
        // the wrong control.
        this.bottomControlLayout = bottomControlLayout;
        this.bottomView = bottomView;
        this.controlsLayout = controlsLayout;
        this.disconnect = disconnect;
        this.fastForwardLayout = fastForwardLayout;
        this.fastModeText = fastModeText;
        this.filenameLayout = filenameLayout;
        this.filenameText = filenameText;
        this.lapControlsLayout = lapControlsLayout;
        this.lapDisconnect = lapDisconnect;
        this.lapFastForwardLayout = lapFastForwardLayout;
        this.lapFastModeText = lapFastModeText;
        this.lapFilenameLayout = lapFilenameLayout;
        this.lapFilenameText = lapFilenameText;
        this.lapMainControlLayout = lapMainControlLayout;
        this.lapPlayTime = lapPlayTime;
        this.lapPlayerFast = lapPlayerFast;
        this.lapPlayerNext = lapPlayerNext;
        this.lapPlayerPlay = lapPlayerPlay;
        this.lapPlayerPrev = lapPlayerPrev;
        this.lapPlayerProgressBar = lapPlayerProgressBar;
        this.lapPlayerRewind = lapPlayerRewind;
        this.lapPlayerSnapshot = lapPlayerSnapshot;
        this.lapPlayerTimeLayout = lapPlayerTimeLayout;
        this.lapRemainTime = lapRemainTime;
        this.loadingImage = loadingImage;
        this.localPlayer = localPlayer;
        this.mainControlLayout = mainControlLayout;
        this.mainlayout = mainlayout;
        this.playTime = playTime;
        this.playerFast = playerFast;
        this.playerNext = playerNext;
        this.playerPlay = playerPlay;
        this.playerPrev = playerPrev;
        this.playerProgressBar = playerProgressBar;
        this.playerRewind = playerRewind;
        this.playerSnapshot = playerSnapshot;
        this.playerTimeLayout = playerTimeLayout;
        this.remainTime = remainTime;
        this.snapImage = snapImage;
        this.topFilenameLayout = topFilenameLayout;
        // After this last assignment, all 42 final fields are set and can no longer change.
        this.topView = topView;
    }
}
