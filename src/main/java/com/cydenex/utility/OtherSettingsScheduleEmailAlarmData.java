/*
 * Decodes a device reply packet into the public alarm, email and SMTP settings fields. Parse
 * checks the fixed header and walks entries made of a one-byte type, a one-byte length and a
 * value. It stores the response code, model ID and failure reason directly, and passes the payload
 * of each 0xF9 entry to readData. readData walks nested entries with a two-byte type and a
 * two-byte length, decoding four-byte big-endian integers or zero-terminated strings into the
 * fields. A field that a packet does not carry keeps its default or earlier value, so one instance
 * can take several packets in turn.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class OtherSettingsScheduleEmailAlarmData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "OS-EmailAlarmData";

	public int motionTriggerInterval = 0;
	public int motionTriggerType = 0;
	public String email1;
	public String email2;
	public String email3;
   	public String smtpServer;
    public int smtpPort;
    public String smtpUser;
    public String smtpPw;

    public byte responseCode = (byte) 0x01;//获取报文的响应码
    public byte failedReason = (byte) 0x01;//获取报文的失败原因
    /**
     * Stays 0x00 unless the packet carries a 0x28 entry with at least one value byte.
     */
    public byte modelID = (byte) 0x00;
	public int emailAlarm = 0;

	public int motionSensitivyit = 0;
	public int soundSensitivyit = 0;
	/**
	 * Starts at -1 instead of 0 and keeps -1 unless readData finds its entry with four value
	 * bytes.
	 */
	public int smtpUseUser = -1;

	/**
	 * Reads four bytes at pos as a big-endian int using the local toUnsigned, so bytes 00 00 01 2C
	 * give 300. The top byte lands in the sign bit, so FF FF FF FF gives -1. Index pos+3 must lie
	 * inside the array.
	 */
	public int GetInttoUnsigned(byte []a, int pos) {
        int b0 = toUnsigned(a[pos]) << 24;
        int b1 = toUnsigned(a[pos + 1]) << 16;
        int b2 = toUnsigned(a[pos + 2]) << 8;
        int b3 = toUnsigned(a[pos + 3]);
        return b0 | b1 | b2 | b3;
    }

    /**
     * Gives the same big-endian result as GetInttoUnsigned. a[pos] needs no mask because the shift
     * by 24 pushes its sign-extension bits out of the int.
     */
    public int GetInt(byte []a, int pos) {
        return (a[pos + 3] & 0xFF) | (a[pos + 2] & 0xFF) << 8 | (a[pos + 1] & 0xFF) << 16 | a[pos] << 24;
    }

    /**
     * Builds a 48-bit big-endian value in a long. The cast to int keeps only its low 32 bits,
     * which come from bytes pos+2 to pos+5.
     */
    public int Get6Int(byte []a, int pos) {
        return (int) ((a[pos + 5] & 0xFFL) | (a[pos + 4] & 0xFFL) << 8 | (a[pos + 3] & 0xFFL) << 16 | (a[pos + 2] & 0xFFL) << 24 | (a[pos + 1] & 0xFFL) << 32 | (a[pos] & 0xFFL) << 40);
    }

    /**
     * Returns -1 for a null, too-short or wrongly tagged packet, -2 for a format version other
     * than 1, and 0 otherwise. A truncated entry ends the walk early but still returns 0, and
     * fields set before it stay set.
     */
    public int Parse(byte []a) {
        
        // Six bytes cover the fixed header read below: the two magic bytes, the two length bytes,
        // the version byte and the segment byte.
        if(a == null || a.length < 6) {
            Log.e(_TAG, "packet too short");
            return -1;
        }

        //get message header, 2 bytes
        if(a[0] != (byte)0xAB || a[1] != (byte)0xCD) {
            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", a[0], a[1]));
            return -1;
        }

        //get message format version, 1 byte
        if(1 != a[4]) {
            Log.e(_TAG, String.format("message format version %d incorrect", a[4]));
            return -2;
        }
        //get seq head, 1 byte
        int seg_cnt = Utility.toUnsigned(a[5]);

        //get the data len
        int data_len = Utility.toUnsigned(a[2]) << 8;
        data_len += Utility.toUnsigned(a[3]);

        int index = 6;
        // The second condition keeps index+1 readable for the length byte even when the declared
        // length runs past the array.
        while(index < data_len && index + 1 < a.length) {
            //read header
            Log.d(_TAG, String.format("Type = 0x%x, Len = %d", a[index], a[index + 1]));

            int tlvLen = Utility.toUnsigned(a[index + 1]);
            // Stops before a value that would overrun the array is copied or read.
            if(index + 2 + tlvLen > a.length) {
                Log.e(_TAG, "TLV length exceeds packet size");
                break;
            }

            // Unknown entry types fall through and are skipped by the index step below.
            switch(a[index])
            {
				case 0x09: { // response code
					// A zero-length entry leaves the previous value untouched.
					if(tlvLen > 0)
						responseCode = a[index + 2];
					break;
				}
            	case 0x28: {
            		if(tlvLen > 0)
            			modelID = a[index + 2];
            		break;
				}
				case 0x0A: {
					if(tlvLen > 0)
						failedReason = a[index + 2];
					break;
				}
                case (byte)0xF9: {
                    // The copy gives readData a zero-based array bounded by this entry's declared
                    // length.
                    readData(Arrays.copyOfRange(a, index + 2, index + 2 + tlvLen));
                    break;
                }
            }

            index += (2 + tlvLen);
        }
		Log.d(_TAG, "Parse done!");
        return 0;
    }

    /**
     * Each entry is a two-byte big-endian type, a two-byte big-endian length, and a value at
     * pos+4. An integer entry is read only when four value bytes fit. Otherwise it falls through
     * to the generic length skip at the end of the loop.
     */
    private void readData(byte []a) {
        int pos = 0;
        while (pos + 4 <= a.length) {
            // For example, bytes 0x00,0x73 give type 0x73.
            int tlvType = (Utility.toUnsigned(a[pos]) << 8) + Utility.toUnsigned(a[pos + 1]);
            int cur_pos = pos + 4;
            // Guards every four-byte integer read, so a short trailing entry is skipped instead of
            // being read past the end.
            boolean hasInt = cur_pos + 4 <= a.length;
			if(0x73 == tlvType && hasInt)
			{
				motionTriggerInterval = GetInttoUnsigned(a, cur_pos);
				Log.d(_TAG, "motionTriggerInterval = "+motionTriggerInterval);
			}
			else if(ByteArrayList.TlvGss2TlvType(0x6C) == tlvType && hasInt)
			{
				motionTriggerType = GetInt(a, cur_pos);
				Log.d(_TAG, "motionTriggerType = "+motionTriggerType);
			}
			else if(ByteArrayList.TlvGss2TlvType(0x87) == tlvType && hasInt)
			{
				emailAlarm = GetInt(a, cur_pos);
				Log.d(_TAG, "emailAlarm = "+emailAlarm);
			}
			else if(ByteArrayList.TlvGss2TlvType(0x86) == tlvType && hasInt)
			{
				motionSensitivyit = GetInt(a, cur_pos);
				Log.d(_TAG, "motionSensitivyit = "+motionSensitivyit);
			}
			else if(ByteArrayList.TlvGss2TlvType(0xA8) == tlvType && hasInt)
			{
				soundSensitivyit = GetInt(a, cur_pos);
				Log.d(_TAG, "soundSensitivyit = "+soundSensitivyit);
			}
			else if(ByteArrayList.TlvGss2TlvType(0xA2) == tlvType && hasInt)
			{
				smtpUseUser = GetInt(a, cur_pos);
				Log.d(_TAG, "smtpUseUser = "+smtpUseUser);
			}
			else if(ByteArrayList.TlvGss2TlvType(0x8C) == tlvType && hasInt)
			{
				smtpPort = GetInt(a, cur_pos);
				Log.d(_TAG, "smtpPort = "+smtpPort);
			}
			else if(ByteArrayList.TlvGss2TlvType(0x88) == tlvType)
			{
				int k = 0;
				// Copies bytes one at a time as chars until a zero byte or the end of the payload.
				// If the first value byte is zero, the field keeps its previous value.
				while(cur_pos < a.length && a[cur_pos] != 0)
				{
					if(k == 0) {
						try {
							email1 = String.valueOf((char)a[cur_pos]);
						}catch (Exception e)
						{
							email1 = "";
						}
					}
					else
						email1 += (char)a[cur_pos];
					cur_pos += 1;
					k++;
					Log.d(_TAG, String.format("network type = %s", email1));
				}
				// string entries advance past the terminating zero instead of the TLV length
				pos = cur_pos + 1;
				continue;
			}
			else if(ByteArrayList.TlvGss2TlvType(0x89) == tlvType)
			{
				int k = 0;
				while(cur_pos < a.length && a[cur_pos] != 0)
				{
					if(k == 0) {
						try {
							email2 = String.valueOf((char)a[cur_pos]);
						}catch (Exception e)
						{
							email2 = "";
						}
					}
					else
						email2 += (char)a[cur_pos];
					cur_pos += 1;
					k++;
					Log.d(_TAG, String.format("network type = %s", email2));
				}
				pos = cur_pos + 1;
				continue;
			}
			else if(ByteArrayList.TlvGss2TlvType(0x8A) == tlvType)
			{
				int k = 0;
				while(cur_pos < a.length && a[cur_pos] != 0)
				{
					if(k == 0) {
						try {
							email3 = String.valueOf((char)a[cur_pos]);
						}catch (Exception e)
						{
							email3 = "";
						}
					}
					else
						email3 += (char)a[cur_pos];
					cur_pos += 1;
					k++;
					Log.d(_TAG, String.format("network type = %s", email3));
				}
				pos = cur_pos + 1;
				continue;
			}
            else if(ByteArrayList.TlvGss2TlvType(0x8E) == tlvType)
            {
                int k = 0;
                while(cur_pos < a.length && a[cur_pos] != 0)
                {
                    if(k == 0) {
                        try {
                            smtpPw = String.valueOf((char)a[cur_pos]);
                        }catch (Exception e)
                        {
                            smtpPw = "";
                        }
                    }
                    else
                        smtpPw += (char)a[cur_pos];
                    cur_pos += 1;
                    k++;
                    // The log prints a fixed mask rather than the password characters.
                    Log.d(_TAG, "smtpPw = ******");
                }
                pos = cur_pos + 1;
                continue;
            }
			else if(ByteArrayList.TlvGss2TlvType(0x8B) == tlvType)
			{
				int k = 0;
				while(cur_pos < a.length && a[cur_pos] != 0)
				{
					if(k == 0) {
						try {
							smtpServer = String.valueOf((char)a[cur_pos]);
						}catch (Exception e)
						{
							smtpServer = "";
						}
					}
					else
						smtpServer += (char)a[cur_pos];
					cur_pos += 1;
					k++;
					Log.d(_TAG, String.format("smtpServer = %s", smtpServer));
				}
				pos = cur_pos + 1;
				continue;
			}
			else if(ByteArrayList.TlvGss2TlvType(0x8D) == tlvType)
			{
				int k = 0;
				while(cur_pos < a.length && a[cur_pos] != 0)
				{
					if(k == 0) {
						try {
							smtpUser = String.valueOf((char)a[cur_pos]);
						}catch (Exception e)
						{
							smtpUser = "";
						}
					}
					else
						smtpUser += (char)a[cur_pos];
					cur_pos += 1;
					k++;
					Log.d(_TAG, String.format("smtpUser = %s", smtpUser));
				}
				pos = cur_pos + 1;
				continue;
			}

			// Generic skip covering four header bytes plus the declared length, so length bytes
			// 0x00,0x04 move pos forward by 8.
			pos += 2 + 2 + (Utility.toUnsigned(a[pos + 2]) << 8) + Utility.toUnsigned(a[pos + 3]);
        }
    }
	
	/**
	 * Returns the byte as a value from 0 to 255. For a negative byte the 0x80 mask keeps the high
	 * bit and the 0x7F mask keeps the rest, so (byte)0xFE becomes 128 + 126 = 254.
	 */
	int toUnsigned(byte b) {
	    int firstBit  = (0x80 & b);
	    int otherBits = (0x7F & b);
	    int result = firstBit + otherBits;

	    return result;
	}
}
