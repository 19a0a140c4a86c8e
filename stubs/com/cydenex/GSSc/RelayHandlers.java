package com.cydenex.GSSc;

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
        RelayCameras.register(HANDLERS);
        HANDLERS.put(TYPE_GET_VIDEO_SETTINGS, RelayHandlers::getVideoSettings);
        HANDLERS.put(TYPE_STOP_STREAM, RelayHandlers::stopStream);
        HANDLERS.put(TYPE_UPDATE_NIC, (req, state, reply) -> state.nicUpdates++);
        HANDLERS.put(TYPE_LOCAL_SEARCH, RelayHandlers::localSearch);
        HANDLERS.put(TYPE_STATUS, RelayHandlers::status);
        HANDLERS.put(TYPE_SINGLE_STATUS, RelayHandlers::status);
        HANDLERS.put(TYPE_TRANSPARENT, RelayHandlers::transparent);
        HANDLERS.put(TYPE_SET_ADMIN, RelayHandlers::setAdmin);
        HANDLERS.put(TYPE_SET_PUSH_TOKEN, RelayHandlers::setPushToken);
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
    // 0x09 stop stream: 01 01 ch | 02 0A camId+00 | 03 01 00 | FE. Marks the channel stopped.
    // No reply.
    // ------------------------------------------------------------------------------------
    static void stopStream(RelayFrame req, RelayState state, Reply reply) {
        int ch = (int) req.unsigned(TAG_CHANNEL, 0);
        RelayState.Device d = state.find(camIdOf(req));
        if (d != null) {
            d.stoppedChannels.add(ch);
        }
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** True when the request's 0E/0F login is the device's admin login. */
    static boolean loginOk(RelayFrame req, RelayState.Device d) {
        return d.admin.equals(req.asciiz(TAG_ACCOUNT)) && d.password.equals(req.asciiz(TAG_PASSWORD));
    }

    // ------------------------------------------------------------------------------------
    // 0x0F local search -> 0x10: one 02 camId+00 record per online device (all are on the LAN).
    // ------------------------------------------------------------------------------------
    static void localSearch(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayFrame.Builder b = replyTo(req);
        for (RelayState.Device d : state.devices) {
            if (d.online) {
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
    //   Items answered: 205 nodes, 219 rooms, 228 scenes, 241 house mode, 249 authority (255,
    //   the admin), 312 firmware upgrade (0: none), and the user and thermostat schedule items
    //   below; others are left out.
    //   Unknown camId: 0A 01 03 | 09 01 01. Wrong login: 09 01 01 | 0A 01 26. Offline: no reply.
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
        if (!loginOk(req, d)) {
            reply.send(b.u8(TAG_RESPONSE_CODE, RC_FAIL).u8(TAG_FAIL_REASON, REASON_BAD_LOGIN).build());
            return;
        }
        RelayFrame.Nested items = new RelayFrame.Nested();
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
                case 249: items.addInt(type, 255); break;
                case 312: items.addInt(type, 0); break;
                case ITEM_USER: listUsers(d, items); break;
                case ITEM_REMOVE_USER: items.add(type, new byte[]{(byte) removeUser(d, value)}); break;
                case ITEM_SCHEDULE: getSchedule(d, value, items); break;
                case ITEM_SET_SCHEDULE: items.add(type, new byte[]{(byte) setSchedule(d, value)}); break;
                default: break;
            }
        }
        reply.send(b.u8(TAG_RESPONSE_CODE, RC_OK).nested(items).build());
    }

    // ------------------------------------------------------------------------------------
    // 0x7E set admin login -> 0x7F: 02 camId | 0E account | 0F password | 10 new account | 11 new
    //   password (| 12 gateway password). The login is checked, then replaced.
    //   reply: 09 01 rc | 0A 01 reason (on failure) | 28 01 model | FE.
    // ------------------------------------------------------------------------------------
    static void setAdmin(RelayFrame req, RelayState state, Reply reply) throws IOException {
        RelayState.Device d = state.find(camIdOf(req));
        RelayFrame.Builder b = replyTo(req);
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
    //   330 thermostat schedule: room id (1) -> 330: the schedule; left out for an unknown room.
    //   331 set thermostat schedule: room id (1) | schedule -> 331: result (1).
    //   Schedule: enabled, set point type, schedule type, scale, 4 house-mode temperatures, then
    //   per day (Sunday first) the number of points and per point hour, minute, mode, temperature.
    // ------------------------------------------------------------------------------------
    public static final int ITEM_USER = 250;
    public static final int ITEM_REMOVE_USER = 251;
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
}
