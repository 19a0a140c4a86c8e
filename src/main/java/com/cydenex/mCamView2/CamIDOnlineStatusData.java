package com.cydenex.mCamView2;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One camera's online status as the GSS client pushes it to port 6039 (types 0x14 and 0x17):
 * 02 camId+NUL | 28 model (int32) | 2A function bits (7) | 2B function version | 2C function
 * usage | 2D colour (1 = online, 0 = offline) | 2E firmware version | 2F config version | 30 client
 * model id (text). Integers are big-endian.
 */
public class CamIDOnlineStatusData {
    public String camID;
    public int Online_modelID;
    public byte[] function_bits;
    public int function_version;
    public int function_usage;
    public byte cam_color;
    public int firmware_version;
    public int config_version;
    public String clientModelID;

    /** Fills the fields from one push; -1 when it names no camera. */
    public int Parse(byte[] buff) {
        camID = null;
        function_bits = null;
        for (TLV t : new GSScMessage(buff).getTlvs()) {
            byte[] v = t.getBuffer();
            int n = v.length >= 4 ? ByteBuffer.wrap(v).getInt() : (v.length > 0 ? v[0] : 0);
            switch (t.getType()) {
                case 0x02: camID = new String(v).split("\0", 2)[0]; break;
                case 0x28: Online_modelID = n; break;
                case 0x2A: function_bits = Arrays.copyOf(v, 7); break;
                case 0x2B: function_version = n; break;
                case 0x2C: function_usage = n; break;
                case 0x2D: cam_color = (byte) n; break;
                case 0x2E: firmware_version = n; break;
                case 0x2F: config_version = n; break;
                case 0x30: clientModelID = new String(v); break;
            }
        }
        return camID == null ? -1 : 0;
    }
}
