/*
 * The list checks compare the first six bytes of an id exactly against fixed tables, and the Yale
 * check looks only at the first two. The event parser maps a single report byte to a
 * YaleDoorLockEventType.
 */
package com.cydenex.utility;

/**
 * Checks on a node's manufacturer id: the six bytes of its class-114 report (manufacturer,
 * product type and product id, two bytes each).
 */
public class DeviceUtil {
    private static final byte[][] SETPOINT_THERMOSTATS_WITH_ON_OFF = {
            {0x01, (byte) 0x9b, 0x00, 0x03, 0x02, 0x02},
            {0x01, 0x48, 0x00, 0x03, 0x00, 0x01}};
    private static final byte[][] MULTI_CHANNEL_SENSORS_4 = {
            {0x01, 0x0f, 0x05, 0x01, 0x10, 0x02}};

    public static boolean checkIsSetpointThermostatAndSupportOnOff(byte[] mfrId) {
        return isListed(SETPOINT_THERMOSTATS_WITH_ON_OFF, mfrId);
    }

    /** Yale locks carry manufacturer 0x0129. */
    public static boolean isYaleDevice(byte[] mfrId) {
        // A null id or one shorter than two bytes gives false, and the product bytes are never
        // looked at.
        return mfrId != null && mfrId.length >= 2 && mfrId[0] == 0x01 && mfrId[1] == 0x29;
    }

    public static boolean is4MultiChannelSensorDevice(byte[] mfrId) {
        return isListed(MULTI_CHANNEL_SENSORS_4, mfrId);
    }

    /** A Yale alarm report: parameters[0] is the alarm type, parameters[1] its level. */
    public static YaleDoorLockEventType parseYaleEventTypes(byte[] parameters) {
        // Only the first byte is read. A null or empty array, or any code not listed below, gives
        // Unknown.
        if (parameters == null || parameters.length < 1)
            return YaleDoorLockEventType.Unknown;
        switch (parameters[0]) {
            case 0x09: return YaleDoorLockEventType.Jammed;
            case 0x12: return YaleDoorLockEventType.KeypadLock;
            case 0x13: return YaleDoorLockEventType.KeypadUnlock;
            case 0x15: return YaleDoorLockEventType.ManualLock;
            case 0x16: return YaleDoorLockEventType.ManualUnlock;
            case 0x18: return YaleDoorLockEventType.RfLock;
            case 0x19: return YaleDoorLockEventType.RfUnlock;
            case 0x1b: return YaleDoorLockEventType.AutoRelock;
            default: return YaleDoorLockEventType.Unknown;
        }
    }

    private static boolean isListed(byte[][] ids, byte[] mfrId) {
        if (mfrId == null || mfrId.length < 6)
            return false;
        for (byte[] id : ids) {
            // Copying to six bytes lets a longer id match on its first six bytes; shorter ids were
            // rejected above, before copyOf could pad them. For example, an eight-byte id that
            // starts with a listed entry returns true.
            if (java.util.Arrays.equals(id, java.util.Arrays.copyOf(mfrId, 6)))
                return true;
        }
        return false;
    }
}
