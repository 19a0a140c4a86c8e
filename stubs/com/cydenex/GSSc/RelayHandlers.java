package com.cydenex.GSSc;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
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

    static {
        HANDLERS.put(TYPE_GET_VIDEO_SETTINGS, RelayHandlers::getVideoSettings);
        HANDLERS.put(TYPE_STOP_STREAM, RelayHandlers::stopStream);
        HANDLERS.put(RelayZwave.TYPE_TRANSPARENT, RelayZwave::transparent);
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
}
