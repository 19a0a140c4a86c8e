/*
 * Holds the views of the extender control panel: digit keys, channel, volume, power, mute and AV
 * image views, and playback and navigation buttons. It also holds a channel spinner, an edit
 * field, two text views and a plain container view. Unlike the bindings that receive their views
 * from mapBindings, this constructor fills each field itself with findViewById on the root. So
 * every lookup has run before the subclass constructor continues.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * The binding of avir_extender_panel: its views with ids; it declares no variables.
 */
public abstract class AvirExtenderPanelBinding extends ViewDataBinding {
    /**
     * Filled by findViewById, so a field is null when the layout has no view with that id. The
     * generic result is cast on assignment and throws ClassCastException if the id belongs to
     * another view type.
     */
    public final Button btKey0, btKey1, btKey2, btKey3, btKey4, btKey5, btKey6, btKey7, btKey8, btKey9;
    public final ImageView btChannelUp, btChannelDown, btVolUp, btVolDown, btPower, btMute, btAv;
    public final Button backBtn, btRewind, btStop, btPause, btPlay, btFastforward, btNormalUp, btNormalDown,
            btNormalLeft, btNormalRight, btMenu, btExit, btRocord, btOk;
    public final Spinner spinnerChannel;
    public final EditText channelName;
    public final TextView textView1, leaenMsg;
    /**
     * Typed as View, so any view class found under that id fits.
     */
    public final View selectChannelLayout;

    protected AvirExtenderPanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // The superclass must be set up before the lookups; each lookup searches the root and its
        // descendants and returns the first match.
        super(_bindingComponent, _root, _localFieldCount);
        btKey0 = _root.findViewById(R.id.bt_key0);
        btKey1 = _root.findViewById(R.id.bt_key1);
        btKey2 = _root.findViewById(R.id.bt_key2);
        btKey3 = _root.findViewById(R.id.bt_key3);
        btKey4 = _root.findViewById(R.id.bt_key4);
        btKey5 = _root.findViewById(R.id.bt_key5);
        btKey6 = _root.findViewById(R.id.bt_key6);
        btKey7 = _root.findViewById(R.id.bt_key7);
        btKey8 = _root.findViewById(R.id.bt_key8);
        btKey9 = _root.findViewById(R.id.bt_key9);
        btChannelUp = _root.findViewById(R.id.bt_channel_up);
        btChannelDown = _root.findViewById(R.id.bt_channel_down);
        btVolUp = _root.findViewById(R.id.bt_vol_up);
        btVolDown = _root.findViewById(R.id.bt_vol_down);
        btPower = _root.findViewById(R.id.bt_power);
        btMute = _root.findViewById(R.id.bt_mute);
        btAv = _root.findViewById(R.id.bt_av);
        backBtn = _root.findViewById(R.id.back_btn);
        btRewind = _root.findViewById(R.id.bt_rewind);
        btStop = _root.findViewById(R.id.bt_stop);
        btPause = _root.findViewById(R.id.bt_pause);
        btPlay = _root.findViewById(R.id.bt_play);
        btFastforward = _root.findViewById(R.id.bt_fastforward);
        btNormalUp = _root.findViewById(R.id.bt_normal_up);
        btNormalDown = _root.findViewById(R.id.bt_normal_down);
        btNormalLeft = _root.findViewById(R.id.bt_normal_left);
        btNormalRight = _root.findViewById(R.id.bt_normal_right);
        btMenu = _root.findViewById(R.id.bt_menu);
        btExit = _root.findViewById(R.id.bt_exit);
        btRocord = _root.findViewById(R.id.bt_rocord);
        btOk = _root.findViewById(R.id.bt_ok);
        spinnerChannel = _root.findViewById(R.id.spinner_channel);
        channelName = _root.findViewById(R.id.channel_name);
        textView1 = _root.findViewById(R.id.textView1);
        leaenMsg = _root.findViewById(R.id.leaen_msg);
        selectChannelLayout = _root.findViewById(R.id.select_channel_layout);
    }
}
