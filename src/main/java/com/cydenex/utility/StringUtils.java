package com.cydenex.utility;

import java.nio.charset.StandardCharsets;

/**
 * Names as the GSS client carries them.
 */
public class StringUtils {
    /** The name in UTF-8 with its NUL terminator. */
    public static byte[] encodeNamebyGSSc(String name) {
        return (name + "\0").getBytes(StandardCharsets.UTF_8);
    }
}
