package com.cydenex.GSSc;

import java.io.IOException;
import java.util.Map;

/**
 * Part of the NativeGSSc stand-in (see {@link NativeGSSc}): a camera's alarm pushes and a
 * doorbell's push events. Replies name the camera and carry 09 (response code) and, on failure,
 * 0A (reason): 3 for an unknown camera, 4 for a camera that cannot be reached (the library answers
 * for it, so the app can tell the user the camera is offline).
 */
final class RelayCameras {
    static final int TYPE_SET_CAMERA_PUSH = 0x39;
    static final int TYPE_SET_DOORBELL_PUSH = 0x3B;
    static final int TAG_PUSH_ON = 0x51;
    static final int TAG_PUSH_EVENTS = 0x52;
    static final int REASON_OFFLINE = 0x04;

    private RelayCameras() {
    }

    static void register(Map<Integer, RelayHandlers.Handler> handlers) {
        handlers.put(TYPE_SET_CAMERA_PUSH, RelayCameras::setCameraPush);
        handlers.put(TYPE_SET_DOORBELL_PUSH, RelayCameras::setDoorbellPush);
    }

    /** The device a push request names, or null after sending the fail reply. */
    private static RelayState.Device target(RelayFrame req, RelayState state, RelayHandlers.Reply reply,
                                            RelayFrame.Builder b) throws IOException {
        RelayState.Device d = state.find(RelayHandlers.camIdOf(req));
        if (d == null || !d.online) {
            reply.send(b.u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_FAIL).u8(RelayHandlers.TAG_FAIL_REASON,
                    d == null ? RelayHandlers.REASON_UNKNOWN_DEVICE : REASON_OFFLINE).build());
            return null;
        }
        return d;
    }

    private static RelayFrame.Builder replyFor(RelayFrame req) {
        String camId = RelayHandlers.camIdOf(req);
        return RelayHandlers.replyTo(req).asciiz(RelayHandlers.TAG_CAM_ID, camId == null ? "" : camId);
    }

    // 0x39 -> 0x3A: 02 camId | 51 on (1) / off (0). Stores the camera's alarm push state.
    static void setCameraPush(RelayFrame req, RelayState state, RelayHandlers.Reply reply) throws IOException {
        RelayFrame.Builder b = replyFor(req);
        RelayState.Device d = target(req, state, reply, b);
        if (d != null) {
            d.alarmPush = (int) req.unsigned(TAG_PUSH_ON, 0);
            reply.send(b.u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_OK).build());
        }
    }

    // 0x3B -> 0x3C: 02 camId | 52 event bits (int32) | 53 name. Stores the doorbell's push events.
    static void setDoorbellPush(RelayFrame req, RelayState state, RelayHandlers.Reply reply) throws IOException {
        RelayFrame.Builder b = replyFor(req);
        RelayState.Device d = target(req, state, reply, b);
        if (d != null) {
            d.doorbellPushEvents = (int) req.unsigned(TAG_PUSH_EVENTS, 0);
            reply.send(b.u8(RelayHandlers.TAG_RESPONSE_CODE, RelayHandlers.RC_OK).build());
        }
    }
}
