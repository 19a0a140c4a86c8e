package com.cydenex.GSSc;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed GSSc frame:
 * <pre>
 *   AB CD | len (2 bytes BE, = frame size - 4) | version (1) | type (1) | TLVs (version ONE) | FE
 * </pre>
 * The length field bounds the parse, so a whole receive buffer can be passed in (bytes past the
 * frame are ignored). If the length field claims more than the array holds, the array end is
 * used. A frame that is too short or has a bad magic yields no TLVs and type/version -1; the
 * constructor never throws.
 */
public class GSScMessage {

    public static final int MAGIC_0 = 0xAB;
    public static final int MAGIC_1 = 0xCD;
    public static final int HEADER_SIZE = 6;

    private final int version;
    private final int type;
    private final int length;
    private final List<TLV> tlvs;

    public GSScMessage(byte[] frame) {
        this.tlvs = new ArrayList<>();
        if (frame == null || frame.length < HEADER_SIZE
                || (frame[0] & 0xFF) != MAGIC_0 || (frame[1] & 0xFF) != MAGIC_1) {
            this.version = -1;
            this.type = -1;
            this.length = -1;
            return;
        }
        this.length = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        this.version = frame[4] & 0xFF;
        this.type = frame[5] & 0xFF;
        int end = Math.min(4 + length, frame.length);
        this.tlvs.addAll(TLVArray.parse(frame, HEADER_SIZE, end, TLV.VERSION.ONE));
    }

    /** The top-level TLVs in frame order. The list is mutable (callers clear it). */
    public List<TLV> getTlvs() {
        return tlvs;
    }

    /** Message type (byte 5, unsigned), or -1 for an invalid frame. */
    public int getType() {
        return type;
    }

    /** A request frame of the given version and type from ready TLVs, ended by FE. */
    public static byte[] build(int version, int type, byte[]... tlvs) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] t : tlvs)
            out.write(t, 0, t.length);
        int len = out.size() + 3;
        byte[] head = {(byte) MAGIC_0, (byte) MAGIC_1, (byte) (len >> 8), (byte) len, (byte) version, (byte) type};
        byte[] frame = java.util.Arrays.copyOf(head, len + 4);
        System.arraycopy(out.toByteArray(), 0, frame, HEADER_SIZE, out.size());
        frame[frame.length - 1] = (byte) 0xFE;
        return frame;
    }

    /** One top-level TLV: 1-byte tag, 1-byte length, value. */
    public static byte[] tlv(int tag, byte[] value) {
        byte[] t = new byte[value.length + 2];
        t[0] = (byte) tag;
        t[1] = (byte) value.length;
        System.arraycopy(value, 0, t, 2, value.length);
        return t;
    }

    /** The 02 record: a camera id of 9 characters and a NUL. */
    public static byte[] camId(String camId) {
        return tlv(2, java.util.Arrays.copyOf(camId.getBytes(), 10));
    }
}
