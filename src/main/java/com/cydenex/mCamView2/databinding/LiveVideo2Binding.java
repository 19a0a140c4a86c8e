/*
 * Holds references to the views of the live_video2 layout and offers static factories that inflate
 * that layout or attach to an existing view of it. The inflate and bind overloads without a
 * component fill in DataBindingUtil's default component and delegate to the overloads that take
 * one. Those overloads call into ViewDataBinding with R.layout.live_video2. The class is abstract:
 * the constructor only stores the views it receives, and binding logic belongs to a concrete
 * subclass. Most controls come in pairs, a plain one and a Landspace one, and four camera slots
 * each have their own name, status, selector, video surface, timer and disconnect text.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ViewPagerListen;

/**
 * Extends ViewDataBinding, so dirty tracking, rebinding and observable registration come from the
 * base class.
 */
public abstract class LiveVideo2Binding extends ViewDataBinding {
  /**
   * The Landspace fields are the landscape counterparts of same-named plain fields such as alarm,
   * mic and mute.
   */
  @NonNull
  public final TextView CelsiusFahrenheitLandspace;

  @NonNull
  public final ImageView LiveView;

  @NonNull
  public final ImageView LiveViewLandspace;

  @NonNull
  public final TextView TemperatureSupportLiveVideoLandspace;

  @NonNull
  public final ImageView alarm;

  @NonNull
  public final ImageView alarmLandspace;

  @NonNull
  public final ImageView animPanTilt;

  @NonNull
  public final RelativeLayout buttonlayout;

  @NonNull
  public final RelativeLayout buttonlayoutLandspace;

  /**
   * Slot 1 of four camera slots; camera2 to camera4 repeat the same four fields.
   */
  @NonNull
  public final TextView camera1Name;

  @NonNull
  public final LinearLayout camera1Relayout;

  @NonNull
  public final LinearLayout camera1Select;

  @NonNull
  public final ImageView camera1Status;

  @NonNull
  public final TextView camera2Name;

  @NonNull
  public final LinearLayout camera2Relayout;

  @NonNull
  public final LinearLayout camera2Select;

  @NonNull
  public final ImageView camera2Status;

  @NonNull
  public final TextView camera3Name;

  @NonNull
  public final LinearLayout camera3Relayout;

  @NonNull
  public final LinearLayout camera3Select;

  @NonNull
  public final ImageView camera3Status;

  @NonNull
  public final TextView camera4Name;

  @NonNull
  public final LinearLayout camera4Relayout;

  @NonNull
  public final LinearLayout camera4Select;

  @NonNull
  public final ImageView camera4Status;

  @NonNull
  public final TextView camname;

  @NonNull
  public final TextView camnameLandspace;

  @NonNull
  public final RelativeLayout centerLayout;

  @NonNull
  public final Button disconnect;

  @NonNull
  public final Button disconnectLandspace;

  @NonNull
  public final LinearLayout dotLayout;

  @NonNull
  public final TextView fpsNumber;

  @NonNull
  public final ImageView gotoSdPlayback;

  @NonNull
  public final ImageView gotoSdPlaybackLandspace;

  @NonNull
  public final RelativeLayout iconAndSeekbarLayout;

  @NonNull
  public final RelativeLayout iconAndSeekbarLayoutLandspace;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final LinearLayout iconLayoutLandspace;

  @NonNull
  public final LinearLayout leftLayout;

  /**
   * One disconnect text per camera slot, numbered like the camera fields.
   */
  @NonNull
  public final TextView live1disconnect;

  @NonNull
  public final TextView live2disconnect;

  @NonNull
  public final TextView live3disconnect;

  @NonNull
  public final TextView live4disconnect;

  /**
   * TextureView is the view type that can show a content stream such as video frames; there is one
   * per camera slot.
   */
  @NonNull
  public final TextureView liveVideoView;

  @NonNull
  public final TextureView liveVideoView2;

  @NonNull
  public final TextureView liveVideoView3;

  @NonNull
  public final TextureView liveVideoView4;

  @NonNull
  public final LinearLayout mainLayoutSubLive;

