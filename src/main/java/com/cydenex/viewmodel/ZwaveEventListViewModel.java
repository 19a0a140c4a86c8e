/*
 * Reads and sets one gateway node's association groups and configuration parameters over UDP, and
 * turns the replies into the lists the pages show. selectDevice must be called first: it fixes
 * camId and nodeId, which every Realm lookup, request and reply filter uses. loadAssociations,
 * sendSelectedNodeIds, loadConfigurations and setConfiguration each build a frame and pass it to
 * send, which does the exchange on a fresh thread and posts the parsed reply, or the socket
 * failure, to the main looper. reports then keeps only the selected node's records, which
 * loadAssociations and configurationReply decode into the associations and configurations lists
 * before firing their events.
 */
package com.cydenex.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.ZwaveAssociation.GroupAssociation;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.realm.Realm;

/**
 * The selected node of a gateway: its association groups and configuration parameters, read from
 * and set on the gateway (port 6037). Replies carry the node's reports as type 202 records: node
 * id, cmdLen, command class, command, parameters.
 */
public class ZwaveEventListViewModel extends ViewModel {
    public final MutableLiveData<GroupAssociation> selectAssociationEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> setAssociationErrorEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> refreshAssociationDoneEvent = new SingleLiveEvent<>();
    /**
     * True while a configuration request is under way; every reply and every socket failure of
     * those requests sets it back to false.
     */
    private final MutableLiveData<Boolean> showLoadingDialog = new MutableLiveData<>();
    private final SingleLiveEvent<CameraFailReasonParseData> setConfigurationParseFailEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> setConfigurationScoketFailEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Void> setConfigurationDoneEvent = new SingleLiveEvent<>();

    private final Realm mRealm = Realm.getDefaultInstance();
    /**
     * Replies are posted through this handler, so LiveData setValue and Realm reads happen on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String camId;
    private int nodeId;
    private SecurityData securityData;
    private String gatewayName;
    private final List<GroupAssociation> associations = new ArrayList<>();
    /** Parameter number, size and value of each configuration parameter. */
    private final List<long[]> configurations = new ArrayList<>();

    /** The node these pages work on; the other nodes of its gateway can join its groups. */
    public void selectDevice(Context context, String camId, int nodeId) {
        // The gateway itself is shown under this localized name, as node 1.
        this.gatewayName = context.getString(R.string.gateway);
        this.camId = camId;
        this.nodeId = nodeId;
        List<Integer> others = new ArrayList<>();
        // The other nodes are the gateway's listed devices minus the selected node and node 1,
        // which getNodeNameFromNodeId treats as the gateway.
        for (DeviceInfo device : getCurrentCameraDataFromRealm().getDeviceInfoList()) {
            if (device.getNode_id() != nodeId && device.getNode_id() != 1)
                others.add(device.getNode_id());
        }
        securityData = new SecurityData(nodeId, others);
    }

    public CameraInfo getCurrentCameraDataFromRealm() {
        // Null until selectDevice sets camId, or when no CameraInfo row matches it.
        return mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    public DeviceInfo getSelectDeviceInfoFromRealm() {
        return getCurrentCameraDataFromRealm().getDeviceInfoList().where().equalTo("node_id", nodeId).findFirst();
    }

    public SecurityData getSecurityData() {
        return securityData;
    }

    public String getNodeNameFromNodeId(int id) {
        if (id == 1)
            return gatewayName;
        DeviceInfo device = getCurrentCameraDataFromRealm().getDeviceInfoList().where().equalTo("node_id", id).findFirst();
        // An id with no device row falls back to its number as text.
        return device == null ? String.valueOf(id) : device.node_name;
    }

    public CharSequence getNodeNamesFromNodeIds(List<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids)
            names.add(getNodeNameFromNodeId(id));
        return String.join(", ", names);
    }

    public CharSequence getSupportCommands(List<Integer> commands) {
        List<String> names = new ArrayList<>();
        for (int c : commands)
            names.add(String.format("0x%02X 0x%02X", c >> 8, c & 0xFF));
        return String.join(", ", names);
    }

    public List<GroupAssociation> getAssociations() {
        return associations;
    }

    public List<long[]> getConfigurations() {
        return configurations;
    }

