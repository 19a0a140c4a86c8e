/*
 * Holds everything the app keeps about one camera or gateway: login and path strings, a
 * feature-bit array, many capability and status values kept as plain ints, and links to its nodes,
 * hotkeys, rooms, groups, scenes, push settings and user accounts. No method computes anything;
 * each accessor reads or writes one field. Several lists have two accessors over the same field,
 * so a change through either is seen by both. A few fields start at -1 or 255 instead of 0, and
 * those values read back until a setter runs.
 */
package com.cydenex.viewmodel.models;

import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.scene.SceneInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A stored camera or gateway with its Z-Wave devices and hotkeys.
 */
public class CameraInfo extends RealmObject {
    /**
     * Public and starting as "", so a camera whose id was never set reads back empty, not null.
     * The getter and setter below reach this same field.
     */
    public String camId = "";
    /**
     * Both lists start empty. getDeviceInfoList and realmGet$deviceInfoList return this same
     * field, and realmSet$deviceInfoList replaces it outright rather than copying into it.
     */
    private RealmList<DeviceInfo> deviceInfoList = new RealmList<>();
    private RealmList<HotkeyInfo> hotkeyList = new RealmList<>();

    public String getCamId() { return camId; }
    public void setCamId(String camId) { this.camId = camId; }
    public RealmList<DeviceInfo> getDeviceInfoList() { return deviceInfoList; }
    public RealmList<HotkeyInfo> getHotkeyList() { return hotkeyList; }

    /**
     * These strings have no default, so each stays null until its setter runs.
     */
    private String homeId;
    private String name;
    private String password;
    private String path;
    private String registerId;
    private String save_account;
    private String save_password;
    private String clientModelID;
    /**
     * Seven zeroed bytes by default. setFunction_bits stores the caller's array in place of it, so
     * the length is whatever the caller passes.
     */
    private byte[] function_bits = new byte[7];
    private byte camColor;
    /**
     * Flags and settings are kept as ints with Java's default of 0. Several of them have only a
     * setter in this class, so they can be written but not read back through it.
     */
    private int streamingType, updateIcon, save_admin, push_event, support_sdCard, support_speaker, speaker_volume;
    private int temperature_scale_is_Celsius, mute_status, live_on_off_status, model_id, is_use_gallery, home_alarm_status;
    private int houseModeType, isPrivacy, support_schedule_v2, support_sd_card_delete, support_zwave, indexPosition;
    private int function_version, function_usage, firmware_version, config_version;
    /**
     * All three counts start at -1, not 0, so a camera whose counts were never set reads -1 in
     * each.
     */
    private int totalNodeCount = -1, totalRoomCount = -1, totalSceneCount = -1;
    /**
     * Reads 255 until setCurrentAuthority is called.
     */
    private int currentAuthority = 255;
    /**
     * Starts at -1; this class has a setter for it but no getter.
     */
    private int zwaveFirmwareUpgradeValue = -1;
    private int isNeedToFWUpgrade, isEnableDoorbellPush;
    /**
     * A link to another CameraInfo of the same type. This class has a getter for it but no setter.
     */
    private CameraInfo defaultCameraInfo;
    /**
     * Rooms, groups and scenes each start as an empty list. Their only accessors are the
     * realmGet$/realmSet$ pairs below, and each setter replaces the whole list.
     */
    private RealmList<RoomInfo> roomInfoList = new RealmList<>();
    private RealmList<GroupInfo> groupInfoList = new RealmList<>();
    private RealmList<SceneInfo> sceneInfoList = new RealmList<>();
    /** Push settings and user accounts; only deleted with the camera here. */
    private RealmList<RealmObject> deviccePushInfoList = new RealmList<>();
    /**
     * Starts empty; realmGet$userAccountList is its only accessor here.
     */
    private RealmList<UserAccountInfo> userAccountList = new RealmList<>();

