package com.cydenex.utility;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.util.ArrayList;

/**
 * The reply to a LAN search (type 0x10): one 02 camId+NUL record per camera found.
 */
public class LocalData {
    public static class LocalCamera {
        public String camID;
    }

    public ArrayList<LocalCamera> l = new ArrayList<>();

    public void Parse(byte[] reply) {
        l.clear();
        for (TLV t : new GSScMessage(reply).getTlvs()) {
            if (t.getType() == 0x02) {
                LocalCamera c = new LocalCamera();
                c.camID = new String(t.getBuffer()).split("\0", 2)[0];
                l.add(c);
            }
        }
    }
}
