package com.cydenex.GSSc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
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

    // ---- top-level (1-byte) tags ----
    public static final int TAG_CHANNEL = 0x01;
    public static final int TAG_CAM_ID = 0x02;
    public static final int TAG_PLATFORM = 0x03;
    public static final int TAG_RESPONSE_CODE = 0x09;
    public static final int TAG_FAIL_REASON = 0x0A;
    public static final int TAG_MODEL_ID = 0x28;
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
    private static final Map<Integer, Command> COMMANDS = new HashMap<>();

    static {
        HANDLERS.put(TYPE_GET_VIDEO_SETTINGS, RelayHandlers::getVideoSettings);
        HANDLERS.put(TYPE_STOP_STREAM, RelayHandlers::stopStream);
        HANDLERS.put(RelayHandlers.TYPE_TRANSPARENT, RelayHandlers::transparent);
        COMMANDS.put(RelayHandlers.CMD_GET_THERMOSTAT_SCHEDULE, RelayHandlers::getThermostatSchedule);
        COMMANDS.put(RelayHandlers.CMD_SET_THERMOSTAT_SCHEDULE, RelayHandlers::setThermostatSchedule);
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

    // ------------------------------------------------------------------------------------
    // 0xFD transparent request (a command for a gateway) -> 0xFE
    //   request: 01 01 ch | 02 0A camId+00 | 0E n account | 0F n password | F8 02 command(BE)
    //            | F9 n records (2-byte type, 2-byte length, value) | FE
    //   reply:   01 01 ch | 02 0A camId+00 | 09 01 00 | F9 n records | FE, or on failure
    //            01 | 02 | 0A 01 reason | 09 01 01 | FE. Offline device: no reply.
    //   Reasons: 3 unknown device, 26 wrong account or password, 5 unknown command or item,
    //   2 malformed records.
    // ------------------------------------------------------------------------------------
    public static final int TYPE_TRANSPARENT = 0xFD;
    public static final int TAG_ACCOUNT = 0x0E;
    public static final int TAG_PASSWORD = 0x0F;
    public static final int TAG_COMMAND = 0xF8;
    public static final int REASON_BAD_RECORDS = 2;
    public static final int REASON_NOT_FOUND = 5;
    public static final int REASON_BAD_CREDENTIALS = 26;

    /** A gateway command: reads the request's records, adds the reply's; returns 0 or a reason. */
    interface Command {
        int run(RelayState.Device d, Map<Integer, byte[]> records, RelayFrame.Nested reply);
    }

    static void transparent(RelayFrame req, RelayState state, Reply reply) throws IOException {
        String camId = camIdOf(req);
        RelayState.Device d = state.find(camId);
        RelayFrame.Builder b = replyTo(req).u8(TAG_CHANNEL, (int) req.unsigned(TAG_CHANNEL, 0))
                .asciiz(TAG_CAM_ID, camId == null ? "" : camId);
        if (d != null && !d.online) {
            return;
        }
        int reason = REASON_UNKNOWN_DEVICE;
        RelayFrame.Nested out = new RelayFrame.Nested();
        if (d != null) {
            Command c = COMMANDS.get((int) req.unsigned(TAG_COMMAND, -1));
            reason = !d.admin.equals(req.asciiz(TAG_ACCOUNT)) || !d.password.equals(req.asciiz(TAG_PASSWORD))
                    ? REASON_BAD_CREDENTIALS : c == null ? REASON_NOT_FOUND : run(c, d, req, out);
        }
        reply.send(reason == 0 ? b.u8(TAG_RESPONSE_CODE, RC_OK).nested(out).build()
                : b.u8(TAG_FAIL_REASON, reason).u8(TAG_RESPONSE_CODE, RC_FAIL).build());
    }

    private static int run(Command c, RelayState.Device d, RelayFrame req, RelayFrame.Nested out) {
        Map<Integer, byte[]> records = new HashMap<>();
        RelayFrame.Tlv t = req.find(RelayFrame.TAG_NESTED);
        ByteBuffer in = ByteBuffer.wrap(t == null ? new byte[0] : t.value);
        try {
            while (in.remaining() >= 4) {
                int type = in.getShort() & 0xFFFF;
                byte[] value = new byte[in.getShort() & 0xFFFF];
                in.get(value);
                records.putIfAbsent(type, value);
            }
            return c.run(d, records, out);
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            return REASON_BAD_RECORDS;
        }
    }

    // Thermostat schedule of a room. Records: 330 room id (1 byte); 331 the schedule: enabled,
    // set point type, schedule type, scale, 4 house-mode temperatures, then per day (Sunday
    // first) the number of points and per point hour, minute, house mode, temperature.
    public static final int CMD_GET_THERMOSTAT_SCHEDULE = 0x0060;
    public static final int CMD_SET_THERMOSTAT_SCHEDULE = 0x0061;
    public static final int REC_ROOM_ID = 330;
    public static final int REC_SCHEDULE = 331;

    private static RelayState.Schedule schedule(RelayState.Device d, Map<Integer, byte[]> records) {
        byte[] room = records.get(REC_ROOM_ID);
        for (RelayState.Schedule s : d.schedules) {
            if (room != null && room.length == 1 && s.roomId == (room[0] & 0xFF)) {
                return s;
            }
        }
        return null;
    }

    static int getThermostatSchedule(RelayState.Device d, Map<Integer, byte[]> records, RelayFrame.Nested reply) {
        RelayState.Schedule s = schedule(d, records);
        if (s == null) {
            return REASON_NOT_FOUND;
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
        reply.add(REC_SCHEDULE, out.toByteArray());
        return 0;
    }

    static int setThermostatSchedule(RelayState.Device d, Map<Integer, byte[]> records, RelayFrame.Nested reply) {
        RelayState.Schedule s = schedule(d, records);
        byte[] data = records.get(REC_SCHEDULE);
        if (s == null || data == null) {
            return s == null ? REASON_NOT_FOUND : REASON_BAD_RECORDS;
        }
        ByteBuffer in = ByteBuffer.wrap(data);
        RelayState.Schedule n = new RelayState.Schedule();
        n.roomId = s.roomId;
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
                    throw new IllegalArgumentException("bad set point");
                }
                points.add(p);
            }
            n.days.add(points);
        }
        d.schedules.set(d.schedules.indexOf(s), n);
        return 0;
    }
}
