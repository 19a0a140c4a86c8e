package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.ByteBuffer;

/**
 * The SD card state in a reply to PlaybackRequestDataFactory.getSDCardStatus: item 0x44 (4 bytes)
 * of the F9 record; 0 means no card.
 */
public class OtherSettingsScheduleSdCardData {
    public int sd_status = 0;

    public void Parse(byte[] rxMsg) {
        for (TLV t : new GSScMessage(rxMsg).getTlvs())
            if (t.getType() == 0xF9)
                for (TLV item : new TLVArray(t.getBuffer(), TLV.VERSION.TWO))
                    if (item.getType() == 0x44 && item.getLength() >= 4)
                        sd_status = ByteBuffer.wrap(item.getBuffer()).getInt();
    }
}
