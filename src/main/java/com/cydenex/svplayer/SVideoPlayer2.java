/*
 * Drives playback of a live or recorded camera stream, feeding raw frames into a chain of IPlayer
 * layers that decodes onto a TextureView. The chain starts as a CorePlayer wrapped by G711UCodec,
 * and each enable or set-path call wraps the current chain in one more layer, so later calls reach
 * the outermost layer first. Frames arrive through the VideoObserver callbacks, which also keep
 * rough bitrates. The first usable resolution sets up the video decoder and PCM audio on a
 * background thread. Gestures from TextureViewScaler and playback events are passed on to optional
 * listeners, and most state events are posted to the main looper.
 */
package com.cydenex.svplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.cydenex.mCamView2.DontCoverCustomToast;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.CorePlayer.CorePlayer;
import com.cydenex.svplayer.CorePlayer.IPlayer;
import com.cydenex.svplayer.Zoom.TextureViewScaler;
import com.cydenex.svplayer.decorator.DatabaseLoader;
import com.cydenex.svplayer.decorator.G711UCodec;
import com.cydenex.svplayer.decorator.PlaybackBufferDecorator;
import com.cydenex.svplayer.decorator.RemotePlaybackDecorator;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as the VideoObserver that receives stream data, the gesture listener of its own scaler, and
 * the playback listener of the CorePlayer it builds.
 */
public class SVideoPlayer2 implements VideoObserver, TextureViewScaler.SimpleOnGestureListener, CorePlayer.OnDecodePlayerPlaybackListener {

    private static final String TAG = "SVideoPlayer2";
    /**
     * While null, every state callback returns early and nothing is posted.
     */
    private OnStateChangeListener listener = null;
    /**
     * Only onDidPlay sets this internally, to PLAYING and from a worker thread; other values come
     * from setStatus.
     */
    private Status mStatus = Status.NONE;
    /**
     * Bound to the main looper in the constructor, so the Runnables posted to it run on the UI
     * thread.
     */
    private Handler handler;
    private Context context;
    /**
     * Decoding and rendering player chain ({@link IPlayer}).
     */
    private IPlayer corePlayer = null;

    /**
     * Receives forwarded double-tap, fling and tap gestures.
     */
    private SimpleOnGestureListener simpleOnGestureListener = null;
    /**Listener of file the finished downloading.**/
    private FileDownloadFinishedListener downloadFinishedListener =null;
    /**
     * Computed as 8 times the bytes received divided by the pts elapsed since the first frame, in
     * integer math, so it is bits per pts unit.
     */
    public int videoKbs;
    public int audioKbs;

    /**
     * Texture view resolution
     */
    private VideoResolution videoResolution = null;
    /**
     * Byte totals since the last stop, counting the frame that set the base pts.
     */
    private int recvVideoDataSize = 0;
    private int recvAudioDataSize = 0;
    /**
     * Zero means "not yet captured": the next frame's pts becomes the base.
     */
    private int videoBasePts = 0;
    private int audioBasePts = 0;
    /**
     * Remembers the last takePhoto path so that repeating a path neither writes the file again nor
     * shows the toast again.
     */
    private String lastSavedPath = "";
    private TextureViewScaler scaler;
    /** Channel number. **/
    private int mChannel=0;

    /**
     * Set from the tunnel flag of the most recent accepted resolution callback.
     */
    private boolean isTunnel;

    /** Flag for judging whether there's resolution packet. **/
    boolean hasResolution = false;

