/*
 * Plays timestamped video and PCM audio frames that callers push in. Video frames are fed one at a
 * time into a MediaCodec decoder that draws onto the TextureView's surface, and audio frames are
 * written to an AudioTrack; each runs on its own worker thread polling its own queue. Each worker
 * is steered through a volatile status field: control methods set RUNNING, PAUSING or STOPPING and
 * then sleep-poll until the worker answers with PAUSED or STOPPED. setupVideoDecoder (once the
 * surface texture exists) and setupPCM create the outputs and start the workers, and
 * finishAddAVFrame lets the workers end once their queues drain. In remote fast-forward playback
 * the workers pace each other through the last released video and audio timestamps, with
 * videoStartTime tying presentation time to the wall clock.
 */
package com.cydenex.svplayer.CorePlayer;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.cydenex.svplayer.PlaybackMode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class   CorePlayer implements IPlayer,TextureView.SurfaceTextureListener {
    private static final String TAG = "CorePlayer";
    /**
     * Wait passed to dequeueInputBuffer and dequeueOutputBuffer, in microseconds: 10000 us is 10
     * ms, which also bounds how fast the video loop spins on an empty queue.
     */
    private static final int timeoutUs = 10000;
    private TextureView textureView;
    public interface OnDecodePlayerPlaybackListener{
        void onDidPlay();
        void onDidFinishPlay();
        void onInitCodecError(String e);
    };
    private AudioTrack audioTrack = null;
    private MediaCodec decoder = null;
    private MediaCodec.BufferInfo bufferInfo = null;
    /**
     * Unbounded thread-safe queues: producer threads offer frames through addVideoFrame and
     * addAudioFrame while each worker polls its own queue; their length is limited only by the
     * timestamp span check in isBufferFull.
     */
    private Queue<CacheFrame> audioQueue = new LinkedBlockingQueue<>();
    private Queue<CacheFrame> videoQueue = new LinkedBlockingQueue<>();

    private Object videoLock = new Object();
    private Object audioLock = new Object();
    /**
     * Set by finishAddAVFrame; a worker that finds its queue empty while this is set ends its loop
     * instead of waiting for more frames.
     */
    private boolean avFrameFinished = false;
    private boolean isPlayRemotePlayback = false;
    /**
     * Controllers write RUNNING, PAUSING and STOPPING, and the workers answer with PAUSED and
     * STOPPED; writes go through the matching lock, while the spin loops read the volatile field
     * without it.
     */
    private volatile TASK_STATUS videoTaskStatus = TASK_STATUS.TASK_STOPPED;
    private volatile TASK_STATUS audioTaskStatus = TASK_STATUS.TASK_STOPPED;
    private float volume = 1;
    /**
     * Wall-clock milliseconds matching presentation time zero, or 0 when not yet anchored; the
     * next decoded frame then anchors it, so a frame with pts 3000 ms decoded at 100000 ms sets
     * 97000.
     */
    private long videoStartTime = 0;


    /**
     * Created once per player; a Java Thread can be started only once, so the start methods check
     * for the NEW state and the tasks do not run again on this instance after they end.
     */
    private Thread videoTaskTreahd = new Thread(new Runnable() {
        @Override
        public void run() {
            videoTask();
        }
    });

    private Thread audioTaskTreahd = new Thread(new Runnable() {
        @Override
        public void run() {
            audioTask();
        }
    });

    private static final long SHORT_SLEEP_TME_IN_MS = 10;
    /**
     * sleepToRenderFrame returns false once a frame is 1000 ms or more behind its expected time.
     */
    private static final long DROP_FRAME_MINIMAL_TIME_MS = -1000;

    enum TASK_STATUS{
        TASK_RUNNING,
        TASK_STOPPING,
        TASK_STOPPED,
        TASK_PAUSING,
        TASK_PAUSED
    }

    /**
     * Largest span, in ms, allowed between the oldest queued frame and a new one before
     * isBufferFull reports the queue as full.
     */
    private static int MAX_BUFFER_SIZE_MS = 50;
    private static int MAX_BUFFER_SIZE_MS_FOR_PLAYBACK = 500;
    private static int MAX_AUDIO_SIZE_MS_FOR_PLAYBACK = 500;

    private OnDecodePlayerPlaybackListener onDecodePlayerPlaybackListener;

    /**
     * Pacing state for sleepToRenderFrame2 and the playing position written by sleepToRenderFrame;
     * reset() and resetForLocalPlayback() zero the first two so pacing starts over.
     */
    private long lastPresentationTimeMs = 0;
    private long lastTimeStampMs = 0;
    private long playingTimestamp = 0;

    /**
     * Timestamps in ms of the last video frame released by the decoder and the last audio frame
     * taken from the queue; audioTask compares them in remote fast-forward, a video value of 0
     * meaning nothing released yet.
     */
    private long videoReleasePts = 0;
    private long audioReleasePts = 0;


    /**
     * Once set, frames are queued with no span check, so live input is never rejected.
     */
    private boolean isPlayLive = false;

    private PlaybackMode mode = PlaybackMode.NORMAL;

    public CorePlayer(TextureView textureView){
        setupTextureView(textureView);
    }

    public CorePlayer(TextureView textureView, OnDecodePlayerPlaybackListener onDecodePlayerPlaybackListener){
        this.onDecodePlayerPlaybackListener = onDecodePlayerPlaybackListener;
        setupTextureView(textureView);
    }

    private void setupTextureView(TextureView textureView){
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(this);
    }

    /**
     * The queue counts as full when the new frame lies further past the oldest queued frame than
     * the allowed span: 50 ms, or 500 ms for audio in fast-forward. With the head at 1000 ms, a
     * frame at 1040 fits and one at 1060 is refused. An empty queue (null head) is never full.
     */
    private boolean isBufferFull(CacheFrame cacheFrame, long currentTimeMs, boolean videoJudgement){
        if(cacheFrame != null) {
            if(mode == PlaybackMode.FAST_FORWARD){
                if (videoJudgement){
                    if ((currentTimeMs - cacheFrame.timestampMS) > MAX_BUFFER_SIZE_MS){
                        return true;
                    }
                }else{
                    if ((currentTimeMs - cacheFrame.timestampMS) > MAX_AUDIO_SIZE_MS_FOR_PLAYBACK){
                        return true;
                    }
                }
            }else{
                if ((currentTimeMs - cacheFrame.timestampMS) > MAX_BUFFER_SIZE_MS){
                    return true;
                }
            }
        }
        return false;
    }



    private void audioSynchronizedSet(TASK_STATUS status){
        synchronized (audioLock){
            audioTaskStatus = status;
        }
    }

    /**
     * Holding videoLock keeps this write from falling between the read and the write of
     * audioTask's end-of-stream check-and-set, so a STOPPED written here is not overwritten with
     * STOPPING.
     */
    private void videoSynchronizedSet(TASK_STATUS status){
        synchronized (videoLock){
            videoTaskStatus = status;
        }
    }

    /**
     * Run by the video worker at the top of each pass: it answers PAUSING with PAUSED, which
     * releases pause(), then sleeps in 10 ms steps until resume() sets RUNNING or a stop sets
     * STOPPING; the loop condition then decides whether to go on.
     */
    private void videoWaitForPause(){
        if (videoTaskStatus == TASK_STATUS.TASK_PAUSING){
            videoSynchronizedSet(TASK_STATUS.TASK_PAUSED);
            while (videoTaskStatus == TASK_STATUS.TASK_PAUSED){
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
        }
    }

    /**
     * Same handshake for the audio worker.
     */
    private void audioWaitForPause(){
        if (audioTaskStatus == TASK_STATUS.TASK_PAUSING){
            audioSynchronizedSet(TASK_STATUS.TASK_PAUSED);
            while (audioTaskStatus == TASK_STATUS.TASK_PAUSED){
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
        }
    }

    /**
     * The decoder renders into a new Surface over the TextureView's SurfaceTexture, so
     * releaseOutputBuffer with render true draws on the view; the texture must exist, which
     * setupVideoDecoder checks. The fresh BufferInfo receives each dequeued frame's timing.
     */
    private void initCodec(String mime, MediaFormat format) throws IOException {

        bufferInfo = new MediaCodec.BufferInfo();

        decoder = MediaCodec.createDecoderByType(mime);
        Surface surface = new Surface(textureView.getSurfaceTexture());
        decoder.configure(format, surface, null, 0);
        decoder.start();

    }

    /**
     * Here mode is the AudioTrack mode and hides the playback-mode field; a sessionId of -1 means
     * no session. Below API 23 the legacy constructors take streamType. From API 23 without a
     * session the Builder is used with media usage, music content and its default streaming mode;
     * with a session the legacy constructor uses STREAM_MUSIC whatever streamType is. Every branch
     * uses the minimum buffer size, and the stored volume is applied at the end.
     */
    private void initAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode, int sessionId){
        Log.i("JordanDebug", "initAudioTrack: android.os.Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT);
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
			if ( sessionId == -1  ) {
            audioTrack = new AudioTrack(
                streamType, sampleRateInHz, channelConfig, audioFormat,
                AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat), mode);
			}
			else {
            audioTrack = new AudioTrack(
                streamType, sampleRateInHz, channelConfig, audioFormat,
                AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat), mode,sessionId);
			}
        }else{
            if ( sessionId == -1  ) {
            audioTrack = new AudioTrack.Builder()
                   .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(audioFormat)
                            .setSampleRate(sampleRateInHz)
                            .setChannelMask(channelConfig)
                            .build())
                    .setBufferSizeInBytes(AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat))
                    .build();
		   }  
			else {
					audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat,
                AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat), mode,sessionId);
			}
           
        }
        audioTrack.setVolume(volume);
    }


    /**
     * Stops and releases the codec, logging a failure rather than rethrowing it; a null decoder
     * means there is nothing to do.
     */
    private void releaseCodec() {
        if(decoder == null) {
            return;
        }
        try {
            decoder.stop();
            decoder.release();
            decoder = null;
        } catch (Exception e) {
            Log.e(TAG, "MediaCodec release error:" ,e);
        }
    }

    /**
     * Failures while tearing down the track are logged, not rethrown.
     */
    private void releaseAudio() {
        if (audioTrack == null) {
            return;
        }
        try {
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }catch (Exception e){
            Log.e(TAG, "AudioTrack release error:" ,e);
        }
    }

    private void cleanAVFrameQueue(){
        audioQueue.clear();
        videoQueue.clear();
    }


    private void startVideoTask(){
        if (!videoTaskTreahd.isAlive() && videoTaskTreahd.getState() == Thread.State.NEW ){
            // Running before the thread starts, so a stop() that follows at once waits for it.
            videoSynchronizedSet(TASK_STATUS.TASK_RUNNING);
            videoTaskTreahd.start();
        }
    }

    private void startAudioTask(){
        if (!audioTaskTreahd.isAlive() && audioTaskTreahd.getState() == Thread.State.NEW){
            audioSynchronizedSet(TASK_STATUS.TASK_RUNNING);
            audioTaskTreahd.start();
        }
    }

    /**
     * Listener callbacks run on a new thread so listener code does not hold up the worker that
     * fires them.
     */
    private void startOnDidFinishTask(){
        if(onDecodePlayerPlaybackListener == null){
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                onDecodePlayerPlaybackListener.onDidFinishPlay();
            }
        });
        thread.start();
    }

    private void startOnDidPlay(){
        if(onDecodePlayerPlaybackListener == null){
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                onDecodePlayerPlaybackListener.onDidPlay();
            }
        });
        thread.start();
    }

    /**
     * Only a RUNNING or PAUSED task is told to stop; this then spins until the worker writes
     * STOPPED, and returns at once for a task that never started. The video worker also calls this
     * at end of stream.
     */
    private void stopAudioTask(){
        if (audioTaskStatus == TASK_STATUS.TASK_RUNNING || audioTaskStatus == TASK_STATUS.TASK_PAUSED){
            audioSynchronizedSet(TASK_STATUS.TASK_STOPPING);
        }

        while(audioTaskStatus != TASK_STATUS.TASK_STOPPED){
            SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
        }
    }

    private void stopVideoTask(){
        if (videoTaskStatus == TASK_STATUS.TASK_RUNNING || videoTaskStatus == TASK_STATUS.TASK_PAUSED){
            videoSynchronizedSet(TASK_STATUS.TASK_STOPPING);
        }

        while (videoTaskStatus != TASK_STATUS.TASK_STOPPED){
            SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
        }
    }

    /**
     * Video stops first; each call blocks until its worker has left its loop.
     */
    private void stopPlayTask(){
        stopVideoTask();
        stopAudioTask();
    }

    /**
     * A null frame (empty queue) is skipped. The call waits up to 10 ms for an input slot; with
     * none free, the frame is logged and dropped. Timestamps go in as microseconds, so a 40 ms
     * frame is queued at 40000 us, with no flags set.
     */
    private void enQueueToDecoderInputBuffer(CacheFrame frame){
        if(frame == null) return ;
        int inIndex = -1;
        try {
            inIndex = decoder.dequeueInputBuffer(timeoutUs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inIndex >= 0){
            ByteBuffer buffer = decoder.getInputBuffer(inIndex);
            if ( buffer != null){
                buffer.clear();
                buffer.put(frame.data);
                decoder.queueInputBuffer(inIndex, 0, frame.data.length, frame.timestampMS * 1000, 0); // The timeUs is us
            }
        }else{
            Log.e(TAG, "Can't input to decoder,may cause " );
        }
    }

    /**
     * Paces by the gap between consecutive frames: the sleep is the pts step minus the wall time
     * since the last render. With pts 1000 then 1040 and 15 ms passed, it sleeps 25 ms (two 10 ms
     * steps, then 5). The first call only records the anchors. A negative result means the frame
     * is late: it returns false and restarts the wall anchor. Sleeping ends early once the task
     * leaves RUNNING.
     */
    private boolean sleepToRenderFrame2(){
        if( lastPresentationTimeMs == 0 ){
            lastPresentationTimeMs = bufferInfo.presentationTimeUs / 1000L;
            lastTimeStampMs = System.currentTimeMillis();
            return true;
        }

        long currentPresentationTime = bufferInfo.presentationTimeUs / 1000L;
        long currentTimeStamp = System.currentTimeMillis();
        long sleepTimeStamp = (currentPresentationTime - lastPresentationTimeMs) - (currentTimeStamp - lastTimeStampMs);
        lastPresentationTimeMs = currentPresentationTime;
        if ( sleepTimeStamp < 0){
            lastTimeStampMs = System.currentTimeMillis();
            return false;
        }
        while ( videoTaskStatus == TASK_STATUS.TASK_RUNNING &&  sleepTimeStamp >= SHORT_SLEEP_TME_IN_MS ){
            SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            sleepTimeStamp = sleepTimeStamp -  SHORT_SLEEP_TME_IN_MS;
        }
        if( videoTaskStatus == TASK_STATUS.TASK_RUNNING &&  sleepTimeStamp > 0 ){
            SystemClock.sleep(sleepTimeStamp);
        }
        lastTimeStampMs = System.currentTimeMillis();
        return true;
    }

    /**
     * Paces against the absolute anchor, so a frame is due at videoStartTime plus its pts. With
     * start 97000 and pts 3040 it is due at 100040, so at 100010 it sleeps about 30 ms, re-reading
     * the clock after each 10 ms step. At 101100 it is 1060 ms late and returns false without
     * sleeping. On success the frame's pts becomes the playing position.
     */
    private boolean sleepToRenderFrame(){
        long startTime = videoStartTime ;

        long expectTime = startTime + (bufferInfo.presentationTimeUs / 1000);
        long currentTime = System.currentTimeMillis();
        long sleepStamp = expectTime - currentTime;
        if (sleepStamp > DROP_FRAME_MINIMAL_TIME_MS){
            while (videoTaskStatus == TASK_STATUS.TASK_RUNNING && sleepStamp >= SHORT_SLEEP_TME_IN_MS){
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
                currentTime = System.currentTimeMillis();
                sleepStamp = expectTime - currentTime;
            }
            if(videoTaskStatus == TASK_STATUS.TASK_RUNNING && sleepStamp > 0){
                SystemClock.sleep(sleepStamp);
            }
            playingTimestamp = (bufferInfo.presentationTimeUs / 1000);
            Log.i("RobinTest", "sleepToRenderFrame: true");
            return true;
        }else{
            Log.e("RobinTest", "sleepToRenderFrame: false");
            return false;
        }
    }

    /**
     * Waits up to 10 ms for one decoded frame. The first frame after start, resume or reset fires
     * onDidPlay and anchors videoStartTime. A failed dequeue leaves outIndex at -1, so nothing is
     * released.
     */
    private void tryDequeueAndRenderImage() {
        int outIndex = -1;
        try{
            outIndex = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        } catch (Exception e) {
            e.printStackTrace();
            // A codec in its error state throws on every call, so the task ends and reports it.
            videoSynchronizedSet(TASK_STATUS.TASK_STOPPING);
            if (onDecodePlayerPlaybackListener != null) {
                onDecodePlayerPlaybackListener.onInitCodecError(e.toString());
            }
        }

        if (outIndex >= 0) {
            if (videoStartTime == 0){
                startOnDidPlay();
                videoStartTime = System.currentTimeMillis() -  (bufferInfo.presentationTimeUs / 1000);
            }
            // In remote fast-forward with audio running, the delay is how far the frame's pts runs
            // ahead of the wall time since the anchor. With anchor 97000, pts 3500 and now 100100
            // it is 400, which is over 200, so the anchor moves to 96600 and the thread sleeps 200
            // ms. From 1 to 200 it sleeps the delay; a late frame moves the anchor to now, and
            // later frames are measured from there.
            if (mode == PlaybackMode.FAST_FORWARD && isPlayRemotePlayback){
                if (audioTaskStatus == TASK_STATUS.TASK_RUNNING ) {
                    long delayStamp = (bufferInfo.presentationTimeUs / 1000) - (System.currentTimeMillis() - videoStartTime);
                    if (delayStamp > 200 && audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
                        videoStartTime = System.currentTimeMillis() - (bufferInfo.presentationTimeUs / 1000);
                        SystemClock.sleep(200);
                    }else if(delayStamp > 0 && audioTaskStatus == TASK_STATUS.TASK_RUNNING){
                        SystemClock.sleep(delayStamp);
                    }else{
                        videoStartTime = System.currentTimeMillis() -  (bufferInfo.presentationTimeUs / 1000);
                    }
                }
            }
            // Recorded before release so audioTask can compare it with the audio position; the
            // frame is drawn only while the audio task is RUNNING, and otherwise its buffer is
            // released without rendering.
            videoReleasePts = (bufferInfo.presentationTimeUs / 1000);
            decoder.releaseOutputBuffer(outIndex, audioTaskStatus == TASK_STATUS.TASK_RUNNING);
        }
    }



    /**
     * The loop also runs while PAUSING so videoWaitForPause can acknowledge. Each pass feeds at
     * most one frame and takes out at most one decoded frame, so output keeps draining while the
     * queue is empty. At end of stream (empty queue, input finished) it first stops the audio task
     * and waits for it. Any exit, stop() included, marks STOPPED and fires onDidFinishPlay.
     */
    private void videoTask(){
        while (videoTaskStatus == TASK_STATUS.TASK_RUNNING || videoTaskStatus == TASK_STATUS.TASK_PAUSING){
            videoWaitForPause();
            CacheFrame frame = videoQueue.poll();
            if(frame == null && avFrameFinished) {
                stopAudioTask();
                break;
            }
            enQueueToDecoderInputBuffer(frame);
            tryDequeueAndRenderImage();
        }

        videoSynchronizedSet(TASK_STATUS.TASK_STOPPED);
        startOnDidFinishTask();
    }

    private void audioTask(){
        // The track is started first, so it must already exist; setupPCM builds it before starting
        // this thread.
        audioTrack.play();
        while (audioTaskStatus == TASK_STATUS.TASK_RUNNING || audioTaskStatus == TASK_STATUS.TASK_PAUSING){
            audioWaitForPause();
            CacheFrame frame = audioQueue.poll();
            if(frame != null){
                audioReleasePts = frame.timestampMS;
                // In remote fast-forward, audio ahead of the last released video is held back by
                // the gap delta. Over 10 s the frame is dropped after a 10 ms sleep. Over 1.5 s it
                // waits in 20 ms steps until the gap is at most 1 s. Above 0 it sleeps the gap.
                // With audio at 5000 and video at 3000 (delta 2000), it waits until video passes
                // 4000.
                if(isPlayRemotePlayback
                        && mode == PlaybackMode.FAST_FORWARD
                        && videoReleasePts != 0
                        && audioReleasePts > videoReleasePts
                ){
                    if (audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
                        long delta = audioReleasePts - videoReleasePts;
                        Log.d("RobinTest", "audioTask: sleep to wait video" + " audio:"
                                + audioReleasePts + ", video:" + videoReleasePts + ", sleep:"
                                + + delta);
                        if (delta > 10000) {
                            if (audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
                                SystemClock.sleep(10);
                                // too far ahead of video: skip this frame
                                continue;
                            }
                        } else if (delta > 1500) {
                            if (audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
                                // Counts checks in a row where the gap did not move; after six
                                // unchanged checks (about 120 ms) the wait gives up, because video
                                // is not advancing.
                                int sameSwitch = 0;
                                // wait for video sync
                                while (delta > 1000
                                        && audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
                                    SystemClock.sleep(20);

                                    if ((audioReleasePts - videoReleasePts) == delta) {
                                        sameSwitch++;
                                    }else{
                                        sameSwitch = 0;
                                    }
                                    delta = audioReleasePts - videoReleasePts;

                                    if (sameSwitch > 5) {
                                        break;
                                    }
                                }
                            }
                        } else if (delta > 0) {
                            if (audioTaskStatus == TASK_STATUS.TASK_RUNNING) {
                                SystemClock.sleep(delta);
                            }
                        }
                    }
                }
                if(audioTrack != null) {
                    // Set again before every write so the mute applied on an empty queue is lifted
                    // as soon as audio arrives.
                    audioTrack.setVolume(volume);
                    audioTrack.write(frame.data, 0, frame.data.length);
                }
            }else{
                // An empty queue mutes the track in normal mode; the next write restores the
                // stored volume.
                if(audioTrack != null && mode == PlaybackMode.NORMAL) {
                    audioTrack.setVolume(0);
                }

                if(avFrameFinished){
                    // At end of stream the audio task drains first and then tells the video task
                    // to stop, unless it has stopped already (stop() would wait for it forever).
                    synchronized (videoLock) {
                        if (videoTaskStatus != TASK_STATUS.TASK_STOPPED)
                            videoTaskStatus = TASK_STATUS.TASK_STOPPING;
                    }
                    break;
                }else {
                    SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
                }
            }
        }
        audioSynchronizedSet(TASK_STATUS.TASK_STOPPED);
    }

    @Override
    public boolean addVideoFrame(final byte[] data, final long timestampMS, final boolean isKeyFrame) {
        // A refused frame returns false and is not queued; with the head at 1000 ms, frames up to
        // 1050 ms are accepted. Live input skips the check, and offer on the unbounded queue
        // returns true.
        if (!isPlayLive && isBufferFull(videoQueue.peek(), timestampMS, true)){
            return false;
        }
		return  videoQueue.offer(new CacheFrame(data, timestampMS, isKeyFrame));
    }

    @Override
    public boolean addAudioFrame(final byte[] data, final long timestampMS) {
        // Audio skips the span check for live input and in fast-forward; otherwise the same 50 ms
        // span applies as for video.
        if (!isPlayLive && mode != PlaybackMode.FAST_FORWARD && isBufferFull(audioQueue.peek(), timestampMS, false)){
            return false;
        }
		return  audioQueue.offer(new CacheFrame(data, timestampMS));
    }

    @Override
    public long getPlayerBuffSize(){
        // Counts frames across both queues, not bytes or milliseconds.
        return videoQueue.size() + audioQueue.size();
    }

    @Override
    public void finishAddAVFrame() {
        // Workers read this only when their queue is empty, and each then ends its loop.
        avFrameFinished = true;
    }

    @Override
    public void resetFinishAddAVFrame() {
        // Clearing the flag makes workers wait on an empty queue again instead of ending.
        if(avFrameFinished) {
            avFrameFinished = false;
        }
    }

    @Override
    public void setupVideoDecoder(String mime, MediaFormat format) throws IOException {
        // The TextureView has no SurfaceTexture until its surface is ready, so this fails before
        // any codec is created.
        if(textureView.getSurfaceTexture()== null){
            throw new IOException("SurfaceTexture not ready yet");
        }
        // Configuration errors (IllegalArgumentException, or IllegalStateException, which includes
        // MediaCodec.CodecException) go to the listener instead of the caller, and the video task
        // is then not started; an IOException from creating the decoder propagates.
        try {
            initCodec(mime, format);
            startVideoTask();
        }catch (IllegalArgumentException e) {
            if (onDecodePlayerPlaybackListener != null) {
                onDecodePlayerPlaybackListener.onInitCodecError(e.toString());
            }
        }catch (IllegalStateException e) {
            if (onDecodePlayerPlaybackListener != null) {
                onDecodePlayerPlaybackListener.onInitCodecError(e.toString());
            }
        }
    }


    @Override
    public void setupPCM(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int mode, int sessionId){
        // The track is built before the audio thread starts because audioTask plays it at once;
        // mode here is the AudioTrack mode, not the playback mode.
        initAudioTrack( streamType, sampleRateInHz, channelConfig, audioFormat, mode, sessionId);
        startAudioTask();
    }

    @Override
    public void resume(){
        if (videoTaskStatus == TASK_STATUS.TASK_PAUSED){
            // Clearing the anchor makes the next decoded frame re-anchor timing, so time spent
            // paused is not counted as lateness.
            videoStartTime = 0L;
            videoSynchronizedSet(TASK_STATUS.TASK_RUNNING);
        }

        if (audioTaskStatus == TASK_STATUS.TASK_PAUSED){
            audioSynchronizedSet(TASK_STATUS.TASK_RUNNING);
            // The track restarts after the worker is RUNNING again, undoing pause() on it.
            if(audioTrack != null) {
                audioTrack.play();
            }
        }
    }

    @Override
    public void pause(){
        // Each task must acknowledge before this goes on; a task that is not RUNNING, because it
        // never started or has stopped, is left alone.
        if (videoTaskStatus == TASK_STATUS.TASK_RUNNING){
            videoSynchronizedSet(TASK_STATUS.TASK_PAUSING);
            // until the task pauses, or ends when the stream ended meanwhile
            while (videoTaskStatus == TASK_STATUS.TASK_PAUSING){
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
        }

        if (audioTaskStatus == TASK_STATUS.TASK_RUNNING){
            audioSynchronizedSet(TASK_STATUS.TASK_PAUSING);
                while (audioTaskStatus == TASK_STATUS.TASK_PAUSING){
                SystemClock.sleep(SHORT_SLEEP_TME_IN_MS);
            }
            // The track is paused only after the audio worker has stopped writing to it.
            audioTrack.pause();
        }
    }

    @Override
    public void stop(){
        // Workers stop before the codec and track are released, so neither worker uses them after
        // release; the queues and the end flag are then cleared.
        stopPlayTask();
        releaseCodec();
        releaseAudio();
        cleanAVFrameQueue();
        avFrameFinished = false;
    }


    @Override
    public void reset(){
        Log.i(TAG, "reset: called..."  );
        pause();
        cleanAVFrameQueue();
        audioReleasePts = 0;
        videoReleasePts = 0;
        videoStartTime = 0;
        lastPresentationTimeMs = 0;
        lastTimeStampMs = 0;
        resume();
    }

    @Override
    public void resetForLocalPlayback(){
        Log.i(TAG, "resetForLocalPlayback: "  );
        pause();
        cleanAVFrameQueue();
        decoder.flush();
        audioTrack.flush();
        audioReleasePts = 0;
        videoReleasePts = 0;
        videoStartTime = 0;
        lastPresentationTimeMs = 0;
        lastTimeStampMs = 0;
        resume();
    }



    /**
     * Decodes and shows one queued frame on the caller's thread, whatever the task state. The
     * anchor is cleared first. If output arrives within 10 ms the anchor is set from that frame
     * (pts 3000 shown at 100000 gives 97000); otherwise it stays 0 for the next frame to set.
     */
    @Override
    public void renderView(){
        int outIndex = -1;
        CacheFrame frame = videoQueue.poll();
        if(frame != null) {
            videoStartTime = 0;
            enQueueToDecoderInputBuffer(frame);
            outIndex = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);

            if (outIndex >= 0) {
                videoStartTime = System.currentTimeMillis() -  (bufferInfo.presentationTimeUs / 1000);
                Log.d("RobinTest","renderView startTime:" + videoStartTime);
                decoder.releaseOutputBuffer(outIndex, true);
            }
        }
    }

    @Override
    public void notRenderView(){
        // Drops one waiting decoded frame without drawing it, then discards queued and in-codec
        // data and clears the timing anchor; both the decoder and the track must exist.
        int outIndex = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        if (outIndex >= 0) {
            decoder.releaseOutputBuffer(outIndex, false);
        }
        cleanAVFrameQueue();
        decoder.flush();
        audioTrack.flush();
        videoStartTime = 0;
    }

    @Override
    public void isPlayLive() {
        // One-way switch: nothing in this class sets it back.
        isPlayLive = true;
    }

    @Override
    public void setPlaybackMode(PlaybackMode mode) {
        this.mode =  mode;
        Log.d("RobinTest","setPlaybackMode: " + mode.toString());
    }

    @Override
    public void setIsPlayRemotePlayback() {
        // One-way switch that turns on audio and video pacing in fast-forward.
        isPlayRemotePlayback = true;
    }

    @Override
    public void setAudioVolume(float volume) {
        // The stored value is also applied when the track is created and before each write.
        this.volume = volume;
        if(audioTrack != null){
            audioTrack.setVolume(volume);
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The codec's output surface wraps this texture, so playback is stopped and released
        // first, blocking until both workers exit; returning true lets the TextureView release the
        // SurfaceTexture itself.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public TextureView getTextureView() {
        return this.textureView;
    }
}
