package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.ByteBuffer;

/**
 * The NAS state in a reply to PlaybackRequestDataFactory.getNasSettingsStatus: item 0x45 (4 bytes)
 * of the F9 record; 0 not set up, 1 set up but not mounted, 2 mounted.
 */
public class OtherSettingsScheduleDropBoxAndNasData {
    public int cloud_status = 0;

    public void Parse(byte[] rxMsg) {
        for (TLV t : new GSScMessage(rxMsg).getTlvs())
            if (t.getType() == 0xF9)
                for (TLV item : new TLVArray(t.getBuffer(), TLV.VERSION.TWO))
                    if (item.getType() == 0x45 && item.getLength() >= 4)
                        cloud_status = ByteBuffer.wrap(item.getBuffer()).getInt();
    }
}
