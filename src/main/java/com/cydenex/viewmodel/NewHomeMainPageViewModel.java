package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SceneInfo;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * The state a home's pages share (scoped to their activity): the selected home and its alarm
 * notifications.
 */
public class NewHomeMainPageViewModel extends ViewModel {
    private final Realm realm = Realm.getDefaultInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The home's answer to an alarm-notification change; failReason 0 when it is done. */
    public final SingleLiveEvent<CameraFailReasonParseData> setPushStatusEvent = new SingleLiveEvent<>();
    /** No answer to an alarm-notification change within 10 s. */
    public final SingleLiveEvent<Void> setPushStatusFail = new SingleLiveEvent<>();

    public CameraInfo getSelectedCameraInfo() {
        return realm.where(SelectCameraInfo.class).findFirst().getCameraInfo();
    }

    /** Turns the home's alarm notifications on or off; home_alarm_status follows once the home has done it. */
    public void setSetPushNotificationOnOff(boolean on) {
        CameraInfo home = getSelectedCameraInfo();
        byte[] request = ZwaveRequestDataFactory.setAlarmNotification(home.getCamId(), home.getSave_account(), home.getSave_password(), on);
        DatagramSocket sock;
        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            setPushStatusFail.call();
            return;
        }
        disposables.add(GSScSenderObservable.create(sock, 6037, request)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .map(CameraFailReasonParseData::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (reply.responseCode == 0)
                        realm.executeTransaction(r -> home.setHome_alarm_status(on ? 1 : 0));
                    setPushStatusEvent.setValue(reply);
                }, e -> setPushStatusFail.call()));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        realm.close();
    }

    /**
     * Stores a camera added to a home. A row the add screens stored as its own home (homeId its
     * camId) joins the home; false when a home holds the camera already.
     */
    public boolean addSubCameraInfoInRealm(com.cydenex.mCamView2.CameraData cd) {
        CameraInfo stored = realm.where(CameraInfo.class).equalTo("camId", cd.camId).findFirst();
        if (stored != null && !cd.camId.equals(stored.getHomeId()))
            return false;
        realm.executeTransaction(r -> {
            if (stored != null) {
                stored.setHomeId(cd.homeId);
                stored.setSupport_zwave(cd.support_zwave);
                return;
            }
            CameraInfo info = r.createObject(CameraInfo.class, cd.camId);
            info.setHomeId(cd.homeId);
            info.setName(cd.name);
            info.setPassword(cd.password);
            info.setSave_admin(cd.save_admin);
            info.setSave_account(cd.save_account);
            info.setSave_password(cd.save_password);
            info.setFunction_bits(cd.function_bits);
            info.setModel_id(cd.model_id);
            info.setSupport_zwave(cd.support_zwave);
        });
        return true;
    }

    /** Replaces the selected home's stored scenes with these. */
    public void initSceneInfoForRealm(java.util.List<com.cydenex.utility.ZwaveSceneAllInfoData> scenes) {
        CameraInfo home = getSelectedCameraInfo();
        realm.executeTransaction(r -> {
            home.realmGet$sceneInfoList().clear();
            for (com.cydenex.utility.ZwaveSceneAllInfoData s : scenes)
                home.realmGet$sceneInfoList().add(r.copyToRealm(new SceneInfo(s.record, true)));
        });
    }

    /** The scene the scene editor works on. */
    public SceneInfo selectedSceneInfo;

    public void selectSceneInfo(int sceneID) {
        selectedSceneInfo = getSelectedCameraInfo().realmGet$sceneInfoList().where().equalTo("sceneID", sceneID).findFirst();
    }

    /** True when one of the selected home's hotkeys has this name (case ignored). */
    public boolean checkScneNameWithHotkeyNameSame(String name) {
        for (com.cydenex.viewmodel.models.hotkey.HotkeyInfo h : getSelectedCameraInfo().getHotkeyList())
            if (name.equalsIgnoreCase(h.getHotkeyName()))
                return true;
        return false;
    }

    /** The gateway's answer to loadHomeInfo, stored already; a failed answer has its reason. */
    public final SingleLiveEvent<CameraFailReasonParseData> homeInfoEvent = new SingleLiveEvent<>();
    /** No answer to loadHomeInfo within 20 s. */
    public final SingleLiveEvent<Void> homeInfoFail = new SingleLiveEvent<>();
    /** The answer to a room's power change (failReason 0 when it is done); null when none came within 10 s. */
    public final SingleLiveEvent<CameraFailReasonParseData> roomPowerEvent = new SingleLiveEvent<>();

    /** Asks the selected home for its devices, rooms, scenes and groups and stores them. */
    public void loadHomeInfo() {
        CameraInfo home = getSelectedCameraInfo();
        send(ZwaveRequestDataFactory.getZwaveAllInfo(home.getCamId(), home.getSave_account(), home.getSave_password()),
                20, reply -> {
                    if (reply.responseCode == 0)
                        storeHomeInfo(home, reply);
                    homeInfoEvent.setValue(reply);
                }, homeInfoFail::call);
    }

    /** Turns the given nodes on or off (Basic Set) through the home. */
    public void setRoomPower(java.util.List<Integer> nodeIds, boolean on) {
        CameraInfo home = getSelectedCameraInfo();
        send(ZwaveRequestDataFactory.setBasic(home.getCamId(), home.getSave_account(), home.getSave_password(), nodeIds, on),
                10, roomPowerEvent::setValue, () -> roomPowerEvent.setValue(null));
    }

    private void send(byte[] request, int seconds, io.reactivex.functions.Consumer<CameraFailReasonParseData> done, Runnable fail) {
        DatagramSocket sock;
        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            fail.run();
            return;
        }
        disposables.add(GSScSenderObservable.create(sock, 6037, request)
                .subscribeOn(Schedulers.io())
                .timeout(seconds, TimeUnit.SECONDS)
                .map(CameraFailReasonParseData::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, e -> fail.run()));
    }

    /** Replaces the home's stored devices, rooms, scenes and groups with the records of the reply. */
    private void storeHomeInfo(CameraInfo home, CameraFailReasonParseData reply) {
        realm.executeTransaction(r -> {
            home.realmGet$deviceInfoList().clear();
            home.realmGet$roomInfoList().clear();
            home.realmGet$sceneInfoList().clear();
            home.realmGet$groupInfoList().clear();
            for (com.cydenex.GSSc.TLV tlv : reply.GSScMessage.getTlvs()) {
                if (tlv.getType() != 249)
                    continue;
                for (com.cydenex.GSSc.TLV record : new com.cydenex.GSSc.TLVArray(tlv.getBuffer(), com.cydenex.GSSc.TLV.VERSION.TWO)) {
                    if (record.getType() == 207) {
                        com.cydenex.viewmodel.models.device.DeviceInfo device = new com.cydenex.viewmodel.models.device.DeviceInfo();
                        device.parseData(record.getBuffer());
                        home.realmGet$deviceInfoList().add(r.copyToRealm(device));
                    } else if (record.getType() == 218) {
                        com.cydenex.viewmodel.models.room.RoomInfo room = new com.cydenex.viewmodel.models.room.RoomInfo(record.getBuffer());
                        room.setCam_id(home.getCamId());
                        home.realmGet$roomInfoList().add(r.copyToRealm(room));
                    } else if (record.getType() == 227) {
                        home.realmGet$sceneInfoList().add(r.copyToRealm(new SceneInfo(record.getBuffer(), true)));
                    } else if (record.getType() == 244) {
                        home.realmGet$groupInfoList().add(r.copyToRealm(new com.cydenex.viewmodel.models.group.GroupInfo(record.getBuffer())));
                    }
                }
            }
        });
    }
}
