/*
 * Fetches the list of recordings stored on a camera's SD card or NAS by talking over UDP to a
 * service on the local host at port 6037, then downloads a JPEG thumbnail for each recording into
 * a per-camera cache directory. A session starts with sendGetFileDataToGateway, which resets
 * state, may check storage status, and sends a connection request. Replies arrive later through
 * deviceUpdateStatus, which sends list messages to parsePlaybackData and thumbnail messages to
 * parsePlaybackIcon. Once the list ends, it is sorted, the calendar marks are rebuilt, and
 * updateCurrentPlayFileListArray queues thumbnails with the chosen day first, for a background
 * thread that requests one at a time. unRegisterLiveUpdateState stops downloads, clears the lists
 * and detaches the listeners.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;
import android.util.Log;

import com.badoo.mobile.util.WeakHandler;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.CheckInternet;
import com.cydenex.mCamView2.INetworkAvailableObserver;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.OtherSettingsScheduleDropBoxAndNasData;
import com.cydenex.utility.OtherSettingsScheduleSdCardData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/**
 * One shared instance, obtained through getInstance, receives reply messages and network-loss
 * events. The lists and flags below belong to whichever camera session was started last.
 */
public class RemotePlaybackGetter implements ZwaveDeviceUpdateListener.LiveUpdateListener, INetworkAvailableObserver {

    @Override
    public void onNetworkAvailable() {

    }

    /**
     * On network loss, stop channel 0 of the current camera connection, but only if a session has
     * set cd. Nothing is done when the network comes back.
     */
    @Override
    public void onNetworkUnavailable() {
        if (cd != null){
            new StopCameraConnecttion().setStopChannelNum(0).execute(cd);
        }
    }

    /**
     * The ordinal of this enum is sent in the connection and thumbnail requests: TYPE_SDCARD is 0,
     * TYPE_NAS is 1 and TYPE_TIME_LAPSE is 2. Reordering the constants changes the values sent.
     */
    public enum RECORD_TYPE{
        TYPE_SDCARD,
        TYPE_NAS,
        TYPE_TIME_LAPSE,
    }

    public interface Callback{
        void onComplete();
        void noFile();
        void noSDCardOrNasNotMount();
        void onPasswordError();
        void onFail(int failReason);
    }

    /**
     * One recording, identified by its start time in seconds since the epoch. The title and the
     * calendar date are derived in GMT. For example, time 86461 gives the title "00:01:01" and
     * DateData(1970, 1, 2).
     */
    public class PlaybackData {
        public long time;
        public DateData recordDateData;
        public String recordFileTitle;
        /**
         * True while the download thread is working on this entry. clearQueue reads it to decide
         * whether to keep the entry at the head of the queue.
         */
        public boolean isGettingIcon = false;

        public PlaybackData(long time){
            this.time = time;
            this.recordFileTitle = parseRecordingTime(time);
            this.recordDateData = parseRecordToDateData(time);
        }
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RemotePlaybackGetter romotePlaybackGetter = null;
    /**
     * The recordings of the selected day, a subset of allPlayFileList, rebuilt by
     * updateCurrentPlayFileListArray.
     */
    private ArrayList<PlaybackData> currentPlayFileListArray = new ArrayList<>();


    private String TAG = "RemotePlaybackGetter";
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Context mContext;

    /**
     * Every recording with a positive time from the current session. It is sorted by ascending
     * time once the end tag arrives.
     */
    private ArrayList<PlaybackData> allPlayFileList = new ArrayList<>();
    /**
     * Entries waiting for a thumbnail. The download thread reads the head, and the main thread
     * clears and refills the queue.
     */
    private BlockingDeque<PlaybackData> getIconsDeque = new LinkedBlockingDeque<>();

    /**
     * Per-camera cache directory ending in "/playback/", set in sendGetFileDataToGateway.
     * Thumbnails are stored there as "<time>.jpg".
     */
    private String playbackfilePath = "";

    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

