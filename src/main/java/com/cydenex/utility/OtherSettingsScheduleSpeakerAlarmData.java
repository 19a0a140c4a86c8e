/*
 * Decodes a device reply packet into speaker alarm settings, using the same header and two-level
 * entry layout as the email alarm parser. Parse checks the header, stores the response code, model
 * ID and failure reason from one-byte-type entries, and passes each 0xF9 payload to readData.
 * readData reads four-byte big-endian integers into the speaker fields. Fields that a packet does
 * not carry keep their previous values.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class OtherSettingsScheduleSpeakerAlarmData implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String _TAG = "OtherSettingsScheduleEmailAlarmData";


	public int SpeakerTriggerType = 0;


    public byte responseCode = (byte) 0x01;//获取报文的响应码
    public byte failedReason = (byte) 0x01;//获取报文的失败原因
    public byte modelID = (byte) 0x00;

	public int SpeakerSensitivyit = 0;
	public int SpeakerAlarmMode = 0;


	public int speaker_test = 0;
	/**
	 * Reads four bytes at pos as a big-endian int. The sign bits of the unmasked top byte are
	 * shifted out, so 00 00 00 05 gives 5 and FF FF FF FF gives -1.
	 */
	public int GetInt(byte []a, int pos) {
        return (a[pos + 3] & 0xFF) | (a[pos + 2] & 0xFF) << 8 | (a[pos + 1] & 0xFF) << 16 | a[pos] << 24;
    }

    public int Get6Int(byte []a, int pos) {
        return (int) ((a[pos + 5] & 0xFFL) | (a[pos + 4] & 0xFFL) << 8 | (a[pos + 3] & 0xFFL) << 16 | (a[pos + 2] & 0xFFL) << 24 | (a[pos + 1] & 0xFFL) << 32 | (a[pos] & 0xFFL) << 40);
    }

    /**
     * Returns -1 for a null, short or wrongly tagged packet, -2 for a version byte other than 1,
     * and 0 otherwise, even when a truncated entry stops the walk.
     */
    public int Parse(byte []a) {
        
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

        // Entries start after the six header bytes, and each is a one-byte type, a one-byte length
        // and its value.
        int index = 6;
        while(index < data_len && index + 1 < a.length) {
            //read header
            Log.d(_TAG, String.format("Type = 0x%x, Len = %d", a[index], a[index + 1]));

            int tlvLen = Utility.toUnsigned(a[index + 1]);
            if(index + 2 + tlvLen > a.length) {
                Log.e(_TAG, "TLV length exceeds packet size");
                break;
            }

            switch(a[index])
            {
				case 0x09: { // response code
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
     * Only integer entries are handled here, so every entry, matched or not, advances pos by its
     * four header bytes plus its declared length.
     */
    private void readData(byte []a) {
        int pos = 0;
        while (pos + 4 <= a.length) {
            int tlvType = (Utility.toUnsigned(a[pos]) << 8) + Utility.toUnsigned(a[pos + 1]);
            int cur_pos = pos + 4;
            // A matching type without four value bytes is not read and is skipped like an unknown
            // entry.
            boolean hasInt = cur_pos + 4 <= a.length;
			// This type is compared as a raw number, while the other types are compared through
			// ByteArrayList.TlvGss2TlvType.
			if(0x7A == tlvType && hasInt)
			{
				SpeakerAlarmMode = GetInt(a, cur_pos);
				Log.d(_TAG, "SpeakerAlarmMode = "+SpeakerAlarmMode);
			}
			else if(ByteArrayList.TlvGss2TlvType(0xB5) == tlvType && hasInt)
			{
				SpeakerTriggerType = GetInt(a, cur_pos);
				Log.d(_TAG, "motionTriggerType = "+SpeakerTriggerType);
			}
			else if(ByteArrayList.TlvGss2TlvType(0xB6) == tlvType && hasInt)
			{
				SpeakerSensitivyit = GetInt(a, cur_pos);
				Log.d(_TAG, "SpeakerSensitivyit = "+SpeakerSensitivyit);
			}

			pos += 2 + 2 + (Utility.toUnsigned(a[pos + 2]) << 8) + Utility.toUnsigned(a[pos + 3]);
        }
    }
	
	/**
	 * Returns the byte as a value from 0 to 255, so (byte)0x80 gives 128.
	 */
	int toUnsigned(byte b) {
	    int firstBit  = (0x80 & b);
	    int otherBits = (0x7F & b);
	    int result = firstBit + otherBits;

	    return result;
	}
}
