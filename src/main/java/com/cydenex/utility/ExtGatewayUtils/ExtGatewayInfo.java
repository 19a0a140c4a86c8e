package com.cydenex.utility.ExtGatewayUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The external gateways a search found (item 265): int32 big-endian count, then per gateway an
 * int32 id and a status byte.
 */
public class ExtGatewayInfo {
    public int gatewayTotalCount;
    public List<GatewayInfo> gatewayList = new ArrayList<>();

    public ExtGatewayInfo(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        gatewayTotalCount = b.getInt();
        for (int i = 0; i < gatewayTotalCount && b.remaining() >= 5; i++) {
            GatewayInfo info = new GatewayInfo();
            info.gatewayId = b.getInt();
            info.status = b.get();
            gatewayList.add(info);
        }
    }
}
