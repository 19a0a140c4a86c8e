package com.cydenex.GSSc;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the NativeGSSc stand-in (see {@link NativeGSSc}). Frame codec used by the relay. It is
 * deliberately independent of the app's GSScMessage/TLV classes, so the relay checks the app's
 * parsers instead of sharing their bugs.
 *
 * Frame: AB CD, 2-byte BE length (= frame size - 4), version byte, type byte, TLVs
 * (1-byte tag, 1-byte length, value), FE.
 */
public final class RelayFrame {

    /** Tag of the record whose value is a list of 2-byte-type/2-byte-length TLVs. */
    public static final int TAG_NESTED = 0xF9;
    public static final int END = 0xFE;

    /** One top-level (1-byte tag) record. */
    public static final class Tlv {
        public final int tag;
        public final byte[] value;

        Tlv(int tag, byte[] value) {
            this.tag = tag;
            this.value = value;
        }

        /** Unsigned big-endian value of up to 4 bytes (empty gives 0). */
        public long asUnsigned() {
            long v = 0;
            for (int i = 0; i < value.length && i < 4; i++) {
                v = (v << 8) | (value[i] & 0xFF);
            }
            return v;
        }

        /** Value as ASCII with trailing NULs removed. */
        public String asAsciiz() {
            int n = value.length;
            for (int i = 0; i < value.length; i++) {
                if (value[i] == 0) {
                    n = i;
                    break;
                }
            }
            return new String(value, 0, n, StandardCharsets.US_ASCII);
        }
    }

    public final int version;
    public final int type;
    public final List<Tlv> tlvs;
    /** Sender of the request (may be null when parsed outside the relay). */
    public final InetAddress senderAddress;
    public final int senderPort;

    private RelayFrame(int version, int type, List<Tlv> tlvs, InetAddress addr, int port) {
        this.version = version;
        this.type = type;
        this.tlvs = Collections.unmodifiableList(tlvs);
        this.senderAddress = addr;
        this.senderPort = port;
    }

    /**
     * Parses data[0..len). Returns null when the magic or header is bad. TLV parsing stops at
     * the FE end byte, at a truncated record, or at the header's length.
     */
    public static RelayFrame parse(byte[] data, int len, InetAddress addr, int port) {
        if (data == null || len < 6 || (data[0] & 0xFF) != 0xAB || (data[1] & 0xFF) != 0xCD) {
            return null;
        }
        int declared = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        int end = Math.min(Math.min(len, data.length), 4 + declared);
        List<Tlv> out = new ArrayList<>();
        int i = 6;
        while (i + 2 <= end && (data[i] & 0xFF) != END) {
            int tag = data[i] & 0xFF;
            int l = data[i + 1] & 0xFF;
            if (i + 2 + l > end) {
                break;
            }
            byte[] v = new byte[l];
            System.arraycopy(data, i + 2, v, 0, l);
            out.add(new Tlv(tag, v));
            i += 2 + l;
        }
        return new RelayFrame(data[4] & 0xFF, data[5] & 0xFF, out, addr, port);
    }

    /** First record with this tag, or null. */
    public Tlv find(int tag) {
        for (Tlv t : tlvs) {
            if (t.tag == tag) {
                return t;
            }
        }
        return null;
    }

    /** Unsigned value of the first record with this tag, or {@code dflt} if absent/empty. */
    public long unsigned(int tag, long dflt) {
        Tlv t = find(tag);
        return t == null || t.value.length == 0 ? dflt : t.asUnsigned();
    }

    /** ASCII value (NULs stripped) of the first record with this tag, or null. */
    public String asciiz(int tag) {
        Tlv t = find(tag);
        return t == null ? null : t.asAsciiz();
    }

    /** Short one-line description for the debug log. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("type=0x%02X ver=%d tlvs=[", type, version));
        for (int k = 0; k < tlvs.size(); k++) {
            if (k > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X:%d", tlvs.get(k).tag, tlvs.get(k).value.length));
        }
        sb.append(']');
        if (senderAddress != null) {
            sb.append(" from ").append(senderAddress.getHostAddress()).append(':').append(senderPort);
        }
        return sb.toString();
    }

    /** Builds a reply frame. */
    public static final class Builder {
        private final int version;
        private final int type;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        public Builder(int version, int type) {
            this.version = version;
            this.type = type;
        }

        /** Adds a 1-byte-tag record; the value must be at most 255 bytes. */
        public Builder tlv(int tag, byte[] value) {
            if (value.length > 0xFF) {
                throw new IllegalArgumentException("TLV tag " + tag + " value too long: " + value.length);
            }
            body.write(tag & 0xFF);
            body.write(value.length);
            body.write(value, 0, value.length);
            return this;
        }

        /** Adds a record holding {@code value} as {@code size} bytes big-endian. */
        public Builder uint(int tag, long value, int size) {
            return tlv(tag, be(value, size));
        }

        public Builder u8(int tag, int value) {
            return uint(tag, value, 1);
        }

        public Builder u16(int tag, int value) {
            return uint(tag, value, 2);
        }

        /** Adds ASCII text followed by one NUL (the camId form: 9 chars + 00 = 10 bytes). */
        public Builder asciiz(int tag, String text) {
            byte[] s = text.getBytes(StandardCharsets.US_ASCII);
            byte[] v = new byte[s.length + 1];
            System.arraycopy(s, 0, v, 0, s.length);
            return tlv(tag, v);
        }

        /** Adds a tag 249 record holding the given version-two records. */
        public Builder nested(Nested nested) {
            return tlv(TAG_NESTED, nested.toBytes());
        }

        /** The complete frame, FE-terminated, with the length field filled in. */
        public byte[] build() {
            byte[] b = body.toByteArray();
            int total = 6 + b.length + 1;
            int len = total - 4;
            if (len > 0xFFFF) {
                throw new IllegalStateException("frame too long: " + total);
            }
            byte[] f = new byte[total];
            f[0] = (byte) 0xAB;
            f[1] = (byte) 0xCD;
            f[2] = (byte) (len >> 8);
            f[3] = (byte) len;
            f[4] = (byte) version;
            f[5] = (byte) type;
            System.arraycopy(b, 0, f, 6, b.length);
            f[total - 1] = (byte) END;
            return f;
        }
    }

    /** Builds a list of version-two records (2-byte type, 2-byte length, value). */
    public static final class Nested {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Nested add(int type, byte[] value) {
            if (value.length > 0xFFFF) {
                throw new IllegalArgumentException("nested TLV value too long: " + value.length);
            }
            out.write((type >> 8) & 0xFF);
            out.write(type & 0xFF);
            out.write((value.length >> 8) & 0xFF);
            out.write(value.length & 0xFF);
            out.write(value, 0, value.length);
            return this;
        }

        /** Adds a 4-byte big-endian int value (the usual form of counts/authority). */
        public Nested addInt(int type, int value) {
            return add(type, be(value, 4));
        }

        public byte[] toBytes() {
            return out.toByteArray();
        }
    }

    /** {@code value} as {@code size} bytes big-endian (the low bytes are kept). */
    public static byte[] be(long value, int size) {
        byte[] b = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return b;
    }
}
