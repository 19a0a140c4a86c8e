/*
 * Plays a camera's remote recordings one file at a time on an SVRemotePlaybackPlayer, walking a
 * list of playback entries from the RemotePlaybackGetter singleton by a current index. Button
 * handlers, gesture callbacks and player listeners all share the index, a PlayerMode, a
 * fast-forward speed with its own look-ahead index, and a play/pause flag. Moving to another file
 * sets the mode, stops the player, and lets the stop-finished listener start the entry at the
 * index. A loading overlay arms a 20 s timeout that ends in a disconnect dialog. Each control
 * exists twice, for the portrait and the landscape layouts.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydenex.mCamView2.CheckInternet;
import com.cydenex.mCamView2.INetworkAvailableObserver;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.PlaybackData;
import com.cydenex.mCamView2.databinding.RemotePlaybackFragmentBinding;
import com.cydenex.svplayer.SVRemotePlaybackPlayer;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.MediaScannerNotifier;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class RemotePlaybackFragment extends Fragment implements SVRemotePlaybackPlayer.SimpleOnGestureListener, INetworkAvailableObserver {
  private String TAG = "RemotePlaybackFragment";
  private RemotePlaybackFragmentBinding binding;
  private CalendarRemotePlaybackZViewModel viewModel;
  /**
   * Shared source of the file list, the playback type and the folder that holds each file's
   * thumbnail image.
   */
  private RemotePlaybackGetter remotePlaybackGetter = RemotePlaybackGetter.getInstance();
  /**
   * Kept apart so each kind of pending work can be cancelled alone: imageHandler holds delayed
   * stop requests, playerHandler holds delayed starts, and lockDoubleHandler holds the release of
   * the double-tap lock.
   */
  private Handler imageHandler, playerHandler, lockDoubleHandler;
  /**
   * Only ever holds timeOutRunnable, so clearing all of its messages in dismissLoadingView cancels
   * every armed timeout at once.
   */
  private Handler handler;
  private ObjectAnimator animator;
  /**
   * Tells the finish and stop-finished listeners what to do next: NEXT and PREVIOUS replay the
   * entry at index, NORMAL lets a finished file advance, and STOP makes both listeners do nothing.
   */
  private PlayerMode mode = PlayerMode.NORMAL;
  private FastForwardMode fastForwardMode = FastForwardMode.NORMAL;
  /**
   * Position of the current entry in playFileList; -1 when the clicked entry was not found or
   * after onStop, and every navigation path checks index >= 0 before moving. Fast-forward code may
   * leave it equal to the list size for a while.
   */
  private int index = -1;
  private final int TIME_OUT = 1000 * 20;
  /**
   * True while playing as toggled by doPlayEvents; false after a pause or once no more files can
   * be played.
   */
  private boolean isPlay = true;
  /**
   * End presentation time captured when pausing; the seek bars use it as the end of the seek
   * range, and it goes back to 0 whenever play restarts.
   */
  private Long stopPts = 0L;
  /**
   * Set only between the start and stop of a seek-bar drag, so progress updates pushed by the
   * player do not turn into seeks.
   */
  private boolean isTouching = false;
  private AlertCustomDialog disconnectDialog;
  private ArrayList<RemotePlaybackGetter.PlaybackData> playFileList;
  /**
   * Fires when a loading overlay is still up after TIME_OUT; showDisconnectDialog also stops the
   * player and the camera connection.
   */
  private Runnable timeOutRunnable = ()->{
      LogUtils.e(TAG, "Time out runnable called...");
      dismissLoadingView();
      showDisconnectDialog();
  };
  /**
   * Set once the last file has finished downloading; it stops the fast-forward button from coming
   * back when play is resumed.
   */
  private boolean isFileEnd = false;
  /**
   * Entry whose time is handed to the player during fast forward, one ahead of index; -1 when fast
   * forward is not running. For example, starting fast forward at index 3 sets it to 4.
   */
  private int fastForwardIndex = -1;
  /**
   * In portrait, true while a double tap has put the landscape-style overlay controls over the
   * video.
   */
  private boolean isDoubleTap = false;
  /**
   * Set by playFile and cleared 500 ms after the player reports it started, so double taps are
   * ignored while a file is being opened.
   */
  private boolean lockDoubleClick = false;
  /**
   * Cached from the configuration so the touch handlers need not read it on every tap.
   */
  private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

  /**
   * Navigation intent read by the player listeners; STOP is set on disconnect, at list ends and in
   * onStop.
   */
  public enum PlayerMode {
    NORMAL,
    NEXT,
    PREVIOUS,
    STOP
  }

  /**
   * The value is what sendFastForward receives, while the label shown is ten times it ("10X" for
   * 1). changePlaySpeed cycles NORMAL, FAST1, FAST2, FAST4 and back; no code here assigns FAST8.
   */
  public enum FastForwardMode {
    NORMAL(0),
    FAST1(1),
    FAST2(2),
    FAST4(4),
    FAST8(8);
    int value;
    FastForwardMode(int value) { this.value = value; }
    public int getValue() { return this.value; }
  }

  public RemotePlaybackFragment() {
  }

  /**
   * Arguments are attached before the fragment is added, so getFragmentBundle and getArguments can
   * read them later.
   */
  public static RemotePlaybackFragment newInstance(Bundle args) {
    RemotePlaybackFragment fragment = new RemotePlaybackFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * Hands out a copy and empties the stored arguments, so a second call gets an empty bundle
   * rather than the same values again.
   */
  public Bundle getFragmentBundle() {
    if (getArguments() != null) {
      Bundle bundle = (Bundle) getArguments().clone();
      getArguments().clear();
      return bundle;
    } else {
      return new Bundle();
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.remote_playback_fragment, container, false);
    // Scoped to the activity, so the clicked entry and the camera info are the ones set by the
    // screen that opened this fragment.
    viewModel = ViewModelProviders.of(getActivity()).get(CalendarRemotePlaybackZViewModel.class);
    CheckInternet.getInstance().addNetworkAvailablesObserver(this);
    handler = new Handler();
    playerHandler = new Handler();
    imageHandler = new Handler();
    lockDoubleHandler = new Handler();
    // A private copy, so the index keeps pointing into a list that does not change under it.
    playFileList = new ArrayList<>(remotePlaybackGetter.getAllPlayFileList());
    // Uses PlaybackData.equals; when the clicked entry is missing the index is -1 and next,
    // previous and auto-advance all do nothing.
    index = playFileList.indexOf(viewModel.onItemClick.getValue());
    LogUtils.i(TAG, "found index:" + index);
    currentOrientation = getResources().getConfiguration().orientation;
    initAnimatorAndGetVideoViewSize();
    initPlayer();
    initSeekBar();
    initButtons();
    initDialogs();
    // Cancelled by dismissLoadingView when the player reports that play has started.
    handler.postDelayed(timeOutRunnable, TIME_OUT);
    // With false the thumbnail is shown at once through Glide, then faded out when playing starts.
    createTempImage(viewModel.onItemClick.getValue(), false);
    playFile(viewModel.onItemClick.getValue(), false);
    setScreenOrientation();
    binding.localPlayer.setDoNotBlackWhenFileFinish(true);
    binding.getRoot().setClickable(true);
    return binding.getRoot();
  }

  private void initAnimatorAndGetVideoViewSize() {
    // Fades the thumbnail from opaque to clear over 1000 ms, linearly; dismissLoadingView starts
    // it once the video is running.
    animator = ObjectAnimator.ofFloat(binding.snapImage, "alpha", 1.0F, 0.0F);
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(1000);
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Removing the view once faded keeps the image from covering the video.
        binding.snapImage.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animator) {
        binding.snapImage.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  private void initPlayer() {
    // Decides which password the player uses. isHost turns false only when the camera supports
    // user management and the current authority is neither admin nor -1. A camera whose id differs
    // from the home id always counts as host. A host sends getPassword, others send
    // getSave_password.
    CameraInfo cameraInfo = viewModel.getCameraInfo();
    boolean isHost = true;
    if (CameraUtils.isSupportUserManagement(cameraInfo.getFunction_bits()) &&
            (!AuthorityUtils.hasAdminAuthority(cameraInfo.getCurrentAuthority()) && cameraInfo.getCurrentAuthority() != -1)) {
      isHost = false;
    }
    String camId = cameraInfo.getCamId();
    if (!camId.equals(cameraInfo.getHomeId())) {
      isHost = true;
    }
    binding.localPlayer.setPlayGatewayInformation(cameraInfo.getCamId(),
            cameraInfo.getSave_account() != null ? cameraInfo.getSave_account():"",
            (isHost == true) ? cameraInfo.getPassword() : cameraInfo.getSave_password(), isHost);
    binding.localPlayer.setStartPlayListener(() -> {
      LogUtils.i(TAG, "Player start play called, mode type:" + mode.toString());
      // The double-tap lock set in playFile is released 500 ms after play really starts.
      lockDoubleHandler.postDelayed(()->{
        lockDoubleClick = false;
        binding.localPlayer.setLockDoubleClick(lockDoubleClick);
      }, 500);
      dismissLoadingView();
      // start play and if fast forward status, send it
      if (fastForwardMode != FastForwardMode.NORMAL && fastForwardIndex != -1 && fastForwardIndex < playFileList.size()) {
        binding.localPlayer.setPlayTime(playFileList.get(fastForwardIndex).time);
        binding.localPlayer.sendFastForward(fastForwardMode.getValue());
      }
      // Back to NORMAL so the next file-finish event advances through the list.
      if (mode.ordinal() != PlayerMode.NORMAL.ordinal()) {
        mode = PlayerMode.NORMAL;
        LogUtils.i(TAG, "Player start play change mode type to:" + mode.toString());
      }
    });
    binding.localPlayer.setDisconnectListener(() -> {
      showDisconnectDialog();
    });
    // In NORMAL mode a finished file moves index forward and stops the player; the stop-finished
    // listener then plays the new entry because mode is NEXT. In NEXT mode it moves forward
    // through createTempImage instead. Past the end, index is restored and the no-files dialog
    // appears; for 3 entries, finishing index 2 gives 3, which returns to 2 with mode STOP. Other
    // modes are ignored.
    binding.localPlayer.setFileFinishListener(() -> {
      Log.i(TAG, "Player file finish called, mode type:" + mode.toString());
      switch (mode) {
        case NORMAL:
          // The new file is not at its end yet, so the fast-forward button may show again on
          // resume.
          isFileEnd = false;
          if (playFileList != null && playFileList.size() > 0 && index >= 0) {
            index++;
            if (index < playFileList.size()) {
              mode = PlayerMode.NEXT;
              // Drops any pending delayed stop so it cannot hit the file that is about to start.
              imageHandler.removeCallbacksAndMessages(null);
              showPlaybackTime(playFileList.get(index));
              resetLayouts();
              resetFastForwardMode();
              binding.localPlayer.stopPlay();
              showLoadingView();
            } else {
              index--;
              mode = PlayerMode.STOP;
              imageHandler.removeCallbacksAndMessages(null);
              binding.localPlayer.stopPlay();
              onFilesCouldBePlay();
            }
          }
          break;
        case NEXT:
          if (playFileList != null && playFileList.size() > 0 && index >= 0) {
            index++;
            if (index < playFileList.size()) {
              mode = PlayerMode.NEXT;
              showLoadingView();
              createTempImage(playFileList.get(index), true);
            } else {
              index--;
              mode = PlayerMode.STOP;
              binding.localPlayer.stopPlay();
              onFilesCouldBePlay();
            }
          }
          break;
      }
    });
    // Only NEXT and PREVIOUS start a new file after a stop, with a 500 ms delay; a stop in STOP or
    // NORMAL mode stays stopped.
    binding.localPlayer.setFinishStopListener(() -> {
      Log.i(TAG, "Player stop play finish called, mode type:" + mode.toString());
      switch (mode) {
        case NEXT:
        case PREVIOUS:
          if (playFileList != null && playFileList.size() > 0 && index >= 0) {
            playFile(playFileList.get(index), true);
          }
          break;
      }
    });
    binding.localPlayer.setGestureListener(this);
    binding.localPlayer.setSeekBarProgressUpdateListener((currentPosition, duration) -> {
      // The update is posted to the main looper before the views are touched.
      new Handler(Looper.getMainLooper()).post(()->{
        // Percent of the file played; for example 30 000 of 120 000 ms gives 25. Negative values
        // are skipped.
        int progress = (int) (currentPosition * 100 / duration);
        if (progress >= 0) {
          binding.playerProgressBar.setProgress(progress);
          binding.lapPlayerProgressBar.setProgress(progress);
        }
        // Shows the whole duration as mm:ss, so 125 000 ms reads "02:05".
        long remainingSecond = duration / 1000;
        binding.remainTime.setText(String.format("%02d:%02d", remainingSecond / 60, remainingSecond % 60));
        binding.lapRemainTime.setText(String.format("%02d:%02d", remainingSecond / 60, remainingSecond % 60));
        long playingSecond = currentPosition / 1000;
        binding.playTime.setText(String.format("%02d:%02d", playingSecond / 60, playingSecond % 60));
        binding.lapPlayTime.setText(String.format("%02d:%02d", playingSecond / 60, playingSecond % 60));
      });
    });
    // In fast forward each finished download moves fastForwardIndex one entry on. With 5 entries,
    // 2 becomes 3: the title shows entry 2, index becomes 3, and entry 3's time is sent. 4 becomes
    // 5: index is set to 5 and the last title is shown. 5 becomes 6: fast forward ends and the
    // speed buttons hide. In normal play the download end marks the file end and pulls index back
    // inside the list.
    binding.localPlayer.setDownloadFinishListener(fileName -> {
      if (fastForwardMode != FastForwardMode.NORMAL) {
        fastForwardIndex++;
        // Also catches a first increment from -1 to 0, which counts as the end as well.
        if (fastForwardIndex <= 0 || fastForwardIndex > playFileList.size()) {
          index = playFileList.size();
          resetFastForwardMode();
          // end of the files, leave fast forward mode
          binding.localPlayer.sendLastFastForward(fastForwardMode.getValue());
          binding.playerRewind.setVisibility(View.GONE);
          binding.lapPlayerRewind.setVisibility(View.GONE);
          binding.playerFast.setVisibility(View.GONE);
          binding.lapPlayerFast.setVisibility(View.GONE);
          isFileEnd = true;
        } else {
          // Exactly at the size there is no next entry to queue, so the player is told this is the
          // last fast-forward step.
          if (fastForwardIndex >= playFileList.size()) {
            index = playFileList.size();
            showPlaybackTime(playFileList.get(index-1));
            binding.localPlayer.sendLastFastForward(fastForwardMode.getValue());
          } else {
            showPlaybackTime(playFileList.get(fastForwardIndex-1));
            index = fastForwardIndex;
            binding.localPlayer.setPlayTime(playFileList.get(fastForwardIndex).time);
            binding.localPlayer.sendFastForward(fastForwardMode.getValue());
          }
        }
      }
      else if (fastForwardIndex == -1){
        resetFastForwardMode();
        binding.playerRewind.setVisibility(View.GONE);
        binding.lapPlayerRewind.setVisibility(View.GONE);
        binding.playerFast.setVisibility(View.GONE);
        binding.lapPlayerFast.setVisibility(View.GONE);
        isFileEnd = true;
        if (index >= playFileList.size()) {
          index = playFileList.size() - 1;
        }
      }
    });
  }

  /**
   * Both seek bars work alike and differ only in which time label they update.
   */
  private void initSeekBar() {
    binding.playerProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isTouching) {
          // Seeks by fraction of the range that ends at stopPts. With stopPts minus the start at
          // 60 000 ms and progress 50, the label reads 30 000 ms, "00:30".
          float percent = progress / 100f;
          binding.localPlayer.seekTo(percent, stopPts);
          long currentPlayTime = stopPts - binding.localPlayer.getStartPts();
          int currentPlayPosition = (int) (percent * currentPlayTime);
          long playingSecond = currentPlayPosition / 1000;
          binding.playTime.setText(String.format("%02d:%02d", playingSecond / 60, playingSecond % 60));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing first lets the dragged position be shown without the player moving on.
        binding.localPlayer.pausePlay();
        isTouching = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Dragging only sets the position while paused; play stays paused until the play button
        // resumes it.
        binding.localPlayer.resetVideoView();
        isTouching = false;
      }
    });
    binding.lapPlayerProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (isTouching) {
          float percent = progress / 100f;
          binding.localPlayer.seekTo(percent, stopPts);
          long currentPlayTime = stopPts - binding.localPlayer.getStartPts();
          int currentPlayPosition = (int) (percent * currentPlayTime);
          long playingSecond = currentPlayPosition / 1000;
          binding.lapPlayTime.setText(String.format("%02d:%02d", playingSecond / 60, playingSecond % 60));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        binding.localPlayer.pausePlay();
        isTouching = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        binding.localPlayer.resetVideoView();
        isTouching = false;
      }
    });
  }

  private void initDialogs() {
    // Built once and reused; onStop sets it to null, after which showDisconnectDialog no longer
    // shows it.
    disconnectDialog = new AlertCustomDialog(getActivity())
            .setTitle(R.string.error)
            .setMessage(R.string.disconnect)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
              // Leaves the screen through the shared view model.
              viewModel.callBackEvent();
            })
            .setCancelButtonGone()
            .create();
  }

  /**
   * Each action is bound for both layouts so portrait and landscape behave the same.
   */
  private void initButtons() {
    binding.playerPrev.setOnClickListener(view -> {
      doPlayPrevious();
    });
    binding.lapPlayerPrev.setOnClickListener(view->{
      doPlayPrevious();
    });
    binding.playerNext.setOnClickListener(view -> {
      doPlayNext();
    });
    binding.lapPlayerNext.setOnClickListener(view->{
      doPlayNext();
    });
    binding.playerPlay.setOnClickListener(view -> {
      doPlayEvents();
    });
    binding.lapPlayerPlay.setOnClickListener(view ->{
      doPlayEvents();
    });
    binding.disconnect.setOnClickListener(view -> {
      // STOP comes first so the listeners ignore the stop events that follow while leaving.
      mode = PlayerMode.STOP;
      viewModel.callBackEvent();
    });
    binding.lapDisconnect.setOnClickListener(view->{
      mode = PlayerMode.STOP;
      viewModel.callBackEvent();
    });
    binding.playerSnapshot.setOnClickListener(view->{
      doSnapshotEvent();
    });
    binding.lapPlayerSnapshot.setOnClickListener(view->{
      doSnapshotEvent();
    });
    // Reacts only to ACTION_DOWN and returns false, so the touch still goes on to other handlers.
    binding.topView.setOnTouchListener((v, event)->{
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        doOnViewTouchEvents();
      }
      return false;
    });
    binding.bottomView.setOnTouchListener((v,event)->{
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        doOnViewTouchEvents();
      }
      return false;
    });
    binding.topFilenameLayout.setOnTouchListener((v,event)->{
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        doOnViewTouchEvents();
      }
      return false;
    });
    binding.bottomControlLayout.setOnTouchListener((v,event)->{
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        doOnViewTouchEvents();
      }
      return false;
    });
    // The playback type is mapped onto the player's enum by ordinal, which needs both enums to
    // declare their constants in the same order. Fast forward is offered only when the camera's
    // function bits allow it and the type is not TIME_LAPSE.
    if (CameraUtils.isSupportPlaybackFastForward(viewModel.getCameraInfo().getFunction_bits()) && SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] != SVRemotePlaybackPlayer.PlayType.TIME_LAPSE) {
      binding.playerFast.setVisibility(View.VISIBLE);
      binding.lapPlayerFast.setVisibility(View.VISIBLE);
      binding.playerFast.setOnClickListener(view->{
        doFastForwardEvent();
      });
      binding.lapPlayerFast.setOnClickListener(view->{
        doFastForwardEvent();
      });
    } else {
      binding.playerFast.setVisibility(View.GONE);
      binding.lapPlayerFast.setVisibility(View.GONE);
    }
  }

  /**
   * The snapshot goes to external storage under DCIM, the app label, the camera name and "remote",
   * named by local time, such as 20240101_120000.png; the media scanner is told about it 1500 ms
   * after the player is asked to write it.
   */
  private void doSnapshotEvent() {
    if (Utility.isExternalStorageAvailable()) {
      StringBuilder imgSavePath = new StringBuilder();
      imgSavePath.append(Environment.getExternalStorageDirectory().getPath()).append("/DCIM/");
      imgSavePath.append(AppUtils.getAppLable(getActivity())).append("/")
              .append(viewModel.getCameraInfo().getName()).append("/remote/");
      File fileExternalFolder = new File(imgSavePath.toString());
      if (!fileExternalFolder.exists()) {
        // Creates every missing parent folder of the snapshot path.
        fileExternalFolder.mkdirs();
      }
      CharSequence sdf = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance().getTime());
      String snapshotName = imgSavePath.toString() + sdf + ".png";
      binding.localPlayer.snapshot(snapshotName);
      new Handler().postDelayed(() -> new MediaScannerNotifier(getActivity(), snapshotName, null), 1500);
    } else {
      Toast.makeText(getActivity(), getString(R.string.please_insert_an_sd_card), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Ignored while loading (with a toast) and while paused. changePlaySpeed returns true for each
   * mode, so the command is sent on every accepted press.
   */
  private void doFastForwardEvent() {
    if (binding.loadingImage.getVisibility() == View.VISIBLE) {
      ToastUtil.getInstance().showToast(getActivity(), R.string.Loading);
      return;
    }
    if (!isPlay) return;
    if (changePlaySpeed()) {
      sendChangeSpeedCommandToCamera();
    }
  }

  /**
   * Updates the speed label and sends the matching command. Going back to NORMAL moves index to
   * the entry fast forward had reached, clears the look-ahead index and hands that entry's time to
   * the player. A look-ahead index past the last entry still gets sendFastForward.
   */
  private void sendChangeSpeedCommandToCamera() {
    binding.playerRewind.setVisibility(View.INVISIBLE);
    binding.lapPlayerRewind.setVisibility(View.INVISIBLE);
    switch (fastForwardMode) {
      case NORMAL:
        index = fastForwardIndex;
        fastForwardIndex = -1;
        if (playFileList.size() > index && index >= 0) {
          binding.localPlayer.setPlayTime(playFileList.get(index).time);
        }
        binding.fastModeText.setText("");
        binding.lapFastModeText.setText("");
        binding.fastForwardLayout.setVisibility(View.GONE);
        binding.lapFastForwardLayout.setVisibility(View.GONE);
        break;
      case FAST1:
        binding.fastForwardLayout.setVisibility(View.VISIBLE);
        binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
        binding.fastModeText.setText("10X");
        binding.lapFastModeText.setText("10X");
        break;
      case FAST2:
        binding.fastForwardLayout.setVisibility(View.VISIBLE);
        binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
        binding.fastModeText.setText("20X");
        binding.lapFastModeText.setText("20X");
        break;
      case FAST4:
        binding.fastForwardLayout.setVisibility(View.VISIBLE);
        binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
        binding.fastModeText.setText("40X");
        binding.lapFastModeText.setText("40X");
        break;
      case FAST8:
        binding.fastForwardLayout.setVisibility(View.VISIBLE);
        binding.lapFastForwardLayout.setVisibility(View.VISIBLE);
        binding.fastModeText.setText("80X");
        binding.lapFastModeText.setText("80X");
        break;
    }
    if (fastForwardIndex >= 0 && fastForwardIndex > playFileList.size() - 1) {
      binding.localPlayer.sendFastForward(fastForwardMode.getValue());
    } else if (fastForwardMode == FastForwardMode.NORMAL) {
      binding.localPlayer.resetFastForwardToNormal(true);
    } else {
      binding.localPlayer.sendFastForward(fastForwardMode.getValue());
    }
  }

  /**
   * On the first press from normal speed the look-ahead index becomes index + 1 and the player
   * gets that entry's time; with no next entry this is only logged. The speed then steps to the
   * next one in the cycle, and NAS playback goes from FAST1 straight back to NORMAL.
   */
  private boolean changePlaySpeed() {
    // init the fastForwardIndex and set player enter fast forward event operation
    if (fastForwardMode == FastForwardMode.NORMAL && fastForwardIndex == -1) {
      fastForwardIndex = index + 1;
      if (fastForwardIndex < playFileList.size()) {
        binding.localPlayer.setPlayTime(playFileList.get(fastForwardIndex).time);
      } else {
        Log.e(TAG, "changePlaySpeed: there is no playback file to be next");
      }
    }
    switch (fastForwardMode) {
      case NORMAL:
        fastForwardMode = FastForwardMode.FAST1; // 10x
        return true;
      case FAST1:
        if (SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] == SVRemotePlaybackPlayer.PlayType.NAS) {
          fastForwardMode = FastForwardMode.NORMAL;
        } else {
          fastForwardMode = FastForwardMode.FAST2; // 20x
        }
        return true;
      case FAST2:
        fastForwardMode = FastForwardMode.FAST4; // 40x
        return true;
      case FAST4:
        fastForwardMode = FastForwardMode.NORMAL;
        return true;
      case FAST8:
        fastForwardMode = FastForwardMode.NORMAL;
        return true;
    }
    return false;
  }

  /**
   * Ignored while loading. When the player is playing, the icon is switched based on the old
   * isPlay before it is flipped. Pausing captures stopPts for seeking, cancels fast forward by
   * moving index to the look-ahead entry, hides the speed button and pauses. Resuming brings the
   * speed button back unless the file has ended. When nothing is playing, the entry at index is
   * started again.
   */
  private void doPlayEvents() {
    if (binding.loadingImage.getVisibility() == View.VISIBLE) {
      ToastUtil.getInstance().showToast(getActivity(), R.string.Loading);
      return;
    }
    if (binding.localPlayer.isPlayingVideo()) {
      changePlayerPlayIcon();
      if (isPlay) {
        // Captured before pausing so the seek bars know where the range ends.
        stopPts = binding.localPlayer.getEndPts();
        if (fastForwardMode != FastForwardMode.NORMAL) {
          fastForwardMode = FastForwardMode.NORMAL;
          index = fastForwardIndex;
          fastForwardIndex = -1;
          if (playFileList.size() > index && index >= 0) {
            binding.localPlayer.setPlayTime(playFileList.get(index).time);
          }
          binding.fastModeText.setText("");
          binding.lapFastModeText.setText("");
          binding.fastForwardLayout.setVisibility(View.GONE);
          binding.lapFastForwardLayout.setVisibility(View.GONE);
          binding.playerFast.setVisibility(View.INVISIBLE);
          binding.lapPlayerFast.setVisibility(View.INVISIBLE);
          // reset speed to normal
          binding.localPlayer.resetFastForwardToNormal(false);
        }
        binding.localPlayer.pausePlay();
      } else {
        if (CameraUtils.isSupportPlaybackFastForward(viewModel.getCameraInfo().getFunction_bits()) && SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] != SVRemotePlaybackPlayer.PlayType.TIME_LAPSE && !isFileEnd) {
          binding.playerFast.setVisibility(View.VISIBLE);
          binding.lapPlayerFast.setVisibility(View.VISIBLE);
        }
        binding.localPlayer.resumePlay();
      }
      isPlay = !isPlay;
    } else {
      binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
      binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
      showLoadingView();
      playFile(playFileList.get(index), false);
    }
  }

  /**
   * Steps back one entry. The player is paused, the look-ahead stays one ahead of the new index,
   * and createTempImage requests a stop after 300 ms; the stop-finished listener then starts the
   * entry because mode is PREVIOUS. From index 0 the step to -1 is undone, and the no-files dialog
   * shows with mode STOP.
   */
  private void doPlayPrevious() {
    mode = PlayerMode.PREVIOUS;
    isFileEnd = false;
    if (playFileList != null && playFileList.size() > 0 && index >= 0) {
      index--;
      if (index < playFileList.size() && index >= 0) {
        if (binding.localPlayer.isPlayingVideo()) {
          binding.localPlayer.pausePlay();
        }
        if (fastForwardMode != FastForwardMode.NORMAL && fastForwardIndex != -1) {
          fastForwardIndex = index + 1;
        }
        showLoadingView();
        createTempImage(playFileList.get(index), true);
        resetPlayButton();
      } else {
        index++;
        mode = PlayerMode.STOP;
        binding.localPlayer.stopPlay();
        onFilesCouldBePlay();
      }
    }
  }

  /**
   * Same flow as doPlayPrevious but forward; stepping past the last entry is undone and ends in
   * the no-files dialog with mode STOP.
   */
  private void doPlayNext() {
    mode = PlayerMode.NEXT;
    isFileEnd = false;
    if (playFileList != null && playFileList.size() > 0 && index >= 0) {
      index++;
      if (index < playFileList.size()) {
        if (binding.localPlayer.isPlayingVideo()) {
          binding.localPlayer.pausePlay();
        }
        showLoadingView();
        // Keeps a running fast forward one entry ahead of the new current file.
        if (fastForwardMode != FastForwardMode.NORMAL && fastForwardIndex != -1) {
          fastForwardIndex = index + 1;
        }
        createTempImage(playFileList.get(index), true);
        resetPlayButton();
      } else {
        index--;
        mode = PlayerMode.STOP;
        binding.localPlayer.stopPlay();
        onFilesCouldBePlay();
      }
    }
  }

  /**
   * Does nothing unless fast forward is supported and the type is not TIME_LAPSE, matching the
   * cases where initButtons shows the speed button.
   */
  private void resetFastForwardMode() {
    if (CameraUtils.isSupportPlaybackFastForward(viewModel.getCameraInfo().getFunction_bits()) && SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()] != SVRemotePlaybackPlayer.PlayType.TIME_LAPSE) {
      fastForwardIndex = -1;
      fastForwardMode = FastForwardMode.NORMAL;
      binding.fastModeText.setText("");
      binding.lapFastModeText.setText("");
      binding.fastForwardLayout.setVisibility(View.GONE);
      binding.lapFastForwardLayout.setVisibility(View.GONE);
      binding.playerRewind.setVisibility(View.INVISIBLE);
      binding.lapPlayerRewind.setVisibility(View.INVISIBLE);
      binding.playerFast.setVisibility(View.VISIBLE);
      binding.lapPlayerFast.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Puts the controls in playing state for a file about to start: pause icon, hidden time labels
   * and no saved seek end.
   */
  private void resetPlayButton() {
    isPlay = true;
    stopPts = 0L;
    binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
    binding.playerTimeLayout.setVisibility(View.INVISIBLE);
    binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
    binding.lapPlayerTimeLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * Reads isPlay before doPlayEvents flips it: a playing state shows the play icon and the time
   * labels that go with pausing.
   */
  private void changePlayerPlayIcon() {
    if (isPlay) { // pause
      binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
      binding.playerTimeLayout.setVisibility(View.VISIBLE);
      binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
      binding.lapPlayerTimeLayout.setVisibility(View.VISIBLE);
    } else {
      binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
      binding.playerTimeLayout.setVisibility(View.INVISIBLE);
      binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_pause));
      binding.lapPlayerTimeLayout.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onViewTap(View view, float x, float y) {
    doOnViewTouchEvents();
  }
  
  /**
   * Toggles the controls of the current layout. In portrait with the double-tap overlay on, the
   * landscape-style controls are toggled instead.
   */
  private void doOnViewTouchEvents() {
    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (binding.lapMainControlLayout.getVisibility() == View.VISIBLE) {
        binding.lapMainControlLayout.setVisibility(View.INVISIBLE);
        binding.lapFilenameLayout.setVisibility(View.INVISIBLE);
      } else {
        binding.lapMainControlLayout.setVisibility(View.VISIBLE);
        binding.lapFilenameLayout.setVisibility(View.VISIBLE);
      }
    } else {
      if (isDoubleTap) {
        if (binding.lapMainControlLayout.getVisibility() == View.VISIBLE) {
          binding.lapMainControlLayout.setVisibility(View.INVISIBLE);
          binding.lapFilenameLayout.setVisibility(View.INVISIBLE);
        } else {
          binding.lapMainControlLayout.setVisibility(View.VISIBLE);
          binding.lapFilenameLayout.setVisibility(View.VISIBLE);
        }
      } else {
        if (binding.mainControlLayout.getVisibility() == View.VISIBLE) {
          binding.mainControlLayout.setVisibility(View.INVISIBLE);
          binding.filenameLayout.setVisibility(View.INVISIBLE);
        } else {
          binding.mainControlLayout.setVisibility(View.VISIBLE);
          binding.filenameLayout.setVisibility(View.VISIBLE);
        }
      }
    }
  }
  
  /**
   * Ignored in landscape, while loading, or while the lock from playFile is held, returning true
   * in those cases. Otherwise it flips the overlay: on moves visible portrait controls into the
   * landscape-style layout and hides the top and bottom views, and off moves them back and resets
   * the video view.
   */
  @Override
  public boolean onDoubleTap(View view, MotionEvent motionEvent) {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LogUtils.e(TAG, "onDoubleTap: ORIENTATION_LANDSCAPE return...");
      return true;
    }
    if (binding.loadingImage.getVisibility() == View.VISIBLE) {
      LogUtils.e(TAG, "onDoubleTap: is loading return...");
      return true;
    }
    if (lockDoubleClick) {
      LogUtils.e(TAG, "onDoubleTap: is locked return...");
      return true;
    }
    isDoubleTap = !isDoubleTap;
    if (isDoubleTap) {
      if (binding.filenameLayout.getVisibility() == View.VISIBLE) {
        binding.filenameLayout.setVisibility(View.GONE);
        binding.mainControlLayout.setVisibility(View.GONE);
        binding.lapFilenameLayout.setVisibility(View.VISIBLE);
        binding.lapMainControlLayout.setVisibility(View.VISIBLE);
      } else {
        binding.filenameLayout.setVisibility(View.GONE);
        binding.mainControlLayout.setVisibility(View.GONE);
      }
      binding.topView.setVisibility(View.GONE);
      binding.bottomView.setVisibility(View.GONE);
    } else { // off
      if (binding.lapFilenameLayout.getVisibility() == View.VISIBLE) {
        binding.lapFilenameLayout.setVisibility(View.GONE);
        binding.lapMainControlLayout.setVisibility(View.GONE);
        binding.filenameLayout.setVisibility(View.VISIBLE);
        binding.mainControlLayout.setVisibility(View.VISIBLE);
      } else {
        binding.filenameLayout.setVisibility(View.INVISIBLE);
        binding.mainControlLayout.setVisibility(View.INVISIBLE);
        binding.lapFilenameLayout.setVisibility(View.GONE);
        binding.lapMainControlLayout.setVisibility(View.GONE);
      }
      binding.topView.setVisibility(View.VISIBLE);
      binding.bottomView.setVisibility(View.VISIBLE);
      binding.localPlayer.resetVideoView();
    }
    return false;
  }

  /**
   * Posted to the main looper. Sets a stopped state, pulls index back inside the list and requests
   * a stop of the current file. The dialog's OK button resets fast forward and removes the loading
   * overlay.
   */
  private void onFilesCouldBePlay() {
    new Handler(Looper.getMainLooper()).post(()->{
      isPlay = false;
      stopPts = 0L;
      binding.playerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
      binding.playerTimeLayout.setVisibility(View.INVISIBLE);
      binding.lapPlayerPlay.setImageDrawable(getResources().getDrawable(R.drawable.exo_controls_play));
      binding.lapPlayerTimeLayout.setVisibility(View.INVISIBLE);
      // Fast-forward code can leave index equal to the size, which would be outside the list.
      if (index == playFileList.size()) {
        index--;
      }
      createTempImage(playFileList.get(index), true);
      new AlertCustomDialog(getActivity())
              .setTitle(R.string.warning)
              .setMessage(R.string.no_files_can_be_play)
              .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                resetFastForwardMode();
                binding.loadingImage.setVisibility(View.GONE);
              })
              .setCancelButtonGone()
              .create().show();
    });
  }

  private void showDisconnectDialog() {
    // STOP first so the stop-finished listener does not start another file.
    mode = PlayerMode.STOP;
    binding.localPlayer.stopPlay();
    if (viewModel.getCameraInfo() != null) {
      // Asks channel 0 of the camera connection to close, whether or not the dialog can be shown.
      new StopCameraConnecttion().setStopChannelNum(0).execute(CameraInfoConverter.convertToCameraData(viewModel.getCameraInfo()));
    }
    // A hidden fragment only tears down the session and shows no dialog.
    if (!isVisible()) {
      return;
    }
    if (disconnectDialog != null && !disconnectDialog.isShowing()) {
      disconnectDialog.show();
    }
  }

  /**
   * Each call arms another timeout; all of them are cleared together by dismissLoadingView.
   */
  private void showLoadingView() {
    new Handler(Looper.getMainLooper()).post(() -> {
      handler.postDelayed(timeOutRunnable, TIME_OUT);
      binding.loadingImage.setVisibility(View.VISIBLE);
    });
  }

  private void dismissLoadingView() {
    new Handler(Looper.getMainLooper()).post(() -> {
      handler.removeCallbacksAndMessages(null);
      binding.loadingImage.setVisibility(View.GONE);
      // The thumbnail fades only when it is still on screen and not already clear, and a running
      // fade is not restarted.
      if (binding.snapImage.getVisibility() == View.VISIBLE && binding.snapImage.getAlpha() != 0) {
        if (!animator.isRunning()) {
          animator.start();
        }
      }
    });
  }

  /**
   * Locks double taps and drops any pending start and any pending unlock, so only the latest
   * request opens a file. A delayed start waits 500 ms; an immediate one is still posted to the
   * main looper. The lock is released by the start-play listener.
   */
  private void playFile(PlaybackData playbackData, boolean isDelay) {
    LogUtils.d(TAG, "playFile select file time:" + playbackData.time);
    lockDoubleClick = true;
    playerHandler.removeCallbacksAndMessages(null);
    lockDoubleHandler.removeCallbacksAndMessages(null);
    try {
      if (isDelay) {
        playerHandler.postDelayed(()->{
          binding.localPlayer.setPlayTime(playbackData.time);
          // Converted by ordinal, like the checks in initButtons.
          binding.localPlayer.setPlaybackType(SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()]);
          binding.localPlayer.startPlay();
          binding.localPlayer.setLockDoubleClick(lockDoubleClick);
        },500);
      } else {
        new Handler(Looper.getMainLooper()).post(()->{
          binding.localPlayer.setPlayTime(playbackData.time);
          binding.localPlayer.setPlaybackType(SVRemotePlaybackPlayer.PlayType.values()[remotePlaybackGetter.getPlayType().ordinal()]);
          binding.localPlayer.startPlay();
          binding.localPlayer.setLockDoubleClick(lockDoubleClick);
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the entry's title and drops the double-tap overlay. For previous or next it loads no
   * image and replaces any pending image work with a stop after 300 ms, which leads to the
   * stop-finished listener. Otherwise the thumbnail at the playback folder plus the entry time
   * plus ".jpg" is shown opaque, with a placeholder while Glide loads it.
   */
  private void createTempImage(PlaybackData playbackData, boolean isPreviousOrNext) {
    LogUtils.d(TAG, "createTempImage select file time:" + playbackData.time);
    showPlaybackTime(playbackData);
    resetLayouts();
    File file = new File(remotePlaybackGetter.getPlaybackfilePath() + playbackData.time + ".jpg");
    if (isPreviousOrNext) {
      imageHandler.removeCallbacksAndMessages(null);
      imageHandler.postDelayed(()-> binding.localPlayer.stopForPlayNextFile(), 300);
    } else {
      binding.snapImage.setAlpha(1.0F);
      binding.snapImage.setVisibility(View.VISIBLE);
      imageHandler.removeCallbacksAndMessages(null);
      Glide.with(binding.snapImage).load(file).placeholder(R.drawable.empty_icon).listener(new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
          if (isPreviousOrNext) {
            imageHandler.postDelayed(()-> binding.localPlayer.stopPlay(), 300);
          }
          // Returning false lets Glide still apply the error or placeholder drawable to the view.
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          if (isPreviousOrNext) {
            imageHandler.postDelayed(()-> binding.localPlayer.stopPlay(), 300);
          }
          // Returning false lets Glide still place the loaded image into the view.
          return false;
        }
      }).into(binding.snapImage);
    }
  }

  /**
   * Clears the double-tap overlay even in landscape, but only in portrait are the controls moved
   * back to the portrait layout.
   */
  private void resetLayouts() {
    if (isDoubleTap) {
      isDoubleTap = false;
      if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
        new Handler(Looper.getMainLooper()).post(() -> {
          if (binding.lapFilenameLayout.getVisibility() == View.VISIBLE) {
            binding.lapFilenameLayout.setVisibility(View.GONE);
            binding.lapMainControlLayout.setVisibility(View.GONE);
            binding.filenameLayout.setVisibility(View.VISIBLE);
            binding.mainControlLayout.setVisibility(View.VISIBLE);
          } else {
            binding.filenameLayout.setVisibility(View.INVISIBLE);
            binding.mainControlLayout.setVisibility(View.INVISIBLE);
            binding.lapFilenameLayout.setVisibility(View.GONE);
            binding.lapMainControlLayout.setVisibility(View.GONE);
          }
          binding.topView.setVisibility(View.VISIBLE);
          binding.bottomView.setVisibility(View.VISIBLE);
        });
      }
    }
  }

  private void showPlaybackTime(PlaybackData playbackData) {
    // Title is the record date, a space and the file title, in both layouts.
    binding.filenameText.setText(playbackData.recordDateData.getDateDataDate() + " " + playbackData.recordFileTitle);
    binding.lapFilenameText.setText(playbackData.recordDateData.getDateDataDate() + " " + playbackData.recordFileTitle);
  }

  private void setScreenOrientation() {
    // The screen follows the sensor while this fragment is shown; onStop puts it back to portrait.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
  }
  
  private void restoreScreenOrientation() {
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
  
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    currentOrientation = getResources().getConfiguration().orientation;
    isDoubleTap = false;
    binding.localPlayer.resetVideoView();
    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (binding.filenameLayout.getVisibility() == View.VISIBLE) {
        binding.filenameLayout.setVisibility(View.GONE);
        binding.mainControlLayout.setVisibility(View.GONE);
        binding.lapFilenameLayout.setVisibility(View.VISIBLE);
        binding.lapMainControlLayout.setVisibility(View.VISIBLE);
      } else {
        binding.filenameLayout.setVisibility(View.GONE);
        binding.mainControlLayout.setVisibility(View.GONE);
      }
      binding.topView.setVisibility(View.GONE);
      binding.bottomView.setVisibility(View.GONE);
      LogUtils.v(TAG, "Landscape !!!");
    } else {
      if (binding.lapFilenameLayout.getVisibility() == View.VISIBLE) {
        binding.lapFilenameLayout.setVisibility(View.GONE);
        binding.lapMainControlLayout.setVisibility(View.GONE);
        binding.filenameLayout.setVisibility(View.VISIBLE);
        binding.mainControlLayout.setVisibility(View.VISIBLE);
      } else {
        binding.filenameLayout.setVisibility(View.INVISIBLE);
        binding.mainControlLayout.setVisibility(View.INVISIBLE);
      }
      binding.topView.setVisibility(View.VISIBLE);
      binding.bottomView.setVisibility(View.VISIBLE);
      LogUtils.v(TAG, "Portrait !!!");
    }
  }
  
  @Override
  public void onNetworkAvailable() {
  
  }
  
  @Override
  public void onNetworkUnavailable() {
    showDisconnectDialog();
  }
  
  @Override
  public void onResume() {
    LogUtils.d(TAG, "onResume");
    super.onResume();
  }
  
  @Override
  public void onStop() {
    LogUtils.d(TAG, "onStop");
    if (isVisible()) {
      if (disconnectDialog != null && disconnectDialog.isShowing()) {
        disconnectDialog.dismiss();
      }
    }
    disconnectDialog = null;
    handler.removeCallbacksAndMessages(null);
    playerHandler.removeCallbacksAndMessages(null);
    imageHandler.removeCallbacksAndMessages(null);
    lockDoubleHandler.removeCallbacksAndMessages(null);
    index = -1;
    mode = PlayerMode.STOP;
    CheckInternet.getInstance().removeNetworkAvailableObserver(this);
    restoreScreenOrientation();
    super.onStop();
  }
  
  @Override
  public void onDestroyView() {
    LogUtils.d(TAG, "onDestroyView");
    super.onDestroyView();
  }
  
  @Override
  public void onDestroy() {
    LogUtils.d(TAG, "onDestroy");
    super.onDestroy();
  }
}
