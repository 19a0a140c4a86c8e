package com.cydenex.GSSc;

import com.cydenex.utility.AESUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the NativeGSSc stand-in (see {@link NativeGSSc}). Maps request types to handlers and
 * implements them against {@link RelayState}. To support another request: write a method with
 * the {@link Handler} signature and register it in the static block below.
 *
 * Handlers run on the relay threads while holding the state lock, one request at a time.
 */
public final class RelayHandlers {

    // ---- request / reply types ----
    public static final int TYPE_STOP_STREAM = 0x09;
    public static final int TYPE_GET_VIDEO_SETTINGS = 0x0B;
    public static final int TYPE_LOCAL_SEARCH = 0x0F;
    public static final int TYPE_SINGLE_STATUS = 0x13;
    public static final int TYPE_STATUS = 0x16;
    public static final int TYPE_UPDATE_NIC = 0x25;
    public static final int TYPE_SET_PUSH_TOKEN = 0x33;
    public static final int TYPE_SET_HOUSE_MODE_PUSH = 0x35;
    public static final int TYPE_SET_ADMIN = 0x7E;
    public static final int TYPE_TRANSPARENT = 0xFD;
    /** Port the app listens on for status pushes. */
    public static final int STATUS_PORT = 6039;

    // ---- top-level (1-byte) tags ----
    public static final int TAG_CHANNEL = 0x01;
    public static final int TAG_CAM_ID = 0x02;
    public static final int TAG_PLATFORM = 0x03;
    public static final int TAG_RESPONSE_CODE = 0x09;
    public static final int TAG_FAIL_REASON = 0x0A;
    public static final int TAG_ACCOUNT = 0x0E;
    public static final int TAG_PASSWORD = 0x0F;
    public static final int TAG_NEW_ACCOUNT = 0x10;
    public static final int TAG_NEW_PASSWORD = 0x11;
    public static final int TAG_MODEL_ID = 0x28;
    public static final int TAG_TOKEN = 0x50;
    public static final int TAG_RESOLUTION = 0x40;
    public static final int TAG_QUALITY = 0x41;
    public static final int TAG_FRAME_RATE = 0x42;
    public static final int TAG_BIT_RATE = 0x43;
    public static final int TAG_SD_RECORDING = 0x44;
    public static final int TAG_NAS_RECORDING = 0x45;

    // ---- response codes / fail reasons ----
    public static final int RC_OK = 0;
    public static final int RC_FAIL = 1;
    public static final int REASON_UNKNOWN_DEVICE = 0x03;
    public static final int REASON_NO_ZWAVE = 0x05;
    public static final int REASON_BAD_LOGIN = 26;

    /** Reply version used unless a handler chooses otherwise. */
    public static final int REPLY_VERSION = 0x01;

    /** Sends one reply frame to the sender of the request. */
    public interface Reply {
        void send(byte[] frame) throws IOException;
    }

    /** Handles one request; may send zero, one or several replies. */
    public interface Handler {
        void handle(RelayFrame request, RelayState state, Reply reply) throws IOException;
    }

