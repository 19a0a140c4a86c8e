package com.cydenex.utility;

import java.nio.charset.StandardCharsets;

/** Strings as the gateway takes them. */
public class StringUtils {
    /** The name as UTF-8 with a closing NUL. */
    public static byte[] encodeNamebyGSSc(String name) {
        return (name + "\0").getBytes(StandardCharsets.UTF_8);
    }
}
