package com.cydenex.ZwaveApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.utility.AESUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Z-Wave requests to a gateway through the GSS client (type 0xFD, version 2):
 * 01 channel | 02 camId | 0E account | 0F password | F9 items | FE. Each item inside F9 is a
 * version-two TLV (2-byte type, 2-byte length, value) naming what is asked for; the reply (0xFE)
 * carries the same types with their values. Stored credentials are decoded here.
 */
public class ZwaveRequestDataFactory {
    public static final int TYPE_TRANSPARENT = 0xFD;

    /** Node, room and scene counts, house mode and firmware-upgrade state. */
    public static byte[] getZwaveAllInfoCount(String camId, String account, String password) {
        return request(camId, account, password, 205, 219, 228, 241, 312);
    }

    /** The same with the user's authority (249). */
    public static byte[] getZwaveAllInfoCountWithAuthority(String camId, String account, String password) {
        return request(camId, account, password, 205, 219, 228, 241, 312, 249);
    }

    /** Every device, room, scene and group record. */
    public static byte[] getZwaveAllInfo(String camId, String account, String password) {
        return request(camId, account, password, 207, 218, 227, 244);
    }

    /** A transparent request asking for the given item types (each with a 4-byte zero value). */
    public static byte[] request(String camId, String account, String password, int... items) {
        ByteBuffer b = ByteBuffer.allocate(items.length * 8);
        for (int type : items)
            b.putShort((short) type).putShort((short) 4).putInt(0);
        return request(camId, account, password, b.array());
    }

    private static byte[] plain(String stored) {
        return stored == null ? new byte[0] : AESUtils.encryptDecryptString(stored).getBytes();
    }

    /** A room thermostat's week schedule (item 330, asked with the room id). */
    public static byte[] getThermostatSchedule(String camId, String account, String password, int roomId) {
        return request(camId, account, password, item(330, new byte[]{(byte) roomId}));
    }

    /** Replaces a room thermostat's week schedule (item 331: the room id, then the schedule). */
    public static byte[] setThermostatSchedule(String camId, String account, String password, int roomId, byte[] schedule) {
        return request(camId, account, password, item(331, ByteBuffer.allocate(1 + schedule.length)
                .put((byte) roomId).put(schedule).array()));
    }

    /** A transparent request carrying ready items. */
    public static byte[] request(String camId, String account, String password, byte[] items) {
        return GSScMessage.build(2, TYPE_TRANSPARENT,
                GSScMessage.tlv(1, new byte[]{0}),
                GSScMessage.camId(camId),
                GSScMessage.tlv(0x0E, plain(account)),
                GSScMessage.tlv(0x0F, plain(password)),
                GSScMessage.tlv(0xF9, items));
    }

    /** One item: 2-byte type, 2-byte length, value. */
    public static byte[] item(int type, byte[] value) {
        return ByteBuffer.allocate(4 + value.length).putShort((short) type).putShort((short) value.length).put(value).array();
    }

    /** Door Lock Operation Set with the mode byte. */
    public static byte[] createControlCFA3010(String camId, String account, String password, int nodeId, int mode) {
        return request(camId, account, password, command(nodeId, 0x62, 0x01, mode));
    }

    /** Basic Set to each node: on (FF) or off (00). */
    public static byte[] setBasic(String camId, String account, String password, java.util.List<Integer> nodeIds, boolean on) {
        java.io.ByteArrayOutputStream items = new java.io.ByteArrayOutputStream();
        for (int nodeId : nodeIds) {
            byte[] set = command(nodeId, 0x20, 0x01, on ? 0xFF : 0x00);
            items.write(set, 0, set.length);
        }
        return request(camId, account, password, items.toByteArray());
    }

    /** Association Groupings Get: the gateway answers each group's members, name and commands. */
    public static byte[] getAssociationGroups(String camId, String account, String password, int nodeId) {
        return request(camId, account, password, command(nodeId, 0x85, 0x05));
    }

