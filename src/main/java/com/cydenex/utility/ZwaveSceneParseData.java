/*
 * Rebuilds the scene list on each Parse call. The list is cleared first, so a reply with no 249
 * tag leaves it empty.
 */
package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.util.ArrayList;

/**
 * Reads a gateway's scene-list reply: tag-249 records holding two-byte TLVs, one type 227 record
 * per scene.
 */
public class ZwaveSceneParseData {
    public ArrayList<ZwaveSceneAllInfoData> ZwaveSceneAllInfoData = new ArrayList<>();

    public void Parse(byte[] buffer) {
        ZwaveSceneAllInfoData.clear();
        for (TLV tlv : new GSScMessage(buffer).getTlvs()) {
            if (tlv.getType() != 249)
                continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                // Records shorter than 40 bytes (ten int32 fields) are skipped before
                // ZwaveSceneAllInfoData reads them.
                if (record.getType() == 227 && record.getLength() >= 40)
                    ZwaveSceneAllInfoData.add(new ZwaveSceneAllInfoData(record.getBuffer()));
            }
        }
    }
}
