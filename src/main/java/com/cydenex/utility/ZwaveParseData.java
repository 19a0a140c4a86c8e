package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads a gateway's all-nodes reply. Each tag-249 record holds two-byte TLVs; each type 207 one is
 * a node:
 * <pre>
 *   node id | basic | generic | specific | security | reserved | capability | inactive hours
 *   | notification type | routing sensor binary (both signed: 0xFF = -1, none) | wake-up (3 bytes BE,
 *   FFFFFF = none) | name length n | name (n bytes UTF-8) | report count
 *   | reports: cmdLen | command class | command | cmdLen - 2 parameter bytes
 * </pre>
 * A report has the form of a 0xE4 update without the node id.
 */
public class ZwaveParseData {
    public static final int NODE_RECORD = 207;

    public ArrayList<ZwaveAllInfoData> ZwaveAllInfoDataArray = new ArrayList<>();

    public void Parse(byte[] buffer) {
        ZwaveAllInfoDataArray.clear();
        for (TLV tlv : new GSScMessage(buffer).getTlvs()) {
            if (tlv.getType() != 249)
                continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                if (record.getType() == NODE_RECORD && record.getLength() >= 14)
                    ZwaveAllInfoDataArray.add(readNode(record.getBuffer()));
            }
        }
    }

    private ZwaveAllInfoData readNode(byte[] b) {
        ZwaveAllInfoData node = new ZwaveAllInfoData();
        node.node_id = b[0] & 0xFF;
        node.basic = b[1] & 0xFF;
        node.generic = b[2] & 0xFF;
        node.specific = b[3] & 0xFF;
        node.security = b[4] & 0xFF;
        node.reserved = b[5] & 0xFF;
        node.capability = b[6] & 0xFF;
        node.inactive_hours = b[7] & 0xFF;
        node.support_notification_type = b[8];
        node.support_routing_sensor_binary = b[9];
        int wakeup = ((b[10] & 0xFF) << 16) | ((b[11] & 0xFF) << 8) | (b[12] & 0xFF);
        node.wakeupTime = wakeup == 0xFFFFFF ? -1 : wakeup;
        int p = 13;
        int nameLen = Math.min(b[p++] & 0xFF, b.length - p);
        node.node_name = new String(b, p, nameLen, StandardCharsets.UTF_8);
        p += nameLen;
        node.num_cmds = p < b.length ? b[p++] & 0xFF : 0;
        for (int i = 0; i < node.num_cmds && p + 3 <= b.length; i++) {
            int cmdLen = b[p] & 0xFF;
            int end = Math.min(b.length, p + 1 + cmdLen);
            byte[] parameters = Arrays.copyOfRange(b, Math.min(p + 3, end), end);
            node.create_CmdStatus_obj(cmdLen, b[p + 1] & 0xFF, b[p + 2] & 0xFF, parameters, node.generic,
                    node.specific, node.support_notification_type, node.support_routing_sensor_binary);
            p = end;
        }
        return node;
    }
}
