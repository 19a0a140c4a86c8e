/*
 * Runs a background UDP receive loop on a fixed local port, branches on the message-type byte of
 * each datagram, and reports each event to two lists of registered listeners. For device-state
 * pushes it parses the packet into a queued item, tells live listeners at once, then compares the
 * item with the stored device or hotkey records of one camera in Realm. It writes any change and
 * tells update listeners only when something was written. The receive thread shares the queue, the
 * current device type, the camera id and both listener lists with callers. startAutoUpdate must
 * run before anything is received, and stopAutoUpdate closes the socket to end the loop.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.device.MultiChannelBinary;
import com.cydenex.viewmodel.models.device.MultiChannelLevel;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Usually reached through instance(), but the constructor is public, so separate instances with
 * their own listener lists can also be made.
 */
public class ZwaveDeviceUpdateListener {
    private final String _TAG = "DeviceUpdateListener";
    private static ZwaveDeviceUpdateListener listener = null;
    private Realm mRealm;
    /**
     * Volatile because stopAutoUpdate clears it from another thread; run keeps its own copy and
     * exits once the field no longer refers to that copy.
     */
    private volatile DatagramSocket socket = null;
    /**
     * True means no receive thread should be running: startAutoUpdate sets it to false and
     * stopAutoUpdate sets it back to true.
     */
    private volatile boolean endAutoUpdate = true;
    /**
     * Filled by parseUpdateData and emptied at the end of every updateDeviceStatus pass, both on
     * the receive thread.
     */
    private ArrayList<ZwaveParseDataForLiveVideo> updateZDataSet = new ArrayList<>();
    private ArrayList<UpdateListener> updateStateArrayList;
    private ArrayList<LiveUpdateListener> liveUpdateStateArrayList;
    /**
     * Set by updateDeviceStatus whenever it records a change, passed to every listener call, and
     * reset to NULL after update listeners are told. Live listeners are called before the database
     * pass, so they get the value left from the previous pass.
     */
    private DeviceType updateDeviceType = DeviceType.NULL;
    /**
     * Local UDP port that run binds when it has no socket.
     */
    private final int LISTEN_ADDRESS = 6038;
    //Camera whose devices are updated; empty means the selected camera
    private String camId = "";
    /**
     * Read on the receive thread inside each update transaction, so a new value applies from the
     * next device-state packet.
     */
    public void setCamId(String camId){
        this.camId = camId;
    }
    public void clearCamId(){
        this.camId = "";
    }
    /**
     * Event kind given to listeners: UPDATE for device-state pushes, RECONNECT for the disconnect
     * message, VIDEO_PW_ERROR when a reply reports a password failure, and OTHERS for every other
     * message.
     */
    public enum UpdateState{
        UPDATE, RECONNECT, VIDEO_PW_ERROR, OTHERS;
    }
    /**
     * Hint to update listeners about which kind of stored record the last pass changed; NULL when
     * no specific kind was set.
     */
    public enum DeviceType{
        NULL, ColorBulb, SWITCH_MULTILEVEL, SWITCH_MULTICHANNEL, HOTKEY_UPDATE;
    }

    public ZwaveDeviceUpdateListener(){
        updateStateArrayList = new ArrayList<>();
        liveUpdateStateArrayList = new ArrayList<>();
    }

    /**
     * Creates the shared instance on first call and returns that same object on later calls.
     */
    public static ZwaveDeviceUpdateListener instance(){
        if (listener == null)
            listener = new ZwaveDeviceUpdateListener();
        return listener;
    }

