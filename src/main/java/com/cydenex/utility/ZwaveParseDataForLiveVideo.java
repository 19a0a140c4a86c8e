/*
 * Decodes a pushed gateway message into a fresh object stored in zd_live. The fields of the
 * instance Parse is called on keep their defaults, so readers must use zd_live. When several 0xE4
 * reports arrive, each overwrites the previous one's fields and the last one wins.
 */
package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.util.Arrays;

/**
 * One node report pushed by the gateway (message type 0xE4). Tag 249 holds a two-byte TLV of type
 * 0x00E4: node id, command length, command class, command, then cmdLen - 2 parameter bytes.
 */
public class ZwaveParseDataForLiveVideo {
    public ZwaveParseDataForLiveVideo zd_live;
    public int node_id = -1;
    public int cmdLen = 0;
    public int cmd_class = -1;
    public int cmd = -1;
    public int cmd_on_off_status = -1;
    public byte[] parameters = new byte[0];
    public int is_WarmWhite = -1;
    public int is_CoolWhite = -1;
    public int is_Red = -1;
    public int is_Green = -1;
    public int is_Blue = -1;

    public void Parse(byte[] buffer) {
        zd_live = new ZwaveParseDataForLiveVideo();
        for (TLV tlv : new GSScMessage(buffer).getTlvs()) {
            if (tlv.getType() != 249)
                continue;
            for (TLV report : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                byte[] b = report.getBuffer();
                if (report.getType() == 0xE4 && b.length >= 4)
                    zd_live.read(b);
            }
        }
    }

    private void read(byte[] b) {
        node_id = Utility.toUnsigned(b[0]);
        cmdLen = Utility.toUnsigned(b[1]);
        cmd_class = Utility.toUnsigned(b[2]);
        cmd = Utility.toUnsigned(b[3]);
        // The parameter count is cmdLen minus the class and command bytes, clamped to the bytes
        // present. For example, cmdLen 5 in an 8-byte report copies bytes 4 to 6.
        parameters = Arrays.copyOfRange(b, 4, Math.min(b.length, 4 + Math.max(cmdLen - 2, 0)));
        // The first parameter doubles as the on/off status for any command class.
        if (parameters.length > 0)
            cmd_on_off_status = Utility.toUnsigned(parameters[0]);
        // Class 0x33 carries a colour component id and then its value. Ids 0 to 4 select warm
        // white, cool white, red, green and blue, so 02 FF sets is_Red to 255.
        if (cmd_class == 0x33 && parameters.length >= 2) {
            int value = Utility.toUnsigned(parameters[1]);
            switch (parameters[0]) {
                case 0: is_WarmWhite = value; break;
                case 1: is_CoolWhite = value; break;
                case 2: is_Red = value; break;
                case 3: is_Green = value; break;
                case 4: is_Blue = value; break;
                default: break;
            }
        }
    }
}
