/*
 * Buffers incoming audio and video frames in a SQLite table and replays them to the wrapped player
 * from two background threads, so playback can be paused, sought by key frame and tracked on a
 * progress bar. The add methods only enqueue; writeTask drains the queue, rewrites timestamps once
 * video pts run backwards, inserts rows and records key frame IDs. readTask waits for enough
 * buffered time, reads the row numbered readId, retries delivery until the player accepts it, then
 * advances readId. The gap between lastWriteTime and firstWriteTime is the buffered span both
 * threads share. Control methods set a transitional status and spin until the worker thread
 * acknowledges it.
 */
package com.cydenex.svplayer.decorator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.cydenex.svplayer.CorePlayer.IPlayer;
import com.cydenex.svplayer.VideoCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RemotePlaybackDecorator extends PlayerDecorator implements VideoCenter.JitterValueListener {
    
    private static final String TAG ="RemotePlaybackDecorator";
    /**
     * A caller sets PAUSING or STOPPING and the worker thread answers by setting PAUSED or
     * STOPPED, which ends the caller's wait.
     */
    enum STATUS {
        RUNNING, STOPPING, STOPPED, PAUSING, PAUSED
    }
    
    /**
     * Shared by both threads: the writer inserts and the reader and seekTo query single rows by
     * ID. The IDs stored for key frames come from the writer's own counter, which starts at 1 and
     * grows by one per inserted row.
     */
    private SQLiteDatabase cacheDB;
        
    /**
     * Queued frame. The flags are kept as 0/1 ints to match the integer columns, and pts is
     * narrowed to int by a cast.
     */
    private class AVFrame {
        public final byte[] data;
        public final int isVideo;
        public final int isKey;
        public final int pts;

        public AVFrame(byte[] data, int isVideo, boolean isKey, long pts) {
            this.data = data;
            this.isVideo = isVideo;
            this.isKey = isKey ? 1 : 0;
            this.pts = (int) pts;
        }
    }
    private static final String TABLE_NAME = "BufferTable";
    private static final String ID = "ID";
    private static final String Data = "Data";
    private static final String IsVideo = "IsVideo";
    private static final String IsKeyFrame = "IsKeyFrame";
    private static final String PtsTimeMs = "PtsTimeMs";
    private static final String OriginPtsMs = "OriginPtsMs";

    private static final String CREATE_TABLE2 = "CREATE TABLE " +
            TABLE_NAME + " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Data + " Blob NOT NULL, " +
            IsVideo + " INTEGER NOT NULL, " +
            IsKeyFrame + " INTEGER NOT NULL, " +
            PtsTimeMs + " INTEGER, " +
            OriginPtsMs + " INTEGER NOT NULL" + ")";
    /**
     * Column order ID, Data, IsVideo, IsKeyFrame, PtsTimeMs gives the positions 0 to 4 that
     * readTask and seekTo read by index (getBlob(1), getInt(2), getInt(3), getLong(4)). Reordering
     * the columns breaks those reads.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " +
            TABLE_NAME + " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Data + " Blob NOT NULL, " +
            IsVideo + " INTEGER NOT NULL, " +
            IsKeyFrame + " INTEGER NOT NULL, " +
            PtsTimeMs + " INTEGER)";
    private static final long WAIT_WRITE_TASK_TIME_MS = 200; //接收200毫秒数据后方才开始播放
    /**
     * Base buffered span needed to leave the buffering wait; isBuffFull adds three times the
     * jitter to it.
     */
    private static final long WAIT_BUFF_FULL_TIME_MS = 200;

    /**
     * Poll interval for every spin-wait and empty-queue sleep in this class.
     */
    private static final long SHORTER_TIME_MS = 10;
    private static final long PREPARE_BUFF_ON_TIME_MS = 500; //准备读取数据之前的缓存时间
    private volatile STATUS writeTaskStatus = STATUS.STOPPED;
    private volatile STATUS readTaskStatus = STATUS.STOPPED;

    /**
     * Created without a capacity, so offer keeps returning true until Integer.MAX_VALUE frames are
     * pending.
     */
    private Queue<AVFrame> writeDBQueue = new LinkedBlockingQueue<>(); // write db buffer
    boolean DownloadFileEnd; //录像数据下载结束标志
    boolean isFastForwardMode = false; //是否是倍速模式
    /**
     * -1 means no jitter report yet; isBuffFull turns it into 0 on first use.
     */
    private int jitterValue = -1;

    /**
     * The check reads the old value, so only a change made while fast-forward was on resets the
     * wrapped player's finish flag and state. Turning the mode on from off does no reset.
     */
    public void setIsFastForwardMode(boolean isFastForwardMode) {
        if (this.isFastForwardMode == true) {
            super.resetFinishAddAVFrame();
            super.reset();
        }
        this.isFastForwardMode = isFastForwardMode;
    }

    private OnSeekBarProgressUpdateListener onSeekBarProgressUpdateListener = null; //用于读录像的Activity控制进度条
    private long startPtsMs = -1; //该段录像的起始时间
    private long endPtsMs = 0; //该段录像的结束时间
    private long playTimeMs = 0; //当前录像的播放时间，用于通过Activity控制进度条
    /**
     * Guarded by its own monitor because the writer appends to it while seekTo copies it.
     */
    private ArrayList<Pair> keyFrameIdArray = new ArrayList<Pair>(); //I帧对应ID,用于快进/快退

    /**
     * Pts written for the newest row. Together with firstWriteTime, which the writer seeds with
     * the first key frame's pts and the reader then sets to each delivered pts, it gives the
     * buffered time.
     */
    private long lastWriteTime = 0;
    private long firstWriteTime = -1;
    /**
     * Row IDs of video key frames in write order, read by seekToLastKeyFrame.
     */
    private ArrayList<Integer> keyFrameList = new ArrayList<>();
    private long videoFirstWriteTime = -1;
    private long lastVideoWriteTime = 0;
    private long fixVideoWriteTime = 0;
    private long lastAudioWriteTime = 0;
    private long fixAudioWriteTime = 0;
    /**
     * Latches true the first time a video pts falls below the first video key frame's pts; it is
     * not cleared anywhere in this class.
     */
    private boolean fixPts = false;

    /**
     * Next row ID the reader delivers. Seeks overwrite it under readIdLock, and the reader
     * advances it only if no seek changed it while a frame was being delivered.
     */
    private volatile int readId = 1;
    private final Object readIdLock = new Object();
    private long durationMS = 2000;
    /**
     * Last ID the reader advanced to, or the last seek target. seekTo compares against it to skip
     * the key frame preview when the position is unchanged.
     */
    int tempRealId = 1;

    /**
     * Both threads start immediately, so frames may be added as soon as construction returns.
     */
    public RemotePlaybackDecorator(Context context, IPlayer iPlayer) {

        super(iPlayer);
        cacheDB = SQLCacheDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);
        VideoCenter.getInstance().register(this);
        startReadTask();
        startWriteTask();
    }

    @Override
    public void onJitterValueChange(int jitterValue) {
        this.jitterValue = jitterValue;
    }

    public interface OnSeekBarProgressUpdateListener {

        void onPlayTime(long currentTime, long durationTime);
    }

    private void startWriteTask() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                writeTask();
            }
        }).start();
    }

    private void startReadTask() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // firstWriteTime is -1 at construction, so this loop normally ends at once. It
                // waits for 200 ms of buffered pts only if writing has already begun.
                while (firstWriteTime != -1 && lastWriteTime - firstWriteTime < WAIT_WRITE_TASK_TIME_MS) {
                    SystemClock.sleep(SHORTER_TIME_MS);
                }
                Log.i(TAG, "start readTask");
                readTask();
            }
        }).start();
    }

    /**
     * Blocks the caller until the reader reaches its pause point. If the reader is not running, it
     * returns at once.
     */
    private void pauseTask() {
        if (readTaskStatus == STATUS.RUNNING) {
            readTaskStatus = STATUS.PAUSING;
            while (readTaskStatus != STATUS.PAUSED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    private void resumeTask() {
        // Also cancels a pause the reader has not yet acknowledged.
        if (readTaskStatus == STATUS.PAUSED || readTaskStatus == STATUS.PAUSING) {
            readTaskStatus = STATUS.RUNNING;
        }
    }

    private void stopTask() {
        if (readTaskStatus == STATUS.RUNNING || readTaskStatus == STATUS.PAUSING) {
            readTaskStatus = STATUS.STOPPING;
            while (readTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    private void writeTask() {
        writeTaskStatus = STATUS.RUNNING;
        int id = 1;

        while (writeTaskStatus == STATUS.RUNNING) {
            // poll does not block, so an empty queue is handled by sleeping and polling again.
            AVFrame frame = writeDBQueue.poll();
            if (frame == null) {
                SystemClock.sleep(SHORTER_TIME_MS);
                continue;
            }

            // Any new frame clears the wrapped player's end-of-stream flag, which readTask may
            // have set when rows ran out.
            super.resetFinishAddAVFrame();

            if (firstWriteTime == -1) {
                // Frames before the first key frame are dropped without using an ID. Audio is
                // always queued with isKey 0, so row 1 is a video key frame.
                if (frame.isKey < 1)
                    continue;
                firstWriteTime = frame.pts;
            }
            if (videoFirstWriteTime == -1 && frame.isVideo == 1 && frame.isKey == 1) {
                videoFirstWriteTime = frame.pts;
            }

            if (startPtsMs == -1) {
                startPtsMs = frame.pts;
            }
            ContentValues cv = new ContentValues();
            cv.put(Data, frame.data);
            cv.put(IsVideo, frame.isVideo);
            cv.put(IsKeyFrame, frame.isKey);
            if (fixPts == false && frame.isVideo == 1 && frame.pts < videoFirstWriteTime) {
                fixPts = true;
                android.util.Log.e(TAG, "writeTask: FixPts start, frame.pts:" + frame.pts + ", videoFirstWriteTime:" + videoFirstWriteTime);
            }
            // Example: the last raw video pts is 10000 and a video frame arrives at 500, below the
            // first key frame's 8000. It is stored as 10000+2000=12000. The next video frame at
            // 540 adds its 40 ms step, giving 12040; another drop would add 2000 instead. Audio
            // keeps its offset from the last raw video pts: audio at 520 against 540 becomes
            // 12040-20=12020. An equal pts reuses the previous audio value.
            if (fixPts) {
                if (frame.isVideo == 1) {
                    if (fixVideoWriteTime == 0) {
                        fixVideoWriteTime = lastVideoWriteTime + 1000 * 2;
                    } else {
                        if (frame.pts < lastVideoWriteTime) {
                            fixVideoWriteTime += 1000 * 2;
                        } else {
                            fixVideoWriteTime = fixVideoWriteTime + frame.pts - lastVideoWriteTime;
                        }
                    }
                    cv.put(PtsTimeMs, fixVideoWriteTime);
                }
                if (frame.isVideo == 0) {
                    if (lastVideoWriteTime > frame.pts) {
                        fixAudioWriteTime = fixVideoWriteTime - (lastVideoWriteTime - frame.pts);
                    } else if (lastVideoWriteTime < frame.pts) {
                        fixAudioWriteTime = fixVideoWriteTime + frame.pts - lastVideoWriteTime;
                    }
                    cv.put(PtsTimeMs, fixAudioWriteTime);
                }
                // endPtsMs and lastWriteTime follow the later of the two rewritten clocks.
                endPtsMs = (fixAudioWriteTime > fixVideoWriteTime) ? fixAudioWriteTime : fixVideoWriteTime;
                lastWriteTime = endPtsMs;
            } else {
                cv.put(PtsTimeMs, frame.pts);
                lastWriteTime = frame.pts;
                endPtsMs = lastWriteTime;
            }
            cacheDB.insert(TABLE_NAME, null, cv);


            // Key frames record the pts actually written, so seekTo compares against the same
            // timeline the reader plays.
            if (frame.isVideo == 1 && frame.isKey == 1) {
                //此时已经接收到数据,记录关键帧时间和id
                keyFrameList.add(Integer.valueOf(id));
                synchronized (keyFrameIdArray) {
                    if (fixPts) {
                        keyFrameIdArray.add(new Pair<>(Integer.valueOf(id), fixVideoWriteTime));
                    } else {
                        keyFrameIdArray.add(new Pair<>(Integer.valueOf(id), frame.pts));
                    }
                }
            }
            // Raw pts are kept here, so the rewrite above always measures steps against the
            // previous frame's original timestamp.
            if (frame.isVideo == 1) {
                lastVideoWriteTime = frame.pts;
            } else {
                lastAudioWriteTime = frame.pts;
            }
            id++;
        }
        writeTaskStatus = STATUS.STOPPED;
    }

    /**
     * Walks the whole iterator and returns the final element. An empty collection makes the first
     * next() throw NoSuchElementException.
     */
    public Object getLastElement(final Collection c) {
        final Iterator itr = c.iterator();
        Object lastElement = itr.next();
        while (itr.hasNext()) {
            lastElement = itr.next();
        }
        return lastElement;
    }

    private void readTask() {
        readTaskStatus = STATUS.RUNNING;
        while (readTaskStatus == STATUS.RUNNING || readTaskStatus == STATUS.PAUSING) {
            // Buffering starts only when nothing is buffered ahead, the wrapped player reports an
            // empty buffer and the reader is running. Time is counted from the first such pass,
            // and only after more than 500 ms does isBuffEmpty turn true.
            if ((lastWriteTime - firstWriteTime) == 0 && super.getPlayerBuffSize() == 0 && readTaskStatus == STATUS.RUNNING) {
                if (prepareBuffTimeCount == 0) {
                    prepareBuffTimeCount = System.currentTimeMillis();
                }
                    isBuffEmpty = (System.currentTimeMillis() - prepareBuffTimeCount > PREPARE_BUFF_ON_TIME_MS) ? true : false;
            }else {
                isBuffEmpty = false; //缓冲区有数据，prepareBuffTime状态清零
                resetPrepareBuffTimeCount();
            }
            // Waits until isBuffFull (200 ms plus three times the jitter, e.g. 350 ms for jitter
            // 50) or the download has ended with nothing queued. Either way the wrapped player is
            // reset and the count cleared.
            while (isBuffEmpty && readTaskStatus == STATUS.RUNNING) {
                SystemClock.sleep(SHORTER_TIME_MS);
                if (isBuffFull()) {
                    super.reset();
                    resetPrepareBuffTimeCount();
                    break;
                }
                if (!isFastForwardMode && DownloadFileEnd && writeDBQueue.peek() == null) {
                    super.reset();
                    resetPrepareBuffTimeCount();
                    break;
                }
            }

            // The reader acknowledges a pause here and spins until resumeTask sets RUNNING or
            // stopReadTask sets STOPPING.
            if (readTaskStatus == STATUS.PAUSING) {
                readTaskStatus = STATUS.PAUSED;
                while (readTaskStatus == STATUS.PAUSED) {
                    SystemClock.sleep(SHORTER_TIME_MS);
                }
            }
            // Snapshot of readId, so a seek that replaces it during delivery is detected below.
            int currentId = readId;
            Cursor cursor = cacheDB.query(TABLE_NAME, new String[] { "*" }, ID + "=" + currentId, null, null,
                    null, null);
            if (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(1);
                long pts = cursor.getLong(4);

                boolean added = false;
                // Delivery is retried until accepted. If the status leaves RUNNING first, added
                // stays false and the same row is read again on the next pass.
                if(cursor.getInt(2) == 1 /* IsVideo */)
                {
                    // 对于视频数据，一次写入可能失败，重复写入直到成功
                    while (readTaskStatus == STATUS.RUNNING) {
                            if (added = super.addVideoFrame(data, pts, cursor.getInt(3) == 1 /* IsKeyFrame */)) {
                                break;
                            } else {
                            SystemClock.sleep(SHORTER_TIME_MS);
                        }
                    }
                }
                else
                {
                    while (readTaskStatus == STATUS.RUNNING) {
                        if (added = super.addAudioFrame(data, pts)) {
                            break;
                        } else {
                            SystemClock.sleep(SHORTER_TIME_MS);
                        }
                    }
                }

                // Elapsed time is the row's pts minus startPtsMs. The listener is called on this
                // reader thread, and only when the value changes.
                long playTimeMs_tmp = pts - startPtsMs;
                if (playTimeMs_tmp != playTimeMs) {
                    playTimeMs = playTimeMs_tmp;
                    if (onSeekBarProgressUpdateListener != null) {
                        onSeekBarProgressUpdateListener.onPlayTime(playTimeMs, this.getDurationMs());
                    }
                }
                // Moving firstWriteTime to the delivered pts makes lastWriteTime minus
                // firstWriteTime the time still buffered ahead of playback.
                firstWriteTime = pts;
                synchronized (readIdLock) {
                    if (added && readId == currentId) {
                        tempRealId = ++readId;
                    }
                }

            } else {
                // No row at readId: the end of stream is passed to the wrapped player only outside
                // fast-forward, after finishAddAVFrame was called and the queue is drained.
                // Otherwise the reader waits for the writer.
                if (!isFastForwardMode && DownloadFileEnd && writeDBQueue.peek() == null) {
                    super.finishAddAVFrame();
                }
                SystemClock.sleep(SHORTER_TIME_MS);
            }
            cursor.close();
        }
        readTaskStatus = STATUS.STOPPED;
    }

    private void resetPrepareBuffTimeCount() {
        prepareBuffTimeCount = 0; //Buff初始缓存时间计数
    }

    private boolean isBuffFull() {
        if (jitterValue == -1) {
            jitterValue = 0;
        }
        // Example: 200 ms base plus jitter 40 times 3 needs 320 ms buffered ahead.
        return (lastWriteTime - firstWriteTime) >= WAIT_BUFF_FULL_TIME_MS + (jitterValue * 3);
    }
    private long prepareBuffTimeCount = 0; //Buff初始缓存时间计数

    private boolean isBuffEmpty = false;
    private boolean prepareBuffling() {
        long prepareBuffTime = System.currentTimeMillis();
        boolean result = false;
        if( isBuffEmpty()) { result = true; }
        while (readTaskStatus == STATUS.RUNNING && this.isBuffEmpty()) {
            SystemClock.sleep(SHORTER_TIME_MS);
            if(System.currentTimeMillis() - prepareBuffTime > PREPARE_BUFF_ON_TIME_MS) {
                return true;
            }
        }

        if( result ) {
            super.reset();
        }
        return false;
    }

    private long speedupVideo(long pts) {
        pts = pts * 19 / 20;
        return pts;
    }

    private byte[] speedupAudio(byte[] data) {
        return data.length == 1600 ? Arrays.copyOfRange(data, 0, 1520) : data;
    }

    private boolean isBuffEmpty () {
        return (lastWriteTime- firstWriteTime) == 0;
    }

    // ==============================================================================================
    // event routine
    private void stopWriteTask() {
        // Blocks until the writer leaves its loop. Frames still in writeDBQueue stay there.
        if (writeTaskStatus == STATUS.RUNNING) {
            writeTaskStatus = STATUS.STOPPING;
            while (writeTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    private void stopReadTask() {
        if (readTaskStatus == STATUS.RUNNING || readTaskStatus == STATUS.PAUSED) {
            readTaskStatus = STATUS.STOPPING;
            while (readTaskStatus != STATUS.STOPPED) {
                SystemClock.sleep(SHORTER_TIME_MS);
            }
        }
    }

    // play routine
    @Override
    public boolean addVideoFrame(byte[] buffer, long ptsTimeMs, boolean isKeyFrame) {
        // Only queues the frame. The result is the queue's acceptance, not the wrapped player's,
        // which gets the frame later from readTask.
        return writeDBQueue.offer(new AVFrame(buffer, 1, isKeyFrame, ptsTimeMs));
    }

    @Override
    public boolean addAudioFrame(byte[] buffer, long ptsTimeMs) {
        return writeDBQueue.offer(new AVFrame(buffer, 0, false, ptsTimeMs));
    }

    @Override
    public void stop() {
        // Both threads are stopped before the table is cleared, so neither touches rows while they
        // are deleted.
        stopWriteTask();
        stopReadTask();
        cacheDB.delete(TABLE_NAME, null, null); //清空remotePlaybackDecorator中播放的数据DB数据
        waitForBuffCount = 1;
        isBuffEmpty = false;
        super.stop();
    }

    private int waitForBuffCount = 1;
    @Override
    public void finishAddAVFrame() {
        // Not forwarded here. It only marks the download as ended, and readTask calls the wrapped
        // player's finishAddAVFrame once the stored rows run out.
        DownloadFileEnd = true;
        Log.d("PlaybackTrace", "finishAddAVFrame: called...............");
    }

    @Override
    public void resume() {
        // The reader is released before the wrapped player resumes.
        resumeTask();
        super.resume();
    }

    @Override
    public void pause() {
        // The reader's pause is acknowledged before the wrapped player pauses, so no frames are
        // delivered after it.
        pauseTask();
        super.pause();
    }

    @Override
    public void reset() {
        // Also releases a paused reader. readTask's internal resets call the wrapped player
        // directly and do not pass through here.
        resumeTask();
        super.reset();
    }

    /**
     * 该seekTo指拖动监视条的seekTo
     *
     * @param seek
     */
    public void seekTo(float seek, Long durationTime) {
        // seek is a fraction of the span from startPtsMs to durationTime. Example: startPtsMs
        // 1000, durationTime 61000 and seek 0.5 give pos 30000 and seektime 31000.
        int pos = (int) (seek * (durationTime - startPtsMs));
        long seektime = startPtsMs + pos;
        super.notRenderView();
        // 取与seektime最接近的关键帧作为读取位置
        long diff = Long.MAX_VALUE;
        ArrayList<Pair> keyFrames;
        synchronized (keyFrameIdArray) {
            keyFrames = new ArrayList<>(keyFrameIdArray);
        }
        // The loop stops as soon as the distance grows, which finds the nearest entry while pts
        // ascend in list order. For key frames at 29000, 31500 and 34000 with seektime 31000, the
        // distances are 2000, 500 and 3000, so readId becomes the 31500 frame's ID. An empty list
        // leaves readId unchanged.
        for (Iterator iterator = keyFrames.iterator(); iterator.hasNext(); ) {
            Pair key = (Pair) iterator.next();
            long currentDiff = Math.abs(seektime - Long.valueOf(key.second.toString()));
            if (diff > currentDiff) {
                diff = currentDiff;
                synchronized (readIdLock) {
                    readId = Integer.valueOf(key.first.toString());
                }
            } else {
                break;
            }
        }
        Log.e(TAG, "seekTo readId:" + readId + ", tempRealId:" + tempRealId);
        // Only a changed target pushes its key frame straight to the wrapped player, twice, each
        // time followed by renderView. The reader later delivers the same row again from readId.
        if (tempRealId != readId) {
            tempRealId = readId;
            Cursor cursor = cacheDB.query(TABLE_NAME, new String[]{"*"}, ID + "=" + readId, null, null, null, null);
            while (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(1);
                long pts = cursor.getLong(4);
                if (cursor.getInt(2) == 1 && cursor.getInt(3) == 1) { // 视频关键帧
                    Log.i(TAG, "seekTo: add 1 : " + super.addVideoFrame(data, pts, true));
                    super.renderView();
                    Log.i(TAG, "seekTo: add 2 : " + super.addVideoFrame(data, pts, true));
                    super.renderView();
                    break;
                }
            }
            cursor.close();
        }
    }

    /**
     * Jumps the reader to the newest stored video key frame, optionally pausing it around the
     * change, then mutes audio and resets the wrapped player.
     */
    public void seekToLastKeyFrame(boolean isPauseWhenSeek) {
        if (keyFrameList.isEmpty()) {
            return;
        }
        if (isPauseWhenSeek) {
            pause();
        }
        // keyFrameList is not empty here, so position is at least 0.
        int position = keyFrameList.size() - 1;
        synchronized (readIdLock) {
            this.readId = keyFrameList.get(position).intValue();
        }
        Log.d("PlaybackTrace", "seekToLastKeyFrame last position:" + position + ", foundId:" + readId);
        if (isPauseWhenSeek) {
            resume();
        }
        super.setAudioVolume(0);
        super.reset();
    }

    /**
     * Before any frame is written, startPtsMs is -1 and endPtsMs is 0, so this returns 1.
     */
    public long getDurationMs() {
        return endPtsMs - startPtsMs;
    }

    public long getStartPtsMs() {
        return startPtsMs;
    }

    public long getEndPtsMs() {
        return endPtsMs;
    }

    public void setOnSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener listener) {
        onSeekBarProgressUpdateListener = listener;
    }

    @Override
    public int getChannel() {
        return 0;
    }
}