    /**
     * A repeated call while a thread is running does nothing; a call after stopAutoUpdate starts a
     * fresh thread.
     */
    public void startAutoUpdate(){
        Log.i(_TAG, "startAutoUpdate: ");
        if(endAutoUpdate) {
            Log.i(_TAG, "startAutoUpdate: start");
            endAutoUpdate = false;
            new Thread(this::run).start();
        }
    }
    /**
     * Blocks the calling thread in the receive loop until the flag is set or the socket is
     * replaced, so it is normally run on the thread that startAutoUpdate creates.
     */
    public void run() {
        try {
            // Realm instances are bound to the thread that opened them, so this one is opened on
            // the receive thread, used by updateDeviceStatus, and closed in the finally block.
            mRealm = Realm.getDefaultInstance();
            if (socket == null) {
                Log.e(_TAG, "Thread listen on 6038 start!");
                // Created unbound so that address reuse can be switched on before bind, which only
                // takes effect if set first.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setBroadcast(false);
                socket.bind(new InetSocketAddress(LISTEN_ADDRESS));
            }
            // If stopAutoUpdate or a later start swaps the field, the loop condition fails and
            // this thread ends without touching the new socket.
            DatagramSocket mySocket = socket;
            // One 32 KiB buffer is reused for every datagram, and listeners receive this same
            // array, so its contents are overwritten by the next receive.
            byte[] buffer = new byte[32 * 1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while (!endAutoUpdate && socket == mySocket) {
                try {
                    // Blocks until a datagram arrives; closing the socket makes this throw, the
                    // exception is logged, and the loop condition then ends the thread.
                    mySocket.receive(packet);
                    // Byte 5 follows the header that parsePlayReply checks: magic in bytes 0 and
                    // 1, body length in bytes 2 and 3, version in byte 4.
                    int msgType = Utility.toUnsigned(buffer[5]);
                    Log.e(_TAG, "msgType=" + msgType);
                    switch (msgType){
                        case 0xe4: //表示device狀態改變, 會推此消息
                            parseUpdateData(buffer);
                            if (updateZDataSet.size() > 0){
                                // Live listeners hear about every parsed device-state packet,
                                // whether or not it changes a stored record.
                                callLiveUpdate(buffer);
                                // Update listeners are told only when the database pass wrote
                                // something; the type is then reset so the next packet starts from
                                // NULL.
                                if (updateDeviceStatus()){
                                    callUpdate(buffer);
                                    updateDeviceType = DeviceType.NULL;
                                }
                            }
                            break;
                        case 0x4f:
                            //提示影像密码停止通信
                            int status = parsePlayReply(buffer);
                            // parsePlayReply returns the reason value of the last failure
                            // attribute, or -1 or -2 for a bad header, so only a reason of exactly
                            // 1 raises the password event.
                            if (status == 0x01) {
                                Log.e(_TAG, "Connection close because video password error,need input current password for recover");
                                callVideoPWError(buffer);
                            }
                            // OTHERS is sent for every such reply, after any password event.
                            callOthers(buffer);
                            break;
                        case 0xf2:
                            //服务器断开,请求重连
                            Log.e(_TAG, "Connection close, recover");
                            callReconnect(buffer);
                            break;
                        case 0xfe:
                            //未使用的消息类型
                            Log.e(_TAG, "This is not used msgType:" + msgType);
                            break;
                        case 0x51:
                            //检查视频密码错误
                            if (isVideoPasswordErrorWith4G(buffer))
                                callVideoPWError(buffer);
                            callOthers(buffer);
                            break;
                        default:
                            callOthers(buffer);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(_TAG, "Exception: " + e.getMessage());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs when the thread leaves the loop, releasing this thread's Realm instance.
            mRealm.close();
        }
    }

    /**
     * Applies each queued item to the stored records of the camera named by camId, or of the
     * selected camera when camId is empty. Each item gets its own Realm transaction, and the
     * method returns true if any item changed a record.
     */
    private boolean updateDeviceStatus(){
        // AtomicBoolean only because the transaction lambda cannot reassign a captured local; it
        // is shared by all items in the pass.
        AtomicBoolean update = new AtomicBoolean(false);
        // Iterates a copy, so the queue itself is only changed by the clear at the end.
        final ArrayList<ZwaveParseDataForLiveVideo> temp = new ArrayList<>(updateZDataSet);
        Iterator<ZwaveParseDataForLiveVideo> zwaveParseDataForLiveVideoIterator = temp.iterator();
        while (zwaveParseDataForLiveVideoIterator.hasNext()){
            ZwaveParseDataForLiveVideo data = zwaveParseDataForLiveVideoIterator.next();
            mRealm.executeTransaction(realm -> {
                DeviceInfo tmp = null;
                HotkeyInfo hotkeyInfo = null;
                // Hotkey packets are used only when the node id is 0 and the command length is 3;
                // the command byte is then matched against the hotkey ID.
                if (data.cmd_class == 0x99){        //hotkey
                    if (data.node_id == 0 && data.cmdLen == 3){
                        if (camId != null && !camId.equalsIgnoreCase("")) {
                            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                            if (cameraInfo != null && cameraInfo.isValid()) {
                                hotkeyInfo = cameraInfo.getHotkeyList().where().equalTo("hotkeyID", data.cmd).findFirst();
                            }else{
                                Log.e(_TAG, "updateDeviceStatus hotkeyInfo cannot found camId:"+camId);
                            }
                        }else {
                            SelectCameraInfo selectCameraInfo = realm.where(SelectCameraInfo.class).findFirst();
                            hotkeyInfo = selectCameraInfo.getCameraInfo().getHotkeyList().where().equalTo("hotkeyID", data.cmd).findFirst();
                        }
                        if (hotkeyInfo != null && hotkeyInfo.isValid()){
                            //bit 0 of added function follows the on/off status
                            int functionValue = hotkeyInfo.getAdded_function();
                            // Only bit 0 follows the on/off status: a stored 0x06 becomes 0x07
                            // when the status is 1, and a stored 0x07 becomes 0x06 for any other
                            // status.
                            if (data.cmd_on_off_status == 0x01)
                                functionValue = functionValue | 0x01;
                            else{
                                functionValue = functionValue & 0xfe;
                            }
                            hotkeyInfo.setAdded_function((byte)functionValue);
                            updateDeviceType = DeviceType.HOTKEY_UPDATE;
                            update.set(true);
                        }
                    }
                }else {
                    if (camId != null && !camId.equalsIgnoreCase("")) {
                        CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                        if (cameraInfo != null && cameraInfo.isValid()) {
                            tmp = cameraInfo.getDeviceInfoList().where().equalTo("node_id", data.node_id).findFirst();
                        }else{
                            Log.e(_TAG, "updateDeviceStatus deviceInfo cannot found camId:"+camId);
                        }
                    }else {
                        SelectCameraInfo selectCameraInfo = realm.where(SelectCameraInfo.class).findFirst();
                        tmp = selectCameraInfo.getCameraInfo().getDeviceInfoList().where().equalTo("node_id", data.node_id).findFirst();
                    }
                    if (tmp != null && tmp.isValid()){
                        // Any push from a node resets its inactive hours, even if none of its
                        // parameters change.
                        if (tmp.getInactive_hours() != 0){
                            tmp.setInactive_hours(0);
                        }
                        // A node can store several entries for one command class; the rules below
                        // pick the entries this packet describes and overwrite their parameters.
                        RealmResults<CmdClassInfo> cmdClassInfoRealmResults = tmp.getCmdClassList().where().equalTo("cmd_class", data.cmd_class).findAll();
                        Iterator<CmdClassInfo> iterator = cmdClassInfoRealmResults.iterator();
                        while (iterator.hasNext()){
                            CmdClassInfo cmdClassInfo = iterator.next();
                            // Identical parameter arrays are skipped, so repeated pushes of the
                            // same state change nothing.
                            if (!Arrays.equals(data.parameters, cmdClassInfo.getParameters())){
                                if (data.cmd_class == 0x32){
                                    // Matches when byte 0 is equal and bits 3 and 4 of byte 1
                                    // agree: stored 0x09 and incoming 0x11 give 0x08 and 0x10
                                    // under mask 0x18, so that entry is left alone.
                                    if ((data.parameters[0] == cmdClassInfo.getParameters()[0]) && ((data.parameters[1] & 0x18) == (cmdClassInfo.getParameters()[1] & 0x18))) {
                                        update.set(true);
                                        cmdClassInfo.setParameters(data.parameters);
                                    }
                                }else if (data.cmd_class == 0x71){
                                    // Byte 4 must match; when it is 0x07, byte 5 must match as
                                    // well before the entry is overwritten.
                                    if (data.parameters[4] == cmdClassInfo.getParameters()[4]){
                                        if (data.parameters[4] == 0x07 || cmdClassInfo.getParameters()[4] == 0x07){
                                            if (data.parameters[4] == 0x07 && cmdClassInfo.getParameters()[4] == 0x07 && data.parameters[5] == cmdClassInfo.getParameters()[5]){
                                                update.set(true);
                                                cmdClassInfo.setParameters(data.parameters);
                                            }
                                        }else {
                                            update.set(true);
                                            cmdClassInfo.setParameters(data.parameters);
                                        }
                                    }
                                }else if (data.cmd_class == 0x5b){
                                    // Same command, and byte 1 or byte 2 differs from the stored
                                    // value.
                                    if((cmdClassInfo.getCmd() == data.cmd) && ((cmdClassInfo.getParameters()[1] != data.parameters[1]) || (cmdClassInfo.getParameters()[2] != data.parameters[2]))) {
                                        cmdClassInfo.setParameters(data.parameters);
                                        update.set(true);
                                    }
                                }else if (data.cmd_class == 0x30){
                                    // Entries are matched on byte 1 alone.
                                    if (data.parameters[1] == cmdClassInfo.getParameters()[1]){
                                        update.set(true);
                                        cmdClassInfo.setParameters(data.parameters);
                                    }
                                }else if (data.cmd_class == 0x60){
                                    // Per-switch status lists are updated before matching and
                                    // without setting the change flag; the switch number is byte 0
                                    // unsigned minus 1, so byte 0 equal to 2 selects switchNo 1,
                                    // and a nonzero byte 4 means on.
                                    if (tmp.realmGet$multi_status() != null && (data.parameters[2] == 0x25 || data.parameters[2] == 0x20)){
                                        MultiChannelBinary binary = tmp.realmGet$multi_status().where().equalTo("switchNo", (data.parameters[0] & 0xFF) - 1).findFirst();
                                        if (binary != null)
                                            binary.setStatus(data.parameters[4] != 0x00);

                                    }
                                    if (tmp.realmGet$multiLevel_status() != null && data.parameters[2] == 0x26){
                                        // The level is byte 4 read unsigned, so 0xFF is stored as
                                        // 255 rather than -1.
                                        MultiChannelLevel level = tmp.realmGet$multiLevel_status().where().equalTo("switchNo", (data.parameters[0] & 0xFF) - 1).findFirst();
                                        if (level != null) {
                                            level.setLevel(data.parameters[4] & 0xFF);
                                        }
                                    }
                                    // Entries match on bytes 0, 2 and 3; byte 2 then decides
                                    // whether byte 8, or bytes 4 and 5, must also match, and only
                                    // the remaining case sets SWITCH_MULTICHANNEL.
                                    if ((data.parameters[2] == cmdClassInfo.getParameters()[2]) && (cmdClassInfo.getParameters()[0] == data.parameters[0]) && (data.parameters[3] == cmdClassInfo.getParameters()[3])){
                                        if (data.parameters[2] == 0x71){
                                            if (data.parameters[8] == cmdClassInfo.getParameters()[8]){
                                                cmdClassInfo.setParameters(data.parameters);
                                                update.set(true);
                                            }
                                        }else if (data.parameters[2] == 0x32){
                                            if (data.parameters[4] == cmdClassInfo.getParameters()[4] && data.parameters[5] == cmdClassInfo.getParameters()[5]){
                                                cmdClassInfo.setParameters(data.parameters);
                                                update.set(true);
                                            }
                                        }else {
                                            cmdClassInfo.setParameters(data.parameters);
                                            update.set(true);
                                            updateDeviceType = DeviceType.SWITCH_MULTICHANNEL;
                                        }
                                    }
                                }else if (data.cmd_class == 0x31){
                                    // Byte 0 selects the entry, and any match marks the change as
                                    // a ColorBulb update.
                                    if (data.parameters[0] == cmdClassInfo.getParameters()[0]) {
                                        updateDeviceType = DeviceType.ColorBulb;
                                        cmdClassInfo.setParameters(data.parameters);
                                        update.set(true);
                                    }
                                }else if (data.cmd_class == 0x33){
                                    if (data.parameters[0] == cmdClassInfo.getParameters()[0]) {
                                        cmdClassInfo.setParameters(data.parameters);
                                        update.set(true);
                                    }
                                    // A value of -1 means the packet did not carry that colour;
                                    // the else-if chain copies at most one changed colour flag per
                                    // stored entry, in the order red, blue, green, warm white,
                                    // cool white.
                                    if (data.is_Red > -1 && tmp.getIs_Red() != data.is_Red) {
                                        tmp.setIs_Red(data.is_Red);
                                        update.set(true);
                                    }
                                    else if (data.is_Blue > -1 && tmp.getIs_Blue() != data.is_Blue) {
                                        tmp.setIs_Blue(data.is_Blue);
                                        update.set(true);
                                    }
                                    else if (data.is_Green > -1 && tmp.getIs_Green() != data.is_Green) {
                                        tmp.setIs_Green(data.is_Green);
                                        update.set(true);
                                    }else if (data.is_WarmWhite > -1 && tmp.getIs_WarmWhite() != data.is_WarmWhite) {
                                        tmp.setIs_WarmWhite(data.is_WarmWhite);
                                        update.set(true);
                                    }else if (data.is_CoolWhite > -1 && tmp.getIs_CoolWhite() != data.is_CoolWhite) {
                                        tmp.setIs_CoolWhite(data.is_CoolWhite);
                                        update.set(true);
                                    }
                                    // Any colour flag present in the packet marks a ColorBulb
                                    // change, even when every stored flag already matched.
                                    if (data.is_Red > -1 || data.is_Green > -1 || data.is_Blue > -1
                                            || data.is_WarmWhite > -1 || data.is_CoolWhite > -1){
                                        updateDeviceType = DeviceType.ColorBulb;
                                        update.set(true);
                                    }
                                }else if (data.cmd_class == 0x9c){
                                    // Entries are matched on byte 1.
                                    if (data.parameters[1] == cmdClassInfo.getParameters()[1]) {
                                        cmdClassInfo.setParameters(data.parameters);
                                        update.set(true);
                                    }
                                }else if(data.cmd_class == 0xff){
                                    //don't use
                                }else if(data.cmd_class == 0x26){
                                    if (data.parameters[0] != cmdClassInfo.getParameters()[0]){
                                        cmdClassInfo.setParameters(data.parameters);
                                        updateDeviceType = DeviceType.SWITCH_MULTILEVEL;
                                        update.set(true);
                                    }else {
                                        if (cmdClassInfo.getCmdLen() >= 5){
                                            if (data.parameters[2] != cmdClassInfo.getParameters()[2]){
                                                cmdClassInfo.setParameters(data.parameters);
                                                updateDeviceType = DeviceType.SWITCH_MULTILEVEL;
                                                update.set(true);
                                            }
                                        }
                                    }
                                }else if(data.cmd_class == 0x79) {
                                    // Entries are matched on the command byte alone.
                                    if (cmdClassInfo.getCmd() == data.cmd){
                                        cmdClassInfo.setParameters(data.parameters);
                                        update.set(true);
                                    }
                                }else{
                                    // Any command class without its own rule overwrites every
                                    // stored entry of that class whose parameters differ.
                                    update.set(true);
                                    cmdClassInfo.setParameters(data.parameters);
                                }
                            }
                            // After a change the loop stops unless the type is SWITCH_MULTICHANNEL
                            // or ColorBulb. The flag is shared by the whole pass, so once an
                            // earlier item set it, later items stop after their first entry unless
                            // the type is one of those two.
                            if (update.get()){
                                if (updateDeviceType != DeviceType.SWITCH_MULTICHANNEL
                                        && updateDeviceType != DeviceType.ColorBulb){
                                    break;
                                }
                            }
                        }
                        if (update.get()){
                            Log.w("Marlo", "update device name: "+tmp.getNode_name()+",id: "+ tmp.getNode_id() + ",cmd_class: "+data.cmd_class);
                        }
                    }
                }
            });
        }
        // Emptied here, so each pass only sees items queued since the previous pass.
        updateZDataSet.clear();
        return update.get();
    }

    /**
     * Walks the body as attribute records of type byte, length byte and value, starting at byte 6,
     * and stops at the first failure-reason attribute. Example: type 0x0a with value 1 gives
     * reason 11, which equals the constant, so the result is true.
     */
    private boolean isVideoPasswordErrorWith4G(byte[] msg){
        boolean videoPasswordError = false;
        byte DEVICE_VIDEOSTREAM_FAILED_REASON_USER_PASSWORD_INVALID = 11, ATTR_FAILED_REASON = 0x0a;
        int bodyLength =  (Utility.toUnsigned(msg[2]) << 8) + Utility.toUnsigned(msg[3]);
        for (int pos = 6; pos < bodyLength; pos += (2 + Utility.toUnsigned(msg[pos + 1]))) {
            if(ATTR_FAILED_REASON == msg[pos]){
                // The value is read as a signed byte before 10 is added.
                int reason = msg[pos+2];
                reason = reason + 10;
                Log.i(_TAG, "isVideoPasswordErrorWith4G: failedReason = " + reason);
                if (reason == DEVICE_VIDEOSTREAM_FAILED_REASON_USER_PASSWORD_INVALID)
                    videoPasswordError = true;
                break;
            }
        }
        return videoPasswordError;
    }

    /**
     * Only the zd_live part of the parsed object is queued for updateDeviceStatus.
     */
    private void parseUpdateData(byte[] buffer){
        ZwaveParseDataForLiveVideo dataForLiveVideo = new ZwaveParseDataForLiveVideo();
        dataForLiveVideo.Parse(buffer);
        updateZDataSet.add(dataForLiveVideo.zd_live);
    }

    /**
     * Closing the socket unblocks a pending receive, and clearing the field makes the next run
     * bind a new socket.
     */
    public void stopAutoUpdate(){
        Log.i(_TAG, "stopAutoUpdate: ");
        endAutoUpdate = true;
        if (socket != null)
            socket.close();
        socket = null;
    }

    /**
     * Returns -1 when bytes 0 and 1 are not 0xab 0xcd and -2 when byte 4 is not 1. Otherwise it
     * returns the signed value of the last 0x0a attribute, or 0 when the body has none.
     */
    int parsePlayReply(byte[] pkt) {
        int success = 0;
        if(pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
            return -1;
        }
        if(1 != (pkt[4])) {	// version check
            Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
            return -2;
        }
        int bodyLength =  (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
        for (int i=6; i<bodyLength;) {
            switch(pkt[i]){
                case 0x01:
                    break;
                case 0x09:
                    byte vv = pkt[2 + i];
                    break;
                case 0x28:
                    vv = pkt[2 + i];
                    break;
                case 0x0a:
                    int errorCode = pkt[2 + i];
                    success = errorCode;
                    break;
                default:
                    Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
                    break;
            }
            // Each attribute takes two header bytes plus its length, so a length of 4 at offset 6
            // moves the next read to offset 12.
            int varSize = Utility.toUnsigned(pkt[i + 1]);
            i += (2 + varSize);
        }
        return success;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener registered twice is still called
     * only once per event.
     */
    public void registerUpdateState(UpdateListener listener){
        if (!updateStateArrayList.contains(listener))
            updateStateArrayList.add(listener);
        else
            Log.i("MarloTest", "registerUpdateState: this activity or fragment has registered...");
    }

    /**
     * Removes the first equal entry; removing a listener that is not registered has no effect.
     */
    public void unRegisterUpdateState(UpdateListener listener){
        updateStateArrayList.remove(listener);
    }

    public void registerLiveUpdateState(LiveUpdateListener listener){
        if (!liveUpdateStateArrayList.contains(listener))
            liveUpdateStateArrayList.add(listener);
        else
            Log.i("MarloTest", "registerLiveUpdateState: this activity or fragment has registered...");
    }

    public void unRegisterLiveUpdateState(LiveUpdateListener listener){
        liveUpdateStateArrayList.remove(listener);
    }

    /**
     * Callbacks run on the receive thread and walk a copy of the list, so a listener may
     * unregister itself during the call.
     */
    private void callUpdate(byte[] buffer){
        final ArrayList<UpdateListener> temp = new ArrayList<>(updateStateArrayList);
        Iterator<UpdateListener> updateListenerIterator = temp.iterator();
        while (updateListenerIterator.hasNext()){
            UpdateListener listener = updateListenerIterator.next();
            listener.deviceUpdateStatus(UpdateState.UPDATE, buffer, updateDeviceType);
        }
    }
    /**
     * Called for each device-state packet before the database pass, so the type argument is the
     * one left from the previous pass.
     */
    private void callLiveUpdate(byte[] buffer){
        final ArrayList<LiveUpdateListener> temp = new ArrayList<>(liveUpdateStateArrayList);
        Iterator<LiveUpdateListener> updateListenerIterator = temp.iterator();
        while (updateListenerIterator.hasNext()){
            LiveUpdateListener listener = updateListenerIterator.next();
            listener.deviceUpdateStatus(UpdateState.UPDATE, buffer, updateDeviceType);
        }
    }
    /**
     * Update listeners are told before live listeners; both walk copies of their lists.
     */
    private void callReconnect(byte[] buffer){
        final ArrayList<UpdateListener> temp = new ArrayList<>(updateStateArrayList);
        Iterator<UpdateListener> updateListenerIterator = temp.iterator();
        while (updateListenerIterator.hasNext()){
            UpdateListener listener = updateListenerIterator.next();
            listener.deviceUpdateStatus(UpdateState.RECONNECT, buffer, updateDeviceType);
        }
        final ArrayList<LiveUpdateListener> temp2 = new ArrayList<>(liveUpdateStateArrayList);
        Iterator<LiveUpdateListener> updateListenerIterator2 = temp2.iterator();
        while (updateListenerIterator2.hasNext()){
            LiveUpdateListener listener = updateListenerIterator2.next();
            listener.deviceUpdateStatus(UpdateState.RECONNECT, buffer, updateDeviceType);
        }
    }
    /**
     * Raised for a play reply with failure status 1 and for a 0x51 message whose failure reason
     * works out to 11.
     */
    private void callVideoPWError(byte[] buffer){
        final ArrayList<UpdateListener> temp = new ArrayList<>(updateStateArrayList);
        Iterator<UpdateListener> updateListenerIterator = temp.iterator();
        while (updateListenerIterator.hasNext()){
            UpdateListener listener = updateListenerIterator.next();
            listener.deviceUpdateStatus(UpdateState.VIDEO_PW_ERROR, buffer, updateDeviceType);
        }
        final ArrayList<LiveUpdateListener> temp2 = new ArrayList<>(liveUpdateStateArrayList);
        Iterator<LiveUpdateListener> updateListenerIterator2 = temp2.iterator();
        while (updateListenerIterator2.hasNext()){
            LiveUpdateListener listener = updateListenerIterator2.next();
            listener.deviceUpdateStatus(UpdateState.VIDEO_PW_ERROR, buffer, updateDeviceType);
        }
    }
    /**
     * Sent to both lists for every message that has no branch of its own, and also after each 0x4f
     * and 0x51 message.
     */
    private void callOthers(byte[] buffer){
        final ArrayList<UpdateListener> temp = new ArrayList<>(updateStateArrayList);
        Iterator<UpdateListener> updateListenerIterator = temp.iterator();
        while (updateListenerIterator.hasNext()){
            UpdateListener listener = updateListenerIterator.next();
            listener.deviceUpdateStatus(UpdateState.OTHERS, buffer, updateDeviceType);
        }
        final ArrayList<LiveUpdateListener> temp2 = new ArrayList<>(liveUpdateStateArrayList);
        Iterator<LiveUpdateListener> updateListenerIterator2 = temp2.iterator();
        while (updateListenerIterator2.hasNext()){
            LiveUpdateListener listener = updateListenerIterator2.next();
            listener.deviceUpdateStatus(UpdateState.OTHERS, buffer, updateDeviceType);
        }
    }

    /**
     * Gets UPDATE only after a pass wrote to the database, plus every RECONNECT, VIDEO_PW_ERROR
     * and OTHERS event.
     */
    public interface UpdateListener{
        void deviceUpdateStatus(UpdateState state, byte[] buffer, DeviceType deviceType);
    }
    /**
     * Gets UPDATE for every device-state packet, before any database write, plus the same
     * RECONNECT, VIDEO_PW_ERROR and OTHERS events as update listeners.
     */
    public interface LiveUpdateListener{
        void deviceUpdateStatus(UpdateState state, byte[] buffer, DeviceType deviceType);
    }
}
