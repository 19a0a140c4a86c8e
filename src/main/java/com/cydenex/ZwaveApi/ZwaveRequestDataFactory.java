package com.cydenex.ZwaveApi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the gateway's Z-Wave requests:
 * <pre>
 *   AB CD | length | 02 FD | 01 01 00 | 02 0A camId+00 | 0E n account+00 | 0F n password+00
 *   | F8 05 get/set | F9 n {records: two-byte type, two-byte length, value} | FE
 * </pre>
 * A type 202 record carries one Z-Wave command for a node: node id, cmdLen (class, command and
 * parameters), class, command, parameters.
 */
public class ZwaveRequestDataFactory {
    private static final int[] GET = {0, 0, 0, 0, 0};
    private static final int[] SET = {1, 0, 0, 0, 0};

    public static byte[] getZwaveAllInfo(String camId, String account, String password) {
        return create(camId, account, password, GET, record(207, 0, 0, 0, 0));
    }

    /** Door Lock Operation Set with the mode byte. */
    public static byte[] createControlCFA3010(String camId, String account, String password, int nodeId, int mode) {
        return create(camId, account, password, SET, command(nodeId, 0x62, 0x01, mode));
    }

    /** Association Groupings Get: the gateway answers each group's members, name and commands. */
    public static byte[] getAssociationGroups(String camId, String account, String password, int nodeId) {
        return create(camId, account, password, GET, command(nodeId, 0x85, 0x05));
    }

    /** Association Remove (all) then Set: the group's members become nodeIds. */
    public static byte[] setAssociation(String camId, String account, String password, int nodeId, int groupId, java.util.List<Integer> nodeIds) {
        int[] set = new int[1 + nodeIds.size()];
        set[0] = groupId;
        for (int i = 0; i < nodeIds.size(); i++)
            set[1 + i] = nodeIds.get(i);
        return create(camId, account, password, SET, command(nodeId, 0x85, 0x04, groupId), command(nodeId, 0x85, 0x01, set));
    }

    /** Configuration Get of parameter 0: the gateway reports every parameter of the node. */
    public static byte[] getConfigurations(String camId, String account, String password, int nodeId) {
        return create(camId, account, password, GET, command(nodeId, 0x70, 0x05, 0));
    }

    /** Configuration Set: parameter, size (1, 2 or 4), value big-endian. */
    public static byte[] setConfiguration(String camId, String account, String password, int nodeId, int number, int size, long value) {
        int[] p = new int[2 + size];
        p[0] = number;
        p[1] = size;
        for (int i = 0; i < size; i++)
            p[2 + i] = (int) (value >> (8 * (size - 1 - i)));
        return create(camId, account, password, SET, command(nodeId, 0x70, 0x04, p));
    }

    private static byte[] command(int nodeId, int cmdClass, int cmd, int... params) {
        int[] v = new int[4 + params.length];
        v[0] = nodeId;
        v[1] = 2 + params.length;
        v[2] = cmdClass;
        v[3] = cmd;
        System.arraycopy(params, 0, v, 4, params.length);
        return record(202, v);
    }

    private static byte[] record(int type, int... value) {
        byte[] r = new byte[4 + value.length];
        r[0] = (byte) (type >> 8);
        r[1] = (byte) type;
        r[2] = (byte) (value.length >> 8);
        r[3] = (byte) value.length;
        for (int i = 0; i < value.length; i++)
            r[4 + i] = (byte) value[i];
        return r;
    }

    private static byte[] create(String camId, String account, String password, int[] reqType, byte[]... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xAB);
        out.write(0xCD);
        out.write(0);
        out.write(0);
        out.write(0x02);
        out.write(0xFD);
        tlv(out, 0x01, new byte[]{0});
        tlv(out, 0x02, text(camId));
        tlv(out, 0x0E, text(account));
        tlv(out, 0x0F, text(password));
        byte[] type = new byte[reqType.length];
        for (int i = 0; i < type.length; i++)
            type[i] = (byte) reqType[i];
        tlv(out, 0xF8, type);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] r : records)
            body.write(r, 0, r.length);
        tlv(out, 0xF9, body.toByteArray());
        out.write(0xFE);
        byte[] packet = out.toByteArray();
        packet[2] = (byte) ((packet.length - 4) >> 8);
        packet[3] = (byte) (packet.length - 4);
        return packet;
    }

    private static byte[] text(String s) {
        return ((s == null ? "" : s) + "\0").getBytes(StandardCharsets.UTF_8);
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }
}
