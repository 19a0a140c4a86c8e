package com.cydenex.utility;

/**
 * A lock event read from a Yale alarm report (see DeviceUtil.parseYaleEventTypes).
 */
public enum YaleDoorLockEventType {
    Unknown, KeypadLock, KeypadUnlock, ManualLock, ManualUnlock, RfLock, RfUnlock, AutoRelock, Jammed
}
