package com.cydenex.PlaybackApi;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the recording playback requests sent to the GSSc relay on UDP 6037. Frame: AB CD, length
 * (total - 4, big-endian), version 1, type, then TLVs (1-byte tag, 1-byte length, value), FE.
 * <pre>
 * 0x50 start (reply 0x51):  01 channel 0 | 02 camId + 00 | 03 platform 0 | 04 account | 05 password
 *                           | 06 admin (1/0) | 07 recording name | 08 record type (0 SD, 1 NAS, 2 TL)
 * 0x52 stop (no reply):     01 | 02 | 03 | 05 password | 07 recording name
 * 0x53 speed (reply 0x54):  01 | 02 | 03 | 04 | 05 | 06 | 07 recording name ("" = current) | 0C speed
 * </pre>
 * Recording names are "yyyyMMdd/HHmmss.crf" in GMT.
 */
public class PlaybackRequestDataFactory {

    public static byte[] generatePlaybackStartRequest(String camId, String account, String password,
                                                      boolean isAdmin, String fileName, int recordType) {
        return frame(0x50, camId).text(0x04, account).text(0x05, password).u8(0x06, isAdmin ? 1 : 0)
                .text(0x07, fileName).u8(0x08, recordType).build();
    }

    public static byte[] stopPlaybackConnection(String camId, String password, String fileName) {
        return frame(0x52, camId).text(0x05, password).text(0x07, fileName).build();
    }

    public static byte[] generatePlaybackFastForwardRequest(String camId, String account, String password,
                                                            String fileName, boolean isAdmin, int speed) {
        return frame(0x53, camId).text(0x04, account).text(0x05, password).u8(0x06, isAdmin ? 1 : 0)
                .text(0x07, fileName).u8(0x0C, speed).build();
    }

    private static Frame frame(int type, String camId) {
        Frame f = new Frame();
        f.out.write(0xAB);
        f.out.write(0xCD);
        f.out.write(0);
        f.out.write(0);
        f.out.write(0x01);
        f.out.write(type);
        return f.u8(0x01, 0).text(0x02, camId + "\0").u8(0x03, 0);
    }

    private static class Frame {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Frame u8(int tag, int value) {
            out.write(tag);
            out.write(1);
            out.write(value);
            return this;
        }

        Frame text(int tag, String value) {
            byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.US_ASCII);
            out.write(tag);
            out.write(Math.min(b.length, 255));
            out.write(b, 0, Math.min(b.length, 255));
            return this;
        }

        byte[] build() {
            out.write(0xFE);
            byte[] b = out.toByteArray();
            b[2] = (byte) ((b.length - 4) >> 8);
            b[3] = (byte) (b.length - 4);
            return b;
        }
    }
}
