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

    /** The bytes of a request being built (one request at a time). */
    public static java.util.ArrayList<Byte> list = new java.util.ArrayList<>();

    /** One byte. */
    public static void add2(int b) {
        list.add((byte) b);
    }

    /** A record: tag, length n, then the first n values as bytes. */
    public static void add2(int tag, int[] values, int n) {
        list.add((byte) tag);
        list.add((byte) n);
        for (int i = 0; i < n; i++)
            list.add((byte) values[i]);
    }

    /** A record: tag, length, the text's UTF-8 bytes and a NUL. */
    public static void add2(int tag, String text) {
        byte[] b = (text == null ? "" : text).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        list.add((byte) tag);
        list.add((byte) (b.length + 1));
        for (byte x : b)
            list.add(x);
        list.add((byte) 0);
    }

    public static byte[] getByteArray() {
        byte[] b = new byte[list.size()];
        for (int i = 0; i < b.length; i++)
            b[i] = list.get(i);
        return b;
    }
}
