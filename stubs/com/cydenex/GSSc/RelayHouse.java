package com.cydenex.GSSc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the NativeGSSc stand-in (see {@link NativeGSSc}): a gateway's house mode, hotkeys and
 * alarm notifications, and the device-update connection.
 * <ul>
 *   <li>0x3D set house mode -> 0x3E: 01 ch | 02 camId | 0E account | 0F password | 54 mode (0
 *   normal, 1 home, 2 away, 3 sleep). Reply 09 01 00 | 54 01 mode. A wrong login: 09 01 01 |
 *   0A 01 14 | CC 01 14 (the remote password error with its fail code); a mode over 3: 09 01 01 |
 *   0A 01 02. Unknown camId: 0A 01 03 | 09 01 01. Offline: no reply.</li>
 *   <li>0x07 open the device connection: 01 ch | 02 camId | 0E account | 0F password | 55
 *   authority -> 0x08: 09 01 rc. Reopens the channel a stop request (0x09) closed, so the
 *   gateway's 0xE4 updates flow again.</li>
 *   <li>Items of the transparent request (0xFD, see RelayHandlers.transparent), results 0 done,
 *   2 refused, 5 no such hotkey: 340 the hotkeys, one 340 record each (int32 id, int32 ARGB
 *   colour, added_function (bit 0 running), UTF-8 name); 341 create (colour, name) -> the new
 *   hotkey's 340 record, none when refused (an empty name, 24 bytes or more, a name another
 *   hotkey has, or 60 hotkeys); 342 edit (id, colour, name); 343 delete (id); 344 run (id): on
 *   a hotkey-sequencer gateway (function byte 5 bit 0) the hotkey starts or stops, and the new
 *   state is pushed to 127.0.0.1:6038 as a 0xE4 update (node 0, class 0x99, the id, 1 running /
 *   0 stopped) while channel 0 is open; 345 order (the ids in their new order); 346 alarm
 *   notifications (1 on, 0 off); 347 a hotkey's actions (id) -> one 347 record: int32 id, then
 *   per action int32 node, int32 command class, int32 length and the parameters (none for an
 *   unknown id).</li>
 * </ul>
 */
public final class RelayHouse {

    public static final int TYPE_SET_HOUSE_MODE = 0x3D;
    public static final int TYPE_OPEN_CONNECTION = 0x07;
    public static final int TAG_HOUSE_MODE = 0x54;
    public static final int TAG_FAIL_CODE = 0xCC;
    public static final int REASON_REMOTE_PASSWORD = 0x14;
    public static final int ITEM_HOTKEY = 340;
    public static final int ITEM_CREATE_HOTKEY = 341;
    public static final int ITEM_EDIT_HOTKEY = 342;
    public static final int ITEM_DELETE_HOTKEY = 343;
    public static final int ITEM_RUN_HOTKEY = 344;
    public static final int ITEM_HOTKEY_ORDER = 345;
    public static final int ITEM_ALARM_NOTIFICATION = 346;
    public static final int ITEM_HOTKEY_ACTIONS = 347;
    public static final int MAX_NAME_BYTES = 24;
    public static final int MAX_HOTKEYS = 60;

    private RelayHouse() {
    }

