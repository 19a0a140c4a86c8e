package com.cydenex.GSSc;

/**
 * One type-length-value record of a GSSc message.
 *
 * Two encodings exist on the wire:
 * <ul>
 *   <li>{@link VERSION#ONE}: 1-byte tag, 1-byte length, value (the top level of a frame).</li>
 *   <li>{@link VERSION#TWO}: 2-byte big-endian type, 2-byte big-endian length, value (the
 *   payload of a tag 249 record).</li>
 * </ul>
 * Type and length are kept as unsigned ints.
 */
public class TLV {

    /** The record encoding: ONE = 1-byte tag/1-byte length, TWO = 2-byte type/2-byte length. */
    public enum VERSION {
        ONE(1),
        TWO(2);

        private final int fieldSize;

        VERSION(int fieldSize) {
            this.fieldSize = fieldSize;
        }

        /** Size in bytes of the type field and of the length field. */
        public int fieldSize() {
            return fieldSize;
        }

        /** Size in bytes of the record header (type + length). */
        public int headerSize() {
            return 2 * fieldSize;
        }
    }

    private static final byte[] EMPTY = new byte[0];

    private final int type;
    private final byte[] value;

    /**
     * @param type  unsigned type (0-255 for version ONE, 0-65535 for version TWO)
     * @param value the value bytes; null is taken as empty. The array is kept, not copied.
     */
    public TLV(int type, byte[] value) {
        this.type = type;
        this.value = value == null ? EMPTY : value;
    }

    /** Copies {@code length} bytes of {@code src} starting at {@code offset} as the value. */
    public TLV(int type, byte[] src, int offset, int length) {
        this.type = type;
        this.value = new byte[length];
        System.arraycopy(src, offset, this.value, 0, length);
    }

    /** The unsigned type (tag). */
    public int getType() {
        return type;
    }

    /** The number of value bytes. */
    public int getLength() {
        return value.length;
    }

    /**
     * The value bytes. This is the TLV's own array (no copy); callers must not modify it.
     */
    public byte[] getBuffer() {
        return value;
    }


}