    public void loadAssociations() {
        CameraInfo camera = getCurrentCameraDataFromRealm();
        send(ZwaveRequestDataFactory.getAssociationGroups(camId, camera.getSave_account(), camera.getSave_password(), nodeId), data -> {
            // On a failed reply the old groups stay in associations and only the error event
            // fires.
            if (data.responseCode != 0) {
                setAssociationErrorEvent.call();
                return;
            }
            // Keyed by group number. LinkedHashMap keeps the order in which groups first appear,
            // and a later record for the same group replaces the earlier one.
            Map<Integer, int[]> members = new LinkedHashMap<>();
            Map<Integer, String> names = new LinkedHashMap<>();
            Map<Integer, int[]> commands = new LinkedHashMap<>();
            for (int[] r : reports(data)) {
                // Records are matched on their class and command bytes, and r[2] is the group
                // number in all three kinds. Name records hold r[3] bytes of text starting at
                // index 4.
                if (r[0] == 0x85 && r[1] == 0x03)
                    members.put(r[2], r);
                else if (r[0] == 0x59 && r[1] == 0x02)
                    names.put(r[2], text(r, 4, r[3]));
                else if (r[0] == 0x59 && r[1] == 0x06)
                    commands.put(r[2], r);
            }
            associations.clear();
            // Only groups with a member record are listed; a name or command record without one is
            // dropped.
            for (int[] r : members.values()) {
                List<Integer> ids = new ArrayList<>();
                // Member node ids start at index 5 of the record and run to its end.
                for (int i = 5; i < r.length; i++)
                    ids.add(r[i]);
                List<Integer> sent = new ArrayList<>();
                int[] c = commands.get(r[2]);
                // Command pairs start at index 4 and each two bytes form one value, so 0x20, 0x01
                // give 0x2001; an odd last byte is ignored.
                for (int i = 4; c != null && i + 1 < c.length; i += 2)
                    sent.add(c[i] << 8 | c[i + 1]);
                // A group with no name record gets an empty name.
                associations.add(new GroupAssociation(r[2], names.getOrDefault(r[2], ""), r[3], ids, sent));
            }
            refreshAssociationDoneEvent.call();
        }, setAssociationErrorEvent::call);
    }

    public void sendSelectedNodeIds(CameraInfo camera, ArrayList<Integer> nodeIds, GroupAssociation association) {
        send(ZwaveRequestDataFactory.setAssociation(camera.getCamId(), camera.getSave_account(), camera.getSave_password(),
                nodeId, association.getGroupId(), nodeIds), data -> {
            if (data.responseCode == 0) {
                // The reload reads Realm, so it is skipped once onCleared has closed it; send's
                // thread is not cancelled, and its reply can still arrive later.
                if (!mRealm.isClosed())
                    loadAssociations();
            } else
                setAssociationErrorEvent.call();
        }, setAssociationErrorEvent::call);
    }

    public void loadConfigurations() {
        CameraInfo camera = getCurrentCameraDataFromRealm();
        // Cleared again by configurationReply or configurationSocketFail on every path.
        showLoadingDialog.setValue(true);
        send(ZwaveRequestDataFactory.getConfigurations(camId, camera.getSave_account(), camera.getSave_password(), nodeId),
                data -> configurationReply(data, null), this::configurationSocketFail);
    }

    /** Configuration Set on a node: parameter, size in bytes (1, 2 or 4), value. */
    public void setConfiguration(int node, int number, int size, long value) {
        CameraInfo camera = getCurrentCameraDataFromRealm();
        showLoadingDialog.setValue(true);
        send(ZwaveRequestDataFactory.setConfiguration(camId, camera.getSave_account(), camera.getSave_password(), node, number, size, value),
                data -> configurationReply(data, setConfigurationDoneEvent), this::configurationSocketFail);
    }

    private void configurationReply(CameraFailReasonParseData data, SingleLiveEvent<Void> done) {
        // A failing reply hands its parsed data to the page and leaves configurations unchanged.
        if (data.responseCode != 0) {
            showLoadingDialog.setValue(false);
            setConfigurationParseFailEvent.setValue(data);
            return;
        }
        for (int[] r : reports(data)) {
            if (r[0] != 0x70 || r[1] != 0x06)
                continue;
            long value = 0;
            // r[3] is the parameter's size in bytes, and the value follows big-endian from r[4];
            // for example, size 2 with bytes 0x01, 0x2C gives 300.
            for (int i = 0; i < r[3]; i++)
                value = value << 8 | r[4 + i];
            long[] parameter = {r[2], r[3], value};
            // A parameter reported again replaces its old entry, so a reload or a set reply
            // updates the list instead of duplicating it.
            configurations.removeIf(c -> c[0] == parameter[0]);
            configurations.add(parameter);
        }
        // Keeps the list in ascending parameter-number order.
        configurations.sort((a, b) -> Long.compare(a[0], b[0]));
        showLoadingDialog.setValue(false);
        // Loads pass null, so only a set fires the done event.
        if (done != null)
            done.call();
    }

