package com.cydenex.utility;

/**
 * A user's rights on a gateway as a bit mask; 255 (all bits) is the administrator.
 */
public class AuthorityUtils {
    private static final int ADMIN = 0x01, SETTING = 0x02, OPERATION = 0x04, HOTKEY = 0x08;

    public static boolean hasAdminAuthority(int authority) {
        return (authority & ADMIN) != 0;
    }

    public static boolean hasSettingAuthority(int authority) {
        return (authority & SETTING) != 0;
    }

    public static boolean hasOperationAuthority(int authority) {
        return (authority & OPERATION) != 0;
    }

    public static boolean hasHotkeyAuthority(int authority) {
        return (authority & HOTKEY) != 0;
    }
}