    public String getHomeId() { return homeId; }
    public void setHomeId(String homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRegisterId() { return registerId; }
    public void setRegisterId(String registerId) { this.registerId = registerId; }
    public String getSave_account() { return save_account; }
    public void setSave_account(String save_account) { this.save_account = save_account; }
    public String getSave_password() { return save_password; }
    public void setSave_password(String save_password) { this.save_password = save_password; }
    public String getClientModelID() { return clientModelID; }
    public void setClientModelID(String clientModelID) { this.clientModelID = clientModelID; }
    public byte[] getFunction_bits() { return function_bits; }
    public void setFunction_bits(byte[] function_bits) { this.function_bits = function_bits; }
    public byte getCamColor() { return camColor; }
    public void setCamColor(byte camColor) { this.camColor = camColor; }
    public int getStreamingType() { return streamingType; }
    public void setStreamingType(int streamingType) { this.streamingType = streamingType; }
    public void setUpdateIcon(int updateIcon) { this.updateIcon = updateIcon; }
    public int getSave_admin() { return save_admin; }
    public void setSave_admin(int save_admin) { this.save_admin = save_admin; }
    public int getPush_event() { return push_event; }
    public void setPush_event(int push_event) { this.push_event = push_event; }
    public void setSupport_sdCard(int support_sdCard) { this.support_sdCard = support_sdCard; }
    public void setSupport_speaker(int support_speaker) { this.support_speaker = support_speaker; }
    public void setSpeaker_volume(int speaker_volume) { this.speaker_volume = speaker_volume; }
    public void setTemperature_scale_is_Celsius(int v) { this.temperature_scale_is_Celsius = v; }
    public void setMute_status(int mute_status) { this.mute_status = mute_status; }
    public void setLive_on_off_status(int live_on_off_status) { this.live_on_off_status = live_on_off_status; }
    public int getModel_id() { return model_id; }
    public void setModel_id(int model_id) { this.model_id = model_id; }
    public void setIs_use_gallery(int is_use_gallery) { this.is_use_gallery = is_use_gallery; }
    public int getHome_alarm_status() { return home_alarm_status; }
    public void setHome_alarm_status(int home_alarm_status) { this.home_alarm_status = home_alarm_status; }
    public int getHouseModeType() { return houseModeType; }
    public void setHouseModeType(int houseModeType) { this.houseModeType = houseModeType; }
    public void setIsPrivacy(int isPrivacy) { this.isPrivacy = isPrivacy; }
    public int getSupport_schedule_v2() { return support_schedule_v2; }
    public void setSupport_schedule_v2(int v) { this.support_schedule_v2 = v; }
    public void setSupport_sd_card_delete(int v) { this.support_sd_card_delete = v; }
    public int getSupport_zwave() { return support_zwave; }
    public void setSupport_zwave(int support_zwave) { this.support_zwave = support_zwave; }
    public void setIndexPosition(int indexPosition) { this.indexPosition = indexPosition; }
    public void setFunction_version(int function_version) { this.function_version = function_version; }
    public void setFunction_usage(int function_usage) { this.function_usage = function_usage; }
    public void setFirmware_version(int firmware_version) { this.firmware_version = firmware_version; }
    public void setConfig_version(int config_version) { this.config_version = config_version; }
    public void setTotalNodeCount(int v) { this.totalNodeCount = v; }
    public void setTotalRoomCount(int v) { this.totalRoomCount = v; }
    public void setTotalSceneCount(int v) { this.totalSceneCount = v; }
    public int getCurrentAuthority() { return currentAuthority; }
    public void setCurrentAuthority(int currentAuthority) { this.currentAuthority = currentAuthority; }
    public void setZwaveFirmwareUpgradeValue(int v) { this.zwaveFirmwareUpgradeValue = v; }
    public int getIsNeedToFWUpgrade() { return isNeedToFWUpgrade; }
    public void setIsNeedToFWUpgrade(int v) { this.isNeedToFWUpgrade = v; }
    public int getIsEnableDoorbellPush() { return isEnableDoorbellPush; }
    public void setIsEnableDoorbellPush(int v) { this.isEnableDoorbellPush = v; }
    public CameraInfo getDefaultCameraInfo() { return defaultCameraInfo; }
    /**
     * This pair reaches the same deviceInfoList field as getDeviceInfoList, so a list set here is
     * the one that getter returns next.
     */
    public RealmList<DeviceInfo> realmGet$deviceInfoList() { return deviceInfoList; }
    public void realmSet$deviceInfoList(RealmList<DeviceInfo> l) { deviceInfoList = l; }
    public RealmList<RoomInfo> realmGet$roomInfoList() { return roomInfoList; }
    public void realmSet$roomInfoList(RealmList<RoomInfo> l) { roomInfoList = l; }
    public RealmList<GroupInfo> realmGet$groupInfoList() { return groupInfoList; }
    public void realmSet$groupInfoList(RealmList<GroupInfo> l) { groupInfoList = l; }
    public RealmList<SceneInfo> realmGet$sceneInfoList() { return sceneInfoList; }
    public void realmSet$sceneInfoList(RealmList<SceneInfo> l) { sceneInfoList = l; }
    /**
     * Returns the same list as getHotkeyList.
     */
    public RealmList<HotkeyInfo> realmGet$hotkeyList() { return hotkeyList; }
    public RealmList<RealmObject> realmGet$deviccePushInfoList() { return deviccePushInfoList; }
    public RealmList<UserAccountInfo> realmGet$userAccountList() { return userAccountList; }

    /**
     * A second block of status and capability ints, all starting at 0. Of these, only sdCardStatus
     * and nasStatus have both a getter and a setter.
     */
    private int sdCardStatus, nasStatus, push_resend_status, support_DropBox, action_auto_upgrade;
    private int support_night_mode, support_temperature;

    public int getSdCardStatus() { return sdCardStatus; }
    public void setSdCardStatus(int sdCardStatus) { this.sdCardStatus = sdCardStatus; }
    public int getNasStatus() { return nasStatus; }
    public void setNasStatus(int nasStatus) { this.nasStatus = nasStatus; }
    /**
     * Getters for isPrivacy and is_use_gallery. Their fields and setters are in the first block.
     */
    public int getIsPrivacy() { return isPrivacy; }
    public int getIs_use_gallery() { return is_use_gallery; }
    public void setPush_resend_status(int v) { this.push_resend_status = v; }
    public void setSupport_DropBox(int v) { this.support_DropBox = v; }
    public void setAction_auto_upgrade(int v) { this.action_auto_upgrade = v; }
    public void setSupport_night_mode(int v) { this.support_night_mode = v; }
    public void setSupport_temperature(int v) { this.support_temperature = v; }
}