    private void configurationSocketFail() {
        showLoadingDialog.setValue(false);
        setConfigurationScoketFailEvent.call();
    }

    /** The reports of the selected node in a reply: class, command, then the parameters. */
    private List<int[]> reports(CameraFailReasonParseData data) {
        List<int[]> out = new ArrayList<>();
        // Walks every tag 249 record and the inner records in it.
        for (TLV tlv : data.GSScMessage.getTlvs()) {
            if (tlv.getType() != 249)
                continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                byte[] b = record.getBuffer();
                // Skips records under four bytes and those whose byte 0, the node id, is not the
                // selected node.
                if (record.getType() != 202 || b.length < 4 || (b[0] & 0xFF) != nodeId)
                    continue;
                // Drops the node id and cmdLen bytes and makes the rest unsigned. For example,
                // bytes 5, 3, 0x70, 0x06, 7, 1, 42 give class 0x70, command 0x06, then 7, 1, 42.
                int[] r = new int[b.length - 2];
                for (int i = 0; i < r.length; i++)
                    r[i] = b[2 + i] & 0xFF;
                out.add(r);
            }
        }
        return out;
    }

    private static String text(int[] r, int from, int length) {
        // The length is bounded by what the record holds and is never negative; for example, from
        // 4 with length 20 in a ten-element record copies six bytes.
        byte[] b = new byte[Math.max(0, Math.min(length, r.length - from))];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) r[from + i];
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Sends a request on a worker thread and hands the reply, or the socket failure, to the main thread. */
    private void send(byte[] request, Consumer<CameraFailReasonParseData> reply, Runnable socketFail) {
        // Starts a new thread per request; nothing stops it when the model is cleared.
        new Thread(() -> {
            // try-with-resources closes the socket on every path.
            try (DatagramSocket socket = new DatagramSocket()) {
                // After 10 s without a reply, receive throws SocketTimeoutException, an
                // IOException, which takes the socketFail path.
                socket.setSoTimeout(10000);
                // The request goes to port 6037 on the local host address; connecting also limits
                // receive to datagrams from that address and port.
                socket.connect(InetAddress.getLocalHost(), 6037);
                socket.send(new DatagramPacket(request, request.length));
                // 64 KiB holds the largest UDP datagram, and the reply is cut to the received
                // length before parsing.
                byte[] buffer = new byte[64 * 1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                CameraFailReasonParseData data = new CameraFailReasonParseData(Arrays.copyOf(buffer, packet.getLength()));
                // Parsing happens on the worker thread; only the callback runs on the main thread.
                main.post(() -> reply.accept(data));
            } catch (IOException e) {
                main.post(socketFail);
            }
        }).start();
    }

    public LiveData<CameraFailReasonParseData> getSetConfigurationParseFailEvent() {
        return setConfigurationParseFailEvent;
    }

    public LiveData<Void> getSetConfigurationScoketFailEvent() {
        return setConfigurationScoketFailEvent;
    }

    public LiveData<Void> getSetConfigurationDoneEvent() {
        return setConfigurationDoneEvent;
    }

    public MutableLiveData<Boolean> getShowLoadingDialog() {
        return showLoadingDialog;
    }

    @Override
    protected void onCleared() {
        // Only the Realm is closed; requests still in flight post their callbacks afterwards.
        mRealm.close();
    }

    /** The node's id on the gateway, the id asked for, and the nodes its groups may hold. */
    public static class SecurityData {
        private final int nodeId;
        private final List<Integer> arrayNodeId;

        SecurityData(int nodeId, List<Integer> arrayNodeId) {
            this.nodeId = nodeId;
            this.arrayNodeId = arrayNodeId;
        }

        /**
         * Both id getters return the same selected node id.
         */
        public int getTrueNodeId() { return nodeId; }
        public int getGetNodeId() { return nodeId; }
        /**
         * The gateway's nodes other than the selected one and node 1, as collected in
         * selectDevice.
         */
        public List<Integer> getArrayNodeId() { return arrayNodeId; }
    }
}