    static void setHouseMode(RelayFrame req, RelayState state, RelayHandlers.Reply reply) throws IOException {
        RelayState.Device d = state.find(RelayHandlers.camIdOf(req));
        RelayFrame.Builder b = RelayHandlers.replyTo(req);
        if (d == null) {
            reply.send(b.u8(RelayHandlers.TAG_FAIL_REASON, RelayHandlers.REASON_UNKNOWN_DEVICE)
                    .u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_FAIL).build());
            return;
        }
        if (!d.online) {
            return;
        }
        int mode = (int) req.unsigned(TAG_HOUSE_MODE, -1);
        if (!RelayHandlers.loginOk(req, d)) {
            reply.send(b.u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_FAIL)
                    .u8(RelayHandlers.TAG_FAIL_REASON, REASON_REMOTE_PASSWORD).u8(TAG_FAIL_CODE, REASON_REMOTE_PASSWORD).build());
        } else if (mode < 0 || mode > 3) {
            reply.send(b.u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_FAIL)
                    .u8(RelayHandlers.TAG_FAIL_REASON, RelayHandlers.RESULT_MALFORMED).build());
        } else {
            d.houseMode = mode;
            reply.send(b.u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_OK).u8(TAG_HOUSE_MODE, mode).build());
        }
    }

    static void openConnection(RelayFrame req, RelayState state, RelayHandlers.Reply reply) throws IOException {
        RelayState.Device d = state.find(RelayHandlers.camIdOf(req));
        if (d == null || !d.online) {
            return;
        }
        boolean ok = RelayHandlers.loginOk(req, d);
        if (ok) {
            d.stoppedChannels.remove((int) req.unsigned(RelayHandlers.TAG_CHANNEL, 0));
        }
        reply.send(RelayHandlers.replyTo(req).u8(RelayHandlers.TAG_RESPONSE_CODE, ok ? RelayHandlers.RC_OK : RelayHandlers.RC_FAIL).build());
    }

    /** Answers one house or hotkey item of a transparent request: adds its records (type first) to {@code out}. */
    static void item(int type, RelayState.Device d, byte[] value, List<byte[]> out) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(value);
        RelayState.Hotkey h = value.length >= 4 ? hotkey(d, in.getInt(0)) : null;
        int result = 0;
        switch (type) {
            case ITEM_HOTKEY:
                for (RelayState.Hotkey k : d.hotkeys) {
                    out.add(record(k));
                }
                return;
            case ITEM_CREATE_HOTKEY:
                String name = value.length >= 4 ? text(value, 4) : "";
                if (!nameOk(d, null, name) || d.hotkeys.size() >= MAX_HOTKEYS) {
                    return;
                }
                RelayState.Hotkey k = new RelayState.Hotkey();
                while (hotkey(d, ++k.id) != null) {
                }
                k.color = in.getInt(0);
                k.name = name;
                d.hotkeys.add(k);
                out.add(record(k));
                return;
            case ITEM_EDIT_HOTKEY:
                if (h == null || value.length < 8) {
                    result = RelayHandlers.RESULT_NOT_FOUND;
                } else if (!nameOk(d, h, text(value, 8))) {
                    result = RelayHandlers.RESULT_MALFORMED;
                } else {
                    h.color = in.getInt(4);
                    h.name = text(value, 8);
                }
                break;
            case ITEM_DELETE_HOTKEY:
                result = d.hotkeys.remove(h) ? 0 : RelayHandlers.RESULT_NOT_FOUND;
                break;
            case ITEM_RUN_HOTKEY:
                if (h == null) {
                    result = RelayHandlers.RESULT_NOT_FOUND;
                } else {
                    h.running = (d.functionBits[5] & 1) != 0 && !h.running;
                    pushUpdate(d, h);
                }
                break;
            case ITEM_HOTKEY_ORDER:
                List<RelayState.Hotkey> order = new ArrayList<>();
                while (in.remaining() >= 4) {
                    RelayState.Hotkey o = hotkey(d, in.getInt());
                    if (o != null && !order.contains(o)) {
                        order.add(o);
                    }
                }
                if (order.size() == d.hotkeys.size() && value.length == 4 * order.size()) {
                    d.hotkeys = order;
                } else {
                    result = RelayHandlers.RESULT_MALFORMED;
                }
                break;
            case ITEM_HOTKEY_ACTIONS:
                if (h != null) {
                    java.io.ByteArrayOutputStream record = new java.io.ByteArrayOutputStream();
                    record.write(ByteBuffer.allocate(6).putShort((short) ITEM_HOTKEY_ACTIONS).putInt(h.id).array());
                    for (RelayState.Action a : h.actions) {
                        record.write(ByteBuffer.allocate(12).putInt(a.node).putInt(a.cmdClass).putInt(a.params.length).array());
                        for (int p : a.params) {
                            record.write(p);
                        }
                    }
                    out.add(record.toByteArray());
                }
                return;
            case ITEM_ALARM_NOTIFICATION:
                d.alarmNotification = value.length > 0 ? value[0] & 1 : d.alarmNotification;
                break;
            default:
                return;
        }
        out.add(new byte[]{(byte) (type >> 8), (byte) type, (byte) result});
    }

    private static RelayState.Hotkey hotkey(RelayState.Device d, int id) {
        for (RelayState.Hotkey k : d.hotkeys) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    private static String text(byte[] value, int from) {
        return new String(value, from, value.length - from, StandardCharsets.UTF_8);
    }

    /** Not empty, under 24 bytes, and no other hotkey's name. */
    private static boolean nameOk(RelayState.Device d, RelayState.Hotkey self, String name) {
        int bytes = name.getBytes(StandardCharsets.UTF_8).length;
        if (bytes == 0 || bytes >= MAX_NAME_BYTES) {
            return false;
        }
        for (RelayState.Hotkey k : d.hotkeys) {
            if (k != self && k.name.equals(name)) {
                return false;
            }
        }
        return true;
    }

    /** A 340 record, type first. */
    private static byte[] record(RelayState.Hotkey k) {
        byte[] name = k.name.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(11 + name.length).putShort((short) ITEM_HOTKEY).putInt(k.id).putInt(k.color).put((byte) (k.running ? 1 : 0)).put(name).array();
    }

    /** The 0xE4 update of a hotkey's state, sent while channel 0 is open. */
    private static void pushUpdate(RelayState.Device d, RelayState.Hotkey h) throws IOException {
        if (d.isChannelStopped(0)) {
            return;
        }
        byte[] push = new RelayFrame.Builder(RelayHandlers.REPLY_VERSION, 0xE4).asciiz(RelayHandlers.TAG_CAM_ID, d.camId)
                .nested(new RelayFrame.Nested().add(0xE4, new byte[]{0, 3, (byte) 0x99, (byte) h.id, (byte) (h.running ? 1 : 0)}))
                .build();
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.send(new DatagramPacket(push, push.length, InetAddress.getByName("127.0.0.1"), 6038));
        }
    }
}
