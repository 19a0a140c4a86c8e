/*
 * Buffers incoming audio and video frames in a SQLite table before passing them to the wrapped
 * player. addVideoFrame and addAudioFrame only enqueue. A write thread drains the queue into the
 * table, adjusting some video pts, and a read thread fetches the rows back by ascending ID and
 * feeds the wrapped player. The threads share lastWriteTime (pts of the last stored row) and
 * firstWriteTime (pts of the last row handed on); their difference is the buffered span. When the
 * span and the player buffer stay empty for over 80 ms, the reader waits until the span reaches
 * 100 + 3×jitter ms or the download has ended, and then resets the player.
 */
package com.cydenex.svplayer.decorator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.cydenex.svplayer.CorePlayer.IPlayer;
import com.cydenex.svplayer.VideoCenter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PlaybackBufferDecorator extends PlayerDecorator
                                     implements VideoCenter.JitterValueListener {
    private static final String TAG = "PlaybackBufferDecorator";
    private static final long SHORTER_TIME_MS = 10;
    private static final long PREPARE_BUFF_ON_TIME_MS = 80;
    private static final long WAIT_BUFF_FULL_TIME_MS = 100;
    private static final long WAIT_WRITE_TASK_TIME_MS = 50;

    private static final String TABLE_NAME   = "BufferTable";
    private static final String ID           = "ID";
    private static final String IsVideo      = "IsVideo";
    private static final String PtsTimeMs    = "PtsTimeMs";
    private static final String Data         = "Data";
    private static final String IsKeyFrame    = "IsKeyFrame";
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                                               ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                               Data + " Blob NOT NULL, " +
                                               IsVideo + " INTEGER NOT NULL, " +
                                               IsKeyFrame + " INTEGER NOT NULL, " +
                                               PtsTimeMs + " INTEGER)";

    private SQLiteDatabase cacheDB;
    private volatile STATUS writeTaskStatus = STATUS.STOPPED;
    private volatile STATUS readTaskStatus  = STATUS.STOPPED;
    /**
     * Created without a capacity, so offer accepts frames without a bound.
     */
    private Queue<AVFrame> writeDBQueue = new LinkedBlockingQueue();
    /**
     * Stays -1 until VideoCenter reports a value; isBuffFull treats -1 as 0.
     */
    private volatile int jitterValue = -1;

    private volatile long lastWriteTime = 0;
    private volatile long firstWriteTime = -1;
    private long lastGetTime = 0;
    private long lastAudioGetTime = 0;
    private final int mChannel;

    private int id      = 1;
    /**
     * ID of the next row to read. AUTOINCREMENT gives later inserts higher IDs, so readId++
     * follows insertion order.
     */
    private int readId  = 1;
    private long durationMS = 2000;
    private int waitForBuffCount = 1;
    /**
     * Set by finishAddAVFrame. Together with an empty queue, it means no more frames will be
     * stored.
     */
    boolean DownloadFileEnd;
    private boolean isPrepareBuffling = false;
    private long prepareBuffTimeCount = 0;
    private boolean isBuffEmpty = false;

    public PlaybackBufferDecorator(Context context, IPlayer iPlayer) {
        super(iPlayer);
        mChannel = 0;
        super.isPlayLive();
        cacheDB = SQLCacheDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);

        VideoCenter.getInstance().register(this);

        startReadTask();
        startWriteTask();
    }

    public PlaybackBufferDecorator(Context context, IPlayer iPlayer, int channel) {
        super(iPlayer);
        mChannel = channel;
        super.isPlayLive();
        // Each channel from 0 to 3 uses its own helper class, with the same table name and schema.
        switch (channel) {
            case 0:
                cacheDB = SQLCacheDBHelper.getDatabase(context, TABLE_NAME, CREATE_TABLE);
                break;

            case 1:
                cacheDB = SQLCacheDBHelper2.getDatabase(context, TABLE_NAME, CREATE_TABLE);
                break;

            case 2:
                cacheDB = SQLCacheDBHelper3.getDatabase(context, TABLE_NAME, CREATE_TABLE);
                break;

            case 3:
                cacheDB = SQLCacheDBHelper4.getDatabase(context, TABLE_NAME, CREATE_TABLE);
                break;
        }

        VideoCenter.getInstance().register(this);

        startReadTask();
        startWriteTask();
    }

    /**
     * Called by VideoCenter once this instance is registered in the constructor.
     */
    @Override
    public void onJitterValueChange(int jitterValue) {
        this.jitterValue = jitterValue;
    }

    @Override
    public int getChannel() { return mChannel; }

    private void startWriteTask() {
        // Running from here on, so a stop() that comes before the thread runs still ends it.
        writeTaskStatus = STATUS.RUNNING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeTask();
            }
        }).start();
    }

    private void startReadTask() {
        // Running from here on, so a stop() before the first frames also ends the wait below.
        readTaskStatus = STATUS.RUNNING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // lastWriteTime holds a pts, so reading starts only after a frame with pts of at
                // least 50 has been stored, or ends at once when stopped before.
                while (lastWriteTime < WAIT_WRITE_TASK_TIME_MS && readTaskStatus == STATUS.RUNNING)
                    SystemClock.sleep(SHORTER_TIME_MS);
                Log.i("ClementDebug", "start readTask");
                readTask();
            }
        }).start();
    }

    private void writeTask() {
        // Polls the queue every 10 ms while it is empty, and otherwise stores one frame per pass
        // until stop moves the status away from RUNNING.
        while(writeTaskStatus == STATUS.RUNNING) {
            AVFrame frame = writeDBQueue.poll();

            if (frame == null) {
                SystemClock.sleep(SHORTER_TIME_MS);
                continue;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(Data, frame.data);
            contentValues.put(IsVideo, frame.isVideo);
            contentValues.put(IsKeyFrame, frame.isKey);

            if (frame.isVideo == 1) {
                long dur = frame.pts - lastGetTime;
                // For example, with the last video pts at 1000 and a non-key frame at 1350, dur is
                // 350 and n is 3, so the stored pts is 1050. Key frames and gaps of at most 100
                // keep their pts. lastGetTime keeps the original pts.
                if (frame.isKey == 0 && dur > 100) {
                    long n = dur / 100;

                    long newPTS = frame.pts - (n * 100);

                    contentValues.put(PtsTimeMs, newPTS);

                } else {
                    contentValues.put(PtsTimeMs, frame.pts);
                }
                lastGetTime = frame.pts;

            } else {
                long dur = frame.pts - lastAudioGetTime;
                // For audio, both branches store the original pts.
                if (frame.isKey == 0 && dur > 100) {
                    long n = dur / 100;

                    long newPTS = frame.pts;

                    contentValues.put(PtsTimeMs, newPTS);

                } else {
                    contentValues.put(PtsTimeMs, frame.pts);
                }
                lastAudioGetTime = frame.pts;
            }

            cacheDB.insert(TABLE_NAME, null, contentValues);
            id ++;

            if (firstWriteTime == -1)
                firstWriteTime = frame.pts;

            // The stored, possibly adjusted pts. It grows the span that isBuffFull measures.
            lastWriteTime = contentValues.getAsLong(PtsTimeMs);
        }

        writeTaskStatus = STATUS.STOPPED;
    }

    /**
     * Walks the iterator to its end. On an empty collection, the first next() throws
     * NoSuchElementException.
     */
    public Object getLastElement(final Collection c) {
        final Iterator itr = c.iterator();
        Object lastElement = itr.next();
        while(itr.hasNext()) {
            lastElement = itr.next();
        }
        return lastElement;
    }

    private void readTask() {
        Cursor cursor;

        while(readTaskStatus == STATUS.RUNNING) {
            // Empty means the last stored pts equals the last handed-on pts and the wrapped player
            // holds no buffered data.
            boolean checkBuffStatus    = lastWriteTime - firstWriteTime == 0
                                         && super.getPlayerBuffSize() == 0
                                         && readTaskStatus == STATUS.RUNNING;

            if (checkBuffStatus) {
                if (prepareBuffTimeCount == 0)
                    prepareBuffTimeCount = System.currentTimeMillis();

                // For example, if the first empty check is at 1000 ms and the current check at
                // 1090 ms, 90 exceeds 80, so isBuffEmpty becomes true and the wait below starts.
                isBuffEmpty = (System.currentTimeMillis() - prepareBuffTimeCount) > PREPARE_BUFF_ON_TIME_MS;
                Log.i("EricTest", "readTask isBuffEmpty: " + isBuffEmpty);
            } else {
                isBuffEmpty = false;
                resetPrepareBuffTimeCount();
            }

            // Leaves when the span reaches the threshold, or when the download has ended and the
            // queue is drained, resetting the wrapped player in either case. A stop also ends it.
            while (isBuffEmpty && readTaskStatus == STATUS.RUNNING) {
                SystemClock.sleep(SHORTER_TIME_MS);

                if (isBuffFull()) {
                    Log.i("EricTest", "readTask isBuffFull and reset call: " + true);
                    super.reset();
                    resetPrepareBuffTimeCount();
                    break;

                } else if (DownloadFileEnd && writeDBQueue.peek() == null) {
                    super.reset();
                    resetPrepareBuffTimeCount();
                    break;
                }
            }

            cursor = cacheDB.query(TABLE_NAME, new String[] {"*"}, ID + "=" + readId,
                    null, null, null, null);
            if(cursor.moveToNext()) {

                // Indices follow CREATE_TABLE: 1 Data, 2 IsVideo, 3 IsKeyFrame, 4 PtsTimeMs.
                byte[] data = cursor.getBlob(1);
                long timestamp = cursor.getLong(4);

                if (cursor.getInt(2) == 1) {
                    while (readTaskStatus == STATUS.RUNNING &&
                            !super.addVideoFrame(data, timestamp, cursor.getInt(3) == 1))
                        SystemClock.sleep(SHORTER_TIME_MS);

                } else {
                    while (readTaskStatus == STATUS.RUNNING &&
                            !super.addAudioFrame(data, timestamp))
                        SystemClock.sleep(SHORTER_TIME_MS);
                }

                // The pts just handed on becomes the lower end of the span, so the span shrinks as
                // rows are read. readId advances even when a stop ended the add loop.
                firstWriteTime = timestamp;
                readId ++;
            } else {
                // No row with readId exists yet. Once the download has ended and the queue is
                // empty, the end is signalled on every such pass.
                if (DownloadFileEnd && writeDBQueue.peek() == null) {
                    super.finishAddAVFrame();
                }

                SystemClock.sleep(SHORTER_TIME_MS);
            }
            cursor.close();
        }

        readTaskStatus = STATUS.STOPPED;
    }

    private void resetPrepareBuffTimeCount() {
        prepareBuffTimeCount = 0;
    }

    private boolean isBuffFull() {
        if (jitterValue == -1)
            jitterValue = 0;

        // For example, a jitter of 40 gives a threshold of 220 ms of buffered pts.
        return lastWriteTime - firstWriteTime >= (100 + (jitterValue * 3));
    }

    private long speedupVideo(long oldPTS) {
        long newVideoPTS = 0;
        newVideoPTS = oldPTS * (20 - 1) / 20;

        return newVideoPTS;
    }

    private byte[] speedupAudio(byte[] oldAudioData) {
        byte[] newAudioData = oldAudioData;
        final int orginalAudioSize = 1600;
        final int removeAudioSize = 20;
        if (newAudioData.length == orginalAudioSize) {
            int toDelCount = (orginalAudioSize / removeAudioSize);
            newAudioData = Arrays.copyOfRange(newAudioData, 0, orginalAudioSize - toDelCount);
        }

        return newAudioData;
    }

    private boolean prepareBuffling() {
        long initTime = System.currentTimeMillis();
        boolean isBufEmpty = isBuffEmpty();
        while (readTaskStatus == STATUS.RUNNING && isBuffEmpty()) {
            SystemClock.sleep(SHORTER_TIME_MS);

            if (System.currentTimeMillis() - initTime > PREPARE_BUFF_ON_TIME_MS)
                return true;

        }

        if (isBufEmpty)
            super.reset();

        return false;
    }

    private boolean isBuffEmpty() {
        return lastWriteTime - firstWriteTime == 0;
    }

    /**
     * Blocks until writeTask leaves its loop and sets STOPPED.
     */
    private void stopWriteTask() {
        if (writeTaskStatus == STATUS.RUNNING) {
            writeTaskStatus = STATUS.STOPPING;

            while (writeTaskStatus != STATUS.STOPPED)
                SystemClock.sleep(SHORTER_TIME_MS);
        }
    }

    /**
     * Blocks until readTask leaves its loop and sets STOPPED.
     */
    private void stopReadTask() {
        if (readTaskStatus == STATUS.RUNNING) {
            readTaskStatus = STATUS.STOPPING;

            while (readTaskStatus != STATUS.STOPPED)
                SystemClock.sleep(SHORTER_TIME_MS);
        }
    }

    @Override
    public boolean addVideoFrame(byte[] data, long timeStamp, boolean isKey) {
        return writeDBQueue.offer(new AVFrame(data, 1, isKey, timeStamp));
    }

    @Override
    public boolean addAudioFrame(byte[] data, long timeStamp) {
        return writeDBQueue.offer(new AVFrame(data, 0, false, timeStamp));
    }

    @Override
    public void stop() {
        // The writer stops before the reader, and both before the delete, so neither thread
        // touches the table while it is emptied.
        stopWriteTask();
        stopReadTask();

        cacheDB.delete(TABLE_NAME, null, null);
        waitForBuffCount = 1;
        isBuffEmpty = false;

        super.stop();
    }

    @Override
    public void finishAddAVFrame() {
        DownloadFileEnd = true;
    }

    /**
     * isVideo and isKey are stored as 0 or 1, matching the INTEGER columns.
     */
    private class AVFrame {
        public final byte[] data;
        public final int isVideo, isKey;
        public final int pts;

        public AVFrame(byte[] data, int isVideo, boolean isKey, long pts) {
            this.data = data;
            this.isVideo = isVideo;
            this.isKey = isKey? 1 : 0;
            // The cast keeps only the low 32 bits, so a pts above Integer.MAX_VALUE wraps.
            this.pts = (int) pts;
        }
    }

    enum STATUS {
        RUNNING,
        STOPPING,
        STOPPED;
    }
}
