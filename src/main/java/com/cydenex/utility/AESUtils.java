package com.cydenex.utility;

/**
 * The symmetric transform for stored and downloaded secrets: applying it twice gives the input.
 */
public class AESUtils {
    private static final char[] KEY = {0x1B, 0x05, 0x12, 0x0E, 0x19, 0x07, 0x0C, 0x15};

    public static String encryptDecryptString(String text) {
        if (text == null)
            return null;
        char[] out = text.toCharArray();
        for (int i = 0; i < out.length; i++) {
            out[i] = (char) (out[i] ^ KEY[i % KEY.length]);
        }
        return new String(out);
    }

    /**
     * The form older versions stored credentials in, read at start: the same transform over the
     * stored bytes.
     */
    public static String encryptDecryptStringForStart(byte[] stored) {
        return encryptDecryptString(new String(stored, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The same transform over typed text's bytes (UTF-8). */
    public static String encryptDecryptString(byte[] text) {
        return encryptDecryptStringForStart(text);
    }
}
