/*
 * Keeps the camera list screen's Realm data and its background status traffic in step.
 * Construction opens a Realm on the calling thread and loads cameras, groups and integration
 * entries sorted by indexPosition. It then clears cached status and starts a 20-second polling
 * loop that sends a status request over UDP to port 6037 on the local host. A listener thread on
 * UDP port 6039 writes incoming status messages into Realm and queues doorbell-capable cameras for
 * a second thread that registers their push. The UI follows the observable fields and single-shot
 * events, while the other methods reorder, group and delete records in transactions on mRealm, and
 * onCleared stops both threads through a shared static flag.
 */
package com.cydenex.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.Fragments.IntegrationCameraList.CameraInterationType;
import com.cydenex.mCamView2.CamIDOnlineStatusData;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.Utility;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.CameraIntegrationInfo;
import com.cydenex.viewmodel.models.SelectCameraGroupInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Random;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class NewCameraListPageViewModel extends ViewModel {

    private final static String TAG = "CameraListPageViewModel";



    /**
     * Unmanaged list of the groups ticked for deletion. selectGroupForDelete adds and removes
     * entries, and doRemoveGroups empties it after deleting them.
     */
    private RealmList<CameraGroupInfo> waitDeleteGroups = new RealmList<>();


    private SingleLiveEvent<Void> refreshCameraListEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> refreshCameraGroupEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> resetNotifyEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraInfo> deleteCameraEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraInfo> gotoCameraMainPageEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraInfo> gotoPlayLiveVideoEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<String> inputAdminInfoEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraGroupInfo> live4ChEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraGroupInfo> renameGroupEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraGroupInfo> selectCameraToGroupEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraGroupInfo> removeCameraFromGroupEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraInfo> showAdminDialogEvent = new SingleLiveEvent<>();

    /**
     * Pause flag for polling. While it is true, the runnable only re-arms itself and the Rx
     * filters in the status methods drop their work. changeCameraPushStatus sets it, and the end
     * of setCameraPushStatus clears it.
     */
    private ObservableBoolean stopRefreshCameraStatus = new ObservableBoolean(false);
    /**
     * Set once in init to the number of stored cameras, so -1 means init has not run yet. Nothing
     * else here updates it when cameras are added or deleted.
     */
    private ObservableField<Integer> cameraCounts = new ObservableField<>(-1);
    private ObservableField<PAGE> selectPageStatus = new ObservableField<>();
    private ObservableBoolean isDeleteMode = new ObservableBoolean(false);

    /**
     * Created in startAutoRefreshCameraStatus with the no-argument constructor, so the polling
     * runnable runs on the looper of the thread that built this view model.
     */
    private Handler handler;

    /**
     * Realm instance of the constructing thread, which this code treats as the main thread. Every
     * Rx stage that reads Realm objects or writes through mRealm is observed on the main thread,
     * and the managed objects in the three result fields must stay on it.
     */
    private Realm mRealm;

    /**
     * Live results sorted by indexPosition. The positions passed to moveCameraList index into this
     * order.
     */
    private RealmResults<CameraInfo> cameraList;
    private RealmResults<CameraGroupInfo> groupList;
    private RealmResults<CameraIntegrationInfo> integrationCameraList;
    private DatagramSocket socket;
    private Runnable runnable;

    /**
     * Receive timeout in seconds for the push and information requests, multiplied by 1000 where
     * the socket expects milliseconds.
     */
    private final int timeOutSec = 10;

    /**
     * Holds every Rx subscription started here, so onCleared can cancel any request still in
     * flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private SingleLiveEvent<CameraIntegrationInfo> deleteIntegrationInfoEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> refreshMainGroupEvent = new SingleLiveEvent<>();


    public SingleLiveEvent<Void> getRefreshMainGroupEvent() {
        return refreshMainGroupEvent;
    }

    public void doRefreshMainGroupEvent(){
        refreshMainGroupEvent.call();
    }

    /**
     * Fired when a push change gets a reply whose response code is not 0.
     */
    private SingleLiveEvent<Void> showPushErrorEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Void> getShowPushErrorEvent() {
        return showPushErrorEvent;
    }

    public void doshowPushErrorEvent(){
        showPushErrorEvent.call();
    }

    /**
     * Carries the new state after a successful push change: true when it was switched on, false
     * when it was switched off.
     */
    private SingleLiveEvent<Boolean> PushToastEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Boolean> getPushToastEvent() {
        return PushToastEvent;
    }

    /**
     * Camera ids waiting for doorbell push registration. updateCameraData on the 6039 listener
     * thread appends ids, and the register thread reads the head and removes it once its attempt
     * is over. The deque is thread-safe, and the same id can be queued more than once; later
     * copies are dropped by the register thread's check of bit 0x2.
     */
    private BlockingDeque<String> waitForRegistDoorbellPush = new LinkedBlockingDeque<String>();

    /**
     * Which tab the list screen shows; the value is kept in selectPageStatus.
     */
    public enum PAGE{
        CAMERALIST, GROUPLIST,
    }


    /**
     * Everything starts here, including the polling loop and both background threads, so each
     * instance opens its own Realm and starts its own listener and register threads.
     */
    public NewCameraListPageViewModel() {
        init();
    }

    /**
     * Teardown order matters here. Rx pipelines are cancelled first, so none of them writes
     * through mRealm after it closes. The static flag then ends the listener and register loops
     * once their current receive or sleep returns, and pending polls are removed before the socket
     * and Realm are closed. Because the flag is static, it is shared by every instance.
     */
    @Override
    protected void onCleared() {
        if (disposables != null){
            if (!disposables.isDisposed()){
                disposables.dispose();
            }
            if (disposables.size() > 0){
                disposables.clear();
            }
        }
        SplashScreen.end_6039_thread = true;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        socket.close();
        mRealm.close();
        super.onCleared();
    }

    /**
     * The order of steps is required. mRealm must exist before the queries, groups are loaded and
     * status is cleared before the count is taken, and polling starts last because its first run
     * reads cameraList.
     */
    private void init(){
        mRealm = Realm.getDefaultInstance();
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }


        cameraList = mRealm.where(CameraInfo.class)
                .findAll()
                .sort("indexPosition", Sort.ASCENDING);

        integrationCameraList = mRealm.where(CameraIntegrationInfo.class)
                .findAll()
                .sort("indexPosition", Sort.ASCENDING);
        initGroups();
        clearCameraStatus();
        cameraCounts.set(cameraList.size());
        startAutoRefreshCameraStatus();
    }

    /**
     * Polling loop: the runnable sends a status request, and that request's end (or an empty list)
     * schedules the next run 20 s later. While refresh is paused, it only re-arms itself every 20 s.
     */
    private void startAutoRefreshCameraStatus() {


        handler = new Handler();
        runnable = new Runnable() {
            @Override

            public void run() {
                // When not paused, the runnable does not re-post itself.
                // sendCheckAllCamIDsOnlineStatusRequst posts it again when its pipeline completes,
                // fails or finds the list empty, and each re-post removes queued callbacks first,
                // so at most one run is pending.
                if (!stopRefreshCameraStatus.get()){
                    sendCheckAllCamIDsOnlineStatusRequst();
                }
                else {
                    // Removing all callbacks before re-posting keeps at most one pending run while
                    // polling is paused.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(this, 20000);
                }
            }
        };

        // Both threads loop until SplashScreen.end_6039_thread becomes true. They share
        // waitForRegistDoorbellPush: the listener fills it and the register task drains it.
        create6039Thread();
        createRegisterPushTask();

        // This is a post, not a direct call, so the first poll runs after init returns, on the
        // handler's looper.
        handler.post(runnable);


    }

    /**
     * Resets every camera to unknown SD card and NAS status (-1) and colour 0. Nothing from an
     * earlier session remains until updateCameraData, updateSDCardStatus or updateNasStatus writes
     * fresh values.
     */
    private void clearCameraStatus(){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {


                for (CameraInfo cameraInfo : cameraList) {
                    cameraInfo.setSdCardStatus(-1);
                    cameraInfo.setNasStatus(-1);
                    cameraInfo.setCamColor((byte) 0);
                }
            }
        });
    }

    public SingleLiveEvent<CameraInfo> getDeleteCameraEvent() {
        return deleteCameraEvent;
    }

    public SingleLiveEvent<CameraInfo> getGotoCameraMainPageEvent() {
        return gotoCameraMainPageEvent;
    }

    public void setShowAdminDialogEvent(CameraInfo cameraInfo){
        showAdminDialogEvent.setValue(cameraInfo);
    }

    public void setGotoPlayLiveVideoEvent(CameraInfo cameraInfo){
        gotoPlayLiveVideoEvent.setValue(cameraInfo);
    }

    public void setGoToCameraMainPage(CameraInfo cameraInfo){
        gotoCameraMainPageEvent.setValue(cameraInfo);
    }

    public void setDeleteCameraEvent(CameraInfo cameraInfo){
        deleteCameraEvent.setValue(cameraInfo);
    }

    /**
     * Only flips the flag. Resuming does not post a poll by itself; the paused runnable keeps
     * re-arming every 20 s and sends a request on its next run.
     */
    public void setStopRefreshCameraStatus(boolean stoprefresh){
        stopRefreshCameraStatus.set(stoprefresh);
    }

    public void setSelectPageStatus(PAGE page){
        selectPageStatus.set(page);
    }

    public ObservableField<PAGE> getSelectPageStatus() {
        return selectPageStatus;
    }

    public ObservableBoolean getIsDeleteMode() {
        return isDeleteMode;
    }

    public ObservableBoolean getStopRefreshCameraStatus() {
        return stopRefreshCameraStatus;
    }

    public SingleLiveEvent<CameraInfo> getShowAdminDialogEvent() {
        return showAdminDialogEvent;
    }

    public SingleLiveEvent<CameraInfo> getGotoPlayLiveVideoEvent() {
        return gotoPlayLiveVideoEvent;
    }

    public SingleLiveEvent<Void> getRefreshCameraListEvent() {
        return refreshCameraListEvent;
    }

    public SingleLiveEvent<Void> getRefreshCameraGroupEvent() {
        return refreshCameraGroupEvent;
    }

    public SingleLiveEvent<CameraGroupInfo> getRenameGroupEvent() {
        return renameGroupEvent;
    }

    public SingleLiveEvent<CameraGroupInfo> getSelectCameraToGroupEvent() {
        return selectCameraToGroupEvent;
    }

    public SingleLiveEvent<CameraGroupInfo> getRemoveCameraFromGroupEvent() {
        return removeCameraFromGroupEvent;
    }

    public void setLive4ChEvent(CameraGroupInfo cameraGroupInfo){
        live4ChEvent.setValue(cameraGroupInfo);
    }

    public SingleLiveEvent<CameraGroupInfo> getLive4ChEvent(){
        return live4ChEvent;
    }

    public void doRefreshCameraListEvent(){
        refreshCameraListEvent.call();
    }

    public void doRefreshGroupListEvent(){
        refreshCameraGroupEvent.call();
    }

    public void doResetNotifyEvent(){
        resetNotifyEvent.call();
    }

    public SingleLiveEvent<String> getInputAdminInfoEvent() {
        return inputAdminInfoEvent;
    }

    /**
     * Returns the live sorted results, not a copy. They may be read only on mRealm's thread.
     */
    public RealmResults<CameraInfo> getCameraList() {
        return cameraList;
    }

    public RealmResults<CameraGroupInfo> getGroupList() {
        return groupList;
    }

    /**
     * Returns the same unmanaged list that selectGroupForDelete edits. doRemoveGroups clears it
     * afterwards, so a caller that passes this list in finds it empty once the call returns.
     */
    public RealmList<CameraGroupInfo> getWaitDeleteGroups() {
        return waitDeleteGroups;
    }

    /**
     * Moves one camera within the sorted order and renumbers every camera 0..n-1. Example: for
     * order A,B,C,D with fromPosition 0 and toPosition 2, removing A gives B,C,D and reinserting
     * it gives B,C,A,D, so positions become B=0, C=1, A=2, D=3. toPosition must lie in 0..n-1, or
     * the insert throws and the transaction is cancelled.
     */
    public void moveCameraList(int fromPosition, int toPosition){

        mRealm.executeTransaction(realm -> {


            // The moving id and the remaining ids are both read before any position is written,
            // because cameraList is sorted by the very field this transaction rewrites.
            String movingID = cameraList.get(fromPosition).getCamId();

            ArrayList<String> cameraListID = new ArrayList<String>();

            for (CameraInfo cameraItem : cameraList){
                if (!cameraItem.getCamId().equals(movingID)){
                    cameraListID.add(cameraItem.getCamId());
                }
            }

            cameraListID.add(toPosition, movingID);


            int position = 0;
            for (String camId : cameraListID){
                // Each camera is looked up by id rather than by index, because every
                // setIndexPosition can reorder the live sorted results.
                CameraInfo cameraInfo = cameraList.where()
                        .equalTo("camId", camId)
                        .findFirst();

                cameraInfo.setIndexPosition(position);

                position++;
            }
        });
    }

    /**
     * Same reordering as moveCameraList, applied to groups and keyed by cameraGroupId; newPosition
     * is the current index of the moving group in groupList. Example: for groups G1,G2,G3, moving
     * index 2 to index 0 gives G3,G1,G2, which are numbered 1, 2, 3.
     */
    public void moveGroupItem(int newPosition, int toPosition){
        mRealm.executeTransaction(realm -> {

            int movingID = groupList.get(newPosition).getCameraGroupId();

            ArrayList<Integer> cameraListID = new ArrayList<Integer>();

            for (CameraGroupInfo groupItem : groupList){
                if (groupItem.getCameraGroupId() != movingID){
                    cameraListID.add(groupItem.getCameraGroupId());
                }
            }

            cameraListID.add(toPosition, movingID);

            // group positions start at 1
            int position = 1;
            for (int ID : cameraListID){
                CameraGroupInfo cameraGroupInfo = groupList.where()
                        .equalTo("cameraGroupId", ID)
                        .findFirst();

                cameraGroupInfo.setIndexPosition(position);

                position++;
            }
        });

    }

    /**
     * Stores a new camera from cameraData at the end of the list; if its camId is already stored,
     * nothing changes. Existing cameras are first renumbered 0..n-1, which leaves position equal
     * to n for the new camera. Example: three stored cameras get 0, 1 and 2, and the new one gets
     * 3.
     */
    public void addCameraDataIntoRealm(CameraData cameraData){

        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", cameraData.camId)
                    .findFirst();

            if (cameraInfo == null){

                int position = 0;
                // The loop walks a copy, so its order stays fixed while the sort key of cameraList
                // is being rewritten.
                for (CameraInfo cameraInfoFor : new ArrayList<CameraInfo>(cameraList)){
                    cameraInfoFor.setIndexPosition(position);
                    position ++;
                }


                // createObject is given camId as the primary key value. Realm throws if that key
                // already exists, which the null check above rules out.
                CameraInfo realmObject = realm.createObject(CameraInfo.class, cameraData.camId);

                realmObject.setHomeId(cameraData.homeId);
                realmObject.setName(cameraData.name);
                realmObject.setPassword(cameraData.password);
                realmObject.setStreamingType(cameraData.streamingType);
                realmObject.setUpdateIcon(cameraData.updateIcon);
                realmObject.setSave_admin(cameraData.save_admin);
                realmObject.setSave_account(cameraData.save_account);
                realmObject.setSave_password(cameraData.save_password);
                realmObject.setPath(cameraData.path);
                realmObject.setRegisterId(cameraData.registerId);
                realmObject.setPush_event(cameraData.push_event);
                realmObject.setSupport_sdCard(cameraData.support_sdCard);
                realmObject.setSupport_speaker(cameraData.support_speaker);
                realmObject.setSpeaker_volume(cameraData.speaker_volume);
                realmObject.setFunction_bits(cameraData.function_bits);
                realmObject.setTemperature_scale_is_Celsius(cameraData.temperature_scale_is_Celsius);
                realmObject.setMute_status(cameraData.mute_status);
                realmObject.setLive_on_off_status(cameraData.live_on_off_status);
                realmObject.setModel_id(cameraData.model_id);
                realmObject.setIs_use_gallery(cameraData.is_use_gallery);
                realmObject.setHome_alarm_status(cameraData.home_alarm_status);
                // Any RuntimeException while setting the house mode falls back to 0. Catching it
                // keeps the exception from cancelling the whole transaction.
                try {
                    realmObject.setHouseModeType(cameraData.houseModeType);
                }catch (RuntimeException run){
                    realmObject.setHouseModeType(0);
                }

                // Schedule v2 is set when byte 2 of function_bits equals 55, 6 or 7; for any other
                // value the flag is not set here.
                if (55 == realmObject.getFunction_bits()[2] ||
                        6 == realmObject.getFunction_bits()[2] ||
                        7 == realmObject.getFunction_bits()[2]) {
                    realmObject.setSupport_schedule_v2(1);
                }

                // SD card delete needs all four low bits of byte 0. Example: 0x3F & 0xF = 0xF sets
                // the flag, while 0x37 & 0xF = 0x7 does not.
                if (0xF == (realmObject.getFunction_bits()[0] & 0xF)){
                    realmObject.setSupport_sd_card_delete(1);
                }

                // The zwave flag needs bit 0x08 of byte 1 and also the static
                // NewHomeListPage.support_Zwave switch.
                if (NewHomeListPage.support_Zwave &&
                        0x08 == (realmObject.getFunction_bits()[1] & 0x08)){
                    realmObject.setSupport_zwave(1);
                }

                realmObject.setIndexPosition(position);



            }
        });
    }

    /**
     * Deletes every stored camera with this camId and renumbers the rest 0..n-1, so positions stay
     * contiguous. Example: positions 0, 1, 2 with the middle camera deleted become 0, 1. The
     * refresh event fires after the transaction commits.
     */
    public void deleteCameraInfoFromRealm(String camId){

        mRealm.executeTransaction(realm -> {

            realm.where(CameraInfo.class)
                    .equalTo("camId", camId)
                    .findAll()
                    .deleteAllFromRealm();

            int position = 0;
            for (CameraInfo cameraInfoFor : new ArrayList<CameraInfo>(cameraList)){
                cameraInfoFor.setIndexPosition(position);
                position ++;
            }
        });
        doRefreshCameraListEvent();
    }

    /**
     * Overwrites the stored camera with the values in cameraData; a camId that is not stored is
     * ignored. indexPosition, push_event, SD card status and NAS status are not written, so list
     * order, the doorbell registration bit and the polled recording status are kept.
     */
    public void updateCameraInfo(CameraData cameraData){

        Log.d(TAG, "updateCameraInfo ");

        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", cameraData.camId)
                    .findFirst();

            if (cameraInfo == null){
                return;
            }

            cameraInfo.setHomeId(cameraData.homeId);
            cameraInfo.setName(cameraData.name);
            cameraInfo.setPassword(cameraData.password);
            cameraInfo.setStreamingType(cameraData.streamingType);
            cameraInfo.setUpdateIcon(cameraData.updateIcon);
            cameraInfo.setSave_admin(cameraData.save_admin);
            cameraInfo.setSave_account(cameraData.save_account);
            cameraInfo.setSave_password(cameraData.save_password);
            cameraInfo.setPath(cameraData.path);
            cameraInfo.setRegisterId(cameraData.registerId);

            cameraInfo.setSupport_sdCard(cameraData.support_sdCard);
            cameraInfo.setSupport_speaker(cameraData.support_speaker);
            cameraInfo.setSpeaker_volume(cameraData.speaker_volume);
            cameraInfo.setFunction_bits(cameraData.function_bits);
            cameraInfo.setTemperature_scale_is_Celsius(cameraData.temperature_scale_is_Celsius);
            cameraInfo.setMute_status(cameraData.mute_status);
            cameraInfo.setLive_on_off_status(cameraData.live_on_off_status);
            cameraInfo.setModel_id(cameraData.model_id);
            cameraInfo.setIs_use_gallery(cameraData.is_use_gallery);
            cameraInfo.setHome_alarm_status(cameraData.home_alarm_status);

            cameraInfo.setIsPrivacy(cameraData.isPrivacy);

            cameraInfo.setHouseModeType(cameraData.houseModeType);

            cameraInfo.setSupport_schedule_v2(cameraData.support_schedule_v2);
            cameraInfo.setSupport_sd_card_delete(cameraData.support_sd_card_delete);
            cameraInfo.setSupport_zwave(cameraData.support_zwave);
            cameraInfo.setSupport_night_mode(cameraData.support_night_mode);
            cameraInfo.setSupport_temperature(cameraData.support_temperature);

            cameraInfo.setUpdateIcon(cameraData.updateIcon);

            cameraInfo.setModel_id(cameraData.model_id);
            cameraInfo.setFunction_version(cameraData.function_version);
            cameraInfo.setFunction_usage(cameraData.function_usage);
            cameraInfo.setCamColor(cameraData.camColor);
            cameraInfo.setFirmware_version(cameraData.firmware_version);
            cameraInfo.setConfig_version(cameraData.config_version);
            cameraInfo.setClientModelID(cameraData.clientModelID);

            cameraInfo.setPush_resend_status(cameraData.push_resend_status);

            cameraInfo.setSupport_DropBox(cameraData.support_DropBox);
            cameraInfo.setAction_auto_upgrade(cameraData.action_auto_upgrade);

        });
    }

    /**
     * Toggles the home alarm: a stored status of 0 requests on, and any other value requests off.
     * Polling is paused first so a status poll does not run alongside the request, and
     * setCameraPushStatus clears the pause when its pipeline ends. The refresh here fires at once,
     * before any reply has arrived.
     */
    public void changeCameraPushStatus(CameraInfo cameraInfo){
        stopRefreshCameraStatus.set(true);
        if (cameraInfo.getHome_alarm_status() == 0){
            setCameraPushStatus(cameraInfo, true);

        }else {
            setCameraPushStatus(cameraInfo, false);
        }
        doRefreshCameraListEvent();
    }

    /**
     * Saves admin credentials for one camera. An unknown camId changes nothing and opens no
     * transaction.
     */
    public void updateCameraAdminPW(String camId, String admin, String password){

        RealmResults<CameraInfo> cameras =  cameraList.where()
                .equalTo("camId", camId)
                .findAll();

        if (cameras.size() > 0){
            mRealm.executeTransaction(realm -> {
                cameras.first().setSave_account(admin);
                cameras.first().setSave_password(password);
            });
        }
    }

    /**
     * Listener loop on UDP port 6039 that lasts for the life of the view model. The socket is
     * created unbound because Java applies setReuseAddress only if it is set before bind. The 5 s
     * receive timeout limits how long the loop waits before it reads the static stop flag again.
     */
    private  void create6039Thread(){

        Thread itc_6039_Thread = new Thread(){
            public void run() {

                CamIDOnlineStatusData camIDOnlineStatusData = new CamIDOnlineStatusData();
                DatagramSocket ds = null;

                try {

                    Log.i("CameraListPageViewModel", "Thread listen on 6039 start!");

                    ds = new DatagramSocket(null);
                    // A single buffer is reused for every packet, and Parse reads rx_bytes
                    // directly.
                    byte[] rx_bytes = new byte[3000];
                    DatagramPacket dp = new DatagramPacket(rx_bytes, rx_bytes.length);
                    ds.setReceiveBufferSize(131072);
                    ds.setSoTimeout(5000);
                    ds.setReuseAddress(true);
                    ds.setBroadcast(false);
                    ds.bind(new InetSocketAddress(6039));

                    while (!SplashScreen.end_6039_thread) {
                        try {
                            ds.receive(dp);

                            // Byte index 5 is read next, so packets shorter than 6 bytes are
                            // skipped.
                            if (dp.getLength() < 6)
                                continue;

                            int msgVersion = Utility.toUnsigned(rx_bytes[5]);
                            Log.d("CameraListPageViewModel", String.format("6039 rx msg_type = 0x%x", msgVersion));
                            // Only message types 20 and 23 are handled; any other type is logged
                            // and skipped.
                            if ((20 != msgVersion)
                                    && (23 != msgVersion)) {
                                Log.d("CameraListPageViewModel", String.format("not handling msg_type = 0x%x", msgVersion));
                                continue;
                            }

                            try {
                                // The stop flag is checked again after parsing, so no Realm write
                                // starts once teardown has begun.
                                if ((camIDOnlineStatusData.Parse(rx_bytes) >= 0) && !SplashScreen.end_6039_thread) {
                                    int rv = updateCameraData(camIDOnlineStatusData);
                                    if (rv < 0) {
                                        Log.e("CameraListPageViewModel", "updateCameraData failed, rv = " + rv);
                                    } else {
                                        Log.d("CameraListPageViewModel", "updateCamera success, CamID=" + camIDOnlineStatusData.camID + ", online=" + camIDOnlineStatusData.cam_color);
                                    }
                                }

                            } catch (Exception e) {

                                // A parse or update failure still asks the UI to refresh both
                                // lists. The request is posted to the main looper because this
                                // code runs on the listener thread.
                                Log.e("CameraListPageViewModel", "CamIDOnlineStatusData Parse failed", e);
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(() -> {
                                    doRefreshCameraListEvent();
                                    doRefreshGroupListEvent();
                                });
                            }

                        } catch (InterruptedIOException | BindException e) {
                            // receive timed out; loop to re-check the stop flag
                        }
                    }

                } catch (BindException e) {
                    // A bind failure, such as the port already being in use, ends the thread, and
                    // it is not started again.
                    Log.e("CameraListPageViewModel", "B: Error", e);
                } catch (Exception e) {
                    Log.e("CameraListPageViewModel", "S: Error", e);
                } finally {
                    // The finally block frees the port on every exit path, including the normal
                    // end of the loop.
                    if (ds != null) {
                        ds.close();
                    }
                    Log.i("CameraListPageViewModel", "Thread listen on 6039 ended!");
                }



            }
        };

        itc_6039_Thread.start();

    }

    /**
     * Worker that registers doorbell push for queued cameras, one per second. A camera whose
     * push_event already has bit 0x2 is dropped without sending a request. On response code 0 the
     * bit is set in Realm, so later status messages stop queueing that camera. A failed or
     * timed-out attempt is not retried unless the camera is queued again.
     */
    private void createRegisterPushTask(){
        Thread registerPushTask = new Thread(() -> {
            while (!SplashScreen.end_6039_thread){
                while (waitForRegistDoorbellPush.size() > 0 &&
                        !SplashScreen.end_6039_thread){
                    // The head is only peeked here. It is polled after the attempt, whether the
                    // attempt succeeded or not, so the id stays queued while its request is in
                    // flight.
                    String camId = waitForRegistDoorbellPush.peekFirst();
                    Log.d("DevTest", "createRegisterPushTask has camId to register doorbell push:" + camId);
                    // A Realm for this thread is opened for each item and closed after it, because
                    // Realm instances cannot be shared across threads.
                    Realm realm = Realm.getDefaultInstance();

                    CameraInfo cameraInfo = realm.where(CameraInfo.class)
                            .equalTo("camId", camId)
                            .findFirst();

                    if (cameraInfo != null){
                        Log.d("DevTest", "createRegisterPushTask has found camId:" + camId + ", push event:" + cameraInfo.getPush_event());
                    }

                    if (cameraInfo != null && (cameraInfo.getPush_event() & 0x2) != 2){
                        DatagramSocket ds = null;
                        try {
                            Log.d("DevTest", "createRegisterPushTask ready to register doorbell push:" + camId);
                            ds = new DatagramSocket();

                            // Existing event bits are kept and 0x2 is added; for example,
                            // push_event 0x1 becomes 0x3.
                            int eventBits = 0x2 | cameraInfo.getPush_event();

                            byte[] data = CameraRequestDataFactory.setDoorbellPush(cameraInfo.getCamId(), cameraInfo.getName(),eventBits);

                            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);

                            byte[] rx_bytes = new byte[512];

                            // Waits at most 20 s for the reply. A timeout is an IOException that
                            // is caught below, and the id is still removed from the queue.
                            ds.setSoTimeout(20000);

                            ds.send(dp);

                            Log.d("DevTest", "createRegisterPushTask has send data to register doorbell push:" + camId);

                            DatagramPacket Respone = new DatagramPacket(rx_bytes, rx_bytes.length);
                            ds.receive(Respone);

                            Log.d("DevTest", "createRegisterPushTask has receive data camId:" + camId);

                            CameraFailReasonParseData parseData = new CameraFailReasonParseData(rx_bytes);


                            // cameraInfo belongs to this thread's realm, so it is written inside
                            // that realm's transaction, not through mRealm.
                            if (0 == parseData.responseCode){


                                realm.executeTransaction((realm1 -> {
                                    cameraInfo.setPush_event(cameraInfo.getPush_event() | 0x2);
                                    Log.d("DevTest", "createRegisterPushTask update push event camId:" + camId);
                                }));
                            }
                            ds.close();

                        } catch (SocketException e) {
                            e.printStackTrace();
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (ds != null) {
                                ds.close();
                            }
                        }
                    }

                    realm.close();
                    waitForRegistDoorbellPush.pollFirst();

                    try {
                        // Spaces out registration requests so at most one is sent per second.
                        Thread.sleep(1 * 1000 );
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // While the queue is empty, the loop reads the queue and the stop flag once
                    // per second.
                    Thread.sleep(1 * 1000 );
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        registerPushTask.start();
    }

    /**
     * Sends a status poll now instead of waiting for the timer. Pending runs are removed and the
     * pause flag ends up cleared, so the request passes the filter and its completion posts the
     * next run 20 s later.
     */
    public void swipeToRefreshCameraList(){

        stopRefreshCameraStatus.set(true);

        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        stopRefreshCameraStatus.set(false);

        sendCheckAllCamIDsOnlineStatusRequst();
    }

    /**
     * Applies one parsed status message to the stored camera with that camID; unknown ids change
     * nothing. It runs on the listener thread, so it opens and closes its own Realm. It returns -1
     * only when teardown has begun and otherwise returns 0, after posting a refresh of both lists.
     */
    private int updateCameraData(CamIDOnlineStatusData statusData){

        if (SplashScreen.end_6039_thread){
            return  -1;
        }

        int rv;

        // The fields are copied into finals before the transaction lambda, because the lambda can
        // capture only effectively final values and the listener reuses statusData for the next
        // packet.
        final String camID = statusData.camID;
        final int modelid = statusData.Online_modelID;
        final byte[] bitfields = statusData.function_bits;
        final int version = statusData.function_version;
        final int usage = statusData.function_usage;
        final byte cam_color = statusData.cam_color;
        final int firmware_version = statusData.firmware_version;
        final int config_version = statusData.config_version;
        final String clientModelID = statusData.clientModelID;


        Realm realmTemp = Realm.getDefaultInstance();


        realmTemp.executeTransaction(realm -> {

            RealmResults<CameraInfo> cameras = realm.where(CameraInfo.class)
                    .equalTo("camId", camID)
                    .findAll();

            if (cameras.size() > 0){

                CameraInfo cameraInfo = cameras.first();
                cameraInfo.setCamColor(cam_color);

                // cam_color is a signed byte, so only values 1..127 count as positive and fill in
                // the details below. A value of 0 or below updates the colour alone.
                if (cam_color > 0){

                    // only fill in the model id when none is stored yet
                    if (cameraInfo.getModel_id() <= 0){
                        cameraInfo.setModel_id(modelid);

                        // If the model's stream type is NORMAL, streamingType is set to 1; for any
                        // other type the stored value stays.
                        if (CameraUtils.getStreamType(modelid) == CameraUtils.streamType.NORMAL){
                            cameraInfo.setStreamingType(1);
                        }
                    }
                    // A null bitfield keeps the stored bits, which the checks below then read.
                    if (bitfields != null)
                        cameraInfo.setFunction_bits(bitfields);

                    cameraInfo.setFirmware_version(firmware_version);

                    cameraInfo.setFunction_usage(usage);
                    cameraInfo.setFunction_version(version);

                    cameraInfo.setConfig_version(config_version);
                    cameraInfo.setClientModelID(clientModelID);

                    // The zwave and schedule v2 flags are rewritten as 1 or -1 only when byte 0 is
                    // non-zero; when byte 0 is zero they keep their stored values. Example: byte 1
                    // of 0x0C masks to 0x08, which gives zwave 1.
                    if (0x00 != cameraInfo.getFunction_bits()[0]) {
                        if (0x08 == (cameraInfo.getFunction_bits()[1] & 0x08)) {
                            cameraInfo.setSupport_zwave(1);
                        }
                        else {
                            cameraInfo.setSupport_zwave(-1);
                        }
                    }

                    if (0x00 != cameraInfo.getFunction_bits()[0])
                    {
                        byte function_bits_2 = cameraInfo.getFunction_bits()[2];
                        // Bit 2 of the BitSet that Utility.byteToBit builds from byte 2 decides
                        // schedule v2.
                        BitSet bits = Utility.byteToBit(function_bits_2);
                        if (bits.get(2)) {
                            cameraInfo.setSupport_schedule_v2(1);
                        }
                        else {
                            cameraInfo.setSupport_schedule_v2(-1);
                        }
                    }

                    //檢查設備支援DoorDellAPI以及admin是否有值
                    if (CameraUtils.isSupportDoorBell(modelid) &&
                            (cameraInfo.getSave_account() == null ||
                                    cameraInfo.getSave_password() == null)){
                        // Posted to the main looper because this runs on the listener thread. The
                        // event carries the camID so the UI can ask for that camera's credentials.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> inputAdminInfoEvent.setValue(camID));
                    }
                }

                // This check runs for every message whatever its colour, using the stored model
                // id. A camera can therefore be queued again on each message until registration
                // sets the value 2 bit of push_event.
                if (CameraUtils.isSupportDoorBell(cameraInfo.getModel_id()) &&
                        2 != (cameraInfo.getPush_event() & 2)){
                    waitForRegistDoorbellPush.add(cameraInfo.getCamId());
                }


            }
        });
        realmTemp.close();

        // The refresh is posted to the main looper with a 200 ms delay, after the transaction has
        // committed and the temporary Realm has closed.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(() -> {
            doRefreshCameraListEvent();
            doRefreshGroupListEvent();
        }, 200);
        rv = 0;

        return rv;
    }

    /**
     * Sends a push on or off request. On response code 0 it stores home alarm status 1 or 0 and
     * emits PushToastEvent with the new state; a reply with any other code emits
     * showPushErrorEvent. Both the completion and the error handler clear the pause flag and
     * refresh the list.
     */
    public void setCameraPushStatus(CameraInfo cameraInfo, boolean onOff){


        // The camId is read on the main thread because cameraInfo is a managed object of mRealm.
        // Only the plain string moves on to the io scheduler for the socket work.
        disposables.add(Observable.just(cameraInfo)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(info -> info.getCamId())
                .observeOn(Schedulers.io())
                .map(camId -> {

                    DatagramSocket ds = new DatagramSocket();
                    ds.setSoTimeout(timeOutSec * 1000);
                    byte[] data = CameraRequestDataFactory.setCameraPush(camId, onOff);
                    DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                    ds.send(dp);

                    byte[] rx_bytes = new byte[2048];
                    DatagramPacket Respone = new DatagramPacket(rx_bytes, rx_bytes.length);

                    // A receive timeout after 10 s throws SocketTimeoutException, which is not a
                    // SocketException. It therefore leaves the map and reaches the error handler,
                    // which clears the pause and refreshes the list without emitting the error
                    // event.
                    try {
                        ds.receive(Respone);

                        CameraFailReasonParseData parseData = new CameraFailReasonParseData(rx_bytes);

                        if (0 == parseData.responseCode){
                            return true;
                        }

                    } catch (SocketException e) {
                        e.printStackTrace();
                    } finally {
                        ds.close();
                    }

                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pass ->{
                            Log.i("DevTest", "setCameraPushStatus: pass:" + String.valueOf(pass));

                            if (pass){
                                mRealm.executeTransaction(realm -> {
                                    if (onOff){
                                        cameraInfo.setHome_alarm_status(1);
                                        PushToastEvent.setValue(true);
                                    }else {
                                        cameraInfo.setHome_alarm_status(0);
                                        PushToastEvent.setValue(false);
                                    }
                                });
                            } else{
                                //should showAlert
                                doshowPushErrorEvent();
                            }
                        },
                        throwable -> {
                            stopRefreshCameraStatus.set(false);
                            doRefreshCameraListEvent();
                        },
                        () -> {
                            stopRefreshCameraStatus.set(false);
                            doRefreshCameraListEvent();
                        }));



    }

    /**
     * Sends a status request for one camera to port 6037 on the local host and does not wait for a
     * reply. It does not touch the polling timer, and socket errors reach the error handler, where
     * they are only logged.
     */
    public void sendCheckSingleCamIDsOnlineStatusRequest(String camID){


        disposables.add(Observable.create(emitter -> {
            DatagramSocket ds = new DatagramSocket();

            byte[] data = CameraRequestDataFactory.getSingleCameraOnlineStatus(camID);


            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);

            ds.send(dp);

            ds.close();

            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {

                        },
                        throwable -> Log.e(TAG, "tlv error:" + throwable.toString()),
                        () -> {
                            Log.i(TAG, "sendCheckSingleCamIDsOnlineStatusRequest complete");
                        })
        );
    }

    /**
     * Runs one poll: every stored camId goes into a single request sent from the io scheduler. If
     * the filter drops the work because polling is paused, the pipeline completes without a value,
     * and the completion handler still posts the next run 20 s later. An error posts the next run
     * as well.
     */
    public void sendCheckAllCamIDsOnlineStatusRequst(){

        if (cameraList.size() > 0){


            // The camId list is built in a stage observed on the main thread, because the results
            // hold Realm objects of mRealm.
            disposables.add(Observable.just(cameraList)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .filter(cameraInfos -> cameraInfos.size() > 0 && !stopRefreshCameraStatus.get())
                    .map(cameraInfos -> {

                        ArrayList<String> camIDs = new ArrayList<>();

                        for (CameraInfo cameraInfo : cameraInfos){
                            camIDs.add(cameraInfo.getCamId());
                        }

                        return camIDs;
                    })
                    .observeOn(Schedulers.io())
                    .map(camIDs -> {
                        DatagramSocket ds = new DatagramSocket();
                        byte[] data = CameraRequestDataFactory.getCameraIDOnlineStatus(camIDs);
                        DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                        ds.send(dp);
                        ds.close();

                        return 1;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> {

                                },
                            throwable -> {
                                Log.e(TAG, "tlv error:" + throwable.toString());
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(runnable, 20 * 1000);
                            },
                            () -> {
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(runnable, 20 * 1000);
                                Log.d(TAG,"is PCI Check Camera Information complete");
                            }));

        } else {
            // An empty list is asked again in 20 s, so a camera stored meanwhile is polled too.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 20 * 1000);
        }
    }

    /**
     * Sends one request per non-empty camId and reads its reply. Every failure during the exchange
     * is swallowed, and a camera without a parsed reply is skipped, so its stored status is kept.
     */
    public void sendCheckCameraInfomation(){
        if (cameraList.size() > 0){

            // Empty camIds are skipped, and the pause flag is read as each camera is emitted on
            // the main thread.
            disposables.add(Observable.fromIterable(cameraList)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .filter(cameraInfo -> cameraInfo.getCamId().length() > 0 && !stopRefreshCameraStatus.get())
                    .map(CameraInfo::getCamId)
                    .observeOn(Schedulers.io())
                    .flatMap(camId -> {

                        // Each camera is queried in turn on one io worker and can block for up to
                        // 10 s. Example: three cameras that never answer delay completion by about
                        // 30 s.
                        DatagramSocket ds = new DatagramSocket();
                        VideoSettingsData settingsData = new VideoSettingsData();
                        boolean received = false;

                        byte[] data = CameraRequestDataFactory.getCameraInfomation(camId);

                        DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);

                        // An offline camera does not answer: without a limit the wait never ends.
                        ds.setSoTimeout(timeOutSec * 1000);
                        ds.send(dp);
                        byte[] rx_bytes = new byte[2048];
                        DatagramPacket Respone = new DatagramPacket(rx_bytes, rx_bytes.length);
                        try {
                            ds.receive(Respone);

                            settingsData.Parse(rx_bytes);
                            received = true;

                        } catch (SocketException e) {
                            e.printStackTrace();
                        } catch (Throwable ignored) {
                        } finally {
                            ds.close();
                        }
                        // camId is set after Parse, so the subscriber looks up the requested id
                        // whatever Parse wrote.
                        settingsData.camId = camId;

                        return received ? Observable.just(settingsData) : Observable.<VideoSettingsData>empty();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(settingsData -> {

                                // An sd_card_recording of 0 or 2 stores SD card status 0, and any
                                // other value stores 1. An nas_recording of 0 stores NAS status 0,
                                // and any other value stores 1. Both replace the -1 written by
                                // clearCameraStatus.
                                if (settingsData.sd_card_recording == 0 ||
                                        settingsData.sd_card_recording == 2){
                                    updateSDCardStatus(settingsData.camId, false);
                                }
                                else {
                                    updateSDCardStatus(settingsData.camId, true);
                                }

                                if (settingsData.nas_recording == 0){
                                    updateNasStatus(settingsData.camId, false);
                                }
                                else {
                                    updateNasStatus(settingsData.camId, true);
                                }

                                Log.e(TAG, "camId:" + settingsData.camId + ",SDCard status:" + settingsData.sd_card_recording + ",NAS:" + settingsData.nas_recording);

                                    },
                            throwable -> Log.e(TAG, "tlv error:" + throwable.toString()),
                            () -> {
                                // Only completion re-arms the polling runnable 20 s later; the
                                // error handler just logs.
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(runnable, 20 * 1000);
                                Log.d(TAG,"Check Camera Infomation complete");
                            }));

        }
    }

    /**
     * Writes 1 or 0 to the first stored camera with this camId; an unknown id changes nothing. It
     * must run on mRealm's thread, which the calling subscriber provides.
     */
    private void updateSDCardStatus(String camId, boolean hasSDCard){
        mRealm.executeTransaction(realm -> {
            RealmResults<CameraInfo> cameras = cameraList.where()
                    .equalTo("camId", camId)
                    .findAll();
            if (cameras.size() > 0){
                if (hasSDCard){
                    cameras.first().setSdCardStatus(1);
                }else {
                    cameras.first().setSdCardStatus(0);
                }
            }
        });
    }

    /**
     * Follows the same rule as updateSDCardStatus, but writes the NAS status field.
     */
    private void updateNasStatus(String camId, boolean hasNas){
        mRealm.executeTransaction(realm -> {
            RealmResults<CameraInfo> cameras = cameraList.where()
                    .equalTo("camId", camId)
                    .findAll();
            if (cameras.size() > 0){
                if (hasNas){
                    cameras.first().setNasStatus(1);
                }else {
                    cameras.first().setNasStatus(0);
                }
            }
        });
    }

    /**
     * Reloads groupList sorted by indexPosition and sets every group's open flag to false. The
     * field is reassigned, so anyone holding an earlier getGroupList result keeps the old results
     * object.
     */
    public void initGroups(){

        groupList = mRealm.where(CameraGroupInfo.class)
                .findAll()
                .sort("indexPosition", Sort.ASCENDING);


        mRealm.executeTransaction(realm -> {
            for (CameraGroupInfo groupInfo : groupList){
                groupInfo.setGorupOpenStatus(false);
            }
        });
    }

    public void renameGroup(CameraGroupInfo cameraGroupInfo){
        renameGroupEvent.setValue(cameraGroupInfo);
    }

    public void selectCameraToGroup(CameraGroupInfo cameraGroupInfo){
        selectCameraToGroupEvent.setValue(cameraGroupInfo);
    }

    public void removeCameraFromGroup(CameraGroupInfo cameraGroupInfo){
        removeCameraFromGroupEvent.setValue(cameraGroupInfo);
    }

    /**
     * Deletes each listed group by cameraGroupId within one transaction. It then fires the group
     * refresh and empties waitDeleteGroups.
     */
    public void doRemoveGroups(RealmList<CameraGroupInfo> groups){
        mRealm.executeTransaction(realm -> {
            for (CameraGroupInfo groupInfo : groups){
                realm.where(CameraGroupInfo.class)
                        .equalTo("cameraGroupId", groupInfo.getCameraGroupId())
                        .findAll()
                        .deleteAllFromRealm();
            }
        });

        refreshCameraGroupEvent.call();
        waitDeleteGroups.clear();
    }

    /**
     * Ticking adds the group, and unticking removes its first occurrence. Ticking the same group
     * twice adds it twice.
     */
    public void selectGroupForDelete(CameraGroupInfo cameraGroupInfo, boolean isChecked){
        if (isChecked){
            waitDeleteGroups.add(cameraGroupInfo);
        }else {
            waitDeleteGroups.remove(cameraGroupInfo);
        }
    }

    /**
     * Returns the stored cameras that are not already in the group, as an unmanaged list of
     * managed objects; an empty group returns every camera. Otherwise the query excludes the first
     * member, the loop adds one notEqualTo for each remaining member, and Realm joins the
     * conditions with AND. Example: members A and C out of A,B,C,D leave B and D, and the result
     * is not sorted here.
     */
    public RealmList<CameraInfo> getAvailableCameraList(CameraGroupInfo cameraGroupInfo){

        if (cameraGroupInfo.getCameraInfos().size() == 0){
            RealmResults<CameraInfo> allCameras = mRealm.where(CameraInfo.class).findAll();
            RealmList<CameraInfo> cameraInfos = new RealmList<>();
            cameraInfos.addAll(allCameras);
            return cameraInfos;
        }else {
            RealmList<CameraInfo> cameraInfos = cameraGroupInfo.getCameraInfos();

            RealmQuery<CameraInfo> queryCameras = mRealm.where(CameraInfo.class).notEqualTo("camId", cameraInfos.get(0).getCamId());

            for (int i = 0; i < cameraInfos.size(); i++){
                if (i != 0){
                    queryCameras.notEqualTo("camId", cameraInfos.get(i).getCamId());
                }
            }
            RealmList<CameraInfo> realmList = new RealmList<>();
            realmList.addAll(queryCameras.findAll());

            return realmList;
        }

    }

    public void setSelectedCameraToGroup(CameraGroupInfo cameraGroupInfo, ArrayList<Integer> selectedCamerasPosition){
        mRealm.executeTransaction(realm -> {

            // Selected positions index into this list, which is computed once at the start. It is
            // an unmanaged copy, so adding cameras to the group does not shift later indices.
            // Example: with B and D available, position 1 adds D.
            RealmList<CameraInfo> canUseCameraInfos = getAvailableCameraList(cameraGroupInfo);

            for (int position : selectedCamerasPosition){
                cameraGroupInfo.getCameraInfos().add(canUseCameraInfos.get(position));
            }

            // The refresh event is set inside the transaction, before it commits.
            refreshCameraGroupEvent.call();

        });
    }

    /**
     * Removes cameras by their index in the group, and the positions must be in ascending order.
     * Example: [1,3] on A,B,C,D removes B first, then index 3-1=2, which is now D, leaving A,C. A
     * negative index is clamped to 0.
     */
    public void removeSelectedCameraFromGroup(CameraGroupInfo cameraGroupInfo, ArrayList<Integer> selectedCamerasPosition){
        mRealm.executeTransaction(realm -> {
            for (int i = 0; i < selectedCamerasPosition.size(); i++){
                int position = selectedCamerasPosition.get(i) - i; //每次刪除一個資料position就會-1
                if (position < 0){
                    position = 0;
                }
                cameraGroupInfo.getCameraInfos().remove(position);

            }
            refreshCameraGroupEvent.call();
        });
    }

    /**
     * Renames the managed group, so the caller must be on mRealm's thread. Duplicate names are not
     * checked here; checkGroupNameSame does that separately.
     */
    public void setGroupName(CameraGroupInfo cameraGroupInfo, String name){

        mRealm.executeTransaction(realm -> {
            cameraGroupInfo.setName(name);
            refreshCameraGroupEvent.call();
        });

    }

    /**
     * Appends a group with a random id at position count+1, in line with the 1-based group
     * positions. Example: with two groups stored, the new one gets position 3.
     */
    public void createCameraGroup(String groupName){

        mRealm.executeTransaction(realm -> {

            int position = realm.where(CameraGroupInfo.class).findAll().sort("indexPosition", Sort.ASCENDING).size() + 1;

            CameraGroupInfo cameraGroupInfo = realm.createObject(CameraGroupInfo.class);
            cameraGroupInfo.setCameraGroupId(randomGroupId());
            cameraGroupInfo.setName(groupName);
            cameraGroupInfo.setIndexPosition(position);

        });


    }

    /**
     * Returns any int, negative values included, from a new Random on each call.
     */
    private int randomGroupId(){

        Random random = new Random();

        return random.nextInt();
    }

    /**
     * Keeps at most one SelectCameraInfo: all are deleted, and then one is created that points at
     * the camera. An unknown camId leaves the selection empty.
     */
    public void selectCameraInfo(String camId){
        mRealm.executeTransaction(realm -> {
            realm.delete(SelectCameraInfo.class);

            CameraInfo cameraInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", camId)
                    .findFirst();

            if (cameraInfo != null){
                SelectCameraInfo selectCameraInfo = mRealm.createObject(SelectCameraInfo.class);
                selectCameraInfo.setCameraInfo(cameraInfo);
            }

        });
    }

    public void deselectCameraInfo(){
        mRealm.executeTransaction(realm -> {
            realm.delete(SelectCameraInfo.class);
        });
    }
    /**
     * Same single-selection rule as selectCameraInfo, except a group entry is always created,
     * since no lookup is done.
     */
    public void selectCameraGroupInfo(CameraGroupInfo cameraGroupInfo){
        mRealm.executeTransaction(realm -> {
            realm.delete(SelectCameraGroupInfo.class);

            SelectCameraGroupInfo groupInfo = realm.createObject(SelectCameraGroupInfo.class);
            groupInfo.setSelectCameraGroupInfo(cameraGroupInfo);

        });
    }

    public void deselectCameraGroupInfo(){
        mRealm.executeTransaction(realm -> {
            realm.delete(SelectCameraGroupInfo.class);
        });
    }

    /**
     * Returns true when any group has exactly this name. Realm's equalTo on strings is
     * case-sensitive by default, so names that differ only in case count as different.
     */
    public boolean checkGroupNameSame(String name){


        RealmResults<CameraGroupInfo> cameraGroupInfos = mRealm.where(CameraGroupInfo.class)
                .equalTo("name", name)
                .findAll();

        return cameraGroupInfos.size() > 0;
    }

    /**
     * Flips the group's open flag; initGroups sets every group back to false.
     */
    public void changeGroupOpenStatus(CameraGroupInfo cameraGroupInfo){
        mRealm.executeTransaction(realm -> {
            cameraGroupInfo.setGorupOpenStatus(!cameraGroupInfo.getGorupOpenStatus());
        });
    }

    public RealmResults<CameraIntegrationInfo> getIntegrationCameraList() {
        return integrationCameraList;
    }

    /**
     * Same reordering as moveCameraList, applied to integration entries and keyed by id, with
     * positions numbered from 0.
     */
    public void moveIntegrationCameraList(int fromPosition, int toPosition){
        mRealm.executeTransaction(realm -> {

            int movingID = integrationCameraList.get(fromPosition).getId();

            ArrayList<Integer> cameraListID = new ArrayList<>();

            for (CameraIntegrationInfo cameraItem : integrationCameraList){
                if (cameraItem.getId() != movingID){
                    cameraListID.add(cameraItem.getId());
                }
            }

            cameraListID.add(toPosition, movingID);


            int position = 0;
            for (int id : cameraListID){
                CameraIntegrationInfo integrationInfo = integrationCameraList.where()
                        .equalTo("id", id)
                        .findFirst();

                integrationInfo.setIndexPosition(position);

                position++;
            }

        });
    }

    /**
     * Creates the group in its own transaction, then finds it by name and wraps it in an
     * integration entry. Group names must be unique for findFirst to return the new group, which
     * checkGroupNameSame can confirm beforehand. The refresh fires after the commit.
     */
    public void createCameraGroupIntegration(String groupName){

        createCameraGroup(groupName);

        mRealm.executeTransaction(realm -> {
            CameraGroupInfo cameraGroupInfo = realm.where(CameraGroupInfo.class)
                    .equalTo("name", groupName)
                    .findFirst();

            // The entry is built from the group and the current entry count.
            // refreshIntegrationPosition then renumbers every entry 0..n-1.
            mRealm.copyToRealm(new CameraIntegrationInfo(cameraGroupInfo, integrationCameraList.size()));

            refreshIntegrationPosition();

        });
        doRefreshCameraListEvent();

    }

    /**
     * Expects the camera to be stored already, for example by addCameraDataIntoRealm. The entry is
     * built from whatever findFirst returns, including null.
     */
    public void addCameraDataIntoIntegrationRealm(CameraData cameraData){

        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", cameraData.camId)
                    .findFirst();

            mRealm.copyToRealm(new CameraIntegrationInfo(cameraInfo, integrationCameraList.size()));

            refreshIntegrationPosition();

        });

        doRefreshCameraListEvent();

    }

    /**
     * Collects the cameras of integration entries of type CAMERA that still link a camera, in
     * indexPosition order. The type is matched against the enum's name string, and the returned
     * list is unmanaged.
     */
    public RealmList<CameraInfo> getIntegrationAvailableCameraList(){

        RealmList<CameraInfo> cameraInfos = new RealmList<>();

        RealmResults<CameraIntegrationInfo> integrationInfos = mRealm.where(CameraIntegrationInfo.class)
                .equalTo("type", CameraInterationType.CAMERA.toString())
                .isNotNull("cameraInfo")
                .findAll()
                .sort("indexPosition",Sort.ASCENDING);

        for (CameraIntegrationInfo info : integrationInfos){
            cameraInfos.add(info.getCameraInfo());
        }

        return cameraInfos;

    }

    public void setSelectedCameraToGroupAndIntegration(CameraGroupInfo cameraGroupInfo, ArrayList<Integer> selectedCamerasPosition){
        mRealm.executeTransaction(realm -> {

            RealmList<CameraInfo> canUseCameraInfos = getIntegrationAvailableCameraList();

            // For each selected position the camera joins the group and its integration entries
            // are deleted. The list is an unmanaged copy computed once, so these deletions do not
            // shift later indices.
            for (int position : selectedCamerasPosition){
                cameraGroupInfo.getCameraInfos().add(canUseCameraInfos.get(position));

                integrationCameraList.where()
                        .isNotNull("cameraInfo")
                        .equalTo("cameraInfo.camId", canUseCameraInfos.get(position).getCamId())
                        .findAll()
                        .deleteAllFromRealm();
            }
            refreshIntegrationPosition();
            doRefreshCameraListEvent();

        });
    }

    /**
     * Reverse of setSelectedCameraToGroupAndIntegration: each removed camera first gets a new
     * standalone integration entry and then leaves the group. Positions must be ascending and
     * shift in the same way as in removeSelectedCameraFromGroup.
     */
    public void removeSelectedCameraFromGroupAndIntegration(CameraGroupInfo cameraGroupInfo, ArrayList<Integer> selectedCamerasPosition){
        mRealm.executeTransaction(realm -> {
            for (int i = 0; i < selectedCamerasPosition.size(); i++){
                int position = selectedCamerasPosition.get(i) - i; //每次刪除一個資料position就會-1
                if (position < 0){
                    position = 0;
                }

                // The camera is read before its removal from the group, so the new entry can still
                // link it.
                mRealm.copyToRealm(new CameraIntegrationInfo(cameraGroupInfo.getCameraInfos().get(position), integrationCameraList.size()));


                cameraGroupInfo.getCameraInfos().remove(position);

            }


            refreshIntegrationPosition();
            doRefreshCameraListEvent();
        });
    }

    public void setDeleteIntegrationEvent(CameraIntegrationInfo info){
        deleteIntegrationInfoEvent.setValue(info);
    }

    public SingleLiveEvent<CameraIntegrationInfo> getDeleteIntegrationEvent(){
        return  deleteIntegrationInfoEvent;
    }

    /**
     * A CAMERA entry deletes the stored camera with its camId and then the entry itself; the camId
     * is read before either delete. A group entry instead gives each of its cameras a new
     * standalone entry and deletes only the entry. Positions are renumbered afterwards, and the
     * refresh fires after the commit.
     */
    public void deleteIntegrationInfoFromRealm(CameraIntegrationInfo info){
        mRealm.executeTransaction(realm -> {

            if (info.getType() == CameraInterationType.CAMERA){
                realm.where(CameraInfo.class)
                        .equalTo("camId", info.getCameraInfo().getCamId())
                        .findAll()
                        .deleteAllFromRealm();

                info.deleteFromRealm();
            }else {
                for (CameraInfo cameraInfo : info.getCameraGroupInfo().getCameraInfos()){
                    mRealm.copyToRealm(new CameraIntegrationInfo(cameraInfo, integrationCameraList.size()));
                }
                info.deleteFromRealm();
            }

            refreshIntegrationPosition();


        });
        doRefreshCameraListEvent();
    }

    /**
     * Renumbers entries 0..n-1 in the current order of integrationCameraList. It writes without
     * opening a transaction, so callers must already be inside one, as every caller here is.
     * Example: entries at 0, 2 and 3 after a deletion become 0, 1 and 2.
     */
    public void refreshIntegrationPosition(){
        for (int i  = 0; i < integrationCameraList.size(); i++){
            integrationCameraList.get(i).setIndexPosition(i);
        }
    }

}
