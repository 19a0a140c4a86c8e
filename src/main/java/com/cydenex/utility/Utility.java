package com.cydenex.utility;

import java.util.BitSet;

public class Utility {
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Bit i of the BitSet is bit i of the byte, least significant first.
     */
    public static BitSet byteToBit(byte b) {
        BitSet bits = new BitSet(8);
        for (int i = 0; i < 8; i++) {
            bits.set(i, ((b >> i) & 0x01) == 1);
        }
        return bits;
    }

    /** True when external storage is mounted for reading and writing. */
    public static boolean isExternalStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
