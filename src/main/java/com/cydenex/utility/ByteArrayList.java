package com.cydenex.utility;

public class ByteArrayList {
    /**
     * Maps a GSS tag to the type it has in a nested (two-byte) TLV list; the two are the same.
     */
    public static int TlvGss2TlvType(int gssType) {
        return gssType;
    }

    /** Four bytes, most significant first, as an int. */
    public static int byteArrayToInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}
