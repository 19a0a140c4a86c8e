package com.cydenex.GSSc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list of TLV records parsed from a byte buffer in one {@link TLV.VERSION} encoding.
 *
 * Parsing stops at the first record that does not fit completely in the buffer (a truncated
 * header or value). In version ONE it also stops at a 0xFE tag byte, the frame end marker, so
 * trailing bytes after it (for example the zero filling of a receive buffer) are ignored.
 */
public class TLVArray implements Iterable<TLV> {

    /** Frame end byte; never a tag in version ONE. */
    static final int END_BYTE = 0xFE;

    private final List<TLV> tlvs;

    public TLVArray(byte[] buf, TLV.VERSION version) {
        this.tlvs = buf == null ? new ArrayList<>() : parse(buf, 0, buf.length, version);
    }




    @Override
    public Iterator<TLV> iterator() {
        return Collections.unmodifiableList(tlvs).iterator();
    }

    /**
     * Parses records from buf[from] up to (not including) buf[to]; {@code to} is clamped to the
     * array length. Never throws for malformed input; returns what was parsed so far.
     */
    static List<TLV> parse(byte[] buf, int from, int to, TLV.VERSION version) {
        List<TLV> out = new ArrayList<>();
        if (buf == null || version == null) {
            return out;
        }
        int end = Math.min(to, buf.length);
        int i = Math.max(from, 0);
        int header = version.headerSize();
        while (i < end) {
            if (version == TLV.VERSION.ONE && (buf[i] & 0xFF) == END_BYTE) {
                break;
            }
            if (i + header > end) {
                break;
            }
            int type;
            int length;
            if (version == TLV.VERSION.ONE) {
                type = buf[i] & 0xFF;
                length = buf[i + 1] & 0xFF;
            } else {
                type = ((buf[i] & 0xFF) << 8) | (buf[i + 1] & 0xFF);
                length = ((buf[i + 2] & 0xFF) << 8) | (buf[i + 3] & 0xFF);
            }
            int valueStart = i + header;
            if (valueStart + length > end) {
                break;
            }
            out.add(new TLV(type, buf, valueStart, length));
            i = valueStart + length;
        }
        return out;
    }

}
