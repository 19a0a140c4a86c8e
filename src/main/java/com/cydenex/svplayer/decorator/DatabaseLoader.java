/*
 * Plays back recorded frames from a SQLite file by feeding its rows to the wrapped player from a
 * background thread. The constructor opens the database through the helper, works out the start
 * and end pts, collects the ids and pts of video key frames for seeking, reads the frame size, and
 * then starts the reader thread. The reader and the public controls share loadedId and taskStatus.
 * pause, resume, reset and stop move taskStatus, and pause and stop block until the reader has
 * acknowledged. seekTo picks the key frame closest to a progress fraction and sets loadedId, so
 * the reader carries on from that row.
 */
package com.cydenex.svplayer.decorator;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.cydenex.mCamView2.PlaybackFileSQLiteOpenHelper;
import com.cydenex.svplayer.CorePlayer.IPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseLoader extends PlayerDecorator {
    private static final String TAG = "DatabaseLoader";
    private static final long SHORT_TIME_MS = 10;

    /**
     * Static, so every instance whose path exists overwrites the helper that all instances read.
     */
    public static PlaybackFileSQLiteOpenHelper pbFileHelper = null;
    private final String[] PBTables = { "Recording", "ESFrame"};
    private static final String ID                  = "ID";
    private static final String IsVideo             = "IsVideo";
    private static final String PtsTimeMs           = "PtsTimeMs";
    private static final String Data                = "Data";
    private static final String isKeyFrame          = "isKeyFrame";
    private static final String DataLen             = "DataLen";
    private static final String FrameNo             = "FrameNo";

    /**
     * Index i in this row is also the cursor index that dbColumnHashMap gives for the same column
     * in "*" queries on Recording.
     */
    private static final String[][] playBackfieldNames = {
            {ID, IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo}};
    private static final String[][] playBackfieldTypes = {
            { "INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "Blob", "INTEGER", "INTEGER", "INTEGER"}};

    private HashMap<String, Integer> dbColumnHashMap = new HashMap<>();
    private final int version = 1;
    /**
     * ID of the next Recording row the reader queries. It is volatile because seekTo and the
     * constructors write it from other threads, and it advances only after a frame was accepted.
     */
    private volatile int loadedId = 1;
    private int endLoadedId = 1;
    /**
     * Pairs of (ID, pts) of video key frames in ID order, scanned by seekTo.
     */
    private ArrayList<Pair> keyFrameIdArray = new ArrayList<>();
    private long startPtsMs = 0;
    private long endPtsMs = 0;
    private long playTimeMs = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * If the path does not exist, it only logs: no helper is opened and no reader thread starts.
     */
    public DatabaseLoader(Context context, String path, IPlayer iPlayer) {
        super(iPlayer);

        initDbColumnHashMap();

        if (new File(path).exists()) {
            pbFileHelper = new PlaybackFileSQLiteOpenHelper(context, path,
                    null, version, PBTables, playBackfieldNames, playBackfieldTypes);

            initDuration();
            initKeyFrameIdArray();
            loadingFrameInformation();

            startReaderTask();
        } else {
            Log.e(TAG, "File not existed");
        }
    }

    /**
     * For a known ID range: start and end pts come from the rows with these two IDs, and reading
     * starts at the given loadedId instead of the first key frame.
     */
    public DatabaseLoader(Context context, String path, IPlayer iPlayer, int loadedId, int endLoadedId) {
        super(iPlayer);

        initDbColumnHashMap();

        this.loadedId = loadedId;
        this.endLoadedId = endLoadedId;

        if (new File(path).exists()) {
            pbFileHelper = new PlaybackFileSQLiteOpenHelper(context, path,
                    null, version, PBTables, playBackfieldNames, playBackfieldTypes);

            initDurationFromConvert();
            initKeyFrameIdArray();
            loadingFrameInformation();

            startReaderTask();
        } else {
            Log.e(TAG, "File not existed");
        }
    }

    /**
     * Takes columns 1 and 2 of the first ESFrame row as height and width. An empty table leaves
     * both at 0, and an SQLException is only printed.
     */
    private void loadingFrameInformation() {

        try {
            Cursor cursor = pbFileHelper.select2(PBTables[1],
                    new String[]{"*"}, null, null, null, null);
            if (cursor.moveToNext()) {
                videoHeight = cursor.getInt(1);
                videoWidth = cursor.getInt(2);
            }
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    volatile TASK taskStatus = TASK.STOPPED;
    /**
     * Transitions: RUNNING to PAUSING (pauseTask), PAUSING to PAUSED (reader), back to RUNNING
     * (resumeTask); RUNNING, PAUSING or PAUSED to STOPPING (stopTask), then STOPPED when the
     * reader exits.
     */
    enum TASK { RUNNING, STOPPING, STOPPED, PAUSING, PAUSED }

    /**
     * Compare-and-set under the instance lock. It returns false and leaves the state as it is when
     * the current state is not from.
     */
    private synchronized boolean moveTask(TASK from, TASK to) {
        if (taskStatus != from) return false;
        taskStatus = to;
        return true;
    }

    /**
     * Acts only from RUNNING and blocks the caller, polling every 10 ms, until the reader reaches
     * its pause point.
     */
    private void pauseTask() {
        if (taskStatus == TASK.RUNNING) {
            taskStatus = TASK.PAUSING;

            while (taskStatus != TASK.PAUSED)
                SystemClock.sleep(SHORT_TIME_MS);
        }
    }

    private void resumeTask() {
        if (taskStatus == TASK.PAUSED ||
                taskStatus == TASK.PAUSING) {
            taskStatus = TASK.RUNNING;
        }
    }

    /**
     * Blocks until readerTask leaves its loop and sets STOPPED.
     */
    private void stopTask() {
        if (taskStatus == TASK.RUNNING ||
                taskStatus == TASK.PAUSING || taskStatus == TASK.PAUSED) {
            synchronized (this) { taskStatus = TASK.STOPPING; }

            while (taskStatus != TASK.STOPPED)
                SystemClock.sleep(SHORT_TIME_MS);
        }
    }

    @Override
    public void stop() {
        stopTask();
        super.stop();
    }

    @Override
    public void pause() {
        pauseTask();
        super.pause();
    }

    @Override
    public void resume() {
        resumeTask();
        super.resume();
    }

    /**
     * Resuming here lets a reader that paused itself at the end of the data query loadedId again.
     */
    @Override
    public void reset() {
        resumeTask();
        super.reset();
    }

    private void initDbColumnHashMap() {
        for (int i = 0; i < playBackfieldNames[0].length; i++)
            dbColumnHashMap.put(playBackfieldNames[0][i], i);
    }

    /**
     * The rows are ordered by ID. seekTo stops at the first key frame whose distance grows, so it
     * finds the nearest one when pts rise with ID.
     */
    private void initKeyFrameIdArray() {
        Cursor cursor = pbFileHelper.select2(PBTables[0],
                new String[]{ID, PtsTimeMs},
                IsVideo + "=1 AND " + isKeyFrame + "=1", null, ID, null);
        while(cursor.moveToNext()) {
            keyFrameIdArray.add(new Pair<Integer, Long>(cursor.getInt(0), cursor.getLong(1)));
        }
        cursor.close();
    }

    /**
     * endPtsMs is the largest pts of any row. startPtsMs and loadedId come from the video key
     * frame with the smallest pts. For example, with rows at 1000 (audio), 1200 (key) and a
     * maximum of 9200, the duration is 8000 and reading starts at the key frame.
     */
    private void initDuration() {
        Cursor cursor = pbFileHelper.select2(PBTables[0],
                new String[]{"*"}, null, null, PtsTimeMs + " DESC", "1");
        if (cursor.moveToNext()) {
            endPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        }
        cursor.close();

        cursor = pbFileHelper.select2(PBTables[0],
                new String[]{"*"},
                IsVideo + "=1 AND " + isKeyFrame + "=1", null, PtsTimeMs, "1");
        if (cursor.moveToNext()) {
            startPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
            loadedId = cursor.getInt(0);
        }
        cursor.close();
    }

    /**
     * Looks up exact IDs. If an ID has no row, that pts stays 0.
     */
    private void initDurationFromConvert() {
        Cursor cursor = pbFileHelper.select2(PBTables[0],
                new String[]{"*"}, ID + "=" + endLoadedId, null, null, null);
        if (cursor.moveToNext()) {
            endPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        }
        cursor.close();

        cursor = pbFileHelper.select2(PBTables[0],
                new String[]{"*"}, ID + "=" + loadedId,
                null, null, null);
        if (cursor.moveToNext()) {
            startPtsMs = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
        }
        cursor.close();
    }

    /**
     * The status is set before the thread runs, so a stop() right after construction still waits
     * for the reader to finish.
     */
    private void startReaderTask() {
        taskStatus = TASK.RUNNING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                readerTask();
            }
        }).start();
    }

    int tempRealId = 1;
    public void readerTask() {
        // After startReaderTask the status is already RUNNING, so this only has an effect on a
        // direct call made while STOPPED.
        moveTask(TASK.STOPPED, TASK.RUNNING);

        Cursor cursor;
        while(taskStatus == TASK.RUNNING || taskStatus == TASK.PAUSING) {
            // The reader acknowledges a pause here and sleeps until resume or stop changes the
            // state.
            if (moveTask(TASK.PAUSING, TASK.PAUSED)) {
                while(taskStatus == TASK.PAUSED)
                    SystemClock.sleep(SHORT_TIME_MS);
            }

            // A snapshot, so the check below can tell whether seekTo moved loadedId during the
            // add.
            int readId = loadedId;
            cursor = pbFileHelper.select2(PBTables[0],
                    new String[]{"*"}, ID + "=" + readId, null, null, null);

            if (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(dbColumnHashMap.get(Data));
                long timestamp = cursor.getLong(dbColumnHashMap.get(PtsTimeMs));
                Log.i(TAG, "isVideo:" + cursor.getInt(dbColumnHashMap.get(IsVideo)) +
                        ", timestamp:" + timestamp +
                        ", data len = " + data.length +
                        ", isKeyFrame = " + cursor.getInt(dbColumnHashMap.get(isKeyFrame)));

                boolean added = false;
                if (cursor.getInt(dbColumnHashMap.get(IsVideo)) == 1) {
                    // Retries every 10 ms. A pause or stop ends the retry with added false, so the
                    // same row is read again on the next pass.
                    while (taskStatus == TASK.RUNNING &&
                            !(added = super.addVideoFrame(data, timestamp, cursor.getInt(dbColumnHashMap.get(isKeyFrame)) == 1)))
                        SystemClock.sleep(SHORT_TIME_MS);
                } else {
                    while (taskStatus == TASK.RUNNING &&
                            !(added = super.addAudioFrame(data, timestamp)))
                        SystemClock.sleep(SHORT_TIME_MS);
                }

                // Progress is relative to the first key frame. For example, with a start of 1200
                // and a timestamp of 3700, the reported play time is 2500. It only moves forward,
                // so audio rows just behind the video do not step it back.
                long temp = timestamp - startPtsMs;
                if (temp != playTimeMs && temp >= playTimeMs) {
                    playTimeMs = temp;

                    if (onSeekBarProgressUpdateListener != null)
                        onSeekBarProgressUpdateListener.onPlayTime(playTimeMs, getDurationMs());
                }

                synchronized (this) {
                    // For example, while ID 40 is being added, seekTo sets loadedId to 12. Since
                    // 12 is not 40, there is no increment and the next pass reads 12. tempRealId
                    // tells seekTo which row the reader will read next.
                    if (added && loadedId == readId) loadedId ++;
                    tempRealId = loadedId;
                }
            } else {
                // At the end of the data the reader pauses itself, unless it is being stopped. A
                // later reset or resume makes it query loadedId again.
                moveTask(TASK.RUNNING, TASK.PAUSING);
                super.finishAddAVFrame();
            }
            cursor.close();
        }

        // Lets the wait in stopTask end.
        taskStatus = TASK.STOPPED;
        Log.i(TAG, "TaskEnd~~~~~~~~~~~~" + loadedId);
    }

    /**
     * For example, with a duration of 8000, progress 0.25 and a start of 1200, the ideal pts is
     * 3200. Key frames at 1200, 3000 and 5000 give distances of 2000, 200 and 1800, so the loop
     * breaks at 5000 and picks the ID of 3000. With no key frames, loadedId is unchanged.
     */
    public void seekTo(float progress) {
        double milliSecond = getDurationMs() * progress;

        long idealTimestamp = startPtsMs + (int) milliSecond;
        long lastTime = Long.MAX_VALUE;
        long temp;
        super.notRenderView();

        Integer seekId = null;
        for (Pair<Integer, Long> pair : keyFrameIdArray) {
            temp = Math.abs(idealTimestamp - Long.valueOf(pair.second.toString()));
            if (lastTime <= temp)
                break;

            lastTime = temp;
            seekId = Integer.valueOf(pair.first.toString());
        }
        if (seekId != null) {
            synchronized (this) {
                loadedId = seekId;
            }
        }
        // Progress restarts from the seek target, which may lie behind the last play time.
        playTimeMs = 0;
        Log.e(TAG, "seekTo loadedId:" + loadedId + ", tempRealId:" + tempRealId);

        // Only when the target differs from the reader's next row is the target key frame added to
        // the wrapped player twice, with renderView after each add, on the caller's thread.
        if (tempRealId != loadedId){
            tempRealId = loadedId;
            Cursor cursor = pbFileHelper.select2(PBTables[0],
                    new String[]{"*"}, ID + "=" + loadedId,
                    null, null, null);
            while(cursor.moveToNext()) {

                // Fixed indices follow the field order: 1 IsVideo, 2 PtsTimeMs, 3 Data, 4
                // isKeyFrame.
                byte[] data = cursor.getBlob(3);
                long timestamp = cursor.getLong(2);
                int isVideo = cursor.getInt(1);
                int isKeyFrame = cursor.getInt(4);

                if (isVideo == 1 && isKeyFrame == 1) {

                    boolean resultAdd = super.addVideoFrame(data, timestamp, true);
                    Log.i("EricTest", "seekTo: add 1 : " + resultAdd);
                    super.renderView();
                    resultAdd = super.addVideoFrame(data, timestamp, true);
                    Log.i("EricTest", "seekTo: add 2 : " + resultAdd);
                    super.renderView();
                    break;
                }

            }
            cursor.close();
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 0 when the file was missing, since both pts stay 0.
     */
    public long getDurationMs() {
        return (endPtsMs - startPtsMs);
    }

    private OnSeekBarProgressUpdateListener onSeekBarProgressUpdateListener = null;
    public void setOnSeekBarProgressUpdateListener(OnSeekBarProgressUpdateListener listener) {
        onSeekBarProgressUpdateListener = listener;
    }

    /**
     * Called on the reader thread each time the play time moves forward.
     */
    public interface OnSeekBarProgressUpdateListener {
        void onPlayTime(long playTime, long duration);
    }
}
