/*
 * Checks the relay reply parsers and camera helper functions in this package against replies built
 * byte by byte. The static frame helper wraps a reply type and its TLV bytes in a header and an
 * end byte and fills in the length. The other test classes in this package call it to build their
 * own replies. Each test feeds frames to a parser and compares the fields or return codes it
 * yields, including the codes for a wrong type, a changed byte 4 and a too-short buffer.
 */
package com.cydenex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsersTest {
    /** A relay frame: header with length = total - 4, the given type, TLV bytes, end byte. */
    static byte[] frame(int type, int... tlvs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Six header bytes: the two fixed lead bytes, a two-byte length left at zero until the
        // full size is known, byte 4 set to 1 (the byte the bad-version case below changes) and
        // the reply type.
        out.write(0xAB); out.write(0xCD); out.write(0); out.write(0); out.write(1); out.write(type);
        // ByteArrayOutputStream.write keeps only the low eight bits of each int, so callers pass
        // values from 0 to 255.
        for (int b : tlvs) out.write(b);
        out.write(0xFE);
        byte[] f = out.toByteArray();
        // Big-endian length of everything after the first four bytes. For frame(0x0C, 9, 1, 0) the
        // array is 6 + 3 + 1 = 10 bytes, so the field reads 0, 6; the end byte counts toward it.
        f[2] = (byte) ((f.length - 4) >> 8);
        f[3] = (byte) (f.length - 4);
        return f;
    }

    @Test
    public void failReasonReadsCodesAndId() {
        // Read as tag, length, value, the asserts tie tag 1 to the channel, tag 2 to the ten-byte
        // zero-ended ID, tag 9 to the response code and tag 10 to the fail reason; tags 204 and
        // 0xDD carry values that nothing here checks.
        CameraFailReasonParseData data = new CameraFailReasonParseData(frame(0x0C,
                1, 1, 2, 2, 10, '0', '0', '0', '1', '2', '3', '4', '5', '6', 0,
                9, 1, 1, 10, 1, 0x14, 204, 1, 7, 0xDD, 4, 203, 0, 113, 9));
        assertEquals(2, data.channel);
        assertEquals("000123456", data.cameraId);
        assertEquals(1, data.responseCode);
        assertEquals(0x14, data.failReason);
        assertTrue(data.hasFailCode);

        // Response code 0 and no tag 10 leave hasFailCode false.
        CameraFailReasonParseData ok = new CameraFailReasonParseData(frame(0x0C, 9, 1, 0));
        assertEquals(0, ok.responseCode);
        assertFalse(ok.hasFailCode);
    }

    @Test
    public void cameraUtilsValidatesIdsRepliesAndFeatures() {
        // A nine-digit ID passes, while a nine-digit one starting with 300 and an eight-digit one
        // fail.
        assertTrue(CameraUtils.checkCameraIdIsVaild("192168001"));
        assertFalse(CameraUtils.checkCameraIdIsVaild("300000000"));
        assertFalse(CameraUtils.checkCameraIdIsVaild("12345678"));

        // With tag 9 at 0 the result is 0; with tag 10 at 6 and tag 9 at 1 it is 6.
        assertEquals(0, CameraUtils.parseOtherSettingVideoInfoReply(frame(12, 9, 1, 0, 0x28, 1, 5)));
        assertEquals(6, CameraUtils.parseOtherSettingVideoInfoReply(frame(12, 10, 1, 6, 9, 1, 1)));
        // A reply type other than 12 gives -3.
        assertEquals(-3, CameraUtils.parseOtherSettingVideoInfoReply(frame(13, 9, 1, 0)));
        byte[] badVersion = frame(12, 9, 1, 0);
        // Byte 4, which frame always sets to 1.
        badVersion[4] = 2;
        assertEquals(-2, CameraUtils.parseOtherSettingVideoInfoReply(badVersion));
        // Six bytes cannot hold even the six-byte header plus the end byte, and give -1.
        assertEquals(-1, CameraUtils.parseOtherSettingVideoInfoReply(new byte[]{1, 2, 3, 4, 5, 6}));

        // Seven zero function-bit bytes, so no feature bit is set.
        byte[] bits = new byte[7];
        assertFalse(CameraUtils.isSupportSmartStart(bits));
        // Bit 3 of byte 5 on its own turns smart start on.
        bits[5] = 1 << 3;
        assertTrue(CameraUtils.isSupportSmartStart(bits));
        // Model 61 counts as a gateway and 62 does not; model 133 is in the IC737 series.
        assertTrue(CameraUtils.isSupportGateway(61));
        assertFalse(CameraUtils.isSupportGateway(62));
        assertTrue(CameraUtils.isIC737Series(133));
        assertEquals("MATION Lite 2", CameraUtils.convertCustomServiceName("mCamView 2"));
    }

    @Test
    public void alarmSettingsParseTheirNestedBlocks() {
        OtherSettingsScheduleEmailAlarmData email = new OtherSettingsScheduleEmailAlarmData();
        // Tag 9 response 0 and tag 0x28 model 7, then tag 0xF9 with a 32-byte block of four 8-byte
        // records. Each record is a two-byte id, a two-byte length of 4 and four value bytes.
        assertEquals(0, email.Parse(frame(0x0C, 9, 1, 0, 0x28, 1, 7, 0xF9, 32,
                0, 0x73, 0, 4, 0, 0, 1, 0x2C,
                0, 0x87, 0, 4, 0, 0, 0, 1,
                0, 0x88, 0, 4, 'a', '@', 'b', 0,
                0, 0x8C, 0, 4, 0, 0, 0, 25)));
        assertEquals(0, email.responseCode);
        assertEquals(7, email.modelID);
        // Record 0x73 holds 0, 0, 1, 0x2C, read big-endian as 256 + 44 = 300.
        assertEquals(300, email.motionTriggerInterval);
        assertEquals(1, email.emailAlarm);
        // Record 0x88 holds 'a', '@', 'b', 0, and the string ends at the zero byte.
        assertEquals("a@b", email.email1);
        assertEquals(25, email.smtpPort);

        OtherSettingsScheduleSpeakerAlarmData speaker = new OtherSettingsScheduleSpeakerAlarmData();
        // The same nested layout without a model tag: a 24-byte 0xF9 block with three 8-byte
        // records, 0x7A, 0xB5 and 0xB6, holding 2, 3 and 4.
        assertEquals(0, speaker.Parse(frame(0x0C, 9, 1, 0, 0xF9, 24,
                0, 0x7A, 0, 4, 0, 0, 0, 2,
                0, 0xB5, 0, 4, 0, 0, 0, 3,
                0, 0xB6, 0, 4, 0, 0, 0, 4)));
        assertEquals(2, speaker.SpeakerAlarmMode);
        assertEquals(3, speaker.SpeakerTriggerType);
        assertEquals(4, speaker.SpeakerSensitivyit);
        // Six zero bytes make Parse return -1.
        assertEquals(-1, speaker.Parse(new byte[]{0, 0, 0, 0, 0, 0}));
    }
}