    /**
     * Selects which password is sent: cd.password in admin mode, cd.save_password otherwise.
     */
    private boolean isAdmin = true;
    private CameraData cd;
    private RECORD_TYPE playType = RECORD_TYPE.TYPE_SDCARD;
    /**
     * Set once the list end tag arrives with at least one entry. Later list messages are then
     * ignored until the next session resets it.
     */
    private boolean getFileDone = false;
    /**
     * Time the current thumbnail request was sent, used for the 10-second wait limit.
     */
    private long startDeleteTime = 0;
    /**
     * Bytes of the thumbnail received so far. A new buffer starts when a chunk begins with the
     * JPEG start marker FF D8.
     */
    private byte[] jpgBuffer;
    private boolean isVaildFormat;
    /**
     * Cancels the download thread's wait and its walk through the queue. startDownloadIcons resets
     * it to false.
     */
    private boolean stopParseIcon = false;
    /**
     * Target path of the thumbnail in progress. The download thread sets it before sending each
     * request, and parsePlaybackIcon writes to it.
     */
    private String iconFileName = "";
    /**
     * Set by parsePlaybackIcon at the end tag, or by the 10-second timeout, so the wait loop in
     * the download thread can move on.
     */
    private boolean parseIconDone = false;

    private Callback mCallback;
    /**
     * Set during teardown so that a delayed download start that is still pending does nothing.
     */
    private boolean hasCallDestroy = false;

    public static RemotePlaybackGetter getInstance(){
        if (null == romotePlaybackGetter){
            romotePlaybackGetter = new RemotePlaybackGetter();
        }
        return romotePlaybackGetter;
    }

    private RemotePlaybackGetter(){

    }

    /**
     * Must be called before sendGetFileDataToGateway, which builds the cache path from mContext.
     */
    public void setContext(Context context){
        mContext = context;
        if (null == mContext){
            Log.e(TAG, "setContext called but mContext is null, please check where you call this function...");
        }
    }

    /**
     * Starts a session. It registers for network and reply events, resets the flags, lists and
     * cache, stores the camera and the callback, works out admin mode, and then checks the NAS or
     * the SD card before listing.
     */
    public void sendGetFileDataToGateway(CameraData cd, RECORD_TYPE playType, Callback callback) {

        hasCallDestroy = false;
        getFileDone = false;

        CheckInternet.getInstance().addNetworkAvailablesObserver(this);

        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();

        // The path comes from getFileStreamPath(camId), so each camera gets its own
        // "<camId>/playback/" folder.
        playbackfilePath = mContext.getFileStreamPath(cd.camId).getPath() + "/playback/";

        // This must follow the path assignment, because the cleanup thread reads playbackfilePath
        // when it runs.
        deleteAllFilesInDirectory();

        mCallback = callback;

        // Clears the previous camera's recordings before any new list reply can be appended.
        allPlayFileList.clear();

        this.playType = playType;

        this.cd = cd;

        // set admin or user mode
        isAdmin = true;
        // Only cameras that support user management can drop to user mode, and only when the
        // stored authority is not admin. All other cameras use admin mode.
        if(CameraUtils.isSupportUserManagement(cd)){
            if (!AuthorityUtils.hasAdminAuthority(getCurrentAuthority(cd.camId))){
                isAdmin = false;
            }
        }

        // NAS sessions check NAS status. SD card and time-lapse sessions both check SD card
        // status.
        if (playType == RECORD_TYPE.TYPE_NAS){
            checkNasStatus();
        }
        else {
            checkSDCardStatus();
        }
    }

