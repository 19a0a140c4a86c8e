package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a gateway's all-nodes reply: tag-249 records holding two-byte TLVs, one type 207 record per
 * node (the record DeviceInfo.parseData reads): int32 big-endian node id, inactive hours, basic,
 * capability, generic, specific, end points, switch type, sensor type, notification type, routing
 * sensor binary, other type, report count; each report int32 class, command, parameter count and
 * the parameters; then the name, NUL-terminated.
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
                if (record.getType() == NODE_RECORD && record.getLength() >= 52)
                    ZwaveAllInfoDataArray.add(readNode(ByteBuffer.wrap(record.getBuffer())));
            }
        }
    }

    /** Reports reach ZwaveAllInfoData with cmdLen counting class, command and parameters. */
    private ZwaveAllInfoData readNode(ByteBuffer b) {
        ZwaveAllInfoData node = new ZwaveAllInfoData();
        node.node_id = b.getInt();
        node.inactive_hours = b.getInt();
        node.basic = b.getInt();
        node.capability = b.getInt();
        node.generic = b.getInt();
        node.specific = b.getInt();
        b.getInt();
        node.support_switch_type = b.getInt();
        node.support_sensor_type = b.getInt();
        node.support_notification_type = b.getInt();
        node.support_routing_sensor_binary = b.getInt();
        node.support_other_type = b.getInt();
        node.num_cmds = b.getInt();
        for (int i = 0; i < node.num_cmds && b.remaining() >= 12; i++) {
            int cmdClass = b.getInt();
            int cmd = b.getInt();
            byte[] parameters = new byte[Math.min(b.getInt(), b.remaining())];
            b.get(parameters);
            node.create_CmdStatus_obj(parameters.length + 2, cmdClass, cmd, parameters, node.generic,
                    node.specific, node.support_notification_type, node.support_routing_sensor_binary);
        }
        node.node_name = new String(b.array(), b.position(), b.remaining(), StandardCharsets.UTF_8).split("\0", 2)[0];
        return node;
    }
}