    /**
     * Shows the snapshot toast, and is cancelled in stop.
     */
    private DontCoverCustomToast dontCoverCustomToast;
    /**
     * @param context        Context object.
     * @param textureView The view for showing playing result.
     */
    public SVideoPlayer2(Context context, TextureView textureView, boolean enableZoom) {
        // The handler needs the main looper so that listener callbacks can touch views.
        handler = new Handler(context.getMainLooper());
        this.context = context;
        // The base of the decorator chain; this object is passed as the CorePlayer's playback
        // listener.
        corePlayer = new G711UCodec(new CorePlayer(textureView, this));
        dontCoverCustomToast = new DontCoverCustomToast();
        // The scaler works on the chain's TextureView and reports gestures back here, where they
        // are forwarded.
        scaler = new TextureViewScaler(context, corePlayer.getTextureView(), enableZoom);
        scaler.setSimpleOnGestureListener(this);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    /**
     * The default of -1 is passed as is; set it before setupPCM or the resolution callback if
     * those should use a real session.
     */
    int audioSessionId = -1;

    public void setAudioSessionId(int sessionId) {
        this.audioSessionId = sessionId;
    }

    /**
     * Resize the view to make frames appeared nicely when rotated device.
     */
    public void resetFrameWhenDeviceRotated() {
        scaler.resetWhenDeviceRoated();
    }

    /**
     * Lock double-click zooming.
     */
    public void lockDoubleClick() {
        scaler.lockDoubleClick(true);
    }

    /**
     * Unlock double-click zooming.
     */
    public void unlockDoubleClick() {
        scaler.lockDoubleClick(false);
    }
    public void isPlayRemotePlayback(){
        corePlayer.setIsPlayRemotePlayback();
    }

    /**
     * Pause player.
     */
    public void pause() {
        corePlayer.pause();
    }

    /**
     * Resume player.
     */
    public void resume() {
        corePlayer.resume();
    }

    public void reset(){
        corePlayer.reset();
    }

    public void resetForLocalPlayback() {
        corePlayer.resetForLocalPlayback();
    }

    /**
     * Stop player.
     */
    public void stop() {
        // The byte counters and the base pts values are cleared, so later rates are measured
        // from the next stream's first frames. Clearing hasResolution lets the next onFileFinish
        // reach the listener again.
        recvAudioDataSize = 0;
        recvVideoDataSize = 0;
        videoBasePts = 0;
        audioBasePts = 0;
        corePlayer.stop();
        hasResolution = false;
        dontCoverCustomToast.cancelToast();
    }

    public void takePhoto(String filePath) {
        // For example, two calls with "a.png" write and toast once; a call with "b.png" and then
        // "a.png" again writes both times.
        if (!lastSavedPath.equals(filePath)) {
            // The snapshot is written asynchronously, so the toast may appear before the file
            // exists.
            snapshotWithFormat(filePath, Bitmap.CompressFormat.PNG);
            dontCoverCustomToast.showToast(context, context.getString(R.string.lvideo_snapshot_saved), Toast.LENGTH_SHORT);
        }
        lastSavedPath = filePath;
    }

    public void takeLocalIcon(String filePath) {
        // Same path as takePhoto but without the duplicate check or the toast.
        snapshotWithFormat(filePath, Bitmap.CompressFormat.PNG);
    }

    public void takeIconPhoto(String filePath) {
        // JPEG uses quality 75; for PNG the platform ignores that quality hint.
        snapshotWithFormat(filePath, Bitmap.CompressFormat.JPEG);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.listener = onStateChangeListener;
    }

    public VideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setSimpleOnGestureListener(SimpleOnGestureListener onLVOnGestureListener) {
        this.simpleOnGestureListener = onLVOnGestureListener;
    }

    public void setup(String mime, MediaFormat mediaFormat) throws IOException{
        corePlayer.setupVideoDecoder(mime, mediaFormat);
    }

    /**
     * For playing PCMU format audio frame. The track streams (AudioTrack.MODE_STREAM).
     */
    public void setupPCM(int channel, int sampleRate, int channelConfig, int audioFormat, int streamType) {
        // Arguments go in a different order: stream type first, then rate, config and format, a
        // fixed 1, and the stored session id.
        corePlayer.setupPCM(streamType, sampleRate, channelConfig, audioFormat, 1, audioSessionId);
    }

    public void setLocalPlaybackPath(String path, int startTime, int endTime) {
        // The ranged loader is used only when both bounds are at least 0; for example, start 0 and
        // end -1 fall back to the unranged constructor.
        if(startTime > -1 && endTime > -1) {
            // The loader wraps the existing chain and becomes its outermost layer.
            corePlayer = new DatabaseLoader(context, path, corePlayer, startTime, endTime);
        } else {
            corePlayer = new DatabaseLoader(context, path, corePlayer);
        }

        // Runs right after wrapping, while the DatabaseLoader is still outermost, so the
        // instanceof test in the check can pass.
        checkLocalPlaybackVideoResolution();
    }

    private void checkLocalPlaybackVideoResolution() {
        // This requires the outermost layer to be a DatabaseLoader and both dimensions to be
        // positive; otherwise videoResolution keeps its previous value.
        if (corePlayer instanceof DatabaseLoader
                && ((DatabaseLoader) corePlayer).getVideoHeight() > 0
                && ((DatabaseLoader) corePlayer).getVideoWidth() > 0) {
            videoResolution = new VideoResolution(((DatabaseLoader) corePlayer).getVideoWidth(), ((DatabaseLoader) corePlayer).getVideoHeight());
            if (scaler != null) {
                scaler.setVideoResolution(videoResolution);
            }
            LogUtils.i(TAG, "checkLocalPlaybackVideoResolution:" + videoResolution.toString());
        }
    }

    public void enablePlaybackBuffer() {
        // Wrapping order matters: if this follows setLocalPlaybackPath, seekTo and getDuration no
        // longer find a DatabaseLoader on top and do nothing.
        corePlayer = new PlaybackBufferDecorator(context, corePlayer);
    }

    public void enablePlaybackBuffer(int channel) {
        corePlayer = new PlaybackBufferDecorator(context, corePlayer, channel);
        // The stored channel is what getChannel reports to the observer side; without this call it
        // stays 0.
        this.mChannel = channel;
    }

    public void enablePlaybackSeekBar() {
        // Puts a RemotePlaybackDecorator on top, which the remote seek, duration, pts and
        // fast-forward methods below test for.
        corePlayer = new RemotePlaybackDecorator(context, corePlayer);
    }

    public void seekTo(float progress) {
        // Ignored silently unless the outermost layer is a DatabaseLoader.
        if(corePlayer instanceof DatabaseLoader){
            ((DatabaseLoader) corePlayer).seekTo(progress);
        }
    }

    public void remoteSeekTo(float progress,Long finalEndPts){
        if(corePlayer instanceof RemotePlaybackDecorator){
            ((RemotePlaybackDecorator) corePlayer).seekTo(progress,finalEndPts);
        }
    }

    public void seekToLastKeyFrame(boolean isSeekToLastKeyFrame){
        if(corePlayer instanceof RemotePlaybackDecorator){
            ((RemotePlaybackDecorator) corePlayer).seekToLastKeyFrame(isSeekToLastKeyFrame);
        }
    }

    /**
     * Returns -1 when the outermost layer is neither loader nor remote decorator.
     */
    public long getDuration(){
        if(corePlayer instanceof DatabaseLoader){
            return ((DatabaseLoader) corePlayer).getDurationMs();
        }else if(corePlayer instanceof RemotePlaybackDecorator){
            return ((RemotePlaybackDecorator) corePlayer).getDurationMs();
        }
        return -1;
    }

    public void setOnSeekBarProgressUpdateListener(DatabaseLoader.OnSeekBarProgressUpdateListener mListener) {
        if(corePlayer instanceof DatabaseLoader){
            ((DatabaseLoader) corePlayer).setOnSeekBarProgressUpdateListener(mListener);
        }
    }
    public void setRemotePlaybackSeekbarUpdateListrner(RemotePlaybackDecorator.OnSeekBarProgressUpdateListener mListener) {
        if(corePlayer instanceof RemotePlaybackDecorator){
            ((RemotePlaybackDecorator) corePlayer).setOnSeekBarProgressUpdateListener(mListener);
        }
    }

    public void setAudioVolume(float vol) {
        corePlayer.setAudioVolume(vol);
    }

    /**
     * Does nothing until a resolution is known; false restores the unscaled view.
     */
    public void changeViewScale(boolean flag) {
        if (videoResolution != null) {
            if (flag) {
                changeVideoViewScale(videoResolution.width, videoResolution.height);
            } else {
                corePlayer.getTextureView().setScaleX(1);
                corePlayer.getTextureView().setScaleY(1);
            }
        }
    }

    /**
     * Scales the view so the video fits inside it with its aspect ratio kept. For example, a
     * 1080x1920 view and 1920x1080 video give scaleX 1.778, scaleY 0.5625 and ratio min(0.5625,
     * 1.778) = 0.5625, so the final scales are 1.0 and 0.316 and the shown height is 607.5.
     * Non-positive video sizes leave the view as it is.
     */
    private void changeVideoViewScale(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            int tw = corePlayer.getTextureView().getWidth();
            int th = corePlayer.getTextureView().getHeight();
            Log.d(TAG, "target width & height: " + tw + ", " + th);
            Log.d(TAG, "video width & height: " + videoWidth + ", " + videoHeight);
            float scaleX = videoWidth / (float) tw;
            float scaleY = videoHeight / (float) th;
            // ratio is the smaller of the two view-to-video factors, which lets the longer side
            // fit exactly.
            final float ratio = (tw / (float) videoWidth < th / (float) videoHeight) ?
                    (tw / (float) videoWidth) : (th / (float) videoHeight);
            Log.d(TAG, "ratio: " + ratio + " ,scale x: " + scaleX + " ,scale y: " + scaleY);

            // The effective size becomes ratio times the video size, because the scale cancels the
            // view dimension.
            corePlayer.getTextureView().setScaleX(ratio * scaleX);
            corePlayer.getTextureView().setScaleY(ratio * scaleY);
        }
    }

