/*
 * Plays recorded video from a gateway inside a RelativeLayout: frames render through a TextureView
 * driven by SVideoPlayer2, and the session is steered with NativeGSSc calls plus UDP requests
 * built by PlaybackRequestDataFactory and sent to port 6037 on the local host. Callers set the
 * gateway credentials, play type and playTime, then call startPlay, which creates and registers
 * the player and sends the start request. deviceUpdateStatus receives gateway messages and, for op
 * 81 with err 0 and a zero parse result, starts native playback from path. Speed changes go
 * through sendFastForward, sendLastFastForward and resetFastForwardToNormal, whose main-thread
 * completions update the shared fastForwardValue. stopPlay or stopForPlayNextFile tears the
 * session down and clears isPlayingVideo, which startPlay needs before it will run again.
 */
package com.cydenex.svplayer;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.TLV;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.decorator.RemotePlaybackDecorator;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SVRemotePlaybackPlayer extends RelativeLayout implements SVideoPlayer2.SimpleOnGestureListener, ZwaveDeviceUpdateListener.LiveUpdateListener, RemotePlaybackDecorator.OnSeekBarProgressUpdateListener {

    private final String TAG = "SVRemotePlaybackPlayer";

    private PlayType playType = PlayType.SD_CARD;
    private boolean isPlayingVideo = false;
    /**
     * Set only in onDetachedFromWindow; once true, main-thread callbacks stop touching textureView
     * and the fast-forward completions leave the player alone.
     */
    private boolean isDestory = false;
    private boolean isAdmin = false;
    /**
     * Reset by startPlay and set by the first onDrawStart, so it tells whether any frame has been
     * drawn for the current session.
     */
    private boolean startReceivedData = false;
    private boolean isOriginalScale = false;
    private boolean doNotBlackWhenFileFinish = false;
    /**
     * Kept even while nothing plays, so onDrawStart can apply the requested lock once the first
     * frame arrives.
     */
    private boolean lockDoubleClick = false;

    private TextureView textureView;
    private LayoutInflater inflater;

    private View playerView;
    private SVideoPlayer2 livePlayer;
    private SimpleOnGestureListener gestureListener;
    private FileFinishListener fileFinishListener;
    private StartPlayListener startPlayListener;
    private FinishStopListener finishStopListener;
    private DisconnectListener disconnectListener;
    private OnSeekBarProgressUpdateListener seekBarProgressUpdateListener;
    private DownloadFinishListener downloadFinishListener;

    private String gatewayId = "";
    private String gatewayVideoPW = "";
    private String gatewayAdmin = "";
    /**
     * Absolute path of the temporary database under external storage; passed to native code at
     * init and again when op 81 starts playback.
     */
    private String path;
    /**
     * Recording start in seconds since the epoch; parseRecordingTime turns it into the file name
     * sent in every request.
     */
    private long playTime = 0;
    /**
     * Last speed recorded by a fast-forward completion; nonzero makes stopPlay send a speed-0
     * request before the stop request, and startPlay uses it to choose the initial fast-forward
     * flag.
     */
    private int fastForwardValue = 0;

    /**
     * Relative names under external storage; onDetachedFromWindow deletes both files, the second
     * being the journal of the first.
     */
    private String sd_db_path = "sd_temp.db";
    private String sd_db_journal_path = "sd_temp.db-journal";

    /**
     * Holds the start and fast-forward subscriptions so detaching can cancel those still pending;
     * the stop subscriptions are not added here.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public SVRemotePlaybackPlayer(Context context) {
        super(context);
        initPlayerLayout();
    }

    public SVRemotePlaybackPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayerLayout();
    }

    public SVRemotePlaybackPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayerLayout();
    }

    /**
     * Shared by every constructor: inflates the layout attached to this view, hands the temp
     * database path to native code and registers for the gateway updates that arrive in
     * deviceUpdateStatus; onDetachedFromWindow undoes the registration.
     */
    private void initPlayerLayout() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        playerView = inflater.inflate(R.layout.svplayer_layout, this, true);
        textureView = playerView.findViewById(R.id.svTextureView);
        this.path = Environment.getExternalStorageDirectory().getPath() + "/" + this.sd_db_path;
        NativeGSSc.native_start_callback();
        NativeGSSc.dropbox_temp_path(path, path);
        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
    }

    public void setPlayGatewayInformation(String gatewayId, String gatewayAdmin, String gatewayVideoPW, boolean isAdmin) throws RuntimeException {
        // Only ids shorter than 9 are rejected here; startPlay rejects longer ones, so only a
        // 9-character id passes both checks.
        if (gatewayId.length() < 9) {
            throw new RuntimeException("gatewayId must be 9 digit numbers...");
        }
        this.gatewayId = gatewayId;
        this.gatewayAdmin = gatewayAdmin;
        this.gatewayVideoPW = gatewayVideoPW;
        this.isAdmin = isAdmin;
    }

    public void setPlaybackType(PlayType playType) {
        this.playType = playType;
    }
    
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setLockDoubleClick(boolean lockDoubleClick) {
        this.lockDoubleClick = lockDoubleClick;
        // Before playback starts the value is only stored, and onDrawStart applies it on the first
        // frame.
        if (livePlayer != null && isPlayingVideo) {
            Log.d(TAG, "setLockDoubleClick: " + lockDoubleClick);
            if (lockDoubleClick) {
                livePlayer.lockDoubleClick();
            } else {
                livePlayer.unlockDoubleClick();
            }
        }
    }

    public void setGestureListener(SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setStartPlayListener(StartPlayListener startPlayListener) {
        this.startPlayListener = startPlayListener;
    }

    public void setFileFinishListener(FileFinishListener fileFinishListener) {
        this.fileFinishListener = fileFinishListener;
    }

    public void setFinishStopListener(FinishStopListener finishStopListener) {
        this.finishStopListener = finishStopListener;
    }

    public void setDisconnectListener(DisconnectListener disconnectListener) {
        this.disconnectListener = disconnectListener;
    }

    public void setSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener seekBarProgressUpdateListener) {
        this.seekBarProgressUpdateListener = seekBarProgressUpdateListener;
    }

    public void setDoNotBlackWhenFileFinish(boolean doNotBlackWhenFileFinish) {
        this.doNotBlackWhenFileFinish = doNotBlackWhenFileFinish;
    }

    public void setDownloadFinishListener(DownloadFinishListener downloadFinishListener) {
        this.downloadFinishListener = downloadFinishListener;
    }

    public boolean isPlayingVideo() {
        return isPlayingVideo;
    }

    public boolean isStartReceivedData() {
        return startReceivedData;
    }

    public long getPlayTime() {
        return playTime;
    }

    /**
     * Re-fits the frame after a rotation; it does nothing but log unless a session is running.
     */
    public void resetVideoView() {
        if (null != livePlayer && isPlayingVideo) {
            livePlayer.resetFrameWhenDeviceRotated();
        } else {
            LogUtils.e(TAG, "resetVideoView: player is not ready or is not playing video.");
        }
    }

    public void changeViewScale(boolean isOriginalScale) {
        this.isOriginalScale = isOriginalScale;
        if (null != livePlayer && isPlayingVideo) {
            livePlayer.changeViewScale(isOriginalScale);
        }
    }

    /**
     * progressDegree and pts pass straight to the player; with no running session the call is only
     * logged.
     */
    public void seekTo(float progressDegree, Long pts) {
        if (isPlayingVideo && null != livePlayer) {
            livePlayer.remoteSeekTo(progressDegree, pts);
        } else {
            LogUtils.e(TAG, "seekTo: player is not ready or is not playing video.");
        }
    }

    /**
     * A second call while a session runs is only logged, so a caller switching files must stop
     * first and wait for FinishStopListener before calling again.
     */
    public void startPlay() throws RuntimeException {
        if (!isPlayingVideo) {
            // Per-session flags start over so onDrawStart treats the next frame as the first one.
            lockDoubleClick = false;
            startReceivedData = false;
            if (gatewayId.equals("")) {
                throw new RuntimeException("gatewayId cannot be null.");
            }
            if (gatewayId.length() > 9) {
                throw new RuntimeException("gatewayId must be 9 numbers.");
            }
            // Makes a directory named after the gateway id in the app's private files directory,
            // unless it already exists.
            File file = getContext().getFileStreamPath(gatewayId);
            if (!file.exists()) {
                file.mkdir();
            }
            livePlayer = new SVideoPlayer2(getContext(), textureView, false);

            livePlayer.enablePlaybackSeekBar();
            livePlayer.isPlayRemotePlayback();
            // Registration claims the player's channel; the stop completions unregister it, which
            // lets the next startPlay register again.
            boolean registerSuccess = VideoCenter.getInstance().register(livePlayer);
            if (!registerSuccess) {
                throw new RuntimeException("your channel: 0 has been used, please check the channel!!!");
            }
            // Set before any callback is wired, so onFileFinish and the pass-through methods see a
            // running session from here on.
            isPlayingVideo = true;

            NativeGSSc.native_start_callback();
            NativeGSSc.native_gl_reInit();
            livePlayer.setSimpleOnGestureListener(this);
            livePlayer.setRemotePlaybackSeekbarUpdateListrner(this);
            // Time-lapse playback keeps the player's default mode; other types start in
            // fast-forward mode, on if a speed from before is still stored, as after
            // stopForPlayNextFile, which keeps fastForwardValue.
            if (playType.ordinal() != PlayType.TIME_LAPSE.ordinal()) {
                livePlayer.setPlaybackMode(PlaybackMode.FAST_FORWARD);
                livePlayer.setIsFastForwardMode(fastForwardValue != 0);
            }
            livePlayer.setDownloadFinishedListener(() -> {
                if (downloadFinishListener != null) {
                    // The listener receives the relative file name built from playTime, not a full
                    // path.
                    downloadFinishListener.onDownloadFinished(parseRecordingTime(playTime));
                }
            });
            livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
                @Override
                public void onDrawStart() {
                    Log.d(TAG, "onDrawStart: called..." + lockDoubleClick);
                    // The guard runs this block once per session even though the player may call
                    // onDrawStart many times.
                    if (!startReceivedData) {
                        startReceivedData = true;
                        if (lockDoubleClick) {
                            livePlayer.lockDoubleClick();
                        } else {
                            livePlayer.unlockDoubleClick();
                        }
                        // Posted to the main looper so the frame reset touches the view on the UI
                        // thread, whatever thread delivered the draw event.
                        new Handler(Looper.getMainLooper()).post(() -> livePlayer.resetFrameWhenDeviceRotated());
                        if (startPlayListener != null) {
                            startPlayListener.onStartPlay();
                        }
                    }
                }

                @Override
                public void onTimeout() {

                }

                @Override
                public void onInitCodecError() {

                }

                @Override
                public void onFileFinish() {
                    // Dropped once a stop has completed, so a late end-of-file event does not
                    // reach the listener.
                    if (fileFinishListener != null && isPlayingVideo) {
                        fileFinishListener.onFileFinish();
                    }
                }

                @Override
                public void onWaitData() {

                }
            });
            sendPlaybackRequest();
        } else {
            LogUtils.e(TAG, "startPlay: video is playing, need call disconnect first...");
        }
    }

    /**
     * Runs the send on an IO thread; the request carries the recording file name and
     * playType.ordinal(), so changing the order of PlayType changes what is sent. A send failure
     * or the 60-second timeout lands in the empty error handler.
     */
    public void sendPlaybackRequest() {
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    DatagramSocket socket = new DatagramSocket();
                    byte[] send = PlaybackRequestDataFactory.generatePlaybackStartRequest(gatewayId, gatewayAdmin, gatewayVideoPW,
                            isAdmin, parseRecordingTime(playTime), playType.ordinal());
                    DatagramPacket sendPacket = new DatagramPacket(send, send.length, InetAddress.getLocalHost(), 6037);
                    socket.send(sendPacket);
                    socket.close();
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .subscribe(o -> {

        }, throwable -> {

        }, () -> {
            LogUtils.i(TAG, "sendPlaybackRequest: onComplete...");
        }));
    }

    /**
     * Same teardown as stopPlay except that no speed-0 request is sent and fastForwardValue is
     * kept, so the next file starts with the same fast-forward flag.
     */
    public void stopForPlayNextFile() {
        // These native commands run at once on the caller's thread, before the UDP stop request is
        // sent on the IO thread.
        NativeGSSc.native_set_close_op_to_GSSc(1);
        NativeGSSc.native_set_local_finish_status(1);
        NativeGSSc.native_playback_command(2, 2, 0);
        NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    // The stop request goes out only for a 9-character id; otherwise the stream
                    // completes at once and only local teardown runs.
                    if (!gatewayId.equals("") && gatewayId.length() == 9) {
                        DatagramSocket socket = new DatagramSocket();
                        byte[] send = PlaybackRequestDataFactory.stopPlaybackConnection(gatewayId, gatewayVideoPW, parseRecordingTime(playTime));
                        DatagramPacket sendPacket = new DatagramPacket(send, send.length, InetAddress.getLocalHost(), 6037);
                        socket.send(sendPacket);
                        socket.close();
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        cmd -> {

                        }, // onNext
                        error -> {

                        }, // onError
                        () -> {
                            // Completion runs on the main thread, so releasing the player and
                            // hiding the view happen on the UI thread in this order: stop,
                            // unregister the channel, end native playback, then clear
                            // isPlayingVideo.
                            if (livePlayer != null) {
                                livePlayer.stop();
                                VideoCenter.getInstance().unregister(livePlayer);
                                livePlayer = null;
                            }
                            NativeGSSc.native_end();
                            // The view stays visible once detached, or when the caller asked to
                            // keep the last frame between files.
                            if (!isDestory && !doNotBlackWhenFileFinish) {
                                textureView.setVisibility(View.INVISIBLE);
                            }
                            isPlayingVideo = false;
                            if (finishStopListener != null) {
                                finishStopListener.onFinishStop();
                            }
                            LogUtils.i(TAG, "stopPlay complete!!!");
                        }
                );
    }

    /**
     * Stops native playback at once, then sends the stop request from an IO thread; the
     * main-thread completion releases the player. This subscription is not kept in
     * mCompositeDisposable, so clear() during detaching does not cancel it.
     */
    public void stopPlay() {
        NativeGSSc.native_set_close_op_to_GSSc(1);
        NativeGSSc.native_set_local_finish_status(1);
        NativeGSSc.native_playback_command(2, 2, 0);
        NativeGSSc.native_to_gssc_playback_command_for_thread(0, "stop");
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    if (!gatewayId.equals("") && gatewayId.length() == 9) {
                        DatagramSocket socket = new DatagramSocket();
                        byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin,
                                gatewayVideoPW, parseRecordingTime(playTime), isAdmin, 0);
                        // The speed-0 request goes out only while fast-forward was active, and
                        // always before the stop request on the same socket.
                        if (fastForwardValue != 0) {
                            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                            socket.send(packet);
                        }
                        byte[] send = PlaybackRequestDataFactory.stopPlaybackConnection(gatewayId, gatewayVideoPW, parseRecordingTime(playTime));
                        DatagramPacket sendPacket = new DatagramPacket(send, send.length, InetAddress.getLocalHost(), 6037);
                        socket.send(sendPacket);
                        socket.close();
                    }
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        cmd -> {

                        }, // onNext
                        error -> {

                        }, // onError
                        () -> {
                            if (livePlayer != null) {
                                livePlayer.stop();
                                VideoCenter.getInstance().unregister(livePlayer);
                                livePlayer = null;
                            }
                            NativeGSSc.native_end();
                            if (!isDestory && !doNotBlackWhenFileFinish) {
                                textureView.setVisibility(View.INVISIBLE);
                            }
                            isPlayingVideo = false;
                            // Reset here, so the next startPlay begins at normal speed.
                            fastForwardValue = 0;
                            if (finishStopListener != null) {
                                finishStopListener.onFinishStop();
                            }
                            LogUtils.i(TAG, "stopPlay complete!!!");
                        }
                );
    }

    public void pausePlay() {
        if (isPlayingVideo && null != livePlayer) {
            livePlayer.pause();
        } else {
            LogUtils.e(TAG, "pausePlay: video is not playing, need call startPlay() first...");
        }
    }

    public void resumePlay() {
        if (isPlayingVideo && null != livePlayer) {
            livePlayer.resume();
        } else {
            LogUtils.e(TAG, "resumePlay: video is not playing, need call startPlay() first...");
        }
    }

    /**
     * Formats playTime (seconds) as a GMT date and time folder path plus ".crf"; for example, 3661
     * is 1 h 1 min 1 s past midnight GMT, so the name ends in "/010101.crf".
     */
    private String parseRecordingTime(long playTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd/HHmmss");
        // A fixed GMT zone makes the name the same whatever the device time zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String fileName_d = dateFormat.format(new Date(playTime * 1000));
        fileName_d = fileName_d + ".crf";
        return fileName_d;
    }

    /**
     * Returns 0 when no session runs, so callers cannot tell that case from a real zero pts.
     */
    public Long getStartPts() {
        if (isPlayingVideo && null != livePlayer) {
            return livePlayer.getStartPts();
        }
        return 0L;
    }

    public Long getEndPts() {
        if (isPlayingVideo && null != livePlayer) {
            return livePlayer.getEndPts();
        }
        return 0L;
    }

    /**
     * The lambda parameter shadows the field, so this.fastForwardValue in the completion is still
     * the old speed when it is compared. For example, going from 2 to 0 turns fast-forward off,
     * seeks to the last key frame, restores volume to 1.0 and then stores 0.
     */
    public void sendFastForward(int fastForwardValue) {
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    DatagramSocket socket = new DatagramSocket();
                    byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW,
                            parseRecordingTime(playTime), isAdmin, fastForwardValue);
                    DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                    socket.send(packet);
                    socket.close();
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .subscribe(o -> {

                }, throwable -> {

                }, () -> {
                    // Player changes are skipped when no session runs or the view is detached, but
                    // the new speed is still stored.
                    if (livePlayer != null && isPlayingVideo && !isDestory) {
                        livePlayer.setIsFastForwardMode(fastForwardValue != 0);
                        if (this.fastForwardValue != fastForwardValue) {
                            livePlayer.seekToLastKeyFrame(false);
                        }
                        if (fastForwardValue == 0) {
                            livePlayer.setAudioVolume(1.0f);
                        }
                    }
                    this.fastForwardValue = fastForwardValue;
                    Log.d(TAG, "sendFastForward: onComplete");
                }));
    }

    /**
     * Same as sendFastForward but with an empty file name in the request and no key-frame seek
     * when the speed changes.
     */
    public void sendLastFastForward(int fastForwardValue) {
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    DatagramSocket socket = new DatagramSocket();
                    byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW,
                            "", isAdmin, fastForwardValue);
                    DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                    socket.send(packet);
                    socket.close();
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .subscribe(o -> {

                }, throwable -> {

                }, () -> {
                    if (livePlayer != null && isPlayingVideo && !isDestory) {
                        livePlayer.setIsFastForwardMode(fastForwardValue != 0);
                        if (fastForwardValue == 0) {
                            livePlayer.setAudioVolume(1.0f);
                        }
                    }
                    this.fastForwardValue = fastForwardValue;
                    Log.d(TAG, "sendLastFastForward: onComplete");
                }));
    }

    /**
     * Sends speed 0 with an empty file name; the completion seeks only if fast-forward was active,
     * passing the flag through to the player.
     */
    public void resetFastForwardToNormal(boolean isComRemotePlaybackControlActivity) {
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    DatagramSocket socket = new DatagramSocket();
                    byte[] data = PlaybackRequestDataFactory.generatePlaybackFastForwardRequest(gatewayId, gatewayAdmin, gatewayVideoPW,
                            "", isAdmin, 0);
                    DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                    socket.send(packet);
                    socket.close();
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .subscribe(o -> {

                }, throwable -> {

                }, () -> {
                    if (livePlayer != null && isPlayingVideo && !isDestory) {
                        if (this.fastForwardValue != 0) {
                            livePlayer.seekToLastKeyFrame(isComRemotePlaybackControlActivity);
                        }
                        livePlayer.setIsFastForwardMode(false);
                        livePlayer.setAudioVolume(1.0f);
                    }
                    this.fastForwardValue = 0;
                    Log.d(TAG, "resetFastForwardToNormal: onComplete");
                }));
    }

    public void snapshot(String path) {
        if (null != livePlayer && isPlayingVideo) {
            livePlayer.takePhoto(path);
        } else {
            // Without a running session no photo is taken; the call is only logged.
            LogUtils.e(TAG, "playVideo: video is not playing, need call play live first...");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        isDestory = true;
        stopPlay();
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
        mCompositeDisposable.clear();
        // Removes the temp database and its journal from external storage.
        new File(Environment.getExternalStorageDirectory(), sd_db_path).delete();
        new File(Environment.getExternalStorageDirectory(), sd_db_journal_path).delete();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (null != gestureListener) {
            gestureListener.onViewTap(this, x, y);
        }
    }

    @Override
    public boolean onFling(View view, MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // Flings are not handled, so the event stays unconsumed.
        return false;
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent event) {
        if (null != gestureListener) {
            // The outer listener's result decides whether the double tap counts as consumed; with
            // no listener it does not.
            return gestureListener.onDoubleTap(this, event);
        }
        return false;
    }

    @Override
    public void onPlayTime(long timeVal, long playDurationMs) {
        // Drops progress with a zero or negative duration, which would give a useless seek bar
        // ratio.
        if (playDurationMs <= 0) {
            LogUtils.e(TAG, "playDurationMs <= 0 so filter it");
            return;
        }
        if (seekBarProgressUpdateListener != null) {
            seekBarProgressUpdateListener.onPlayTime(timeVal, playDurationMs);
        }
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState state, byte[] bytes, ZwaveDeviceUpdateListener.DeviceType type) {
        // The opcode is byte 5 of the header; err is the first byte of a type 0x01 TLV, stays -1
        // when there is none, and a later type 0x01 TLV overrides an earlier one.
        GSScMessage msgObject = new GSScMessage(bytes);
        int op = bytes[5] & 0xff;
        int err = -1;
        List<TLV> TLVs = msgObject.getTlvs();
        for (TLV t : TLVs) {
            if (t.getType() == 0x01) {//Error
                if (t.getBuffer().length > 0) {
                    err = t.getBuffer()[0] & 0xff;
                }
            }
        }
        int playbackerrcode;
        switch (op) {
            case 81:
                // Only op 81 with err 0 starts native playback, and only when parsePlaybackdata
                // returns 0; any other result stops the session on the main thread.
                if (err == 0) {
                    NativeGSSc.native_set_h264(1);
                    playbackerrcode = parsePlaybackdata(bytes, op);
                    if (playbackerrcode == 0) {
                        NativeGSSc.native_to_gssc_playback_command_for_thread(1, path);
                        NativeGSSc.native_playback_command(2, 1, 0);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            stopPlay();
                        });
                    }
                    // The view is shown again for a successful op 81 even when playback was
                    // refused, unless the view is already detached.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!isDestory) {
                            textureView.setVisibility(VISIBLE);
                        }
                    });
                }
                break;
            case 84:
                break;
            case 242://disconnect
                if (err == 0) {
                    // In this branch err is 0, so the logged channel is always 0.
                    int channel = err;
                    // The listener hears of the disconnect before stopPlay starts the teardown,
                    // both on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        LogUtils.d(TAG, "disconnect channel:" + channel);
                        if (disconnectListener != null) {
                            disconnectListener.onDisconnect();
                        }
                        stopPlay();
                    });
                }
                break;
            default:
                break;
        }
    }

    // Walks the TLVs after the 6-byte header; the value of a type 9 or 10 entry is the result code.
    int parsePlaybackdata(byte[] bytes, int op) {
        // Defaults to 1, so null, short or TLV-less input makes deviceUpdateStatus stop playback.
        int handle_channels = 1;
        int value_len = 0;
        int beginindex = 6;
        if (bytes == null || bytes.length < 4) {
            return handle_channels;
        }
        // The total length comes from bytes 2 and 3, big-endian; the high byte is used signed. It
        // is capped at the array length so the loop never reads a type or length byte past the
        // end.
        int leng = bytes[2];
        leng = leng << 8;
        leng += toUnsigned(bytes[3]);
        leng = Math.min(leng, bytes.length);
        // Example: a 9-byte message with the TLV 9, 1, 0 at offset 6 gives leng 9, reads type 9
        // and value 0, moves to offset 9 and stops, returning 0.
        while (beginindex + 1 < leng) {
            value_len = toUnsigned(bytes[beginindex + 1]);
            switch (bytes[beginindex]) {
                case 9:
                    if (beginindex + 2 < bytes.length) {
                        // The value byte is read signed, so 0xFF yields -1, which still counts as
                        // failure.
                        handle_channels = bytes[beginindex + 2];
                    }
                    break;
                case 10:
                    if (beginindex + 2 < bytes.length) {
                        handle_channels = bytes[beginindex + 2];
                    }
                    break;
                default:
                    break;
            }
            // Skips the 2-byte type/length header plus the value; when value_len runs past leng
            // the loop ends.
            beginindex = beginindex + 2 + value_len;
        }
        return handle_channels;
    }

    private int toUnsigned(byte b) {
        // Same as b & 0xff: the byte 0xFF gives 127 + 128 = 255.
        return (b & 0x7f) + (b & 0x80);
    }

    /**
     * Callbacks receive this player view, not the inner TextureView.
     */
    public interface SimpleOnGestureListener {
        void onViewTap(View view, float x, float y);
        boolean onDoubleTap(View view, MotionEvent event);
    }

    public interface StartPlayListener {
        void onStartPlay();
    }

    public interface FileFinishListener {
        void onFileFinish();
    }

    public interface FinishStopListener {
        void onFinishStop();
    }

    public interface DisconnectListener {
        void onDisconnect();
    }

    public interface OnSeekBarProgressUpdateListener {
        void onPlayTime(long timeVal, long playDurationMs);
    }

    /**
     * The ordinal is sent in the start request and compared in startPlay, so reordering these
     * constants changes the protocol value.
     */
    public enum PlayType {
        SD_CARD, NAS, TIME_LAPSE
    }

    public interface DownloadFinishListener {
        void onDownloadFinished(String filePath);
    }
}