    /** Association Remove (all) then Set: the group's members become nodeIds. */
    public static byte[] setAssociation(String camId, String account, String password, int nodeId, int groupId, java.util.List<Integer> nodeIds) {
        int[] set = new int[1 + nodeIds.size()];
        set[0] = groupId;
        for (int i = 0; i < nodeIds.size(); i++)
            set[1 + i] = nodeIds.get(i);
        byte[] remove = command(nodeId, 0x85, 0x04, groupId);
        byte[] add = command(nodeId, 0x85, 0x01, set);
        return request(camId, account, password, ByteBuffer.allocate(remove.length + add.length).put(remove).put(add).array());
    }

    /** Configuration Get of parameter 0: the gateway reports every parameter of the node. */
    public static byte[] getConfigurations(String camId, String account, String password, int nodeId) {
        return request(camId, account, password, command(nodeId, 0x70, 0x05, 0));
    }

    /** Configuration Set: parameter, size (1, 2 or 4), value big-endian. */
    public static byte[] setConfiguration(String camId, String account, String password, int nodeId, int number, int size, long value) {
        int[] p = new int[2 + size];
        p[0] = number;
        p[1] = size;
        for (int i = 0; i < size; i++)
            p[2 + i] = (int) (value >> (8 * (size - 1 - i)));
        return request(camId, account, password, command(nodeId, 0x70, 0x04, p));
    }

    /** A type 202 item: one Z-Wave command for a node (node id, cmdLen, class, command, parameters). */
    private static byte[] command(int nodeId, int cmdClass, int cmd, int... params) {
        ByteBuffer b = ByteBuffer.allocate(8 + params.length).putShort((short) 202).putShort((short) (4 + params.length));
        b.put((byte) nodeId).put((byte) (2 + params.length)).put((byte) cmdClass).put((byte) cmd);
        for (int p : params)
            b.put((byte) p);
        return b.array();
    }

    /**
     * Opens channel 0 of a camera for its recordings of one source (0x4E, version 1): 01 channel |
     * 02 camId | 03 platform | 04 account | 05 password | 06 admin (1/0) | 08 record type (0 SD,
     * 1 NAS, 2 time lapse). The day list comes back as 0x4F pushes on port 6038.
     */
    public static byte[] setupCameraConnection(String camId, String account, String password, boolean isAdmin, int recordType) {
        return GSScMessage.build(1, 0x4E, GSScMessage.tlv(1, new byte[]{0}), GSScMessage.camId(camId),
                GSScMessage.tlv(3, new byte[]{0}), GSScMessage.tlv(4, plain(account)), GSScMessage.tlv(5, plain(password)),
                GSScMessage.tlv(6, new byte[]{(byte) (isAdmin ? 1 : 0)}), GSScMessage.tlv(8, new byte[]{(byte) recordType}));
    }

    /** The house mode (241) and one hotkey record (340) per hotkey. */
    public static byte[] getHotkeyList(String camId, String account, String password) {
        return request(camId, account, password, 241, 340);
    }

    /** A new hotkey (341: ARGB colour, UTF-8 name); the reply holds its 340 record. */
    public static byte[] createHotkey(String camId, String account, String password, String name, int color) {
        byte[] n = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return request(camId, account, password, item(341, ByteBuffer.allocate(4 + n.length).putInt(color).put(n).array()));
    }

    /** A hotkey's new name and colour (342: id, colour, name); the reply's 342 holds the result (0 done). */
    public static byte[] editHotkey(String camId, String account, String password, int hotkeyId, String name, int color) {
        byte[] n = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return request(camId, account, password, item(342, ByteBuffer.allocate(8 + n.length).putInt(hotkeyId).putInt(color).put(n).array()));
    }

