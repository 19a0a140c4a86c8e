package com.cydenex.CameraApi;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.utility.AESUtils;

import java.util.ArrayList;

/**
 * Camera requests through the GSS client (version 1). Stored credentials are decoded here.
 */
public class CameraRequestDataFactory {
    /** Status of several cameras (0x16); the answers are pushed to port 6039 as 0x17. */
    public static byte[] getCameraIDOnlineStatus(ArrayList<String> camIds) {
        byte[][] tlvs = new byte[camIds.size()][];
        for (int i = 0; i < tlvs.length; i++)
            tlvs[i] = GSScMessage.camId(camIds.get(i));
        return GSScMessage.build(1, 0x16, tlvs);
    }

    /** Status of one camera (0x13); the answer is pushed to port 6039 as 0x14. */
    public static byte[] getSingleCameraOnlineStatus(String camId) {
        return GSScMessage.build(1, 0x13, GSScMessage.camId(camId));
    }

    /**
     * New admin login (0x7E, reply 0x7F): 02 camId | 0E account | 0F password | 10 new account |
     * 11 new password, and for a gateway 12 its new password.
     */
    public static byte[] setOtherSettingsAdmin(String camId, String gatewayPassword, String account, String password,
                                               String newAccount, String newPassword) {
        byte[] gateway = gatewayPassword == null ? new byte[0] : GSScMessage.tlv(0x12, plain(gatewayPassword));
        return GSScMessage.build(1, 0x7E, GSScMessage.camId(camId), GSScMessage.tlv(0x0E, plain(account)),
                GSScMessage.tlv(0x0F, plain(password)), GSScMessage.tlv(0x10, plain(newAccount)),
                GSScMessage.tlv(0x11, plain(newPassword)), gateway);
    }

    /** Search of the local network (0x0F, reply 0x10). */
    public static byte[] doLocalSerach() {
        return GSScMessage.build(1, 0x0F, GSScMessage.tlv(1, new byte[]{8}));
    }

    /** The push token a camera sends to (0x33); an empty token stops its pushes. */
    public static byte[] setPushToken(String camId, String account, String password, String token) {
        return GSScMessage.build(1, 0x33, GSScMessage.camId(camId), GSScMessage.tlv(0x0E, plain(account)),
                GSScMessage.tlv(0x0F, plain(password)), GSScMessage.tlv(0x50, token == null ? new byte[0] : token.getBytes()));
    }

    private static byte[] plain(String stored) {
        return stored == null ? new byte[0] : AESUtils.encryptDecryptString(stored).getBytes();
    }

    /** The push token a gateway sends its house-mode changes to (0x35, reply 0x36 with 09 rc). */
    public static byte[] setHouseModePush(String camId, String account, String password, String token) {
        return GSScMessage.build(1, 0x35, GSScMessage.camId(camId), GSScMessage.tlv(0x0E, plain(account)),
                GSScMessage.tlv(0x0F, plain(password)), GSScMessage.tlv(0x50, token == null ? new byte[0] : token.getBytes()));
    }

    /** A camera's alarm pushes on or off (0x39, reply 0x3A): 02 camId | 51 on (1) or off (0). */
    public static byte[] setCameraPush(String camId, boolean onOff) {
        return GSScMessage.build(1, 0x39, GSScMessage.camId(camId), GSScMessage.tlv(0x51, new byte[]{(byte) (onOff ? 1 : 0)}));
    }

    /**
     * A doorbell's push events (0x3B, reply 0x3C): 02 camId | 52 event bits (int32) | 53 the name
     * as GSSc carries it.
     */
    public static byte[] setDoorbellPush(String camId, String name, int eventBits) {
        return GSScMessage.build(1, 0x3B, GSScMessage.camId(camId),
                GSScMessage.tlv(0x52, java.nio.ByteBuffer.allocate(4).putInt(eventBits).array()),
                GSScMessage.tlv(0x53, com.cydenex.utility.StringUtils.encodeNamebyGSSc(name == null ? "" : name)));
    }

    /** A camera's video settings with its SD card and NAS recording (0x0B, reply 0x0C). */
    public static byte[] getCameraInfomation(String camId) {
        return GSScMessage.build(1, 0x0B, GSScMessage.tlv(1, new byte[]{1}), GSScMessage.camId(camId),
                GSScMessage.tlv(3, new byte[]{0}));
    }

    /**
     * A camera's live stream on one of the app's channels 0-3 (0x05, reply 0x06 to the sender:
     * 09 rc, 0A reason on a fail): 01 channel | 02 camId | 03 platform. Its frames reach VideoCenter
     * on that channel until StopCameraConnecttion stops the channel (0x09).
     */
    public static byte[] startLiveVideo(String camId, int channel) {
        return GSScMessage.build(1, 0x05, GSScMessage.tlv(1, new byte[]{(byte) channel}), GSScMessage.camId(camId),
                GSScMessage.tlv(3, new byte[]{0}));
    }
}
