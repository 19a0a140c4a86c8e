/*
 * Keeps CameraInfo records in a Realm database in step with a local service reached over UDP port
 * 6037 on InetAddress.getLocalHost(), and reports results through SingleLiveEvent fields. One
 * camera at a time is marked as selected through a single SelectCameraInfo object, and the gateway
 * query, the authority query and the admin change take the saved account and password from it.
 * Requests run on a plain thread or on RxJava io schedulers. Realm instances are bound to the
 * thread that opened them, so code on those threads opens and closes its own instance, while
 * mRealm serves callers on the constructing thread. A background listener on port 6039 takes
 * status messages and writes them both into ZwaveShareData's camera list and into Realm.
 */
package com.cydenex.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.UserAccountApi.UserAccountRequestDataFactory;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CamIDOnlineStatusData;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.AutoUpdatePushTokenHelper;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.PhoneIPInfo;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.RoomGroupImagePath;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;
import com.cydenex.viewmodel.models.scene.SceneInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewHomeListPageViewModel extends ViewModel {
    private String _TAG = "NewHomeListViewModel";
    /**
     * Socket used only by getUserAccountAuthority; each call replaces it with a new one.
     */
    DatagramSocket sock;
    /**
     * Set with the parsed reply whenever a gateway query returns a non-zero responseCode, so
     * observers can read the failure reason from it.
     */
    public SingleLiveEvent<CameraFailReasonParseData> getFailEvent = new SingleLiveEvent<>();
    /**
     * Fired when a gateway query gets no usable reply: a socket timeout, the Rx timeout or any
     * other exception.
     */
    public SingleLiveEvent<Void> getTimeOutEvent = new SingleLiveEvent<>();
    /**
     * Fired after getGatewayDeviceInfo succeeds for a user who does not take the hotkey-only path.
     */
    public SingleLiveEvent<Void> getSuccessEvent = new SingleLiveEvent<>();
    /**
     * Fired once getDeviceRoomSceneInfoForHotkey has handled the full device, room and scene
     * reply.
     */
    public SingleLiveEvent<Void> getHotkeyDataSuccessEvent = new SingleLiveEvent<>();
    /**
     * Carries parseReply's code when an admin change is rejected, or 4 when the request failed or
     * timed out.
     */
    public SingleLiveEvent<Integer> setChangeAdminFail = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> setChangeAdminFinish = new SingleLiveEvent<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Receives the authority that updateUserAuthorityForSelectedCamInfo stored; exposed through
     * getGetUserAuthoritySuccessEvent.
     */
    private SingleLiveEvent<Integer> getUserAuthoritySuccessEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> refreshCameraListEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<CameraInfo> doRemoveEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<CameraInfo> doLogoutEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<CameraInfo> doClickHomeEvent = new SingleLiveEvent<>();
    /**
     * Collects the subscriptions of the two online-status requests.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared singleton; doLocalSearch writes the camera ids it finds into it.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    private Callback mCallBack;

    /**
     * Chooses how getGatewayDeviceInfo runs: a plain thread when true, an Rx io task when false.
     * It is static, so it applies to every instance.
     */
    public static boolean useThread = true;

    /**
     * Disposes the subscriptions in mCompositeDisposable and closes mRealm. Results read through
     * mRealm, such as cameraList, cannot be used afterwards, so no mRealm-based method may run
     * after this.
     */
    @Override
    protected void onCleared() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        mRealm.close();
        super.onCleared();
    }

    /**
     * Completion hook for doLocalSearch: true once a reply was parsed, false on an error or
     * timeout.
     */
    public interface Callback{
        public void onFinish(boolean isSuccess);
    }

    /**
     * Opened in the constructor. Because a Realm instance is bound to its opening thread, every
     * method that uses it must run on that thread, while worker code opens its own instance.
     */
    private Realm mRealm;

    public NewHomeListPageViewModel() {
        super();
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * Writes a fresh CameraInfo keyed by cd.camId, copying the stored fields and deriving
     * capability flags from cd.function_bits. An existing record with the same id is deleted
     * first, because createObject with a primary key that is already present fails. Only the
     * CameraInfo itself is removed, not the objects its lists link to.
     */
    public void addCameraInfo(CameraData cd) {
        Log.d(_TAG, "addCameraInfo ");
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                final CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
                if (cameraInfo != null) {
                    cameraInfo.deleteFromRealm();
                }
                CameraInfo realmCameraInfo = realm.createObject(CameraInfo.class, cd.camId);
                realmCameraInfo.setHomeId(cd.homeId);
                realmCameraInfo.setName(cd.name);
                realmCameraInfo.setPassword(cd.password);
                realmCameraInfo.setStreamingType(cd.streamingType);
                realmCameraInfo.setUpdateIcon(cd.updateIcon);

                realmCameraInfo.setSave_admin(cd.save_admin);
                realmCameraInfo.setSave_account(cd.save_account);
                realmCameraInfo.setSave_password(cd.save_password);

                realmCameraInfo.setPath(cd.path);
                realmCameraInfo.setRegisterId(cd.registerId);
                realmCameraInfo.setPush_event(cd.push_event);

                realmCameraInfo.setSupport_sdCard(cd.support_sdCard);
                realmCameraInfo.setSupport_speaker(cd.support_speaker);
                realmCameraInfo.setSpeaker_volume(cd.speaker_volume);

                realmCameraInfo.setFunction_bits(cd.function_bits);
                realmCameraInfo.setTemperature_scale_is_Celsius(cd.temperature_scale_is_Celsius);
                realmCameraInfo.setMute_status(cd.mute_status);
                realmCameraInfo.setLive_on_off_status(cd.live_on_off_status);

                realmCameraInfo.setModel_id(cd.model_id);
                realmCameraInfo.setIs_use_gallery(cd.is_use_gallery);
                realmCameraInfo.setHome_alarm_status(cd.home_alarm_status);
                realmCameraInfo.setSupport_zwave(cd.support_zwave);
                // Any RuntimeException from the house mode setter stores 0 instead of aborting the
                // whole transaction.
                try {
                    realmCameraInfo.setHouseModeType(cd.houseModeType);
                } catch (RuntimeException ex) {
                    realmCameraInfo.setHouseModeType(0);
                }
                // Schedule v2 is turned on only when the third function byte equals 55, 6 or 7;
                // for any other value this method leaves the field untouched.
                if (55 == realmCameraInfo.getFunction_bits()[2]
                        || 6 == realmCameraInfo.getFunction_bits()[2]
                        || 7 == realmCameraInfo.getFunction_bits()[2]) {
                    realmCameraInfo.setSupport_schedule_v2(1);
                }

                // Sets the SD-card-delete flag when all four low bits of the first byte are set,
                // e.g. 0x3F & 0x0F = 15 sets it, while 0x37 gives 7 and does not.
                if (15 == (realmCameraInfo.getFunction_bits()[0] & 0x0f)) {
                    realmCameraInfo.setSupport_sd_card_delete(1);
                }

                // With the global Z-wave switch on, bit 0x08 of the second byte forces
                // support_zwave to 1 (0x0C & 0x08 = 8). A clear bit keeps the value copied from
                // cd.
                if (NewHomeListPage.support_Zwave) {
                    if (8 == (realmCameraInfo.getFunction_bits()[1] & 0x08)) {
                        realmCameraInfo.setSupport_zwave(1);
                    }
                }

                // Places the new camera after the existing ones in indexPosition order, but only
                // once the cached list has been loaded through getCameraList or
                // getUnSortCameraList; otherwise indexPosition is not set here.
                if (NewHomeListPageViewModel.this.cameraList != null) {
                    realmCameraInfo.setIndexPosition(NewHomeListPageViewModel.this.cameraList.size());
                }

            }
        });
    }

    /**
     * Removes every camera whose homeId matches, with everything that hangs off it. Within each
     * camera, nested lists are deleted before the list that owns them: once a parent object is
     * deleted its child lists can no longer be reached, and Realm does not delete them on its own.
     */
    public void deleteCameraInfo(String homeId) {
        Log.d(_TAG, "deleteCameraInfo ");
        mRealm.executeTransaction(realm -> {
            RealmResults<CameraInfo> cameraInfos = realm.where(CameraInfo.class).equalTo("homeId", homeId).findAll();
            for (CameraInfo cameraInfo : cameraInfos) {
                // Skips null or already deleted objects so their links are never read.
                if (cameraInfo == null || !cameraInfo.isValid()) {
                    continue;
                }

                // Remove camera related infos
                cameraInfo.realmGet$deviccePushInfoList().deleteAllFromRealm();

                // The devices are copied into a plain list so the loop walks a snapshot instead of
                // the managed list.
                List<DeviceInfo> deviceInfos = new ArrayList<>(cameraInfo.realmGet$deviceInfoList());
                for (DeviceInfo deviceInfo : deviceInfos) {
                    deviceInfo.realmGet$cmdClassList().deleteAllFromRealm();
                }
                cameraInfo.realmGet$deviceInfoList().deleteAllFromRealm();

                List<RoomInfo> roomInfos = new ArrayList<>(cameraInfo.realmGet$roomInfoList());
                for (RoomInfo roomInfo : roomInfos) {
                    RealmList<RoomNodeIdArray> room_node_id = roomInfo.realmGet$room_node_id();
                    room_node_id.deleteAllFromRealm();
                }
                cameraInfo.realmGet$roomInfoList().deleteAllFromRealm();

                List<GroupInfo> groupInfos = new ArrayList<>(cameraInfo.realmGet$groupInfoList());
                for (GroupInfo groupInfo : groupInfos) {
                    RealmList<DeviceInfo> devices = groupInfo.realmGet$devices();
                    devices.deleteAllFromRealm();
                }
                cameraInfo.realmGet$groupInfoList().deleteAllFromRealm();

                List<SceneInfo> sceneInfos = new ArrayList<>(cameraInfo.realmGet$sceneInfoList());
                for (SceneInfo sceneInfo : sceneInfos) {
                    sceneInfo.realmGet$action_cmd_Status_list().deleteAllFromRealm();
                    sceneInfo.realmGet$event_cmd_Status_list().deleteAllFromRealm();
                    sceneInfo.realmGet$actions_list().deleteAllFromRealm();
                    sceneInfo.realmGet$events_list().deleteAllFromRealm();
                }
                cameraInfo.realmGet$sceneInfoList().deleteAllFromRealm();

                // Hotkey
                List<HotkeyInfo> hotkeyList = new ArrayList<>(cameraInfo.realmGet$hotkeyList());
                for (HotkeyInfo hotkeyInfo : hotkeyList) {
                    hotkeyInfo.realmGet$actionList().deleteAllFromRealm();
                }
                cameraInfo.realmGet$hotkeyList().deleteAllFromRealm();

                cameraInfo.realmGet$userAccountList().deleteAllFromRealm();

                // Image paths are not linked from the camera, so they are found by camId and
                // deleted separately.
                RealmResults<RoomGroupImagePath> pathResults = realm.where(RoomGroupImagePath.class).equalTo("camId", cameraInfo.getCamId()).findAll();
                pathResults.deleteAllFromRealm();

                // Remove camera info
                cameraInfo.deleteFromRealm();
            }
        });
    }

    /**
     * Stores new saved credentials on the camera with the given id; an unknown id changes nothing.
     */
    public void updateSelectCameraInfo(String camiId, String save_account, String save_password) {
        mRealm.executeTransaction(realm -> {
            RealmResults<CameraInfo> cameraInfos = realm.where(CameraInfo.class).equalTo("camId", camiId).findAll();
            if (cameraInfos.size() == 0) {
                return;
            }
            CameraInfo cameraInfo = cameraInfos.first();
            cameraInfo.setSave_account(save_account);
            cameraInfo.setSave_password(save_password);
        });
    }

    /**
     * Clears one camera's password, saved account, saved password and push setting, and deletes
     * its devices, rooms, groups, scenes, hotkeys and user accounts with their nested lists. The
     * CameraInfo record itself stays. An unknown id does nothing.
     */
    public void delectControllorManagement(String camiId) {
        Log.d(_TAG, "updateCameraInfo ");
        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camiId).findFirst();
            if (cameraInfo == null) {
                return;
            }

            cameraInfo.setPassword(null);
            cameraInfo.setSave_account(null);
            cameraInfo.setSave_password(null);
            cameraInfo.setPush_event(0);

            // Remove camera related infos
            cameraInfo.realmGet$deviccePushInfoList().deleteAllFromRealm();

            List<DeviceInfo> deviceInfos = new ArrayList<>(cameraInfo.realmGet$deviceInfoList());
            for (DeviceInfo deviceInfo : deviceInfos) {
                deviceInfo.realmGet$cmdClassList().deleteAllFromRealm();
            }
            cameraInfo.realmGet$deviceInfoList().deleteAllFromRealm();

            RealmList<RoomInfo> roomInfoRealmList = cameraInfo.realmGet$roomInfoList();
            for (RoomInfo roomInfo : roomInfoRealmList) {
                // Deleting each node-id object also drops it from the room's list, so the
                // deleteAllFromRealm that follows meets an empty list.
                List<RoomNodeIdArray> roomNodeIdArrays = new ArrayList<>(roomInfo.realmGet$room_node_id());
                for (RoomNodeIdArray roomNodeIdArray : roomNodeIdArrays) {
                    roomNodeIdArray.deleteFromRealm();
                }
                roomInfo.realmGet$room_node_id().deleteAllFromRealm();
            }
            cameraInfo.realmGet$roomInfoList().deleteAllFromRealm();

            List<GroupInfo> groupInfos = new ArrayList<>(cameraInfo.realmGet$groupInfoList());
            for (GroupInfo groupInfo : groupInfos) {
                RealmList<DeviceInfo> devices = groupInfo.realmGet$devices();
                devices.deleteAllFromRealm();
            }
            cameraInfo.realmGet$groupInfoList().deleteAllFromRealm();

            List<SceneInfo> sceneInfos = new ArrayList<>(cameraInfo.realmGet$sceneInfoList());
            for (SceneInfo sceneInfo : sceneInfos) {
                sceneInfo.realmGet$action_cmd_Status_list().deleteAllFromRealm();
                sceneInfo.realmGet$event_cmd_Status_list().deleteAllFromRealm();
                sceneInfo.realmGet$actions_list().deleteAllFromRealm();
                sceneInfo.realmGet$events_list().deleteAllFromRealm();
            }
            cameraInfo.realmGet$sceneInfoList().deleteAllFromRealm();

            // Hotkey
            List<HotkeyInfo> hotkeyList = new ArrayList<>(cameraInfo.realmGet$hotkeyList());
            for (HotkeyInfo hotkeyInfo : hotkeyList) {
                hotkeyInfo.realmGet$actionList().deleteAllFromRealm();
            }
            cameraInfo.realmGet$hotkeyList().deleteAllFromRealm();

            cameraInfo.realmGet$userAccountList().deleteAllFromRealm();

        });

    }

    /**
     * Refreshes the capability, model, colour and version fields of an existing camera from
     * cameraData; an unknown camId leaves the database untouched. It opens and closes its own
     * Realm instance, and inside this method that local variable shadows the mRealm field.
     */
    public void updateCameraInfo(final CameraData cameraData) {
        Log.d(_TAG, "updateCameraInfo ");
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", cameraData.camId).findFirst();
                if (cameraInfo == null)
                    return;

                cameraInfo.setStreamingType(cameraData.streamingType);
                cameraInfo.setFunction_bits(cameraData.function_bits);
                cameraInfo.setModel_id(cameraData.model_id);
                cameraInfo.setIsPrivacy(cameraData.isPrivacy);
                cameraInfo.setSupport_schedule_v2(cameraData.support_schedule_v2);
                cameraInfo.setSupport_zwave(cameraData.support_zwave);
                cameraInfo.setModel_id(cameraData.model_id);

                cameraInfo.setFunction_version(cameraData.function_version);
                cameraInfo.setFunction_usage(cameraData.function_usage);

                cameraInfo.setCamColor(cameraData.camColor);

                cameraInfo.setFirmware_version(cameraData.firmware_version);
                cameraInfo.setConfig_version(cameraData.config_version);
                cameraInfo.setClientModelID(cameraData.clientModelID);
            }
        });
        mRealm.close();
    }

    /**
     * Logs every stored camera id and then the selected camera, if any; it changes nothing.
     */
    public void displayAll() {
        Log.d(_TAG, "Display All CameraID ");
        RealmResults<CameraInfo> cameraInfos = mRealm.where(CameraInfo.class).findAll();
        for (CameraInfo cameraInfo : cameraInfos) {
            Log.d(_TAG, "CameraID = " + cameraInfo.getCamId());
        }

        RealmResults<SelectCameraInfo> select_cameraInfos = mRealm.where(SelectCameraInfo.class).findAll();
        if (select_cameraInfos.size() == 0)
            return;

        for (SelectCameraInfo cameraInfo : select_cameraInfos) {
            Log.d(_TAG, "Selected CameraID = " + cameraInfo.getCameraInfo().getCamId());
        }

    }

    /**
     * Keeps at most one selection: every SelectCameraInfo is deleted first, then one is created
     * that points at the camera with control_data.camId. If that id is not stored, the selection
     * ends up empty, and later calls to getUserAccountAuthority and getGatewayDeviceInfo then
     * throw.
     */
    public void selectCameraInfo(final CameraData control_data) {
        Log.d(_TAG, "selectCameraInfo ");
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {


                realm.delete(SelectCameraInfo.class);
                CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", control_data.camId).findFirst();

                if (cameraInfo != null) {
                    SelectCameraInfo selectCameraInfo = mRealm.createObject(SelectCameraInfo.class);
                    selectCameraInfo.setCameraInfo(cameraInfo);
                }
            }
        });
    }

    /**
     * Empties the selection; methods that need exactly one SelectCameraInfo throw until another
     * camera is selected.
     */
    public void deselectCameraInfo() {
        Log.d(_TAG, "deselectCameraInfo ");
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.delete(SelectCameraInfo.class);
            }
        });
    }

    /**
     * Stores the device, room and scene counts and the house mode for one camera; an unknown camId
     * is ignored.
     */
    public void updateZwaveNodeCount(String camId, int deviceCount, int roomCount, int sceneCount, int houseMode) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                RealmResults<CameraInfo> cameraInfos = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
                if (cameraInfos.size() == 0) {
                    return;
                }

                CameraInfo cameraInfo = cameraInfos.first();
                cameraInfo.setTotalNodeCount(deviceCount);
                cameraInfo.setTotalRoomCount(roomCount);
                cameraInfo.setTotalSceneCount(sceneCount);
                cameraInfo.setHouseModeType(houseMode);
            }
        });
    }

    /**
     * Builds a CameraData through CameraInfoConverter for each stored camera, in query order
     * rather than indexPosition order.
     */
    public ArrayList<CameraData> loadCameraList() {
        ArrayList<CameraData> cameraDatas = new ArrayList<>();
        RealmResults<CameraInfo> cameraInfos = mRealm.where(CameraInfo.class).findAll();
        for (CameraInfo cameraInfo : cameraInfos) {
            CameraData cameraData = CameraInfoConverter.convertToCameraData(cameraInfo);
            cameraDatas.add(cameraData);
        }

        return cameraDatas;
    }

    /**
     * Returns the path of a sub-camera of the home camera cameraId, where a sub-camera is any
     * record whose homeId equals cameraId and whose camId differs. One match gives its path.
     * Several matches give the home camera's default camera path, or the first match's path when
     * no default is set. No match gives the empty string.
     */
    public String getDefaultCameraPathFromInputCamId(String cameraId) {
        CameraInfo currentCameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", cameraId).findFirst();
        RealmResults<CameraInfo> cameraInfos = mRealm.where(CameraInfo.class).equalTo("homeId", cameraId).notEqualTo("camId", cameraId).findAll();
        if (cameraInfos.size() == 1) {
            return cameraInfos.first().getPath();
        } else if (cameraInfos.size() > 1) {
            if (currentCameraInfo.getDefaultCameraInfo() != null) {
                return currentCameraInfo.getDefaultCameraInfo().getPath();
            } else {
                return cameraInfos.first().getPath();
            }
        }

        return "";
    }

    public SingleLiveEvent<Integer> getGetUserAuthoritySuccessEvent() {
        return getUserAuthoritySuccessEvent;
    }

    /**
     * Asks the service for the user's authority on the selected camera and stores the answer. It
     * throws unless exactly one SelectCameraInfo exists. The reply is observed on the main thread,
     * where updateUserAuthorityForSelectedCamInfo writes it through mRealm.
     */
    public void getUserAccountAuthority() {
        RealmResults<SelectCameraInfo> selectedCameraInfoList = mRealm.where(SelectCameraInfo.class).findAll();
        if (selectedCameraInfoList.size() > 1) {
            throw new RuntimeException("SelectedCameraInfo size > 1");
        }

        if (selectedCameraInfoList.isEmpty()) {
            throw new RuntimeException("SelectedCameraInfo size = 0");
        }

        String camId = selectedCameraInfoList.first().getCameraInfo().getCamId();
        String save_account = selectedCameraInfoList.first().getCameraInfo().getSave_account();
        String save_password = selectedCameraInfoList.first().getCameraInfo().getSave_password();

        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            Log.i(_TAG, "getUserAccountInfo: socket fail");
        }

        // Sends to port 6037 and waits up to 20 seconds, parses the reply into TLVs, keeps only
        // type 249, unpacks its body as a version-two TLV array and passes each child TLV to the
        // main thread.
        mCompositeDisposable.add(
                GSScSenderObservable.create(sock, 6037, UserAccountRequestDataFactory.getUserAuthority(camId, save_account, save_password))
                        .subscribeOn(Schedulers.io())
                        .timeout(20, TimeUnit.SECONDS)
                        .map(value -> new GSScMessage((byte[]) value))
                        .flatMap(value -> Observable.fromIterable(value.getTlvs()))
                        .filter(value -> value.getType() == 249)
                        .map(value -> new TLVArray(value.getBuffer(), TLV.VERSION.TWO))
                        .flatMap(value -> Observable.fromIterable(value))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(value -> {
                            // A child of type 249 holds the authority as a 4-byte big-endian int,
                            // e.g. 00 00 00 03 becomes 3.
                            if (value.getType() == 249) {
                                ByteBuffer byteBuffer = ByteBuffer.wrap(value.getBuffer());
                                int authority = byteBuffer.getInt();
                                Log.i(_TAG, "User auth value:" + authority);
                                updateUserAuthorityForSelectedCamInfo(authority);
                            }
                        }, e -> {
                            Log.i(_TAG, "getUserAccountInfo: onError");

                        }, () -> {
                            Log.i(_TAG, "getUserAccountInfo: onComplete");
                        }));
    }

    /**
     * Writes the authority into the selected camera and fires getUserAuthoritySuccessEvent with it
     * only after the transaction has committed. It throws unless exactly one selection exists.
     */
    private void updateUserAuthorityForSelectedCamInfo(int authority) {
        mRealm.executeTransaction(realm -> {
            RealmResults<SelectCameraInfo> selectedCameraInfoList = realm.where(SelectCameraInfo.class).findAll();
            if (selectedCameraInfoList.size() > 1) {
                throw new RuntimeException("SelectedCameraInfo size > 1");
            }

            if (selectedCameraInfoList.isEmpty()) {
                throw new RuntimeException("SelectedCameraInfo size = 0");
            }
            SelectCameraInfo selectCameraInfo = selectedCameraInfoList.first();
            selectCameraInfo.getCameraInfo().setCurrentAuthority(authority);
            Log.e("Tom", "getCameraInfo auth:" + selectCameraInfo.getCameraInfo().getCurrentAuthority());

        });
        getUserAuthoritySuccessEvent.setValue(authority);

    }

    /**
     * Reads a 4-byte user index and then the authority as one unsigned byte, so 0xFF reads as 255
     * rather than -1; the value is only logged.
     */
    private void addUserDataToRealm(byte[] userAccountInfoList) {

        ByteBuffer byteBuffer = ByteBuffer.wrap(userAccountInfoList);
        byteBuffer.getInt(); // skip user index value
        int authority = byteBuffer.get() & 0xFF;
        Log.i(_TAG, "addUserDataToRealm: getAuthority = " + authority);
    }

    /**
     * For each stored camera, a missing or empty registerId takes the new token. A different
     * non-empty id creates an AutoUpdatePushTokenHelper with the context, one for each such
     * camera, and matching ids are left alone. Nothing happens when no cameras are stored.
     */
    public void updateRegisterIdForCameraData(String token, Context context) {
        mRealm.executeTransaction(realm -> {
            RealmResults<CameraInfo> allCameraInfo = realm.where(CameraInfo.class).findAll();
            if (allCameraInfo.isEmpty()) {
                return;
            }

            Log.i(_TAG, "updateRegisterIdForCameraData: Total camera data = " + allCameraInfo.size());
            for (CameraInfo cameraInfo : allCameraInfo) {
                if (cameraInfo.getRegisterId() == null || cameraInfo.getRegisterId().equals("")) {
                    cameraInfo.setRegisterId(token);

                } else if (!cameraInfo.getRegisterId().equals(token)) {
                    new AutoUpdatePushTokenHelper(context, () -> Log.d("TomTest", "updateRegisterIdForCameraData finish!!!"));
                }
            }
            Log.i(_TAG, "updateRegisterIdForCameraData: done");
        });
    }

    /**
     * Reads the stored authority of one camera; the id is expected to exist.
     */
    public int getAuthorityByCamId(String camId) {
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        return cameraInfo.getCurrentAuthority();
    }

    /**
     * Asks the gateway of the selected camera for its device, room and scene counts and, when the
     * camera supports user management, for the user's authority. It then updates ZwaveShareData,
     * Realm and PhoneIPInfo and fires the success, hotkey, failure or timeout path. It throws
     * unless exactly one SelectCameraInfo exists, and useThread decides whether the work runs on a
     * new thread or an Rx io task.
     */
    public void getGatewayDeviceInfo() {
        Log.i("TomTest","getGatewayDeviceInfo: getGatewayDeviceInfo call !!!!! useThread:" + useThread);
        RealmResults<SelectCameraInfo> selectedCameraInfoList = mRealm.where(SelectCameraInfo.class).findAll();
        if (selectedCameraInfoList.size() > 1) {
            throw new RuntimeException("SelectedCameraInfo size > 1");
        }

        if (selectedCameraInfoList.isEmpty()) {
            throw new RuntimeException("SelectedCameraInfo size = 0");
        }

        // The counts are reset to -1 before the request, so a count the reply does not carry stays
        // -1 instead of keeping an earlier number.
        ZwaveShareData.instance().totalNodeCount = -1;
        ZwaveShareData.instance().totalRoomCount = -1;
        ZwaveShareData.instance().totalSceneCount = -1;

        // The selected camera's values are read here, on the mRealm thread, because the worker
        // below cannot use mRealm's objects.
        boolean isSupportUserManagement = CameraUtils.isSupportUserManagement(selectedCameraInfoList.first().getCameraInfo().getFunction_bits());

        String camId = selectedCameraInfoList.first().getCameraInfo().getCamId();
        String save_account = selectedCameraInfoList.first().getCameraInfo().getSave_account();
        String save_password = selectedCameraInfoList.first().getCameraInfo().getSave_password();
        String password = selectedCameraInfoList.first().getCameraInfo().getPassword();

        if (useThread) {
            new Thread(()-> {
                DatagramSocket sock = null;
                try {
                    try {
                        sock = new DatagramSocket();
                        // receive gives up after 9 seconds and throws; the outer catch turns that
                        // into getTimeOutEvent.
                        sock.setSoTimeout(9 * 1000);
                        byte[] packet = ZwaveRequestDataFactory.getZwaveAllInfoCount(camId, save_account, save_password);
                        // With user management the request also asks for the user's authority
                        if (isSupportUserManagement) {
                            packet = ZwaveRequestDataFactory.getZwaveAllInfoCountWithAuthority(camId, save_account, save_password);
                        }

                        // The stored firmware-upgrade value is set to -1 before asking, so it
                        // stays -1 unless the reply carries child type 312.
                        updateZwaveFirmwareUpgradeValue(camId, -1);

                        // Sends one request to port 6037. The single reply must fit in 1024 bytes,
                        // because DatagramSocket truncates anything longer.
                        DatagramPacket d = new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037);
                        sock.send(d);

                        byte[] buffer = new byte[1024];
                        DatagramPacket dataGramPacket = new DatagramPacket(buffer, buffer.length);
                        sock.receive(dataGramPacket);

                        CameraFailReasonParseData parseData = new CameraFailReasonParseData(buffer);
                        // responseCode 0 means the reply body is walked; any other code goes to
                        // getFailEvent together with the parsed data.
                        if (parseData.responseCode == 0) {
                            // temp starts at 255 and keeps that value if the reply has no 4-byte
                            // authority child; the hotkey decision below then uses 255.
                            int temp = 255;
                            GSScMessage gsSc = null;
                            gsSc = parseData.GSScMessage;
                            for (TLV tlv : gsSc.getTlvs()) {
                                // Type 249 wraps child TLVs. A child is read as a big-endian int
                                // only when its length is exactly 4, so shorter or longer values
                                // are ignored.
                                if (tlv.getType() == 249) {
                                    for (TLV tlvChid : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                                        ByteBuffer byteBuffer = ByteBuffer.wrap(tlvChid.getBuffer());
                                        switch (tlvChid.getType()) {
                                            case 205:
                                                if (tlvChid.getLength() == 4) {
                                                    ZwaveShareData.instance().totalNodeCount = byteBuffer.getInt();
                                                }
                                                break;
                                            case 219:
                                                if (tlvChid.getLength() == 4) {
                                                    ZwaveShareData.instance().totalRoomCount = byteBuffer.getInt();
                                                }
                                                break;
                                            case 228:
                                                if (tlvChid.getLength() == 4) {
                                                    ZwaveShareData.instance().totalSceneCount = byteBuffer.getInt();
                                                }
                                                break;
                                            case 249:
                                                if (tlvChid.getLength() == 4) {
                                                    temp = byteBuffer.getInt();
                                                    // The authority is written through
                                                    // updateUserAuthority, which opens its own Realm
                                                    // instance, since this code is not on mRealm's
                                                    // thread.
                                                    updateUserAuthority(camId, temp);
                                                }
                                                break;
                                            case 241:
                                                if (tlvChid.getLength() == 4) {
                                                    int houseMode = byteBuffer.getInt();
                                                    updateCameraHouseMode(camId, houseMode);
                                                }
                                                break;
                                            case 312:
                                                if (tlvChid.getLength() == 4) {
                                                    int firmwareUpgradeValue = byteBuffer.getInt();
                                                    updateZwaveFirmwareUpgradeValue(camId, firmwareUpgradeValue);
                                                }
                                                break;
                                        }
                                    }
                                } else if (tlv.getType() == 221) {
                                    // Type 221 is passed whole to PhoneIPInfo.setPublicIp when it
                                    // is at least 4 bytes long.
                                    if (tlv.getLength() >= 4) {
                                        PhoneIPInfo.getInstance().setPublicIp(tlv.getBuffer());
                                    }
                                }
                            }
                            gsSc.getTlvs().clear();

                            if (!AuthorityUtils.hasAdminAuthority(temp) && AuthorityUtils.hasHotkeyAuthority(temp)) {
                                // The hotkey page needs the devices, rooms and scenes, which this
                                // user cannot load from the home page; the event follows them.
                                getDeviceRoomSceneInfoForHotkey(camId, save_account, save_password);
                            } else {
                                // Events are posted to the main looper because this code runs on
                                // the worker thread.
                                new Handler(Looper.getMainLooper()).post(() -> getSuccessEvent.call());
                            }

                        } else {
                            new Handler(Looper.getMainLooper()).post(() ->{
                                getFailEvent.setValue(parseData);
                            });
                        }

                       // After use, the reply bytes are zeroed, the parsed data is cleaned, the
                       // TLV list has been cleared above, and a garbage collection is requested.
                       Arrays.fill(buffer,(byte)0);
                       parseData.cleanData();
                       Runtime.getRuntime().gc();
                    } catch (Exception e) {
                        // No reply from the gateway or the socket failed
                        new Handler(Looper.getMainLooper()).post(() -> getTimeOutEvent.call());
                    }
                } finally {
                    // The socket is closed on every path, including timeouts and parse errors.
                    if (sock != null) {
                        sock.close();
                    }
                }
            }).start();
        } else {
            // Rx version of the same exchange. It does not reset the firmware-upgrade value and
            // does not handle child type 312.
            Observable.create(emitter -> {
                DatagramSocket sock1 = new DatagramSocket();
                sock1.setSoTimeout(9 * 1000);
                byte[] packet = ZwaveRequestDataFactory.getZwaveAllInfoCount(camId, save_account, save_password);

                // With user management the request also asks for the user's authority
                if (isSupportUserManagement) {
                    packet = ZwaveRequestDataFactory.getZwaveAllInfoCountWithAuthority(camId, save_account, save_password);
                }

                DatagramPacket d = new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037);
                sock1.send(d);
                Log.i("TomTest","getGatewayDeviceInfo: sended!!!!!");

                byte[] buffer = new byte[1024];

                try {
                    DatagramPacket dataGramPacket = new DatagramPacket(buffer, buffer.length);
                    // A 9-second socket timeout throws SocketTimeoutException, which is not a
                    // SocketException and so escapes this catch. Observable.create then passes it
                    // to the error handler after finally has closed the socket, and the 10-second
                    // Rx timeout below is a second limit.
                    sock1.receive(dataGramPacket);
                    Log.i("TomTest","getGatewayDeviceInfo: received!!!!!");

                    emitter.onNext(buffer);
                } catch (SocketException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                } finally {
                    sock1.close();
                }
                // If onError already ran, this onComplete is ignored by the emitter.
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .timeout(10, TimeUnit.SECONDS)
                    .subscribe(response -> {
                        // The subscriber runs on the io thread, so the Realm writes it calls open
                        // their own instances and its events are posted to the main looper.
                        byte[] result = (byte[])response;

                        CameraFailReasonParseData parseData = new CameraFailReasonParseData(result);
                        if (parseData.responseCode == 0) {
                            int temp = 255;
                            GSScMessage gsSc = null;
                            gsSc = parseData.GSScMessage;
                            for (TLV tlv : gsSc.getTlvs()) {
                                if (tlv.getType() == 249) {
                                    for (TLV tlvChid : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                                        ByteBuffer byteBuffer = ByteBuffer.wrap(tlvChid.getBuffer());
                                        switch (tlvChid.getType()) {
                                            case 205:
                                                if (tlvChid.getLength() == 4) {
                                                    ZwaveShareData.instance().totalNodeCount = byteBuffer.getInt();
                                                }
                                                break;
                                            case 219:
                                                if (tlvChid.getLength() == 4) {
                                                    ZwaveShareData.instance().totalRoomCount = byteBuffer.getInt();
                                                }
                                                break;
                                            case 228:
                                                if (tlvChid.getLength() == 4) {
                                                    ZwaveShareData.instance().totalSceneCount = byteBuffer.getInt();
                                                }
                                                break;
                                            case 249:
                                                if (tlvChid.getLength() == 4) {
                                                    temp = byteBuffer.getInt();
                                                    updateUserAuthority(camId, temp);
                                                }
                                                break;
                                            case 241:
                                                if (tlvChid.getLength() == 4) {
                                                    int houseMode = byteBuffer.getInt();
                                                    updateCameraHouseMode(camId, houseMode);
                                                }
                                                break;
                                        }
                                    }
                                } else if (tlv.getType() == 221) {
                                    if (tlv.getLength() >= 4) {
                                        PhoneIPInfo.getInstance().setPublicIp(tlv.getBuffer());
                                    }
                                }
                            }

                            if (!AuthorityUtils.hasAdminAuthority(temp) && AuthorityUtils.hasHotkeyAuthority(temp)) {
                                getDeviceRoomSceneInfoForHotkey(camId, save_account, save_password);
                            } else {
                                new Handler(Looper.getMainLooper()).post(() ->
                                getSuccessEvent.call());
                            }
                        }   else {
                            new Handler(Looper.getMainLooper()).post(() -> getFailEvent.setValue(parseData));
                        }
                    }, e -> {
                        // Both the socket timeout and the Rx timeout end here.
                        new Handler(Looper.getMainLooper()).post(() -> getTimeOutEvent.call());
                        Log.e(_TAG, "getGatewayDeviceInfo: onError ", e);

                    }, () -> {
                        Log.i(_TAG, "getGatewayDeviceInfo: onComplete");
                    });
        }
    }


    /**
     * Loads the full device, room, group and scene lists for a hotkey-only user and rebuilds the
     * selected camera's lists in Realm from them. The reply may be up to 1 MiB (1,048,576 bytes).
     * The socket has no read timeout, so only the 40-second Rx timeout limits the wait.
     */
    private void getDeviceRoomSceneInfoForHotkey(String camId, String save_account, String save_password) {
        mCompositeDisposable.add(
                Observable.create(emitter -> {
                            byte[] packet = ZwaveRequestDataFactory.getZwaveAllInfo(camId, save_account, save_password);
                            DatagramSocket sock = new DatagramSocket();
                            DatagramPacket d = new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037);
                            sock.send(d);

                            byte[] buffer = new byte[1 * 1024 * 1024];
                            try {
                                DatagramPacket dataGramPacket = new DatagramPacket(buffer, buffer.length);
                                sock.receive(dataGramPacket);
                                emitter.onNext(buffer);
                            } catch (SocketException e) {
                                emitter.onError(e);
                            } finally {
                                sock.close();
                            }

                            String log = "getFirstDevices camId:" + camId;
                            Log.e("TomTest", log);

                            emitter.onComplete();
                        }
                )
                        .timeInterval()
                        .subscribeOn(Schedulers.io())
                        .timeout(40, TimeUnit.SECONDS)
                        .subscribe(response -> {
                            // The subscriber runs on the io thread, so the write below opens and
                            // closes a Realm instance of its own.
                            byte[] result = (byte[])response.value();

                            CameraFailReasonParseData parseData = new CameraFailReasonParseData(result);
                            if (parseData.responseCode == 0) {
                                GSScMessage gsScMessage = parseData.GSScMessage;
                                for (TLV tlv : gsScMessage.getTlvs()) {
                                    // Only the first TLV of type 249 is used; the break after it
                                    // skips any later one.
                                    if (tlv.getType() == 249) {
                                        Realm sRealm = Realm.getDefaultInstance();
                                        sRealm.executeTransaction(sRealm1 -> {
                                            // The camera is taken from the current selection at
                                            // write time, not from the camId argument.
                                            SelectCameraInfo info = sRealm1.where(SelectCameraInfo.class).findFirst();
                                            CameraInfo cameraInfo = info.getCameraInfo();
                                            // The four lists are emptied before the children are
                                            // saved, and clear only unlinks the old objects
                                            // without deleting them. Because the lists start
                                            // empty, the lookups in the save methods find only
                                            // entries added earlier from this same reply, so a
                                            // repeated id updates that entry instead of adding a
                                            // second one.
                                            if (cameraInfo.realmGet$deviceInfoList() != null) {
                                                cameraInfo.realmGet$deviceInfoList().clear();
                                            } else {
                                                cameraInfo.realmSet$deviceInfoList(new RealmList<DeviceInfo>());
                                            }

                                            if (cameraInfo.realmGet$roomInfoList() != null) {
                                                cameraInfo.realmGet$roomInfoList().clear();
                                            } else {
                                                cameraInfo.realmSet$roomInfoList(new RealmList<RoomInfo>());
                                            }

                                            if (cameraInfo.realmGet$sceneInfoList() != null) {
                                                cameraInfo.realmGet$sceneInfoList().clear();
                                            } else {
                                                cameraInfo.realmSet$sceneInfoList(new RealmList<SceneInfo>());
                                            }

                                            if (cameraInfo.realmGet$groupInfoList() != null) {
                                                cameraInfo.realmGet$groupInfoList().clear();
                                            } else {
                                                cameraInfo.realmSet$groupInfoList(new RealmList<GroupInfo>());
                                            }

                                            if (cameraInfo != null && cameraInfo.isValid()) {
                                                // Child types are routed as follows: 244 to groups,
                                                // 207 and 240 to devices, 218 to rooms and 227 to
                                                // scenes; any other type is skipped.
                                                for (TLV tlv_child : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                                                    if (tlv_child.getType() == 244) {
                                                        addGroupToRealm(tlv_child.getBuffer(), cameraInfo, sRealm1);
                                                    } else if (tlv_child.getType() == 207) {
                                                        saveDeviceInfoToRealm(cameraInfo, tlv_child.getBuffer(), sRealm1);
                                                    } else if (tlv_child.getType() == 240) {
                                                        saveDeviceInfoToRealm(cameraInfo, tlv_child.getBuffer(), sRealm1);
                                                    } else if (tlv_child.getType() == 218) {
                                                        saveRoomInfoToRealm(cameraInfo, tlv_child.getBuffer(), sRealm1);
                                                    } else if (tlv_child.getType() == 227) {
                                                        saveSceneInfoToRealm(cameraInfo, tlv_child.getBuffer(), sRealm1);
                                                    }
                                                }
                                            }
                                        });
                                        sRealm.close();
                                        break;
                                    }
                                }
                                // Fired even when no type-249 TLV was present and nothing was
                                // rewritten.
                                new Handler(Looper.getMainLooper()).post(() -> getHotkeyDataSuccessEvent.call());
                            }   else {
                                new Handler(Looper.getMainLooper()).post(() -> getFailEvent.setValue(parseData));
                            }
                        }, e -> {
                            new Handler(Looper.getMainLooper()).post(() -> getTimeOutEvent.call());
                            Log.e(_TAG, "getDeviceRoomSceneInfoForHotkey:" + e.toString());
                        }, () -> {
                            Log.d(_TAG, "getDeviceRoomSceneInfoForHotkey complete");
                        }
                        )
        );
    }

    /**
     * Parses one device record and merges it into the camera's device list by node_id. A match
     * gets each differing field copied over and its command-class list replaced; otherwise the
     * parsed device is copied into Realm and appended. A null camera returns at once, and the
     * method must run inside a transaction on realm.
     */
    private void saveDeviceInfoToRealm(CameraInfo cameraInfo, byte[] deviceInfoByteArray, Realm realm) {
        if (cameraInfo == null) {
            return;
        }

        // The parsed DeviceInfo stays unmanaged until copyToRealm.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.parseData(deviceInfoByteArray);

        DeviceInfo previousDeviceInfo = cameraInfo.realmGet$deviceInfoList().where()
                .equalTo("node_id", Integer.valueOf(deviceInfo.getNode_id()))
                .findFirst();

        if (previousDeviceInfo != null) {
            if (previousDeviceInfo.getNode_name() == null || !previousDeviceInfo.getNode_name().equals(deviceInfo.getNode_name())) {
                previousDeviceInfo.setNode_name(deviceInfo.getNode_name());
            }

            if (previousDeviceInfo.getInactive_hours() != deviceInfo.getInactive_hours()) {
                previousDeviceInfo.setInactive_hours(deviceInfo.getInactive_hours());
            }

            if (previousDeviceInfo.getBasic() != deviceInfo.getBasic()) {
                previousDeviceInfo.setBasic(deviceInfo.getBasic());
            }

            if (previousDeviceInfo.getCapability() != deviceInfo.getCapability()) {
                previousDeviceInfo.setCapability(deviceInfo.getCapability());
            }

            if (previousDeviceInfo.getGeneric() != deviceInfo.getGeneric()) {
                previousDeviceInfo.setGeneric(deviceInfo.getGeneric());
            }

            if (previousDeviceInfo.getSpecific() != deviceInfo.getSpecific()) {
                previousDeviceInfo.setSpecific(deviceInfo.getSpecific());
            }

            if (previousDeviceInfo.getNum_cmds() != deviceInfo.getNum_cmds()) {
                previousDeviceInfo.setNum_cmds(deviceInfo.getNum_cmds());
            }

            if (previousDeviceInfo.getNumber_of_end_point() != deviceInfo.getNumber_of_end_point()) {
                previousDeviceInfo.setNumber_of_end_point(deviceInfo.getNumber_of_end_point());
            }

            if (previousDeviceInfo.getSupport_switch_type() != deviceInfo.getSupport_switch_type()) {
                previousDeviceInfo.setSupport_switch_type(deviceInfo.getSupport_switch_type());
            }

            if (previousDeviceInfo.getSupport_sensor_type() != deviceInfo.getSupport_sensor_type()) {
                previousDeviceInfo.setSupport_sensor_type(deviceInfo.getSupport_sensor_type());
            }

            if (previousDeviceInfo.getSupport_notification_type() != deviceInfo.getSupport_notification_type()) {
                previousDeviceInfo.setSupport_notification_type(deviceInfo.getSupport_notification_type());
            }

            if (previousDeviceInfo.getSupport_routing_sensor_binary() != deviceInfo.getSupport_routing_sensor_binary()) {
                previousDeviceInfo.setSupport_routing_sensor_binary(deviceInfo.getSupport_routing_sensor_binary());
            }

            if (previousDeviceInfo.getSupport_other_type() != deviceInfo.getSupport_other_type()) {
                previousDeviceInfo.setSupport_other_type(deviceInfo.getSupport_other_type());
            }

            // A missing list is created and an existing one emptied, and then it is filled with
            // the newly parsed command classes.
            if (previousDeviceInfo.realmGet$cmdClassList() == null) {
                previousDeviceInfo.realmSet$cmdClassList(new RealmList<>());
            } else {
                previousDeviceInfo.realmGet$cmdClassList().clear();
            }

            previousDeviceInfo.realmGet$cmdClassList().addAll(deviceInfo.realmGet$cmdClassList());

        } else {
            cameraInfo.realmGet$deviceInfoList().add(realm.copyToRealm(deviceInfo));
        }
    }

    /**
     * Same merge as saveDeviceInfoToRealm, keyed by room_id; on a match the room's node-id list is
     * replaced.
     */
    private void saveRoomInfoToRealm(CameraInfo cameraInfo, byte[] roomInfoByteArray, Realm realm) {
        if (cameraInfo == null) {
            return;
        }

        RoomInfo roomInfo = new RoomInfo(roomInfoByteArray);
        RoomInfo previousRoomInfo = cameraInfo.realmGet$roomInfoList()
                .where()
                .equalTo("room_id", roomInfo.getRoom_id())
                .findFirst();

        if (previousRoomInfo != null) {
            if (previousRoomInfo.getCam_id() == null || !previousRoomInfo.getCam_id().equals(roomInfo.getCam_id())) {
                previousRoomInfo.setCam_id(roomInfo.getCam_id());
            }

            if (previousRoomInfo.getTemp_node_id() != roomInfo.getTemp_node_id()) {
                previousRoomInfo.setTemp_node_id(roomInfo.getTemp_node_id());
            }

            if (previousRoomInfo.getHumi_node_id() != roomInfo.getHumi_node_id()) {
                previousRoomInfo.setHumi_node_id(roomInfo.getHumi_node_id());
            }

            if (previousRoomInfo.getLux_node_id() != roomInfo.getLux_node_id()) {
                previousRoomInfo.setLux_node_id(roomInfo.getLux_node_id());
            }

            if (previousRoomInfo.getNum_nodes() != roomInfo.getNum_nodes()) {
                previousRoomInfo.setNum_nodes(roomInfo.getNum_nodes());
            }

            if (previousRoomInfo.getReserved() != roomInfo.getReserved()) {
                previousRoomInfo.setReserved(roomInfo.getReserved());
            }

            if (previousRoomInfo.getRoom_name() == null || !previousRoomInfo.getRoom_name().equals(roomInfo.getRoom_name())) {
                previousRoomInfo.setRoom_name(roomInfo.getRoom_name());
            }

            if (previousRoomInfo.getRoom_count() != roomInfo.getRoom_count()) {
                previousRoomInfo.setRoom_count(roomInfo.getRoom_count());
            }

            if (previousRoomInfo.realmGet$room_node_id() == null) {
                previousRoomInfo.realmSet$room_node_id(new RealmList<>());
            } else {
                previousRoomInfo.realmGet$room_node_id().clear();
            }

            previousRoomInfo.realmGet$room_node_id().addAll(roomInfo.realmGet$room_node_id());
        } else {
            cameraInfo.realmGet$roomInfoList().add(realm.copyToRealm(roomInfo));
        }
    }

    /**
     * Same merge keyed by sceneID. On a match the event and action status lists are replaced,
     * while actions_list and events_list are not touched.
     */
    private void saveSceneInfoToRealm(CameraInfo cameraInfo, byte[] sceneInfoByteArray, Realm realm) {
        if (cameraInfo == null) {
            return;
        }

        SceneInfo sceneInfo = new SceneInfo(sceneInfoByteArray, true);

        SceneInfo previousSceneInfo = cameraInfo.realmGet$sceneInfoList().where()
                .equalTo("sceneID", sceneInfo.getSceneID())
                .findFirst();

        if (previousSceneInfo != null) {
            if (previousSceneInfo.getSceneName() == null || !previousSceneInfo.getSceneName().equals(sceneInfo.getSceneName())) {
                previousSceneInfo.setSceneName(sceneInfo.getSceneName());
            }

            if (previousSceneInfo.getNum_event() != sceneInfo.getNum_event()) {
                previousSceneInfo.setNum_event(sceneInfo.getNum_event());
            }

            if (previousSceneInfo.getNum_action() != sceneInfo.getNum_action()) {
                previousSceneInfo.setNum_action(sceneInfo.getNum_action());
            }

            if (previousSceneInfo.getDisable() != sceneInfo.getDisable()) {
                previousSceneInfo.setDisable(sceneInfo.getDisable());
            }

            if (previousSceneInfo.getScene_status() != sceneInfo.getScene_status()) {
                previousSceneInfo.setScene_status(sceneInfo.getScene_status());
            }

            if (previousSceneInfo.getTime_weekday_flag() != sceneInfo.getTime_weekday_flag()) {
                previousSceneInfo.setTime_weekday_flag(sceneInfo.getTime_weekday_flag());
            }

            if (previousSceneInfo.getSchedule_method() != sceneInfo.getSchedule_method()) {
                previousSceneInfo.setSchedule_method(sceneInfo.getSchedule_method());
            }

            if (previousSceneInfo.getHouseMode() != sceneInfo.getHouseMode()) {
                previousSceneInfo.setHouseMode(sceneInfo.getHouseMode());
            }

            if (previousSceneInfo.getStart_time() != sceneInfo.getStart_time()) {
                previousSceneInfo.setStart_time(sceneInfo.getStart_time());
            }

            if (previousSceneInfo.getEnd_time() != sceneInfo.getEnd_time()) {
                previousSceneInfo.setEnd_time(sceneInfo.getEnd_time());
            }

            if (previousSceneInfo.realmGet$event_cmd_Status_list() == null) {
                previousSceneInfo.realmSet$event_cmd_Status_list(new RealmList<>());
            } else {
                previousSceneInfo.realmGet$event_cmd_Status_list().clear();
            }

            if (previousSceneInfo.realmGet$action_cmd_Status_list() == null) {
                previousSceneInfo.realmSet$action_cmd_Status_list(new RealmList<>());
            } else {
                previousSceneInfo.realmGet$action_cmd_Status_list().clear();
            }

            previousSceneInfo.realmGet$event_cmd_Status_list().addAll(sceneInfo.realmGet$event_cmd_Status_list());
            previousSceneInfo.realmGet$action_cmd_Status_list().addAll(sceneInfo.realmGet$action_cmd_Status_list());
        } else {
            cameraInfo.realmGet$sceneInfoList().add(realm.copyToRealm(sceneInfo));
        }
    }

    /**
     * Merges one group record keyed by group_id. A new group gets an empty devices list before it
     * is copied in. A matching group has each differing field updated, with node ids compared by
     * array content, and keeps its devices list.
     */
    private void addGroupToRealm(byte[] packet, CameraInfo cameraInfo, Realm realm) {
        if (cameraInfo == null)
            return;

        GroupInfo groupInfo = new GroupInfo(packet);
        groupInfo.realmSet$devices(new RealmList<>());

        GroupInfo previousGroupInfo = cameraInfo.realmGet$groupInfoList()
                .where()
                .equalTo("group_id", Integer.valueOf(groupInfo.getGroup_id()))
                .findFirst();

        if (previousGroupInfo == null) {
            cameraInfo.realmGet$groupInfoList().add(realm.copyToRealm(groupInfo));
        } else {
            if (previousGroupInfo.getHumi_node_id() != groupInfo.getHumi_node_id()) {
                previousGroupInfo.setHumi_node_id(groupInfo.getHumi_node_id());
            }

            if (previousGroupInfo.getIndex() != groupInfo.getIndex()) {
                previousGroupInfo.setIndex(groupInfo.getIndex());
            }

            if (previousGroupInfo.getLux_node_id() != groupInfo.getLux_node_id()) {
                previousGroupInfo.setLux_node_id(groupInfo.getLux_node_id());
            }

            if (previousGroupInfo.getTemp_node_id() != groupInfo.getTemp_node_id()) {
                previousGroupInfo.setTemp_node_id(groupInfo.getTemp_node_id());
            }

            if (!Arrays.equals(previousGroupInfo.getNode_id(), groupInfo.getNode_id())) {
                previousGroupInfo.setNode_id(groupInfo.getNode_id());
            }

            if (previousGroupInfo.getNum_nodes() != groupInfo.getNum_nodes()) {
                previousGroupInfo.setNum_nodes(groupInfo.getNum_nodes());
            }

            if (previousGroupInfo.getReserved() != groupInfo.getReserved()) {
                previousGroupInfo.setReserved(groupInfo.getReserved());
            }

            if (previousGroupInfo.getRoom_count() != groupInfo.getRoom_count()) {
                previousGroupInfo.setRoom_count(groupInfo.getRoom_count());
            }

            if (!previousGroupInfo.getRoom_name().equals(groupInfo.getRoom_name())) {
                previousGroupInfo.setRoom_name(groupInfo.getRoom_name());
            }
        }
    }


    /**
     * Sets one camera's house mode through a Realm instance opened and closed here, so it can be
     * called from worker threads such as the gateway query thread. Unknown ids are ignored.
     */
    public void updateCameraHouseMode(String camId, int houseMode) {
        Realm sRealm = Realm.getDefaultInstance();
        sRealm.executeTransaction((Realm realm) -> {
            RealmResults<CameraInfo> cameraResult = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (cameraResult.size() == 0) {
                return;
            }
            CameraInfo cameraInfo = cameraResult.first();
            cameraInfo.setHouseModeType(houseMode);

        });
        sRealm.close();
    }

    /**
     * Stores the authority for one camera through its own Realm instance, so the gateway query
     * threads can call it; unknown ids are ignored.
     */
    private void updateUserAuthority(String camId, int temp) {
        Realm sRealm = Realm.getDefaultInstance();
        sRealm.executeTransaction((Realm realm) -> {
            RealmResults<CameraInfo> cameraResult = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (cameraResult.size() == 0) {
                return;
            }
            CameraInfo cameraInfo = cameraResult.first();
            cameraInfo.setCurrentAuthority(temp);
            Log.e("Tom", "getCameraInfo auth:" + temp);
        });
        sRealm.close();
    }

    /**
     * Stores the Z-wave firmware upgrade value for one camera through its own Realm instance.
     * getGatewayDeviceInfo writes -1 before asking and the reply's value afterwards.
     */
    private void updateZwaveFirmwareUpgradeValue(String camId, int firmwareUpgrade) {
        Realm sRealm = Realm.getDefaultInstance();
        sRealm.executeTransaction((Realm realm) -> {
            RealmResults<CameraInfo> cameraResult = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (cameraResult.size() == 0) {
                return;
            }
            CameraInfo cameraInfo = cameraResult.first();
            cameraInfo.setZwaveFirmwareUpgradeValue(firmwareUpgrade);
            Log.e("Tom", "getCameraInfo updateZwaveFirmwareUpgradeValue:" + firmwareUpgrade);
        });
        sRealm.close();
    }

    /**
     * Returns the selection object; RealmResults.first throws when nothing is selected.
     */
    public SelectCameraInfo  getSelectCameraInfo () {
     return mRealm.where(SelectCameraInfo.class).findAll().first();
    }

    /**
     * Falls back to the id itself when no camera with that id is stored.
     */
    public String getCameraNamebyCamId(String cameraId) {
        CameraInfo currentCamInfo = mRealm.where(CameraInfo.class).equalTo("camId", cameraId).findFirst();
        if (currentCamInfo == null) {
            return cameraId;
        } else {
            return currentCamInfo.getName();
        }
    }

    /**
     * Starts false and is flipped by each changeSettingStatus call.
     */
    private boolean showSettingStatus;

    public boolean getShowSettingStatus() {
        return showSettingStatus;
    }
    public void changeSettingStatus() {
         showSettingStatus = !showSettingStatus;
    }

    /**
     * Returns an empty CameraData instead of null when the id is not stored.
     */
    public CameraData getCameraDataByCamId(String cameraId) {

        CameraInfo currentCamInfo = mRealm.where(CameraInfo.class).equalTo("camId", cameraId).findFirst();
        if (currentCamInfo == null) {
            return new CameraData();
        } else {
            return CameraInfoConverter.convertToCameraData(currentCamInfo);
        }
    }

    /**
     * Follows the same single-selection rule as the CameraData overload; a null camera only clears
     * the selection.
     */
    public void selectCameraInfo(final CameraInfo cameraInfo) {
        Log.d(_TAG, "selectCameraInfo ");
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.delete(SelectCameraInfo.class);
                if (cameraInfo != null) {
                    SelectCameraInfo selectCameraInfo = mRealm.createObject(SelectCameraInfo.class);
                    selectCameraInfo.setCameraInfo(cameraInfo);
                }
            }
        });
    }

    /**
     * Live result of all cameras sorted by indexPosition, created on first use. Both getters
     * return this same object, and addCameraInfo, moveCameraList and
     * sendCheckAllCamIDsOnlineStatusRequst read it, so one of the getters has to be called first.
     */
    private RealmResults<CameraInfo> cameraList;

    public RealmResults<CameraInfo> getCameraList() {
        if (cameraList == null)
            cameraList = mRealm.where(CameraInfo.class).findAll().sort("indexPosition", Sort.ASCENDING);

        return cameraList;
    }

    /**
     * Returns the same cached list as getCameraList, sorted by indexPosition.
     */
    public RealmResults<CameraInfo> getUnSortCameraList() {
        if (cameraList == null)
            cameraList = mRealm.where(CameraInfo.class).findAll().sort("indexPosition", Sort.ASCENDING);

        return cameraList;

    }

    /**
     * Moves the camera at fromPosition to toPosition and renumbers every indexPosition from 0.
     * With order A, B, C, D and a move from 0 to 2, removing A gives B, C, D, inserting at 2 gives
     * B, C, A, D, and these are stored as 0, 1, 2, 3. toPosition must lie between 0 and size - 1,
     * and cameraList must already be loaded.
     */
    public void moveCameraList(int fromPosition, int toPosition) {
        mRealm.executeTransaction(realm -> {

            // Ids, not positions, drive the renumbering, since the sorted live list can reorder
            // while indexPosition values are being rewritten.
            String fromCamId = cameraList.get(fromPosition).getCamId();
            ArrayList<String> camIdList = new ArrayList<>();
            for (CameraInfo cameraInfo : cameraList) {
                if (!cameraInfo.getCamId().equals(fromCamId)) {
                    camIdList.add(cameraInfo.getCamId());
                }
            }

            camIdList.add(toPosition, fromCamId);

            int index = 0;
            for (String camId : camIdList) {
                // Each camera is looked up by id in the cached list and given its new position.
                CameraInfo cameraInfo = cameraList.where().equalTo("camId",camId).findFirst();
                cameraInfo.setIndexPosition(index);
                index ++;
            }

        });
    }

    /**
     * Starts the 6039 listener thread and then sends one status request covering all stored
     * cameras.
     */
    public void startAutoRefreshCameraStatus () {

        create6039Thread();
        sendCheckAllCamIDsOnlineStatusRequst ();
    }

    /**
     * Listens on UDP port 6039 until SplashScreen.end_6039_thread is set, writing each accepted
     * status message through updateCameraData. The flag is cleared first, so a listener stopped
     * before does not end this one.
     */
    private void create6039Thread() {
        SplashScreen.end_6039_thread = false;
        Thread thread = new Thread() {
            public void run() {
                DatagramSocket socket = null;
                InetSocketAddress Addr;
                CamIDOnlineStatusData cameraDatas = new CamIDOnlineStatusData();
                int rv = 0;

                try {
                    Log.i(_TAG, "Thread listen on 6039 start!");
                    // The socket is created unbound so that address reuse can be switched on
                    // before bind, because Java leaves that setting undefined once a socket is
                    // bound.
                    socket = new DatagramSocket(null);
                    byte[] buff = new byte[3000]; // MAX_PACKET_SIZE: 3000
                    DatagramPacket packet = new DatagramPacket(buff, buff.length);
                    socket.setReceiveBufferSize(128 * 1024); // MAX_RCV_BUFFER_SIZE: 128 * 1024
                    // The 5-second read timeout makes receive return regularly, so the stop flag
                    // is checked at least every 5 seconds even when nothing arrives; those
                    // timeouts land in the empty InterruptedIOException catch below.
                    socket.setSoTimeout(5 * 1000); // SOCKET_TIMEOUT_SEC: 5 * 1000
                    socket.setReuseAddress(true);
                    socket.setBroadcast(false);
                    Addr = new InetSocketAddress(6039);
                    socket.bind(Addr);
                    while (true) {
                        // The flag is checked before each receive. Closing here and again in
                        // finally is allowed, because closing a closed DatagramSocket has no
                        // effect.
                        if (SplashScreen.end_6039_thread) {
                            socket.close();
                            break;
                        }

                        try {
                            socket.receive(packet);
                            // Byte 5 holds the message type, so anything shorter than 6 bytes is
                            // dropped; only types 0x17 and 0x14 are parsed.
                            if (6 > packet.getLength()) {
                                continue;
                            }
                            int msgType = Utility.toUnsigned(buff[5]);
                            Log.d(_TAG, String.format("6039 rx msg_type = 0x%x", msgType));
                            if ((msgType != 0x17) && (msgType != 0x14)) {
                                Log.d(_TAG, String.format("not handling msg_type = 0x%x", msgType));
                                continue;
                            }

                            rv = cameraDatas.Parse(buff);
                            // A negative Parse result skips the packet. The stop flag is checked
                            // again so nothing is written after a stop request.
                            if (0 > rv)
                                continue;
                            if (SplashScreen.end_6039_thread)
                                break;

                            rv = updateCameraData(cameraDatas);
                            if (0 > rv) {
                                Log.e(_TAG, "updateCameraData failed, rv = " + rv);
                            } else {
                                Log.d(_TAG, "updateCamera success, CamID=" + cameraDatas.camID + ", online=" + cameraDatas.cam_color);
                            }

                        } catch (InterruptedIOException iioe) {

                        } catch (BindException be) {

                        }
                    }
                } catch (BindException be) {
                    // A bind failure ends the thread after logging; finally closes the socket and
                    // logs the end.
                    Log.e(_TAG, "B: Error", be);
                } catch (Exception e) {
                    Log.e(_TAG, "S: Error", e);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                    Log.i(_TAG, "Thread listen on 6039 ended!");
                }
            }
        };
        thread.start();
    }

    /**
     * Sends one online-status request listing every stored camera id to port 6037 and does not
     * wait for a reply. The size check needs the cached cameraList to be loaded. The ids come from
     * a fresh query in the io task, which opens its own Realm instance because mRealm's objects
     * cannot be used on that thread.
     */
    public void sendCheckAllCamIDsOnlineStatusRequst () {
        if (cameraList.size() > 0)
        {
            disposables.add(
                    Observable.create(emitter -> {
                        DatagramSocket sock = new DatagramSocket();

                        Realm sRealm = Realm.getDefaultInstance();
                        RealmResults<CameraInfo> cameraInfos = sRealm.where(CameraInfo.class).findAll();

                        if (cameraInfos != null) {
                            ArrayList<String> camIdList = new ArrayList<>();
                            for (CameraInfo info : cameraInfos)
                            {
                                camIdList.add(info.getCamId());
                            }


                            byte[] packet = CameraRequestDataFactory.getCameraIDOnlineStatus(camIdList);
                            DatagramPacket d = new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037);
                            sock.send(d);
                        }
                        sock.close();
                        sRealm.close();

                        // The emitted 1 only lets the chain complete; the subscriber ignores it.
                        emitter.onNext(1);

                        emitter.onComplete();
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> {

                            }, e -> {
                                Log.e(_TAG, "tlv error:" + e.toString());

                            }, () -> {
                                Log.i(_TAG, "sendCheckAllCamIDsOnlineStatus complete");
                            })
            );
        }
    }

    /**
     * Sends the same kind of one-way request for a single camera id, with no Realm access.
     */
    public void sendCheckSingleCamIDsOnlineStatusRequst (String camId) {

        disposables.add(
                Observable.create(emitter -> {
                    DatagramSocket sock = new DatagramSocket();

                    byte[] packet = CameraRequestDataFactory.getSingleCameraOnlineStatus(camId);
                    DatagramPacket d = new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037);
                    sock.send(d);

                    sock.close();

                    emitter.onNext(1);

                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {

                        }, e -> {
                            Log.e(_TAG, "tlv error:" + e.toString());

                        }, () -> {
                            Log.i(_TAG, "sendCheckSingleCamIDsOnlineStatusRequst complete");
                        })
        );
    }

    /**
     * Applies one parsed status message to the matching entry of ZwaveShareData.camDataArrayList
     * and to the stored CameraInfo. It returns -1 without changes once the listener has been told
     * to stop, and 0 otherwise, even when no camera matches.
     */
    private int updateCameraData(CamIDOnlineStatusData data) {
        if (SplashScreen.end_6039_thread)
            return -1;

        final String camId = data.camID;
        final int model_id = data.Online_modelID;
        final byte[] fun_bits = data.function_bits;
        final int fun_version = data.function_version;
        final int fun_usage = data.function_usage;
        final byte cam_color = data.cam_color;
        final int firmware_version = data.firmware_version;
        final int config_version = data.config_version;
        final String clientModelID = data.clientModelID;

        //  update device list cam data
        for (CameraData camItem : ZwaveShareData.instance().camDataArrayList) {
            if (!camItem.camId.equals(camId)) {
                continue;
            }

            // A model id of 0 or less in the message leaves the known model in place.
            if (0 < model_id) {
                camItem.model_id = model_id;
            }
            camItem.function_bits = fun_bits;
            camItem.function_version = fun_version;
            camItem.function_usage = fun_usage;
            camItem.camColor = cam_color;
            camItem.firmware_version = firmware_version;
            camItem.config_version = config_version;
            camItem.clientModelID = clientModelID;

            // Capability flags are derived only when the first function byte is non-zero. Under
            // the global switch, Z-wave support follows bit 0x08 of the second byte, as 1 or -1.
            // Schedule v2 is turned on when the third byte is 55, 6, 7, 0x77 or 0xF7, which reads
            // as -9 because Java bytes are signed, and this branch never turns it off.
            if (0 != camItem.function_bits[0]) {
                if (NewHomeListPage.support_Zwave) {
                    if (8 == (camItem.function_bits[1] & 0x08)) {
                        camItem.support_zwave = 1;
                    } else {
                        camItem.support_zwave = -1;
                    }
                }

                if (55 == camItem.function_bits[2] ||
                        6 == camItem.function_bits[2] ||
                        7 == camItem.function_bits[2] ||
                        119 == camItem.function_bits[2] ||  //0x77
                        -9 == camItem.function_bits[2]) {  //0xF7
                    camItem.support_schedule_v2 = 1;
                }

                // Models whose stream type is NORMAL get streamingType 1; other models keep their
                // value.
                if (CameraUtils.getStreamType(camItem.model_id) == CameraUtils.streamType.NORMAL) {
                    camItem.streamingType = 1;
                }
            } else {
                camItem.camColor = cam_color;
            }
            break;
        }

        // The stored record is updated through a Realm instance opened on the listener thread.
        Realm sRealm = Realm.getDefaultInstance();
        sRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                RealmResults<CameraInfo> cameraInfos = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
                if (cameraInfos.size() > 0) {
                    CameraInfo cameraInfo = cameraInfos.first();
                    // The colour is always stored; the other fields only when cam_color is
                    // positive.
                    cameraInfo.setCamColor(cam_color);
                    if (cam_color > 0)
                    {
                        // The stored model id is filled in only when it is 0 or less: a stored 0
                        // with an incoming 42 gives 42, while a stored positive id is never
                        // replaced here.
                        if (0 >= cameraInfo.getModel_id()) {
                            cameraInfo.setModel_id(model_id);

                            if (CameraUtils.getStreamType(model_id) == CameraUtils.streamType.NORMAL) {
                                cameraInfo.setStreamingType(1);
                            }
                        }
                        // A null function-bit array in the message keeps the stored bits.
                        if (fun_bits != null)
                        {
                            cameraInfo.setFunction_bits(fun_bits);
                        }
                        cameraInfo.setFirmware_version(firmware_version);
                        cameraInfo.setFunction_usage(fun_usage);
                        cameraInfo.setFunction_version(fun_version);
                        cameraInfo.setConfig_version(config_version);
                        cameraInfo.setClientModelID(clientModelID);
                        // Unlike the in-memory update, Z-wave and schedule v2 are both set to 1 or
                        // -1 here. Schedule v2 follows the bit at index 2 of the BitSet that
                        // Utility.byteToBit builds from the third function byte.
                        if (0 != cameraInfo.getFunction_bits()[0]) {
                            if (8 == (cameraInfo.getFunction_bits()[1] & 0x08)) {
                                cameraInfo.setSupport_zwave(1);
                            } else {
                                cameraInfo.setSupport_zwave(-1);
                            }

                            BitSet bitSet = Utility.byteToBit(cameraInfo.getFunction_bits()[2]);
                            if (bitSet.get(0x02)) {
                                cameraInfo.setSupport_schedule_v2(1);
                            } else {
                                cameraInfo.setSupport_schedule_v2(-1);
                            }
                        }
                    }
                }
            }
        });
        sRealm.close();

        return 0;
    }


    /**
     * Changes the camera's admin login to newAccount and newPassword, authenticating with the
     * credentials saved on the selected camera, which the worker reads through its own Realm
     * instance. The reply is handled on the main thread. Success saves the new credentials for
     * camId and fires setChangeAdminFinish. Failure fires setChangeAdminFail with parseReply's
     * code, or with 4 on an error or after the 10-second timeout.
     */
    public void setOtherSettingsAdminlogTask(String camId, String newAccount, String newPassword) {
        mCompositeDisposable.add(
                Observable.create(emitter -> {
                    DatagramSocket sock = new DatagramSocket();

                    Realm sRealm = Realm.getDefaultInstance();
                    RealmResults<SelectCameraInfo> selectedCameraInfoList = sRealm.where(SelectCameraInfo.class).findAll();
                    String save_account = selectedCameraInfoList.first().getCameraInfo().getSave_account();
                    String save_password = selectedCameraInfoList.first().getCameraInfo().getSave_password();

                    byte[] packet = CameraRequestDataFactory.setOtherSettingsAdmin(camId, null, save_account, save_password, newAccount, newPassword);

                    // Cameras whose model id CameraUtils.isSupportGateway accepts also get
                    // newPassword as the second request argument; others get null there.
                    if (CameraUtils.isSupportGateway(selectedCameraInfoList.first().getCameraInfo().getModel_id())) {
                        packet = CameraRequestDataFactory.setOtherSettingsAdmin(camId, newPassword, save_account, save_password, newAccount, newPassword);
                    }

                    DatagramPacket d = new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037);
                    sock.send(d);

                    byte[] buffer = new byte[4096];
                    try {
                        DatagramPacket dataGramPacket = new DatagramPacket(buffer, buffer.length);
                        sock.receive(dataGramPacket);
                        emitter.onNext(buffer);
                    } catch (SocketException e) {
                        emitter.onError(e);
                        e.printStackTrace();
                    } finally {
                        sock.close();
                    }

                    sRealm.close();
                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .timeout(10, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            byte[] result = (byte[])response;
                            // The whole 4096-byte buffer is passed to parseReply, and the length
                            // in the reply header limits how much of it is read.
                            int check = parseReply(result);

                            if ( check == 0) {
                                Log.e(_TAG, "setOtherSettingsAdminlogTask OK");

                                updateSelectCameraInfo(camId, newAccount, newPassword);
                                setChangeAdminFinish.call();
                            }  else {
                                Log.e(_TAG, "setOtherSettingsAdminlogTask Fail");
                                setChangeAdminFail.setValue(check);
                            }
                        }, e -> {
                            Log.e(_TAG, "tlv error:" + e.toString());
                            setChangeAdminFail.setValue(4);

                        }, () -> {
                            Log.i(_TAG, "setOtherSettingsAdminlogTask complete");

                        })
        );
    }

    /**
     * Checks a set-admin reply and returns 0 on success. The header must hold the marker bytes
     * 0xAB 0xCD, format version 1 at byte 4 and message type 0x7F at byte 5; these checks return
     * -1, -2 or -3 when they fail. Otherwise the method returns the error code, which is 1 when
     * the reply has no 0x0A entry.
     */
    int parseReply(byte[] pkt) {
        if (pkt == null || pkt.length < 6) {
            Log.e(_TAG, "reply too short");
            return -1;
        }
        if((pkt[0] != (byte)0xAB) || (pkt[1] != (byte)0xCD)) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if(0x01 != pkt[4]) {
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
            return -2;
        }
        if(0x7F != pkt[5]) {
            Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_ADMIN_LOGIN_INFO_REP(%d)",
                    pkt[5], 0x7F));
            return -3;
        }

        int play_success = 1;
        int error_code = 1;
        int model_id = 0;

        // Bytes 2 and 3 give the length as a big-endian unsigned value counted from byte 0 and
        // capped at the array size, e.g. 0x00 0x0C gives 12. Entries from byte 6 onward are tag,
        // length, value; only the first value byte is read, and it is read as a signed byte.
        int msg_len = Math.min(((pkt[2] & 0xFF) << 8) + (pkt[3] & 0xFF), pkt.length);
        for(int i = 6;i + 1 < msg_len;) {
            byte tag = pkt[i];
            boolean hasValue = i + 2 < msg_len;
            switch(tag) {
                case 0x01:
                    break;
                case 0x09:
                    if (hasValue) {
                        play_success = pkt[i + 2];
                    }
                    break;
                case 0x0A:
                    if (hasValue) {
                        error_code = pkt[i + 2];
                    }
                    break;
                case 0x28:
                    if (hasValue) {
                        model_id = pkt[i + 2];
                    }
                    break;
                default:
                    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
            }
            // Skips the tag, the length byte and the value, e.g. tag 0x09 with length 1 at byte 6
            // moves i to 9.
            i = i + 2 + Utility.toUnsigned(pkt[i + 1]);
        }

        Log.d(_TAG, "Parse done!");
        // Success needs an explicit 0x09 entry with value 0; without one, play_success stays 1 and
        // the error code is returned.
        if(play_success == 0) {
            Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
            return 0;
        } else {
            Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", play_success, error_code));
        }

        return error_code;
    }

    /**
     * Finds cameras whose stored registerId is set and differs from token.
     */
    public RealmResults<CameraInfo> checkRegistId(String token) {
        return mRealm.where(CameraInfo.class).isNotNull("registerId").and().notEqualTo("registerId", token).findAll();
    }

    /**
     * Sends one local search request to port 6037 and waits up to 10 seconds for a single reply of
     * at most 4096 bytes. Each camera id LocalData parses is put into shareData.firstLocoalCamList
     * as both key and value, and the callback then gets true. Any error or timeout gives false
     * instead, and the callback always runs on the main thread.
     */
    public void doLocalSearch(Callback callback) {
        mCompositeDisposable.add(
                Observable.create(emitter -> {
                    DatagramSocket sock = new DatagramSocket();

                    byte [] packet =	CameraRequestDataFactory.doLocalSerach();

                    DatagramPacket d = new 	DatagramPacket(packet, packet.length,InetAddress.getLocalHost(),6037);
                    sock.send(d);

                    byte[] buffer = new byte[4096];
                    try {
                        DatagramPacket dataGramPacket = new DatagramPacket(buffer, buffer.length);
                        sock.receive(dataGramPacket);
                        emitter.onNext(buffer);
                    } catch (SocketException e) {
                        emitter.onError(e);
                        e.printStackTrace();
                    } finally {
                        sock.close();
                    }

                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .timeout(10, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            byte[] result = (byte[])response;
                            LocalData data = new LocalData();
                            data.Parse(result);

                            for (int i = 0 ; i < data.l.size(); i++)	{
                                shareData.firstLocoalCamList.put(data.l.get(i).camID,data.l.get(i).camID);
                                Log.e(_TAG, "Lan Cam : " + data.l.get(i).camID);
                            }
                            callback.onFinish(true);
                        }, e -> {
                            Log.e(_TAG, "doLocalSerach tlv error:" + e.toString());
                            callback.onFinish(false);

                        }, () -> {
                            Log.i(_TAG, "doLocalSerach complete");

                        })
        );
    }

    /**
     * True when at least one other camera names homeId as its home.
     */
    public boolean checkHasSubCamera(String homeId) {
        int camInfoListSize = mRealm.where(CameraInfo.class).equalTo("homeId", homeId).notEqualTo("camId", homeId).findAll().size();
        if (camInfoListSize > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses the sub-camera the same way as getDefaultCameraPathFromInputCamId, but a missing
     * home camera record falls back to the first sub-camera.
     */
    public String getSelectSubCameraPath(String camId) {
        String path;
        RealmResults<CameraInfo> cameraInfos;
        cameraInfos = mRealm.where(CameraInfo.class).equalTo("homeId", camId).notEqualTo("camId", camId).findAll();
        if(cameraInfos.size()>1) {
            CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId",camId).findFirst();
            if(cameraInfo == null || cameraInfo.getDefaultCameraInfo() == null) {
                path = cameraInfos.first().getPath();
            }else {
                path = cameraInfo.getDefaultCameraInfo().getPath();
            }
        }else if(cameraInfos.size() == 1) {
            path = cameraInfos.first().getPath();
        }else {
            path = "";
        }
        return path;
    }

    /**
     * Chooses the same sub-camera as getSelectSubCameraPath and returns its id instead of its
     * path, or the empty string when there is none.
     */
    public String getSelectSubCameraId(String camId) {
        String subCam_Id;
        RealmResults<CameraInfo> cameraInfos;
        cameraInfos = mRealm.where(CameraInfo.class).equalTo("homeId", camId).notEqualTo("camId", camId).findAll();
        if(cameraInfos.size()>1) {
            CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId",camId).findFirst();
            if(cameraInfo == null || cameraInfo.getDefaultCameraInfo() == null) {
                subCam_Id = cameraInfos.first().getCamId();
            } else {
                subCam_Id = cameraInfo.getDefaultCameraInfo().getCamId();
            }
        }else if(cameraInfos.size()==1) {
            subCam_Id = cameraInfos.first().getCamId();
        }else {
            subCam_Id = "";
        }
        return subCam_Id;
    }
}