    /** Deletes (343), runs (344) a hotkey, or sets the hotkeys' order (345: the ids in order); the reply holds the result. Also asks for a hotkey's actions (347: its 347 record). */
    public static byte[] hotkeyCommand(String camId, String account, String password, int type, int... hotkeyIds) {
        ByteBuffer b = ByteBuffer.allocate(4 * hotkeyIds.length);
        for (int id : hotkeyIds)
            b.putInt(id);
        return request(camId, account, password, item(type, b.array()));
    }

    /** The gateway's alarm notifications on or off (346: 1 or 0); the reply holds the result. */
    public static byte[] setAlarmNotification(String camId, String account, String password, boolean on) {
        return request(camId, account, password, item(346, new byte[]{(byte) (on ? 1 : 0)}));
    }

    /** Sets the house mode (0x3D, reply 0x3E: 09 rc | 54 mode): 01 ch | 02 camId | 0E account | 0F password | 54 mode. */
    public static byte[] setHouseMode(String camId, String account, String password, int mode) {
        return GSScMessage.build(1, 0x3D, GSScMessage.tlv(1, new byte[]{0}), GSScMessage.camId(camId),
                GSScMessage.tlv(0x0E, plain(account)), GSScMessage.tlv(0x0F, plain(password)),
                GSScMessage.tlv(0x54, new byte[]{(byte) mode}));
    }

    /**
     * Opens the gateway's connection (0x07, reply 0x08), through which it pushes its device
     * updates (0xE4) to port 6038: 01 ch | 02 camId | 0E account | 0F password | 55 authority.
     */
    public static byte[] openConnection(String camId, String account, String password, int authority) {
        return GSScMessage.build(1, 0x07, GSScMessage.tlv(1, new byte[]{0}), GSScMessage.camId(camId),
                GSScMessage.tlv(0x0E, plain(account)), GSScMessage.tlv(0x0F, plain(password)),
                GSScMessage.tlv(0x55, new byte[]{(byte) authority}));
    }

    /** SmartStart list (item 285). */
    public static byte[] getZwaveSSList(String camId, String account, String password) {
        return request(camId, account, password, 285);
    }

    /** Adds a SmartStart entry (item 286: int32 name length, name, int32 QR length, the QR code text). */
    public static byte[] setAddZwaveSSList(String camId, String account, String password, String name, String qrCode) {
        return request(camId, account, password, item(286, lengthPrefixed(name.getBytes(StandardCharsets.UTF_8), qrCode.getBytes(StandardCharsets.UTF_8))));
    }

    /** Removes the SmartStart entry with the DSK (item 287: int32 DSK length, DSK). */
    public static byte[] setRemoveZwaveSSList(String camId, String account, String password, byte[] dsk) {
        return request(camId, account, password, item(287, lengthPrefixed(dsk)));
    }

    /** Renames the SmartStart entry with the DSK (item 288: int32 name length, name, int32 DSK length, DSK). */
    public static byte[] setReameZwaveSS(String camId, String account, String password, String name, byte[] dsk) {
        return request(camId, account, password, item(288, lengthPrefixed(name.getBytes(StandardCharsets.UTF_8), dsk)));
    }

    /**
     * The gateway's event log (item 106): the reply holds it in 106 records, newest segment first
     * (ZwaveLogEventData reads them).
     */
    public static byte[] getEventLog(String camId, String account, String password) {
        return request(camId, account, password, 106);
    }

    private static byte[] lengthPrefixed(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p.length >> 24);
            out.write(p.length >> 16);
            out.write(p.length >> 8);
            out.write(p.length);
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** Include (item 200, value 1, as the add page sends it): the gateway takes a device set to join and answers its node. */
    public static byte[] setAddZwaveNode(String camId, String account, String password) {
        return request(camId, account, password, item(200, new byte[]{0, 0, 0, 1}));
    }

    /** Exclude (item 201, value 1, as the add page sends it): the gateway removes a device set to leave and answers its node id. */
    public static byte[] setRemoveZwaveNode(String camId, String account, String password) {
        return request(camId, account, password, item(201, new byte[]{0, 0, 0, 1}));
    }
}