    /**
     * With saved credentials, sends one SD card status request and waits for a single reply. A
     * nonzero sd_status leads to the list request, and zero reports noSDCardOrNasNotMount. Without
     * saved credentials the check is skipped and the list is requested directly.
     */
    private void checkSDCardStatus() {
        if (cd.save_account != null && cd.save_password != null){
            Observable.create(e->{
                DatagramSocket socket = new DatagramSocket();
                // Disposing the stream, including through the 10-second timeout, closes the socket
                // and ends the blocking receive. The catch below then returns quietly instead of
                // signalling an error on a stream that is already disposed.
                e.setCancellable(socket::close);

                byte[] sdCardSettings = PlaybackRequestDataFactory.getSDCardStatus(cd.camId, cd.save_account, cd.save_password, isAdmin);

                socket.send(new DatagramPacket(sdCardSettings, sdCardSettings.length, InetAddress.getLocalHost(), 6037));

                byte[] data = new byte[1024];
                DatagramPacket packet = new DatagramPacket(data, data.length);
                try {
                    socket.receive(packet);
                } catch (IOException ex) {
                    if (e.isDisposed()) return;
                    throw ex;
                }
                // Emits the whole 1024-byte buffer, whatever length the received packet had.
                e.onNext(data);
                socket.close();

                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(10, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData((byte[]) o);
                        // A responseCode of 0 means the status was read. Any other value is passed
                        // to onFail with the parsed failReason.
                        if(cameraFailReasonParseData.responseCode == 0){
                            OtherSettingsScheduleSdCardData settingsScheduleSdCardData = new OtherSettingsScheduleSdCardData();
                            settingsScheduleSdCardData.Parse(cameraFailReasonParseData.rxMsg);
                            if (settingsScheduleSdCardData.sd_status != 0){
                                getRemotePlaybackFiles();
                            }
                            else {
                                if (mCallback != null){
                                    mCallback.noSDCardOrNasNotMount();
                                }
                            }
                        }
                        else {
                            if (mCallback != null){
                                mCallback.onFail(cameraFailReasonParseData.failReason);
                            }
                        }
                    }, throwable -> {
                        // Every error, including the 10-second timeout, is reported as missing or
                        // unmounted storage rather than through onFail.
                        if (mCallback != null){
                            mCallback.noSDCardOrNasNotMount();
                        }
                    }, () -> {

                    });
        }
        else {
            getRemotePlaybackFiles();
        }
    }

    /**
     * Same flow as checkSDCardStatus, but the NAS status request is sent and cloud_status must be
     * greater than 1 to continue.
     */
    private void checkNasStatus() {
        if (cd.save_account != null && cd.save_password != null){
            Observable.create(e->{
                DatagramSocket socket = new DatagramSocket();
                e.setCancellable(socket::close);

                byte[] settings = PlaybackRequestDataFactory.getNasSettingsStatus(cd.camId, cd.save_account, cd.save_password, isAdmin);

                socket.send(new DatagramPacket(settings, settings.length, InetAddress.getLocalHost(), 6037));

                byte[] data = new byte[1024];
                DatagramPacket packet = new DatagramPacket(data, data.length);
                try {
                    socket.receive(packet);
                } catch (IOException ex) {
                    if (e.isDisposed()) return;
                    throw ex;
                }
                e.onNext(data);
                socket.close();

                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(10, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData((byte[]) o);
                        if(cameraFailReasonParseData.responseCode == 0){
                            OtherSettingsScheduleDropBoxAndNasData settingsScheduleDropBoxAndNasData = new OtherSettingsScheduleDropBoxAndNasData();
                            settingsScheduleDropBoxAndNasData.Parse(cameraFailReasonParseData.rxMsg);
                            // For example, a cloud_status of 2 requests the list, while 0 or 1
                            // reports noSDCardOrNasNotMount.
                            if (settingsScheduleDropBoxAndNasData.cloud_status > 1){
                                getRemotePlaybackFiles();
                            }
                            else {
                                if (mCallback != null){
                                    mCallback.noSDCardOrNasNotMount();
                                }
                            }
                        }
                        else {
                            if (mCallback != null){
                                mCallback.onFail(cameraFailReasonParseData.failReason);
                            }
                        }
                    }, throwable -> {
                        if (mCallback != null){
                            mCallback.noSDCardOrNasNotMount();
                        }
                    }, () -> {

                    });
        }
        else {
            getRemotePlaybackFiles();
        }

    }

    /**
     * Sends the connection request carrying playType's ordinal and reads no reply here. The
     * recording list arrives later as OTHERS messages with service 0x4f through
     * deviceUpdateStatus.
     */
    private void getRemotePlaybackFiles(){
        mCompositeDisposable.add(
                Observable.create(e -> {
                    DatagramSocket socket = new DatagramSocket();

                    // Sends an empty account when none is saved. The password is chosen by
                    // isAdmin.
                    byte[] data = ZwaveRequestDataFactory.setupCameraConnection(cd.camId, cd.save_account != null ? cd.save_account : "", isAdmin ? cd.password : cd.save_password, isAdmin, playType.ordinal());

                    socket.send(new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037));
                    socket.close();
                    e.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .timeout(5, TimeUnit.SECONDS)
                        .subscribe(o -> {

                        }, throwable -> {

                        }, () -> {

                        })
        );
    }

    public String getPlaybackfilePath() {
        return playbackfilePath;
    }

    public RemotePlaybackGetter.RECORD_TYPE getPlayType() {
        return playType;
    }

    /**
     * Reads the stored authority of the camera from the default Realm and closes the instance
     * afterwards. A CameraInfo row for camId must exist.
     */
    private int getCurrentAuthority(String camId){
        Realm realm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        int ret = cameraInfo.getCurrentAuthority();
        realm.close();
        return ret;
    }

    /**
     * Despite its name, deletes only the cached files older than five days. It runs on its own
     * thread and first creates the directory if it is missing.
     */
    private void deleteAllFilesInDirectory(){
        new Thread(() -> {
            File dirFile = new File(playbackfilePath);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }
            Date currentTime = new Date(System.currentTimeMillis());
            Long lastModify;
            for (File file : dirFile.listFiles()){
                try {
                    // Below API 26, age is measured from the stat access time, converting st_atime
                    // seconds to milliseconds. DAYS.convert truncates, so an age of 5.9 days
                    // counts as 5 and the file is kept, while 6 days deletes it.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                        StructStat struct = Os.stat(file.getPath());
                        lastModify = currentTime.getTime() - TimeUnit.SECONDS.toMillis(struct.st_atime);
                        if (TimeUnit.DAYS.convert(lastModify, TimeUnit.MILLISECONDS) > 5){
                            file.delete();
                        }
                    }
                    else {
                        // From API 26, a file is deleted only when both its last access time and
                        // its creation time are more than five days old.
                        BasicFileAttributes attributes = Files.readAttributes(Paths.get(file.getPath()), BasicFileAttributes.class);
                        FileTime creationTime = attributes.creationTime();
                        FileTime lastAccessTime = attributes.lastAccessTime();
                        lastModify = currentTime.getTime() - lastAccessTime.toMillis();
                        Long lastModifyInODevice = currentTime.getTime() - creationTime.toMillis();
                        if (TimeUnit.DAYS.convert(lastModify, TimeUnit.MILLISECONDS) > 5 && TimeUnit.DAYS.convert(lastModifyInODevice, TimeUnit.MILLISECONDS) > 5){
                            file.delete();
                        }
                    }
                } catch (IOException exception) {
                    // Any failure to read a file's times deletes that file.
                    exception.printStackTrace();
                    file.delete();
                } catch (ErrnoException exception){
                    exception.printStackTrace();
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            LogUtils.e(TAG, "Delete all files in the folder done...");
        }).start();
    }

    /**
     * Routes replies from the listener. A password error goes to the callback, and a reconnect
     * with no recordings yet reports onFail(1). OTHERS messages are dispatched by their service
     * code.
     */
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState update, byte[] rxMsg, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        // Byte 5 holds the service code: 0x4f carries list data and 0x36 carries thumbnail data.
        // It is read before the switch, so every message must be at least 6 bytes long.
        int svc = rxMsg[5] & 0xff;
        switch(update){
            case VIDEO_PW_ERROR:
                if (mCallback != null){
                    mCallback.onPasswordError();
                }
                break;
            case RECONNECT:
                if (allPlayFileList.size() == 0){
                    mCallback.onFail(1);
                }
                break;
            case OTHERS:
                switch (svc){
                    case 0x4f:
                        parsePlaybackData(rxMsg);
                        break;
                    case 0x36:
                        parsePlaybackIcon(rxMsg);
                        break;
                }
                break;
        }
    }

    /**
     * TLV 0x67 carries start times as little-endian 32-bit integers, four bytes each, and TLV 0x68
     * marks the end of the list. Messages are ignored once getFileDone is set.
     */
    private void parsePlaybackData(byte[] rxMsg){

        if (!getFileDone){
            GSScMessage message = new GSScMessage(rxMsg);
            for(TLV tlv : message.getTlvs()){
                if (tlv.getType() == 0x67){
                    ByteBuffer timelistBB = ByteBuffer.wrap(tlv.getBuffer());
                    timelistBB.order(ByteOrder.LITTLE_ENDIAN);
                    while(timelistBB.hasRemaining()){
                        // getInt reads signed values. For example, bytes 10 00 00 00 give 16,
                        // while a value with the top bit set is negative and is only logged.
                        PlaybackData playbackData = new PlaybackData(timelistBB.getInt());
                        if (playbackData.time > 0){
                            allPlayFileList.add(playbackData);
                        }
                        else {
                            LogUtils.i(TAG, "parsePlaybackData: not used data:" + playbackData.time);
                        }
                    }
                }
                else if (tlv.getType() == 0x68){
                    // The end tag finishes the list only when it is non-empty, so an empty list
                    // leaves getFileDone false.
                    if (allPlayFileList.size() > 0){
                        // Sorts by ascending start time, so the latest recording ends up last.
                        Collections.sort(allPlayFileList, (Object1, Object2) ->{
                            try {
                                if (Object1.time < Object2.time)
                                    return -1;
                                if (Object1.time > Object2.time)
                                    return 1;
                            } catch (NullPointerException e) {}
                            return 0;
                        });
                        initMarkedDatesForCalendar();
                        // The day of the latest recording becomes the initially selected day and
                        // starts the thumbnail queue.
                        updateCurrentPlayFileListArray(allPlayFileList.get(allPlayFileList.size() - 1).recordDateData);
                        getFileDone = true;
                        if (mCallback != null){
                            mCallback.onComplete();
                        }
                    }
                }
            }
        }

        LogUtils.i(TAG, "parsePlaybackData finished playback file size:" + allPlayFileList.size());
        // This is checked after every list message, not only the end tag, so noFile can fire
        // before later chunks arrive.
        if(allPlayFileList.size() == 0 && mCallback != null) {
            mCallback.noFile();
        }
    }

    /**
     * Clears the shared calendar marks and adds the date of each recording. The copy is made
     * through a HashSet, so entries are added in no particular order.
     */
    private void initMarkedDatesForCalendar(){
        MarkedDates.getInstance().removeAdd();
        ArrayList<PlaybackData> markDate= new ArrayList<PlaybackData>(new HashSet<PlaybackData>(allPlayFileList));
        for (int i = 0; i < markDate.size(); i++) {
            LogUtils.e(TAG, "markDate = " + markDate.get(i).recordDateData);
            MarkedDates.getInstance().add(markDate.get(i).recordDateData);
        }
    }

    /**
     * Resets the per-download flags. If the queue has entries and a camera is set, it starts a
     * thread that walks the head of the queue. For each entry without a cached file, it sends one
     * request and polls every 50 ms until parseIconDone, stopParseIcon or 10 seconds. It then
     * pauses 500 ms for NAS or 100 ms otherwise.
     */
    private void startDownloadIcons(){
        jpgBuffer = null;
        stopParseIcon = false;
        isVaildFormat = false;
        parseIconDone = false;
        if (getIconsDeque.size() > 0 && cd != null){
            new Thread(()->{
                try(DatagramSocket socket = new DatagramSocket()){
                    // The thread peeks instead of polling, so the entry stays at the head while it
                    // downloads. This lets clearQueue keep it there during a refill.
                    PlaybackData d = getIconsDeque.peekFirst();
                    while (d != null && !stopParseIcon){
                        d.isGettingIcon = true;
                        // initial the fileName
                        iconFileName = playbackfilePath + d.time + ".jpg";
                        // An already cached thumbnail skips the request, but the entry is still
                        // removed from the queue.
                        if (!new File(iconFileName).exists()){
                            LogUtils.i(TAG, "startDownloadIcons: getIconsDeque size = " + getIconsDeque.size());
                            LogUtils.i(TAG, "startDownloadIcons: fileName = " + iconFileName);
                            parseIconDone = false;
                            isVaildFormat = false;
                            byte[] data = PlaybackRequestDataFactory.generateDownloadIconFileRequest(cd.camId,
                                    cd.save_account != null ? cd.save_account : "",
                                    isAdmin ? cd.password : cd.save_password, isAdmin, parseRecordingIconName(d.time),
                                    playType.ordinal());
                            socket.send(new DatagramPacket(data, data.length,
                                    InetAddress.getLocalHost(), 6037));
                            startDeleteTime = System.currentTimeMillis();
                            while (!stopParseIcon && !parseIconDone){
                                LogUtils.i(TAG, "startDownloadIcons: Wait for icon data...");
                                // sleep thread 50ms
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // 10 seconds timeout to wait, if time out, give up this icon
                                if (System.currentTimeMillis() - startDeleteTime > 10000){
                                    jpgBuffer = null;
                                    isVaildFormat = false;
                                    parseIconDone = true;
                                    LogUtils.i(TAG, "startDownloadIcons: Wait for icon data 10s give up this file...");
                                    break;
                                }
                                if (stopParseIcon){
                                    break;
                                }
                            }
                            // pause between requests, longer for NAS
                            try {
                                if (playType == RECORD_TYPE.TYPE_NAS){
                                    Thread.sleep(500);
                                }
                                else {
                                    Thread.sleep(100);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        d.isGettingIcon = false;
                        // Removes the head only if it is still this entry. A refill by
                        // updateCurrentPlayFileListArray may have replaced it.
                        if (getIconsDeque.peekFirst() == d) {
                            getIconsDeque.pollFirst();
                        }
                        // After a stop, the thread finishes with the current entry and exits.
                        if (stopParseIcon) break;
                        d = getIconsDeque.peekFirst();
                    }
                } catch (IOException ex) {
                    LogUtils.i(TAG, "startDownloadIcons: onError:" + ex.getMessage());
                    ex.printStackTrace();
                } finally {
                    LogUtils.i(TAG, "startDownloadIcons: onComplete!!!");
                }
            }).start();
        }
    }

    /**
     * Builds the remote thumbnail path as a GMT date folder plus the time. For example, time 86461
     * gives "19700102/000101.jpg".
     */
    private String parseRecordingIconName(long time) {
        // GMT time
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(time * 1000);
        String s = format.format(date);
        s = s + ".jpg";
        return s;
    }

    /**
     * Assembles one thumbnail from TLVs. Channel TLV 0x01 must be 1, TLV 0x67 carries image
     * chunks, and TLV 0x68 writes the file to iconFileName and releases the waiting download
     * thread.
     */
    private void parsePlaybackIcon(byte[] rxMsg){
        GSScMessage message = new GSScMessage(rxMsg);
        for(TLV tlv : message.getTlvs()){
            if (tlv.getType() == 0x01) {
                byte chNum = tlv.getBuffer()[0];
                LogUtils.i(TAG, "parsePlaybackIcon channel:" + chNum);
                if (chNum != 0x01){
                    LogUtils.i(TAG, "parsePlaybackIcon channel is not No.1, current channel is:" + chNum + " so break this loop...");
                    // The break leaves the TLV loop, so any later TLV in this message is ignored.
                    break;
                }
            }
            else if (tlv.getType() == 0x67){
                // A chunk starting with FF D8 begins a new image and replaces any partial buffer.
                // Other chunks are appended only after such a start.
                if (((tlv.getBuffer()[0] & 0xff) == 0xff) && ((tlv.getBuffer()[1] & 0xff) == 0xd8)) {
                    isVaildFormat = true;
                    LogUtils.i(TAG, "parsePlaybackIcon: is JPG format!!!");
                    jpgBuffer = tlv.getBuffer();
                } else {
                    if (isVaildFormat) {
                        LogUtils.i(TAG, "parsePlaybackIcon: append buffer!!!");
                        jpgBuffer = concatenateByteArrays(jpgBuffer, tlv.getBuffer());
                    }
                }
            }
            else if (tlv.getType() == 0x68){
                // write buffer to .jpg file
                if (isVaildFormat && !stopParseIcon) {
                    try {
                        LogUtils.i(TAG, "parsePlaybackIcon: iconFileName:" + iconFileName);
                        LogUtils.i(TAG, "parsePlaybackIcon: finish one jpg file, size:" + (jpgBuffer != null ? jpgBuffer.length : 0));
                        File f = new File(iconFileName);
                        boolean append = false;
                        // With append set to false, an existing file of the same name is
                        // overwritten.
                        try (FileOutputStream fos = new FileOutputStream(f, append)) {
                            fos.write(jpgBuffer);
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                // The flags are reset and parseIconDone is set even when nothing was written, so
                // the wait loop moves to the next entry.
                jpgBuffer = null;
                isVaildFormat = false;
                parseIconDone = true;
                LogUtils.i(TAG, "=====================================\n\n");
            }
        }
    }

    /**
     * Returns a followed by b. It is called only while isVaildFormat is true, which is set
     * together with jpgBuffer.
     */
    private byte[] concatenateByteArrays(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /* Files of the given date are queued first for icon download, then all the others */
    public void updateCurrentPlayFileListArray(DateData dateData){
        // Cancels a pending delayed start and signals the running thread to stop. It then rebuilds
        // the day list and the queue: the entries of the given day first, then the others in
        // sorted order.
        mHandler.removeCallbacksAndMessages(null);
        stopParseIcon = true;
        clearQueue();

        currentPlayFileListArray.clear();
        ArrayList<PlaybackData> startFromTop = new ArrayList<>();
        for (int i = 0; i < allPlayFileList.size(); i++) {
            if (allPlayFileList.get(i).recordDateData.equals(dateData)) {
                currentPlayFileListArray.add(allPlayFileList.get(i));
                // The contains check avoids a duplicate when clearQueue has kept the in-progress
                // entry at the head.
                if (!getIconsDeque.contains(allPlayFileList.get(i))) {
                    if (!stopParseIcon) {
                        stopParseIcon = true;
                    }
                    getIconsDeque.offer(allPlayFileList.get(i));
                }
            } else {
                startFromTop.add(allPlayFileList.get(i));
            }
        }
        if (startFromTop.size() > 0) {
            getIconsDeque.addAll(startFromTop);
        }
        Log.i(TAG, "updateCurrentPlayFileListArray getIconsDeque size: " + getIconsDeque.size());

        // Restarts downloads after one second unless teardown happened in between.
        // startDownloadIcons resets stopParseIcon, so the stop set above only lasts until then.
        mHandler.postDelayed(() -> {
            if (hasCallDestroy) return;
            Log.e(TAG, "Start to download icons...");
            startDownloadIcons();
        }, 1000);
    }

    /**
     * Empties the queue but keeps the head when it is mid-download and other entries are queued,
     * so the thread's identity check still removes it. With only one entry, the queue is always
     * cleared.
     */
    private void clearQueue(){
        if (getIconsDeque.size() > 1){
            PlaybackData firstData = getIconsDeque.peekFirst();
            if (firstData != null && firstData.isGettingIcon){
                getIconsDeque.clear();
                getIconsDeque.offerFirst(firstData);
            }
            else {
                getIconsDeque.clear();
            }
        } else {
            getIconsDeque.clear();
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this session.
     */
    public ArrayList<PlaybackData> getAllPlayFileList(){
        return allPlayFileList;
    }

    public ArrayList<PlaybackData> getCurrentPlayFileListArray(){
        return currentPlayFileListArray;
    }

    /**
     * Removes the entry from both lists by equals. It leaves the thumbnail queue and the calendar
     * marks untouched.
     */
    public void removePlaybackFile(PlaybackData data){
        boolean remove = allPlayFileList.remove(data);
        boolean r = currentPlayFileListArray.remove(data);
        Log.i(TAG, "removePlaybackFile allList:" + remove + ", currentList:" + r);
    }

    /**
     * The download thread exits after its current wait or pause.
     */
    public void stopDownloadIcons(){
        LogUtils.e(TAG, "stopDownloadIcons called!!!");
        stopParseIcon = true;
    }

    /**
     * Ends the session. It stops downloads, blocks the delayed start, clears the lists and the
     * queue, stops camera channel 0 (clearing cd when that completes) and unregisters both
     * listeners.
     */
    public void unRegisterLiveUpdateState(){
        LogUtils.e(TAG, "unRegisterLiveUpdateState called!!!");
        stopParseIcon = true;
        hasCallDestroy = true;
        allPlayFileList.clear();
        currentPlayFileListArray.clear();
        getIconsDeque.clear();
        if (cd != null){
            new StopCameraConnecttion().setCallback(() -> cd = null).setStopChannelNum(0).execute(cd);
        }
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
    }

    /**
     * Formats a time in seconds as a GMT clock time. For example, 3725 gives "01:02:05".
     */
    private String parseRecordingTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(seconds * 1000);
        return format.format(date);
    }

    /**
     * Formats the GMT date as yyyy-MM-dd and splits it into integers, so the month is 1-based. For
     * example, 86461 gives DateData(1970, 1, 2).
     */
    private DateData parseRecordToDateData(long seconds){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(seconds * 1000);
        String[] dateArray = format.format(date).split("-");

        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);

        return new DateData(year, month, day);
    }

}