  @NonNull
  public final ImageView mic;

  @NonNull
  public final ImageView micLandspace;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final ImageView muteLandspace;

  @NonNull
  public final ImageView recordingNormal;

  @NonNull
  public final ImageView recordingNormalLandspace;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final RelativeLayout seekbarLayout;

  @NonNull
  public final RelativeLayout seekbarLayoutLandspace;

  /**
   * One timer text per camera slot; the first has no number.
   */
  @NonNull
  public final TextView showtimer;

  @NonNull
  public final TextView showtimer2;

  @NonNull
  public final TextView showtimer3;

  @NonNull
  public final TextView showtimer4;

  @NonNull
  public final ImageView snapshotLiveVideo;

  @NonNull
  public final ImageView snapshotLiveVideoLandspace;

  /**
   * Typed as plain View, so any view class in the layout fits this slot.
   */
  @NonNull
  public final View splitView;

  /**
   * The view at this slot must be the program's own ViewPagerListen type.
   */
  @NonNull
  public final ViewPagerListen viewpager;

  @NonNull
  public final RelativeLayout viewpagerLayout;

  /**
   * Volume control for the plain layout; volumeSeekBarLandspace is its landscape counterpart.
   */
  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final SeekBar volumeSeekBarLandspace;

  @NonNull
  public final ImageView zoomInoutLandspace;