    public boolean isTunnel(){
        return isTunnel;
    }

    /**
     * Non-static and immutable; one instance is built per accepted resolution, for both the live
     * and the local path.
     */
    public class VideoResolution {
        /**
         * Video width
         */
        public final int width;
        /**
         * Video height
         */
        public final int height;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "width = " + width + ", height = " + height;
        }
    }

    public void onLoadWaitData() {
        if(listener== null){
            return;
        }
        // Posted so the listener runs on the UI thread whatever thread reported the wait.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWaitData();
            }
        });
    }

    public void onTimeout() {
        if(listener== null){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTimeout();
            }
        });
    }

    /**
     * Saves the current frame to a file on a background thread.
     */
    private void snapshotWithFormat(final String path, final Bitmap.CompressFormat compressFormat) {
        // The frame is captured on the calling thread before the worker starts, so it shows the
        // moment of the call; scaling and writing happen on the new thread.
        final Bitmap frame = corePlayer.getTextureView().getBitmap();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Scale image down to half size.
                    Bitmap scaled = AppUtils.convertBitmapSmall(frame, 0.5f);
                    FileOutputStream fos = new FileOutputStream(new File(path));
                    try {
                        // Quality 75 only affects lossy formats such as JPEG.
                        scaled.compress(compressFormat, 75, fos);
                        fos.flush();
                    } finally {
                        // Closing in finally releases the file even when compress or flush throws.
                        fos.close();
                    }
                } catch (Exception e) {
                    // Failures are only printed; the caller gets no signal and takePhoto has
                    // already shown its toast.
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /*videoObserver*/
    @Override
    public void onVideoResolution(int width, int height, int tunnelFlag , final int isH264) {
        // Only a 0x0 report is ignored; for example, 0x720 still goes through.
        if(width == 0 && height == 0){
            return;
        }

        // Any positive flag means tunnel.
        isTunnel = tunnelFlag > 0;
        hasResolution = true;
        videoResolution = new VideoResolution(width, height);
        if (scaler != null) {
            scaler.setVideoResolution(videoResolution);
        }

        Log.i(TAG, "onVideoResolution: " + videoResolution.toString());

        //SET VIDEO FORMAT IN RUMTIME:
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mimeType;
                // Only the value 1 selects AVC; any other value selects MPEG-4 visual.
                if (isH264 == 1) {
                    mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                } else {
                    mimeType = "video/mp4v-es";
                }
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, videoResolution.width, videoResolution.height);
                // The surface color format makes the decoder render straight to its output surface
                // instead of returning buffers.
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

                try {
                    corePlayer.setupVideoDecoder(mimeType, mediaFormat);
                } catch (IOException e) {
                    Log.i(TAG, "setupVideoDecoder fail. ");
                    e.printStackTrace();
                }
                // Uses the same argument order as setupPCM above: stream type 3, rate 8000, config
                // 4, format 2, then 1 and the session id. It runs even when the video decoder
                // set-up failed.
                corePlayer.setupPCM(3, 8000, 4, 2, 1, audioSessionId);
                Log.i(TAG, "To init corePlayer. ");
            }
        }).start();

    }

    @Override
    public void onVideoRawData(byte[] data, int pts, int keyFrameFlag) {
        // Bytes are added before the base check, so the first frame counts toward the total.
        recvVideoDataSize += data.length;
        // For example, base 1000, a later pts of 2000 and 250000 bytes give 8*250000/1000 = 2000.
        // A pts equal to the base divides by zero and resets the rate to 0.
        if (videoBasePts == 0) {
            videoBasePts = pts;
        } else {
            try {
                videoKbs = 8*recvVideoDataSize / (pts - videoBasePts);
            } catch (ArithmeticException e) {
                Log.e(TAG, "onVideoRawData: ArithmeticException");
                videoKbs = 0;
            }
        }
        // The mask reads the int pts as an unsigned 32-bit value, so -1 becomes 4294967295. Only a
        // flag of exactly 1 marks a key frame.
        corePlayer.addVideoFrame(data, pts & 0xFFFFFFFFL, keyFrameFlag == 1);
    }

    @Override
    public void onAudioRawData(byte[] aRawData, int pts) {
        recvAudioDataSize += aRawData.length;
        if (audioBasePts == 0) {
            audioBasePts = pts;
        } else if (pts - audioBasePts > 0) {
            audioKbs = (8 * recvAudioDataSize) / (pts - audioBasePts);
        }
        corePlayer.addAudioFrame(aRawData, pts & 0xFFFFFFFFL);
    }

    public void setDownloadFinishedListener(FileDownloadFinishedListener downloadFinishedListener) {
        this.downloadFinishedListener = downloadFinishedListener;
    }

    @Override
    public void onFileFinish(int ticket) {
        Log.d("DebugTest", "onFileFinish: in SVPlayer2 called.............");
        // Tells the chain that no more frames will come before any listener is told.
        corePlayer.finishAddAVFrame();

        if(downloadFinishedListener !=null){
            // The download listener is notified whether or not a resolution arrived.
            handler.post(() -> downloadFinishedListener.onFileDownloadFinished());
        }
        // After a resolution, the state listener is not told here; it hears onFileFinish from
        // onDidFinishPlay when playback ends.
        if(listener == null || hasResolution){
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileFinish();
            }
        });
    }

    @Override
    public int getChannel() {
        // Reports the channel from enablePlaybackBuffer(int), or 0.
        return this.mChannel;
    }

    @Override
    public boolean onFling(View view, MotionEvent firstOne, MotionEvent secondOne,
                           float velocityX, float velocityY) {
        // Returns false, meaning not consumed, when no gesture listener is set.
        if(simpleOnGestureListener != null){
            return simpleOnGestureListener.onFling(view, firstOne, secondOne, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (simpleOnGestureListener != null) {
            simpleOnGestureListener.onViewTap(view, x, y);
        }
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent motionEvent) {
        if (simpleOnGestureListener != null) {
            return simpleOnGestureListener.onDoubleTap(view, motionEvent);
        }
        return false;
    }

    @Override
    public void onInitCodecError(String errorMsg) {
        if(listener ==null){
            return;
        }

        // The log line below runs only when a listener is set, and the message itself is not
        // passed to the listener.
        handler.post(() -> listener.onInitCodecError());

        Log.e(TAG, "initCodecError:" + errorMsg);
    }

    @Override
    public void onDidFinishPlay() {
        Log.d("DebugTest", "onDidFinishPlay: in SVPlayer2 called.............");
        // Reported to the state listener as onFileFinish, so playback end and a file end without a
        // resolution share one callback.
        if (listener == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileFinish();
            }
        });
    }

    @Override
    public void onDidPlay() {
        if (listener == null) {
            return;
        }

        // Unlike the other callbacks, this runs on a new thread rather than the main handler, so
        // onDrawStart must not touch views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStatus = Status.PLAYING;
                listener.onDrawStart();
            }
        }).start();
    }

    public void setIsFastForwardMode(boolean previewMode) {
        // No effect unless the outermost layer is the remote decorator.
        if(corePlayer instanceof  RemotePlaybackDecorator){
            ((RemotePlaybackDecorator) corePlayer).setIsFastForwardMode(previewMode);
        }
    }

    public void setPlaybackMode(PlaybackMode playbackMode) {
        corePlayer.setPlaybackMode(playbackMode);
    }

    /**
     * Returns 0 when the outermost layer is not a RemotePlaybackDecorator, and so does
     * getStartPts.
     */
    public Long getEndPts(){
        if(corePlayer instanceof  RemotePlaybackDecorator){
            return ((RemotePlaybackDecorator) corePlayer).getEndPtsMs();
        }else {
            return 0L;
        }
    }

    public Long getStartPts(){
        if(corePlayer instanceof  RemotePlaybackDecorator){
            return ((RemotePlaybackDecorator) corePlayer).getStartPtsMs();
        }else {
            return 0L;
        }
    }

    /**
     * Playback state reported by getStatus; it starts as NONE.
     */
    public enum Status {
        NONE,
        CONNECTING,
        /**
         * Playing
         */
        PLAYING,
        /**
         * Fail
         */
        FAIL
    }

    /**
     * Callbacks, all but onDrawStart delivered on the main thread.
     */
    public interface OnStateChangeListener {
        /**
         * DrawStart.
         */
        void onDrawStart();

        /**
         * WaitData.
         */
        void onWaitData();

        /**
         * Time-out or error.
         */
        void onTimeout();

        /**
         * File finished loading.
         */
        void onFileFinish();

        void onInitCodecError();
    }

    /**
     * Forwarded gesture callbacks, with the view the scaler received them for.
     */
    public interface SimpleOnGestureListener {
        /**
         * Simplified triggered when a fling event occurred
         *
         * @param firstOne              First event.
         * @param secondOne             Second event.
         * @param velocityX X-axis velocity.
         * @param velocityY Y-axis velocity.
         * @return Whether the event is consumed
         * @see GestureDetector.OnGestureListener#onFling(MotionEvent, MotionEvent, float, float)
         * @see GestureDetector.SimpleOnGestureListener#onFling(MotionEvent, MotionEvent, float, float)
         */
        boolean onFling(View view, MotionEvent firstOne, MotionEvent secondOne,
                        float velocityX, float velocityY);

        void onViewTap(View view, float x, float y);

        /**
         * Simplified triggered when a double-tapping event occurred
         *
         * @param motionEvent The event
         * @return Whether the event is consumed
         * @see GestureDetector.OnDoubleTapListener#onDoubleTap(MotionEvent)
         * @see GestureDetector.OnDoubleTapListener#onDoubleTap(MotionEvent)
         */
        boolean onDoubleTap(View view, MotionEvent motionEvent);

    }

    /**
     * Called on the main thread each time onFileFinish is received.
     */
    public interface FileDownloadFinishedListener{
        void onFileDownloadFinished();
    }
}
