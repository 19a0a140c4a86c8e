/*
 * Decodes a relay reply frame into public fields. A field keeps its default when its TLV is
 * absent, so responseCode stays 1 unless a 0x09 item arrives.
 */
package com.cydenex.utility;

import java.io.Serializable;

/**
 * A camera's video settings from the relay's reply (type 0x0C).
 */
public class VideoSettingsData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String camId = "";
    public int responseCode = 1;
    public int modelId = 0;
    public int resolution = 0;
    public int quality = 0;
    public int frameRate = 0;
    public int bitRate = 0;
    public int sd_card_recording = 0;
    public int nas_recording = 0;

    /**
     * Walks the reply's one-byte TLVs up to the length its header gives; returns -1 for a bad frame.
     */
    public int Parse(byte[] pkt) {
        if (pkt == null || pkt.length < 6 || pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD)
            return -1;
        // The header's two-byte length counts the bytes after the first four. For example, 00 10
        // gives 16 + 4 = 20, clamped to the array length so a short packet is not overrun.
        int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + 4, pkt.length);
        // Each step skips the tag, the length byte and the value; i + 2 < length ensures the first
        // value byte exists.
        for (int i = 6; i + 2 < length; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
            int len = Utility.toUnsigned(pkt[i + 1]);
            int v = Utility.toUnsigned(pkt[i + 2]);
            switch (Utility.toUnsigned(pkt[i])) {
                case 0x02:
                    // Reads at most nine bytes of the camera id, decoded with the platform
                    // charset.
                    camId = new String(pkt, i + 2, Math.min(9, len));
                    break;
                case 0x09: responseCode = v; break;
                case 0x28: modelId = v; break;
                case 0x40: resolution = v; break;
                case 0x41: quality = v; break;
                case 0x42: frameRate = v; break;
                // With two value bytes the bit rate is big-endian: 01 F4 gives 256 + 244 = 500.
                case 0x43: bitRate = len >= 2 ? (v << 8) + Utility.toUnsigned(pkt[i + 3]) : v; break;
                case 0x44: sd_card_recording = v; break;
                case 0x45: nas_recording = v; break;
                default: break;
            }
        }
        return 0;
    }
}
