package com.cydenex.mCamView2.hotkey;

import android.graphics.Color;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;
import com.cydenex.viewmodel.models.scene.SceneCmdClass;
import com.cydenex.viewmodel.models.scene.SceneInfo;

import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * The state behind the house-mode and hotkey screen (HouseModeWithHotkeyFragment) of the selected
 * gateway: its house mode and its hotkeys, asked of and changed on the gateway through the GSS
 * client and kept in Realm, and the events the screen shows.
 */
public class HouseModeWithHotkeyViewModel extends ViewModel {
    /** True while a house-mode change is under way; the mode buttons take no taps then. */
    public ObservableBoolean isHouseModeLoading = new ObservableBoolean(false);
    /** True while the hotkeys are shown for editing. */
    public ObservableBoolean isEditMode = new ObservableBoolean(false);
    private final MutableLiveData<HouseMode> houseModeAnimationStartEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> addHotkeyEvent = new MutableLiveData<>();

    /** Switches the house to {@code mode} on the gateway; its button shows progress meanwhile. */
    public void changeHouseMode(HouseMode mode) {
        isHouseModeLoading.set(true);
        houseModeAnimationStartEvent.setValue(mode);
        int value = mode == HouseMode.NORMAL ? 0 : mode.ordinal() + 1;
        send(ZwaveRequestDataFactory.setHouseMode(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), value), reply -> {
            isHouseModeLoading.set(false);
            if (reply != null && reply.responseCode == 0) {
                changeHouseModeStatus(value);
                changeHouseModeStatus.setValue(STATE.SUCCESS);
            } else {
                if (reply != null)
                    controlHouseModeFailEvent.setValue(reply);
                changeHouseModeStatus.setValue(STATE.FAIL);
            }
            houseModeAnimationStopEvent.setValue(convertHouseModeToValue(gateway.getHouseModeType()));
        });
    }

    /** Asks the screen for a new hotkey (it opens the add dialog). */
    public void addHotKeyItem() {
        addHotkeyEvent.setValue(null);
    }

    /** Shows or ends the hotkeys' edit buttons. */
    public void enableEditMode() {
        isEditMode.set(!isEditMode.get());
    }

    public LiveData<HouseMode> getHouseModeAnimationStartEvent() {
        return houseModeAnimationStartEvent;
    }

    public LiveData<Void> getAddHotkeyEvent() {
        return addHotkeyEvent;
    }

    public enum ADDSTATE { SUCCESS, SAMEHOTKEY, SAMESCENE, FAIL }

    public enum STATE { SUCCESS, FAIL }

    /** The hotkey list is loaded (from the gateway, or the stored one when it did not answer). */
    public final SingleLiveEvent<Void> getHotkeyFinish = new SingleLiveEvent<>();
    /** The gateway refused a house-mode change, with its fail reason. */
    public final SingleLiveEvent<CameraFailReasonParseData> controlHouseModeFailEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<ADDSTATE> addHotkeyStatus = new SingleLiveEvent<>();
    public final SingleLiveEvent<STATE> deleteHotkeyStatus = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> editHotkeyFinish = new SingleLiveEvent<>();
    private final MutableLiveData<HouseMode> houseModeAnimationStopEvent = new MutableLiveData<>();
    private final SingleLiveEvent<STATE> changeHouseModeStatus = new SingleLiveEvent<>();
    private final SingleLiveEvent<HotkeyInfo> actionHotkeyEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<HotkeyInfo> editHotkeyEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<HotkeyInfo> editHotkeyDetailEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<HotkeyInfo> addHotkeyFinishThenEditEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<HotkeyInfo> deleteHotkeyEvent = new SingleLiveEvent<>();

    private final Realm realm = Realm.getDefaultInstance();
    private final CameraInfo gateway = realm.where(SelectCameraInfo.class).findFirst().getCameraInfo();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String[] defaultColors = {};
    /** The hotkey whose page is open, and whether the scene's then list shows a hotkey; kept across pages (HotkeyMainPage reads them). */
    private static int selectedHotkeyId = -1;
    private static boolean sceneThenPageSourceIsHotkey;

    public LiveData<HouseMode> getHouseModeAnimationStopEvent() { return houseModeAnimationStopEvent; }
    public LiveData<STATE> getChangeHouseModeStatus() { return changeHouseModeStatus; }
    public LiveData<HotkeyInfo> getActionHotkeyEvent() { return actionHotkeyEvent; }
    public LiveData<HotkeyInfo> getEditHotkeyEvent() { return editHotkeyEvent; }
    public LiveData<HotkeyInfo> getEditHotkeyDetailEvent() { return editHotkeyDetailEvent; }
    public LiveData<HotkeyInfo> getAddHotkeyFinishThenEditEvent() { return addHotkeyFinishThenEditEvent; }
    public LiveData<HotkeyInfo> getDeleteHotkeyEvent() { return deleteHotkeyEvent; }

    public CameraData getCurrentCameraDataFromRealm() {
        return CameraInfoConverter.convertToCameraData(gateway);
    }

    public int getCurrentAuthority() {
        return gateway.getCurrentAuthority();
    }

    /** Hotkeys can be added and changed unless the gateway has user accounts and this user is no admin. */
    public boolean checkSupportManagementAndCanSet() {
        return !CameraUtils.isSupportUserManagement(gateway.getFunction_bits()) || AuthorityUtils.hasAdminAuthority(getCurrentAuthority());
    }

    public List<HotkeyInfo> getTotalHotkey() {
        return gateway.getHotkeyList();
    }

    public int getTotalHotkeyAndSceneNum() {
        return gateway.getHotkeyList().size() + gateway.realmGet$sceneInfoList().size();
    }

    /** The colours (#RRGGBB) a new hotkey picks from. */
    public void setDefaultColorArray(String[] colors) {
        defaultColors = colors;
    }

    public int getRandomColor() {
        return Color.parseColor(defaultColors[new Random().nextInt(defaultColors.length)]);
    }

    /** Shows the stored house mode, then asks the gateway for its mode and hotkeys. */
    public void initHotkeyData() {
        houseModeAnimationStopEvent.setValue(convertHouseModeToValue(gateway.getHouseModeType()));
        reGetHotkeyData();
    }

    public void reGetHotkeyData() {
        send(ZwaveRequestDataFactory.getHotkeyList(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password()), reply -> {
            if (reply != null && reply.responseCode == 0) {
                List<HotkeyInfo> hotkeys = new ArrayList<>();
                for (TLV item : items(reply)) {
                    if (item.getType() == 241 && item.getLength() == 4)
                        changeHouseModeStatus(ByteBuffer.wrap(item.getBuffer()).getInt());
                    else if (item.getType() == 340)
                        hotkeys.add(new HotkeyInfo(item.getBuffer()));
                }
                realm.executeTransaction(r -> {
                    gateway.getHotkeyList().deleteAllFromRealm();
                    gateway.getHotkeyList().addAll(hotkeys);
                });
                houseModeAnimationStopEvent.setValue(convertHouseModeToValue(gateway.getHouseModeType()));
            }
            getHotkeyFinish.call();
        });
    }

    /** True (and the screen told why) when a hotkey or a scene already has this name. */
    public boolean checkSceneHotkeyName(String name) {
        for (HotkeyInfo hotkey : gateway.getHotkeyList()) {
            if (name.equals(hotkey.getHotkeyName())) {
                addHotkeyStatus.setValue(ADDSTATE.SAMEHOTKEY);
                return true;
            }
        }
        for (SceneInfo scene : gateway.realmGet$sceneInfoList()) {
            if (name.equals(scene.getSceneName())) {
                addHotkeyStatus.setValue(ADDSTATE.SAMESCENE);
                return true;
            }
        }
        return false;
    }

    /** As checkSceneHotkeyName, where keeping the hotkey's own name is no clash. */
    public boolean checkSceneHotkeyNameForEdit(String oldName, String newName) {
        return !newName.equals(oldName) && checkSceneHotkeyName(newName);
    }

    /** Creates the hotkey on the gateway; once it is there, its actions are to be edited. */
    public void createHotkey(String name, int color) {
        send(ZwaveRequestDataFactory.createHotkey(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), name, color), reply -> {
            HotkeyInfo created = null;
            for (TLV item : items(reply)) {
                if (item.getType() == 340)
                    created = new HotkeyInfo(item.getBuffer());
            }
            if (created == null) {
                addHotkeyStatus.setValue(ADDSTATE.FAIL);
                return;
            }
            HotkeyInfo hotkey = created;
            realm.executeTransaction(r -> gateway.getHotkeyList().add(hotkey));
            addHotkeyStatus.setValue(ADDSTATE.SUCCESS);
            addHotkeyFinishThenEditEvent.setValue(hotkey);
        });
    }

    public void editHotkey(int hotkeyId, String name, int color) {
        send(ZwaveRequestDataFactory.editHotkey(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), hotkeyId, name, color), reply -> {
            HotkeyInfo hotkey = hotkey(hotkeyId);
            if (done(reply, 342) && hotkey != null) {
                realm.executeTransaction(r -> {
                    hotkey.setHotkeyName(name);
                    hotkey.setBackgroundColor(color);
                });
            }
            editHotkeyFinish.call();
        });
    }

    public void deleteHotKeyItem(int hotkeyId) {
        send(ZwaveRequestDataFactory.hotkeyCommand(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), 343, hotkeyId), reply -> {
            HotkeyInfo hotkey = hotkey(hotkeyId);
            if (done(reply, 343) && hotkey != null) {
                realm.executeTransaction(r -> hotkey.deleteFromRealm());
                deleteHotkeyStatus.setValue(STATE.SUCCESS);
            } else {
                deleteHotkeyStatus.setValue(STATE.FAIL);
            }
        });
    }

    /** A tap on a hotkey: in edit mode it opens the name and colour dialog, otherwise the gateway runs it. */
    public void clickHotkey(HotkeyInfo hotkey) {
        if (isEditMode.get()) {
            editHotkeyEvent.setValue(hotkey);
            return;
        }
        actionHotkeyEvent.setValue(hotkey);
        send(ZwaveRequestDataFactory.hotkeyCommand(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), 344, hotkey.getHotkeyID()), reply -> {
        });
    }

    public void editHotkeyDetail(HotkeyInfo hotkey) {
        editHotkeyDetailEvent.setValue(hotkey);
    }

    public void deleteHotkey(HotkeyInfo hotkey) {
        deleteHotkeyEvent.setValue(hotkey);
    }

    /** A drag moved a hotkey: the list and the gateway keep the new order (the gateway's, if it refuses). */
    public void moveHotkey(int fromPosition, int toPosition) {
        List<HotkeyInfo> hotkeys = gateway.getHotkeyList();
        realm.executeTransaction(r -> hotkeys.add(toPosition, hotkeys.remove(fromPosition)));
        int[] ids = new int[hotkeys.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = hotkeys.get(i).getHotkeyID();
        send(ZwaveRequestDataFactory.hotkeyCommand(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), 345, ids), reply -> {
            if (!done(reply, 345))
                reGetHotkeyData();
        });
    }

    public void selectHotkeyInfo(int hotkeyId) {
        selectedHotkeyId = hotkeyId;
    }

    public void deSelectHotkeyInfo() {
        selectedHotkeyId = -1;
    }

    /** Whether the scene action pages are opened from a hotkey. */
    public void setSceneThenPageSouse2Hotkey(boolean fromHotkey) {
        sceneThenPageSourceIsHotkey = fromHotkey;
    }

    public boolean isSceneThenPageSouse2Hotkey() {
        return sceneThenPageSourceIsHotkey;
    }

    /** The selected hotkey, or null. */
    public HotkeyInfo getSelectedHotkeyInfo() {
        return hotkey(selectedHotkeyId);
    }

    /** Asks the gateway for the selected hotkey's actions (its 347 record), keeps them with the hotkey and hands them on; none when it does not answer. */
    public void getSelectedHotkeyActions(Consumer<List<SceneCmdClass>> then) {
        HotkeyInfo hotkey = getSelectedHotkeyInfo();
        send(ZwaveRequestDataFactory.hotkeyCommand(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), 347, selectedHotkeyId), reply -> {
            List<SceneCmdClass> actions = new ArrayList<>();
            for (TLV item : items(reply)) {
                if (item.getType() != 347)
                    continue;
                ByteBuffer b = ByteBuffer.wrap(item.getBuffer(), 0, item.getLength());
                b.getInt();
                while (b.remaining() >= 12) {
                    int node = b.getInt(), cmdClass = b.getInt();
                    byte[] parameters = new byte[b.getInt()];
                    b.get(parameters);
                    actions.add(new SceneCmdClass(node, cmdClass, parameters));
                }
                if (hotkey != null) {
                    realm.executeTransaction(r -> {
                        hotkey.realmGet$actionList().deleteAllFromRealm();
                        hotkey.realmGet$actionList().addAll(actions);
                    });
                }
            }
            then.accept(actions);
        });
    }

    /** The gateway the hotkeys belong to. */
    public CameraInfo getGateway() {
        return gateway;
    }

    /** The house-mode pushes of this gateway are registered (push_event bit 8). */
    public void updateHouseModePushEvent() {
        realm.executeTransaction(r -> gateway.setPush_event(gateway.getPush_event() | 0x100));
    }

    /** The mode of a gateway's value: 1 home, 2 away, 3 sleep, anything else normal. */
    public HouseMode convertHouseModeToValue(int value) {
        return value >= 1 && value <= 3 ? HouseMode.values()[value - 1] : HouseMode.NORMAL;
    }

    /** The gateway is in house mode {@code value} now. */
    public void changeHouseModeStatus(int value) {
        realm.executeTransaction(r -> gateway.setHouseModeType(value));
    }

    private HotkeyInfo hotkey(int hotkeyId) {
        return gateway.getHotkeyList().where().equalTo("hotkeyID", hotkeyId).findFirst();
    }

    /** The reply holds item {@code type} with result 0. */
    private static boolean done(CameraFailReasonParseData reply, int type) {
        for (TLV item : items(reply)) {
            if (item.getType() == type && item.getLength() == 1 && item.getBuffer()[0] == 0)
                return true;
        }
        return false;
    }

    /** The items of all tag 249 records of a reply; none unless the reply says done. */
    private static TLVArray items(CameraFailReasonParseData reply) {
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        for (TLV tlv : reply == null || reply.responseCode != 0 ? new ArrayList<TLV>() : reply.GSScMessage.getTlvs()) {
            if (tlv.getType() == 249)
                items.write(tlv.getBuffer(), 0, tlv.getLength());
        }
        return new TLVArray(items.toByteArray(), TLV.VERSION.TWO);
    }

    /** Sends a request to the gateway; {@code then} gets its parsed reply on the main thread, or null after 10 s without one. */
    private void send(byte[] request, Consumer<CameraFailReasonParseData> then) {
        DatagramSocket sock;
        try {
            sock = new DatagramSocket();
        } catch (SocketException e) {
            then.accept(null);
            return;
        }
        disposables.add(GSScSenderObservable.create(sock, 6037, request)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .map(CameraFailReasonParseData::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then::accept, e -> then.accept(null)));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        realm.close();
    }
}