  /**
   * Parameter order must match the order in which the subclass passes its mapped views; each field
   * is final, so it is set only here.
   */
  protected LiveVideo2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView CelsiusFahrenheitLandspace, ImageView LiveView, ImageView LiveViewLandspace,
      TextView TemperatureSupportLiveVideoLandspace, ImageView alarm, ImageView alarmLandspace,
      ImageView animPanTilt, RelativeLayout buttonlayout, RelativeLayout buttonlayoutLandspace,
      TextView camera1Name, LinearLayout camera1Relayout, LinearLayout camera1Select,
      ImageView camera1Status, TextView camera2Name, LinearLayout camera2Relayout,
      LinearLayout camera2Select, ImageView camera2Status, TextView camera3Name,
      LinearLayout camera3Relayout, LinearLayout camera3Select, ImageView camera3Status,
      TextView camera4Name, LinearLayout camera4Relayout, LinearLayout camera4Select,
      ImageView camera4Status, TextView camname, TextView camnameLandspace,
      RelativeLayout centerLayout, Button disconnect, Button disconnectLandspace,
      LinearLayout dotLayout, TextView fpsNumber, ImageView gotoSdPlayback,
      ImageView gotoSdPlaybackLandspace, RelativeLayout iconAndSeekbarLayout,
      RelativeLayout iconAndSeekbarLayoutLandspace, LinearLayout iconLayout,
      LinearLayout iconLayoutLandspace, LinearLayout leftLayout, TextView live1disconnect,
      TextView live2disconnect, TextView live3disconnect, TextView live4disconnect,
      TextureView liveVideoView, TextureView liveVideoView2, TextureView liveVideoView3,
      TextureView liveVideoView4, LinearLayout mainLayoutSubLive, ImageView mic,
      ImageView micLandspace, ImageView mute, ImageView muteLandspace, ImageView recordingNormal,
      ImageView recordingNormalLandspace, RelativeLayout relayout, LinearLayout rightLayout,
      RelativeLayout seekbarLayout, RelativeLayout seekbarLayoutLandspace, TextView showtimer,
      TextView showtimer2, TextView showtimer3, TextView showtimer4, ImageView snapshotLiveVideo,
      ImageView snapshotLiveVideoLandspace, View splitView, ViewPagerListen viewpager,
      RelativeLayout viewpagerLayout, SeekBar volumeSeekBar, SeekBar volumeSeekBarLandspace,
      ImageView zoomInoutLandspace) {
    // The base class gets the root and the count of observable slots before the view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.CelsiusFahrenheitLandspace = CelsiusFahrenheitLandspace;
    this.LiveView = LiveView;
    this.LiveViewLandspace = LiveViewLandspace;
    this.TemperatureSupportLiveVideoLandspace = TemperatureSupportLiveVideoLandspace;
    this.alarm = alarm;
    this.alarmLandspace = alarmLandspace;
    this.animPanTilt = animPanTilt;
    this.buttonlayout = buttonlayout;
    this.buttonlayoutLandspace = buttonlayoutLandspace;
    this.camera1Name = camera1Name;
    this.camera1Relayout = camera1Relayout;
    this.camera1Select = camera1Select;
    this.camera1Status = camera1Status;
    this.camera2Name = camera2Name;
    this.camera2Relayout = camera2Relayout;
    this.camera2Select = camera2Select;
    this.camera2Status = camera2Status;
    this.camera3Name = camera3Name;
    this.camera3Relayout = camera3Relayout;
    this.camera3Select = camera3Select;
    this.camera3Status = camera3Status;
    this.camera4Name = camera4Name;
    this.camera4Relayout = camera4Relayout;
    this.camera4Select = camera4Select;
    this.camera4Status = camera4Status;
    this.camname = camname;
    this.camnameLandspace = camnameLandspace;
    this.centerLayout = centerLayout;
    this.disconnect = disconnect;
    this.disconnectLandspace = disconnectLandspace;
    this.dotLayout = dotLayout;
    this.fpsNumber = fpsNumber;
    this.gotoSdPlayback = gotoSdPlayback;
    this.gotoSdPlaybackLandspace = gotoSdPlaybackLandspace;
    this.iconAndSeekbarLayout = iconAndSeekbarLayout;
    this.iconAndSeekbarLayoutLandspace = iconAndSeekbarLayoutLandspace;
    this.iconLayout = iconLayout;
    this.iconLayoutLandspace = iconLayoutLandspace;
    this.leftLayout = leftLayout;
    this.live1disconnect = live1disconnect;
    this.live2disconnect = live2disconnect;
    this.live3disconnect = live3disconnect;
    this.live4disconnect = live4disconnect;
    this.liveVideoView = liveVideoView;
    this.liveVideoView2 = liveVideoView2;
    this.liveVideoView3 = liveVideoView3;
    this.liveVideoView4 = liveVideoView4;
    this.mainLayoutSubLive = mainLayoutSubLive;
    this.mic = mic;
    this.micLandspace = micLandspace;
    this.mute = mute;
    this.muteLandspace = muteLandspace;
    this.recordingNormal = recordingNormal;
    this.recordingNormalLandspace = recordingNormalLandspace;
    this.relayout = relayout;
    this.rightLayout = rightLayout;
    this.seekbarLayout = seekbarLayout;
    this.seekbarLayoutLandspace = seekbarLayoutLandspace;
    this.showtimer = showtimer;
    this.showtimer2 = showtimer2;
    this.showtimer3 = showtimer3;
    this.showtimer4 = showtimer4;
    this.snapshotLiveVideo = snapshotLiveVideo;
    this.snapshotLiveVideoLandspace = snapshotLiveVideoLandspace;
    this.splitView = splitView;
    this.viewpager = viewpager;
    this.viewpagerLayout = viewpagerLayout;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeSeekBarLandspace = volumeSeekBarLandspace;
    this.zoomInoutLandspace = zoomInoutLandspace;
  }

  /**
   * With a parent, the layout's root parameters are resolved against root; attachToRoot true also
   * adds the inflated view to root.
   */
  @NonNull
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through to inflateInternal, which uses it for binding adapters; a null
   * component is allowed.
   */
  @Deprecated
  @NonNull
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveVideo2Binding>inflateInternal(inflater, R.layout.live_video2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, as the delegated overload passes null and false.
   */
  @NonNull
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, layout parameters of the layout's root element are not resolved against
    // any parent.
    return ViewDataBinding.<LiveVideo2Binding>inflateInternal(inflater, R.layout.live_video2, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from live_video2 instead of inflating a new one.
   */
  public static LiveVideo2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveVideo2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base class's bind is given the layout id so it can build the right binding; the result
    // is cast to this type.
    return (LiveVideo2Binding)bind(component, view, R.layout.live_video2);
  }
}