    private static final Map<Integer, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(RelayHouse.TYPE_SET_HOUSE_MODE, RelayHouse::setHouseMode);
        HANDLERS.put(RelayHouse.TYPE_OPEN_CONNECTION, RelayHouse::openConnection);
        RelayCameras.register(HANDLERS);
        RelayLive.register(HANDLERS);
        HANDLERS.put(TYPE_GET_VIDEO_SETTINGS, RelayHandlers::getVideoSettings);
        HANDLERS.put(TYPE_STOP_STREAM, RelayHandlers::stopStream);
        HANDLERS.put(TYPE_UPDATE_NIC, (req, state, reply) -> state.nicUpdates++);
        HANDLERS.put(TYPE_LOCAL_SEARCH, RelayHandlers::localSearch);
        HANDLERS.put(TYPE_STATUS, RelayHandlers::status);
        HANDLERS.put(TYPE_SINGLE_STATUS, RelayHandlers::status);
        HANDLERS.put(TYPE_TRANSPARENT, RelayHandlers::transparent);
        HANDLERS.put(TYPE_SET_ADMIN, RelayHandlers::setAdmin);
        HANDLERS.put(TYPE_SET_PUSH_TOKEN, RelayHandlers::setPushToken);
        HANDLERS.put(TYPE_SET_HOUSE_MODE_PUSH, RelayHandlers::setHouseModePush);
    }

    private RelayHandlers() {
    }

    /** The registered handlers by request type (read-only). */
    public static Map<Integer, Handler> handlers() {
        return Collections.unmodifiableMap(HANDLERS);
    }

    /** The handler for a request type, or null (the request is then ignored). */
    static Handler handlerFor(int type) {
        return HANDLERS.get(type);
    }

    /** A reply builder with the request type + 1. */
    static RelayFrame.Builder replyTo(RelayFrame request) {
        return new RelayFrame.Builder(REPLY_VERSION, (request.type + 1) & 0xFF);
    }

    /** camId of a request: the first 9 ASCII chars of tag 02, NULs stripped; null if absent. */
    static String camIdOf(RelayFrame request) {
        String id = request.asciiz(TAG_CAM_ID);
        if (id == null) {
            return null;
        }
        return id.length() > 9 ? id.substring(0, 9) : id;
    }

    // ------------------------------------------------------------------------------------
    // 0x0B get video settings -> 0x0C
    //   request: 01 01 ch | 02 0A camId(9)+00 | 03 01 00 | FE
    //   reply:   01 01 ch | 02 0A camId+00 | 09 01 rc | 28 01 modelId | 40 01 resolution
    //            | 41 01 quality | 42 01 frameRate | 43 02 bitRate(BE) | 44 01 sd | 45 01 nas | FE
    //   unknown camId: 01 | 02 | 0A 01 03 | 09 01 01 | FE.   Offline device: no reply.
    // ------------------------------------------------------------------------------------
    static void getVideoSettings(RelayFrame req, RelayState state, Reply reply) throws IOException {
        int ch = (int) req.unsigned(TAG_CHANNEL, 0);
        String camId = camIdOf(req);
        RelayState.Device d = state.find(camId);
        RelayFrame.Builder b = replyTo(req)
                .u8(TAG_CHANNEL, ch)
                .asciiz(TAG_CAM_ID, camId == null ? "" : camId);
        if (d == null) {
            // 0A comes before 09 on purpose: CameraUtils.parseOtherSettingVideoInfoReply walks
            // only up to offset (length field), i.e. it never sees the last 4 bytes of a frame.
            // In this order it reads reason 3 (its response code defaults to 1 = fail);
            // GSScMessage-based parsers see both records either way.
            reply.send(b.u8(TAG_FAIL_REASON, REASON_UNKNOWN_DEVICE)
                    .u8(TAG_RESPONSE_CODE, RC_FAIL)
                    .build());
            return;
        }
        if (!d.online) {
            return;
        }
        reply.send(b.u8(TAG_RESPONSE_CODE, RC_OK)
                .u8(TAG_MODEL_ID, d.modelId)
                .u8(TAG_RESOLUTION, d.resolution)
                .u8(TAG_QUALITY, d.quality)
                .u8(TAG_FRAME_RATE, d.frameRate)
                .u16(TAG_BIT_RATE, clamp(d.bitRate, 0, 0xFFFF))
                .u8(TAG_SD_RECORDING, d.sdCardRecording)
                .u8(TAG_NAS_RECORDING, d.nasRecording)
                .build());
    }

    // ------------------------------------------------------------------------------------
    // 0x09 stop stream: 01 01 ch | 02 0A camId+00 | 03 01 00 | FE. Marks the channel stopped and
    // ends its live stream (RelayLive). No reply.
    // ------------------------------------------------------------------------------------
    static void stopStream(RelayFrame req, RelayState state, Reply reply) {
        int ch = (int) req.unsigned(TAG_CHANNEL, 0);
        RelayState.Device d = state.find(camIdOf(req));
        if (d != null) {
            d.stoppedChannels.add(ch);
        }
        RelayLive.stop(ch);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** True when the request's 0E/0F login is the device's admin login. */
    static boolean loginOk(RelayFrame req, RelayState.Device d) {
        return d.admin.equals(req.asciiz(TAG_ACCOUNT)) && d.password.equals(req.asciiz(TAG_PASSWORD));
    }

    /** The authority of the request's login: 255 the admin, a user's own, -1 a wrong login. */
    static int authority(RelayFrame req, RelayState.Device d) {
        if (loginOk(req, d)) {
            return 255;
        }
        for (RelayState.User u : d.users) {
            if (u.name.equals(req.asciiz(TAG_ACCOUNT)) && u.password != null && u.password.equals(req.asciiz(TAG_PASSWORD))) {
                return u.authority;
            }
        }
        // Requests the app builds straight from a stored home (NewSingleAddFragment) carry the
        // login in the app's stored (masked) form; the library unmasks it with the app's own mask.
        if (d.admin.equals(AESUtils.encryptDecryptString(req.asciiz(TAG_ACCOUNT)))
                && d.password.equals(AESUtils.encryptDecryptString(req.asciiz(TAG_PASSWORD)))) {
            return 255;
        }
        return -1;
    }

    // ------------------------------------------------------------------------------------
    // 0x0F local search -> 0x10: one 02 camId+00 record per online device the state marks as on
    // the LAN.
    // ------------------------------------------------------------------------------------
    static void localSearch(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayFrame.Builder b = replyTo(req);
        for (RelayState.Device d : state.devices) {
            if (d.online && d.lan) {
                b.asciiz(TAG_CAM_ID, d.camId);
            }
        }
        reply.send(b.build());
    }

    // ------------------------------------------------------------------------------------
    // 0x16 (several 02 camId) / 0x13 (one) status -> for each known camId a push of type 0x17 /
    // 0x14 to 127.0.0.1:6039: 02 camId+00 | 28 model (4) | 2A function bits (7) | 2D colour
    // (1 online, 0 offline) | FE. No reply to the sender.
    // ------------------------------------------------------------------------------------
    static void status(RelayFrame req, RelayState state, Reply reply) throws IOException {
        try (DatagramSocket sock = new DatagramSocket()) {
            for (RelayFrame.Tlv t : req.tlvs) {
                RelayState.Device d = t.tag == TAG_CAM_ID ? state.find(camIdOf(t.asAsciiz())) : null;
                if (d == null) {
                    continue;
                }
                byte[] bits = new byte[7];
                for (int i = 0; i < 7; i++) {
                    bits[i] = (byte) d.functionBits[i];
                }
                byte[] push = new RelayFrame.Builder(REPLY_VERSION, (req.type + 1) & 0xFF)
                        .asciiz(TAG_CAM_ID, d.camId).uint(TAG_MODEL_ID, d.modelId, 4)
                        .tlv(0x2A, bits).u8(0x2D, d.online ? 1 : 0).build();
                sock.send(new DatagramPacket(push, push.length, InetAddress.getByName("127.0.0.1"), STATUS_PORT));
            }
        }
    }

    private static String camIdOf(String id) {
        return id != null && id.length() > 9 ? id.substring(0, 9) : id;
    }

    // ------------------------------------------------------------------------------------
    // 0xFD transparent -> 0xFE: 01 ch | 02 camId | 0E account | 0F password | F9 {V2 items} | FE.
    //   reply: 01 ch | 02 camId+00 | 09 01 00 | F9 {the asked items with their values} | FE.
    //   Items answered: 205 nodes, 219 rooms, 228 scenes, 241 house mode, 249 the login's
    //   authority (255 the admin, else the user's), 312 firmware-upgrade state, the user and
    //   thermostat schedule items below; 207 and 202 by RelayZwave; the hotkey and alarm items
    //   by RelayHouse; others are left out.
    //   A failed Z-Wave command: 09 01 01 | 0A 01 5 | CC 01 5.
    //   Unknown camId: 0A 01 03 | 09 01 01. Wrong login: 0A 01 26 | 09 01 01. No Z-Wave (function
    //   byte 1 bit 3 clear): 0A 01 05 | 09 01 01. Offline: no reply.
    // ------------------------------------------------------------------------------------
    static void transparent(RelayFrame req, RelayState state, Reply reply) throws IOException {
        String camId = camIdOf(req);
        RelayState.Device d = state.find(camId);
        RelayFrame.Builder b = replyTo(req).u8(TAG_CHANNEL, (int) req.unsigned(TAG_CHANNEL, 0))
                .asciiz(TAG_CAM_ID, camId == null ? "" : camId);
        if (d == null) {
            reply.send(b.u8(TAG_FAIL_REASON, REASON_UNKNOWN_DEVICE).u8(TAG_RESPONSE_CODE, RC_FAIL).build());
            return;
        }
        if (!d.online) {
            return;
        }
        int authority = authority(req, d);
        if (authority < 0 || (d.functionBits[1] & 0x08) == 0) {
            // 0A before 09: walks that stop 4 bytes before the end (NewSingleAddFragment) still read it.
            reply.send(b.u8(TAG_FAIL_REASON, authority < 0 ? REASON_BAD_LOGIN : REASON_NO_ZWAVE).u8(TAG_RESPONSE_CODE, RC_FAIL).build());
            return;
        }
        RelayFrame.Nested items = new RelayFrame.Nested();
        java.util.List<byte[]> records = new java.util.ArrayList<>();
        RelayFrame.Tlv asked = req.find(RelayFrame.TAG_NESTED);
        ByteBuffer in = ByteBuffer.wrap(asked == null ? new byte[0] : asked.value);
        while (in.remaining() >= 4) {
            int type = in.getShort() & 0xFFFF;
            int length = in.getShort() & 0xFFFF;
            byte[] value = new byte[Math.min(in.remaining(), length)];
            in.get(value);
            switch (type) {
                case 205: items.addInt(type, d.nodes.size()); break;
                case 219: items.addInt(type, d.rooms.size()); break;
                case 228: items.addInt(type, d.scenes.size()); break;
                case 241: items.addInt(type, d.houseMode); break;
                case 249: items.addInt(type, authority); break;
                case 312: items.addInt(type, d.firmwareUpgrade); break;
                case ITEM_USER: listUsers(d, items); break;
                case ITEM_REMOVE_USER: items.add(type, new byte[]{(byte) removeUser(d, value)}); break;
                case ITEM_ADD_USER: items.add(type, new byte[]{(byte) addUser(d, value)}); break;
                case ITEM_EDIT_USER: items.add(type, new byte[]{(byte) editUser(d, value)}); break;
                case RelayHouse.ITEM_HOTKEY: case RelayHouse.ITEM_CREATE_HOTKEY: case RelayHouse.ITEM_EDIT_HOTKEY:
                case RelayHouse.ITEM_DELETE_HOTKEY: case RelayHouse.ITEM_RUN_HOTKEY: case RelayHouse.ITEM_HOTKEY_ORDER:
                case RelayHouse.ITEM_ALARM_NOTIFICATION: RelayHouse.item(type, d, value, records); break;
                case RelayHouse.ITEM_HOTKEY_ACTIONS: RelayHouse.item(type, d, value, records); break;
                case ITEM_SCHEDULE: getSchedule(d, value, items); break;
                case ITEM_SET_SCHEDULE: items.add(type, new byte[]{(byte) setSchedule(d, value)}); break;
                default:
                    int reason = RelayZwave.handle(type, d, value, records);
                    if (reason != 0) {
                        reply.send(b.u8(TAG_RESPONSE_CODE, RC_FAIL).u8(TAG_FAIL_REASON, reason)
                                .u8(RelayZwave.TAG_FAIL_CODE, reason).build());
                        return;
                    }
                    break;
            }
        }
        reply.send(RelayZwave.nest(b.u8(TAG_RESPONSE_CODE, RC_OK), items, records).build());
    }

    // ------------------------------------------------------------------------------------
    // 0x7E set admin login -> 0x7F: 02 camId | 0E account | 0F password | 10 new account | 11 new
    //   password (| 12 gateway password). The login is checked, then replaced. Offline: no reply.
    //   reply: 09 01 rc | 0A 01 reason (on failure) | 28 01 model | FE.
    // ------------------------------------------------------------------------------------
    static void setAdmin(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        RelayFrame.Builder b = replyTo(req);
        if (d != null && !d.online) {
            return;
        }
        if (d == null || !loginOk(req, d)) {
            reply.send(b.u8(TAG_RESPONSE_CODE, RC_FAIL)
                    .u8(TAG_FAIL_REASON, d == null ? REASON_UNKNOWN_DEVICE : REASON_BAD_LOGIN).build());
            return;
        }
        d.admin = req.asciiz(TAG_NEW_ACCOUNT);
        d.password = req.asciiz(TAG_NEW_PASSWORD);
        reply.send(b.u8(TAG_RESPONSE_CODE, RC_OK).u8(TAG_MODEL_ID, d.modelId).build());
    }

    // ------------------------------------------------------------------------------------
    // 0x33 set push token: 02 camId | 0E account | 0F password | 50 token. Stored when the login
    //   is right. No reply.
    // ------------------------------------------------------------------------------------
    static void setPushToken(RelayFrame req, RelayState state, Reply reply) {
        RelayState.Device d = state.find(camIdOf(req));
        if (d != null && loginOk(req, d)) {
            d.pushToken = req.asciiz(TAG_TOKEN);
        }
    }

    // ------------------------------------------------------------------------------------
    // Transparent items for users and thermostat schedules (results: 0 done, 5 no such user or
    // room, 2 malformed).
    //   250 user list: one 250 item per user: id (4) | authority (1) | name (UTF-8).
    //   251 remove user: id (4) -> 251: result (1).
    //   252 add user: authority (1) | name length (1) | name | password (UTF-8) -> 252: result (1);
    //   refused (2) with an empty name or password or a name another user (or the admin) has.
    //   253 edit user: id (4) | authority (1) | password (UTF-8) -> 253: result (1); an empty
    //   password is refused (2).
    //   330 thermostat schedule: room id (1) -> 330: the schedule; left out for an unknown room.
    //   331 set thermostat schedule: room id (1) | schedule -> 331: result (1).
    //   Schedule: enabled, set point type, schedule type, scale, 4 house-mode temperatures, then
    //   per day (Sunday first) the number of points and per point hour, minute, mode, temperature.
    // ------------------------------------------------------------------------------------
    public static final int ITEM_USER = 250;
    public static final int ITEM_REMOVE_USER = 251;
    public static final int ITEM_ADD_USER = 252;
    public static final int ITEM_EDIT_USER = 253;
    public static final int ITEM_SCHEDULE = 330;
    public static final int ITEM_SET_SCHEDULE = 331;
    public static final int RESULT_NOT_FOUND = 5;
    public static final int RESULT_MALFORMED = 2;

    static void listUsers(RelayState.Device d, RelayFrame.Nested items) {
        for (RelayState.User u : d.users) {
            byte[] name = u.name.getBytes(StandardCharsets.UTF_8);
            items.add(ITEM_USER, ByteBuffer.allocate(5 + name.length).putInt(u.id).put((byte) u.authority).put(name).array());
        }
    }

    static int removeUser(RelayState.Device d, byte[] value) {
        int id = value.length == 4 ? ByteBuffer.wrap(value).getInt() : -1;
        return d.users.removeIf(u -> u.id == id) ? 0 : RESULT_NOT_FOUND;
    }

    static int addUser(RelayState.Device d, byte[] value) {
        int nameLength = value.length >= 2 ? value[1] & 0xFF : -1;
        if (nameLength < 1 || value.length <= 2 + nameLength) {
            return RESULT_MALFORMED;
        }
        RelayState.User u = new RelayState.User();
        u.authority = value[0] & 0xFF;
        u.name = new String(value, 2, nameLength, StandardCharsets.UTF_8);
        u.password = new String(value, 2 + nameLength, value.length - 2 - nameLength, StandardCharsets.UTF_8);
        for (RelayState.User o : d.users) {
            if (o.name.equals(u.name)) {
                return RESULT_MALFORMED;
            }
            u.id = Math.max(u.id, o.id);
        }
        if (u.name.equals(d.admin)) {
            return RESULT_MALFORMED;
        }
        u.id++;
        d.users.add(u);
        return 0;
    }

    static int editUser(RelayState.Device d, byte[] value) {
        if (value.length < 5) {
            return RESULT_MALFORMED;
        }
        int id = ByteBuffer.wrap(value).getInt();
        for (RelayState.User u : d.users) {
            if (u.id == id) {
                if (value.length == 5) {
                    return RESULT_MALFORMED;
                }
                u.authority = value[4] & 0xFF;
                u.password = new String(value, 5, value.length - 5, StandardCharsets.UTF_8);
                return 0;
            }
        }
        return RESULT_NOT_FOUND;
    }

    private static RelayState.Schedule schedule(RelayState.Device d, byte[] value) {
        for (RelayState.Schedule s : d.schedules) {
            if (value.length > 0 && s.roomId == (value[0] & 0xFF)) {
                return s;
            }
        }
        return null;
    }

    static void getSchedule(RelayState.Device d, byte[] value, RelayFrame.Nested items) {
        RelayState.Schedule s = schedule(d, value);
        if (s == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] head = {s.enabled, s.setpointType, s.scheduleType, s.temperatureScale,
                s.houseMode[0], s.houseMode[1], s.houseMode[2], s.houseMode[3]};
        for (int v : head) {
            out.write(v);
        }
        for (int day = 0; day < 7; day++) {
            List<int[]> points = day < s.days.size() ? s.days.get(day) : new ArrayList<>();
            out.write(points.size());
            for (int[] p : points) {
                for (int i = 0; i < 4; i++) {
                    out.write(p[i]);
                }
            }
        }
        items.add(ITEM_SCHEDULE, out.toByteArray());
    }

    static int setSchedule(RelayState.Device d, byte[] value) {
        RelayState.Schedule s = schedule(d, value);
        if (s == null) {
            return RESULT_NOT_FOUND;
        }
        ByteBuffer in = ByteBuffer.wrap(value, 1, value.length - 1);
        RelayState.Schedule n = new RelayState.Schedule();
        n.roomId = s.roomId;
        try {
            n.enabled = in.get() & 0xFF;
            n.setpointType = in.get() & 0xFF;
            n.scheduleType = in.get() & 0xFF;
            n.temperatureScale = in.get() & 0xFF;
            for (int i = 0; i < 4; i++) {
                n.houseMode[i] = in.get() & 0xFF;
            }
            for (int day = 0; day < 7; day++) {
                int count = in.get() & 0xFF;
                List<int[]> points = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    int[] p = {in.get() & 0xFF, in.get() & 0xFF, in.get() & 0xFF, in.get() & 0xFF};
                    if (count > 8 || p[0] > 23 || p[1] > 59) {
                        return RESULT_MALFORMED;
                    }
                    points.add(p);
                }
                n.days.add(points);
            }
        } catch (BufferUnderflowException e) {
            return RESULT_MALFORMED;
        }
        d.schedules.set(d.schedules.indexOf(s), n);
        return 0;
    }

    // ------------------------------------------------------------------------------------
    // 0xF2 disconnect push, for a camera that goes away: it is offline from then on, and the app
    //   hears on 127.0.0.1:6038 that its connection closed: 01 01 00 | 02 0A camId+00 | FE.
    // ------------------------------------------------------------------------------------
    public static final int TYPE_DISCONNECT = 0xF2;
    public static final int UPDATE_PORT = 6038;

    static void disconnect(RelayState.Device d) throws IOException {
        d.online = false;
        byte[] push = new RelayFrame.Builder(REPLY_VERSION, TYPE_DISCONNECT).u8(TAG_CHANNEL, 0)
                .asciiz(TAG_CAM_ID, d.camId).build();
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.send(new DatagramPacket(push, push.length, InetAddress.getByName("127.0.0.1"), UPDATE_PORT));
        }
    }

    // ------------------------------------------------------------------------------------
    // 0x35 set house-mode push: 02 camId | 0E account | 0F password | 50 token -> 0x36: 09 01 rc
    //   (| 0A 01 reason). The admin login is checked, then the token stored. Offline: no reply.
    // ------------------------------------------------------------------------------------
    static void setHouseModePush(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        RelayFrame.Builder b = replyTo(req);
        if (d != null && !d.online) {
            return;
        }
        if (d == null || !loginOk(req, d)) {
            reply.send(b.u8(TAG_RESPONSE_CODE, RC_FAIL)
                    .u8(TAG_FAIL_REASON, d == null ? REASON_UNKNOWN_DEVICE : REASON_BAD_LOGIN).build());
            return;
        }
        d.houseModePushToken = req.asciiz(TAG_TOKEN);
        reply.send(b.u8(TAG_RESPONSE_CODE, RC_OK).build());
    }

    // ------------------------------------------------------------------------------------
    // Recordings of a camera (RelayState.Recording), for the playback pages. Requests: 01 ch |
    // 02 camId | 03 platform | 04 account | 05 password | 06 admin (1/0) | 07 name | 08 record type
    // (0 SD, 1 NAS, 2 time lapse) | 0C speed, as each needs. Fails: unknown camId 0A 3, offline
    // 0A 23 (gateway offline), wrong login 0A 26 (0A 1 for the list: the video password error).
    //   0x74 SD card state -> 0x75 to the sender: 09 0 | F9 {0x44: sdStatus (4)}
    //   0x78 NAS state -> 0x79 to the sender: 09 0 | F9 {0x45: nasStatus (4)}
    //   0x4E list of one source -> 0x4F on 6038: 01 0 | 02 camId | 67 times (LE int32 seconds,
    //        up to 63 a record) ... | 68 end; a fail: 0A reason | 09 1 | 01 | 02, no 68.
    //   0x37 thumbnail (07 "yyyyMMdd/HHmmss.jpg" GMT) -> 0x36 on 6038: 01 1 | 67 chunks of the
    //        recording's JPEG (up to 255 bytes, 64 a frame) ... | 68 end (no 67 when none).
    //   0x50 start (07 "yyyyMMdd/HHmmss.crf" GMT) -> 0x51 on 6038: 09 0 | 01 0; the recording
    //        becomes the session NativeGSSc downloads and plays. No such recording: 09 1 | 0A 5 | 01.
    //   0x53 speed (0C: 0 normal, n: 10n times) -> 0x54 on 6038: 01 0 | 09 rc; the session streams
    //        at that speed.   0x52 stop: ends the session, no reply.
    // The app's own walks of 0x4F and 0x51 stop 4 bytes before the frame's end (they take the
    // length field for the end), so 0A and 09 come first there.
    // ------------------------------------------------------------------------------------
    public static final int PLAYBACK_PORT = 6038;
    public static final int REASON_GATEWAY_OFFLINE = 23;

    static {
        HANDLERS.put(0x74, (req, state, reply) -> mediaStatus(req, state, reply, 0x44));
        HANDLERS.put(0x78, (req, state, reply) -> mediaStatus(req, state, reply, 0x45));
        HANDLERS.put(0x4E, RelayHandlers::recordingList);
        HANDLERS.put(0x37, RelayHandlers::recordingIcon);
        HANDLERS.put(0x50, RelayHandlers::playbackStart);
        HANDLERS.put(0x53, RelayHandlers::playbackSpeed);
        HANDLERS.put(0x52, (req, state, reply) -> NativeGSSc.endSession(camIdOf(req)));
    }

    /** 0 when the request may use the camera, else the fail reason. */
    static int playbackAccess(RelayFrame req, RelayState.Device d, int badLogin) {
        if (d == null) return REASON_UNKNOWN_DEVICE;
        if (!d.online) return REASON_GATEWAY_OFFLINE;
        boolean ok = d.admin.equals(req.asciiz(0x04)) && d.password.equals(req.asciiz(0x05));
        return ok ? 0 : badLogin;
    }

    static void mediaStatus(RelayFrame req, RelayState state, Reply reply, int item) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        int reason = playbackAccess(req, d, REASON_BAD_LOGIN);
        RelayFrame.Builder b = replyTo(req).u8(TAG_CHANNEL, 0).asciiz(TAG_CAM_ID, String.valueOf(camIdOf(req)));
        if (reason != 0) {
            reply.send(b.u8(TAG_RESPONSE_CODE, RC_FAIL).u8(TAG_FAIL_REASON, reason).build());
            return;
        }
        int value = item == 0x44 ? d.sdStatus : d.nasStatus;
        reply.send(b.u8(TAG_RESPONSE_CODE, RC_OK).nested(new RelayFrame.Nested().addInt(item, value)).build());
    }

    static void recordingList(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        int reason = playbackAccess(req, d, 1);
        RelayFrame.Builder b = new RelayFrame.Builder(REPLY_VERSION, 0x4F);
        if (reason != 0) b.u8(TAG_FAIL_REASON, reason).u8(TAG_RESPONSE_CODE, RC_FAIL);
        b.u8(TAG_CHANNEL, 0).asciiz(TAG_CAM_ID, String.valueOf(camIdOf(req)));
        if (reason != 0) {
            push(b.build());
            return;
        }
        ByteBuffer times = ByteBuffer.allocate(252).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (RelayState.Recording r : d.recordings) {
            if (r.type != req.unsigned(0x08, 0)) continue;
            times.putInt((int) r.time);
            if (!times.hasRemaining()) {
                b.tlv(0x67, times.array());
                times.clear();
            }
        }
        if (times.position() > 0) b.tlv(0x67, java.util.Arrays.copyOf(times.array(), times.position()));
        push(b.tlv(0x68, new byte[0]).build());
    }

    static void recordingIcon(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        RelayState.Recording r = playbackAccess(req, d, 1) == 0 ? recording(d, req, ".jpg") : null;
        byte[] jpeg = r == null || r.icon == null ? new byte[0] : java.nio.file.Files.readAllBytes(new java.io.File(r.icon).toPath());
        int at = 0;
        do {
            RelayFrame.Builder b = new RelayFrame.Builder(REPLY_VERSION, 0x36).u8(TAG_CHANNEL, 1);
            for (int n = 0; n < 64 && at < jpeg.length; n++, at += 255)
                b.tlv(0x67, java.util.Arrays.copyOfRange(jpeg, at, Math.min(jpeg.length, at + 255)));
            push(at >= jpeg.length ? b.tlv(0x68, new byte[0]).build() : b.build());
        } while (at < jpeg.length);
    }

    static void playbackStart(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        int reason = playbackAccess(req, d, REASON_BAD_LOGIN);
        RelayState.Recording r = reason == 0 ? recording(d, req, ".crf") : null;
        RelayFrame.Builder b = new RelayFrame.Builder(REPLY_VERSION, 0x51);
        if (r == null) {
            push(b.u8(TAG_RESPONSE_CODE, RC_FAIL).u8(TAG_FAIL_REASON, reason == 0 ? RESULT_NOT_FOUND : reason)
                    .u8(TAG_CHANNEL, 0).build());
            return;
        }
        NativeGSSc.startSession(d.camId, r);
        push(b.u8(TAG_RESPONSE_CODE, RC_OK).u8(TAG_CHANNEL, 0).build());
    }

    static void playbackSpeed(RelayFrame req, RelayState state, Reply reply) throws IOException {
        int reason = playbackAccess(req, state.find(camIdOf(req)), REASON_BAD_LOGIN);
        if (reason == 0) NativeGSSc.speed = (int) req.unsigned(0x0C, 0);
        push(new RelayFrame.Builder(REPLY_VERSION, 0x54).u8(TAG_CHANNEL, 0).u8(TAG_RESPONSE_CODE, reason == 0 ? RC_OK : RC_FAIL).build());
    }

    /** The recording of the request's 08 type whose GMT name "yyyyMMdd/HHmmss" + ext is 07, or null. */
    static RelayState.Recording recording(RelayState.Device d, RelayFrame req, String ext) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd/HHmmss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        for (RelayState.Recording r : d.recordings)
            if (r.type == req.unsigned(0x08, 0) && (f.format(new java.util.Date(r.time * 1000)) + ext).equals(req.asciiz(0x07)))
                return r;
        return null;
    }

    /** Sends a frame to the app's update port on this machine. */
    static void push(byte[] frame) throws IOException {
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), PLAYBACK_PORT));
        }
    }
}
