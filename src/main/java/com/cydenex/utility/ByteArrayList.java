package com.cydenex.utility;

public class ByteArrayList {
    /**
     * Maps a GSS tag to the type it has in a nested (two-byte) TLV list; the two are the same.
     */
    public static int TlvGss2TlvType(int gssType) {
        return gssType;
    }
}
