/*
 * Decides which features a connected device supports and validates the replies it sends back. One
 * group of checks reads a seven-byte function pack, which is a per-device capability bitmap. Most
 * of these checks first call isFunctionBitNull, so a null, wrongly sized or all-zero pack is
 * treated as an old device. A second group maps numeric model ids to capabilities or series
 * through fixed id lists. Five reply parsers share one layout: a 0xABCD magic number, a big-endian
 * length in bytes 2 and 3, a version byte, a type byte, then tag/length/value entries from byte 6.
 * Each parser returns 0 for success, a device failure reason, or a negative code for a malformed
 * packet.
 */
package com.cydenex.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;

public class CameraUtils {
	
	/**
	 * Log tag passed to every Log call in the reply parsers.
	 */
	private static String _TAG = "CameraUtils";
	
	/**
	 * Result of getStreamType, based only on the model id.
	 */
	public enum streamType{
		NORMAL,
		MOBILE,
		NORMAL_AND_MOBILE
	};
	
	/**
	 * Most function-pack checks follow the same pattern: an old or empty pack answers false,
	 * otherwise one bit of one byte is returned. The bit index is as numbered by
	 * Utility.byteToBit.
	 */
	public static boolean isSupportDeviceAssociation(byte[] function_pack){
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		}
		else if(Utility.byteToBit(function_pack[5]).get(5))
			return true;
		else
			return false;
	}
	
	public static boolean isSupportsynchronizeTime(byte[] function_pack){
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		}
		else if(Utility.byteToBit(function_pack[5]).get(4))
			return true;
		else
			return false;
	}
	
	
	public static boolean isSupportSmartStart(byte[] function_pack){
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		}
		else if(Utility.byteToBit(function_pack[5]).get(3))
			return true;
		else
			return false;
	}
	
	public static boolean isSupportTimeLapse(byte[] function_pack){
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		}
		else if(Utility.byteToBit(function_pack[2]).get(5))
			return true;
		else
			return false;
	}
	
	/**
	 * Expects exactly nine digits, read as three three-digit groups, each at most 256. For
	 * example, "123045200" splits into 123, 45 and 200 and passes, while "123300001" fails on 300.
	 * A null id throws before any check, and a non-numeric group throws NumberFormatException from
	 * Integer.valueOf.
	 */
	public static boolean checkCameraIdIsVaild(String cameraId){
    	if(cameraId.length() != 9)
    		return false;
    	else if(Integer.valueOf(cameraId.substring(0, 3))>256){
    		return false;
    	}
    	if(Integer.valueOf(cameraId.substring(3,6))>256){
    		return false;
    	}
    	if(Integer.valueOf(cameraId.substring(6,9))>256){
    		return false;
    	}	
    	return true;
    }
	
	public static boolean isSupportSDCardFormat(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[3]).get(2))
			return true;
		else
			return false;
	}

	public static boolean isSupportNASFunction(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[2]).get(1))
			return true;
		else
			return false;
	}

	public static boolean isSupportZwaveFunction(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[1]).get(3))
			return true;
		else
			return false;
	}
	
	public static boolean isSupportReplaceDevice(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[5]).get(0))
			return true;
		else
			return false;
	}

	public static boolean isSupportHotkeySequencer(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[5]).get(0))
			return true;
		else
			return false;
	}
	
	public static boolean isSupportControlSmartVestStatus(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[5]).get(0))
			return true;
		else
			return false;
	}

	public static boolean isSupportSerchUserCode(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(7))
			return true;
		else
			return false;
	}

	public static boolean isSupportUserCodeIndex(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(7))
			return true;
		else
			return false;
	}

	public static boolean isSupportMultiChannelInSignalCommand(
			byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(7))
			return true;
		else
			return false;
	}

	public static boolean isSupportGetAllEventHistory(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(5))
			return true;
		else
			return false;
	}

	public static boolean isSupportExtensionSVGateway(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(6))
			return true;
		else
			return false;
	}

	public static boolean isSupportSoundTriggerEmail(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(0))
			return true;
		else
			return false;
	}

	public static boolean isSupportRoomDoActionProcess(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(4))
			return true;
		else
			return false;
	}

	public static boolean isSupportS2DeviceAddingProcess(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(2))
			return true;
		else
			return false;
	}

	public static boolean isSupportDropboxV2(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[3]).get(1))
			return true;
		else
			return false;
	}

	public static boolean isSupportSoundTrigger(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(1))
			return true;
		else
			return false;
	}
	

	
	public static boolean isSupportSDcardNasNotification(byte[] function_pack) {
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		} else if (Utility.byteToBit(function_pack[4]).get(0))
			return true;
		else
			return false;
	}
	
	/**
	 * Any model id not in either list, including unknown future ids, falls through to MOBILE.
	 */
	public static streamType getStreamType(int model){
		if(model == 1 || model == 2 || model == 3 || model == 4 ||
				model == 209 || model == 210 || model == 211)
			 return streamType.NORMAL;
		else if(model == 122 || model == 131 || model == 133 ||
				model == 136 || model == 152 || model == 201 ||
				model == 202 || model == 212 || model == 213)
			 return streamType.NORMAL_AND_MOBILE;
		else 
			 return streamType.MOBILE;
	}
	
	/**
	 * Check if device support fixed preset value save.
	 * @return if is support value save to preset value
	 */
	public static boolean isSupportFixedPresetValue(byte[] function_pack) {
		// Unlike the checks built on isFunctionBitNull, a missing pack answers true here.
		if(function_pack == null) // old devices
			return true;
		// A seven-byte pack decides by its bit, even when all seven bytes are zero, so an all-zero
		// pack answers false.
		if(function_pack.length == 7)
		{
			if (Utility.byteToBit(function_pack[4]).get(3))
				return true;
			else 
				return false;
		}
		else
			return false;
	}

	/**
	 * Check if firmware support HTTP upgrade
	 */
	public static boolean isSupportHttpUpgrade(byte[] function_pack) {
		// old devices
		if (function_pack == null) {
			// Missing pack answers true, matching isSupportFixedPresetValue.
			return true;
		} else {
			// wrong length
			if (function_pack.length != 7) {
				return false;
			} else {
				// Masks only the lowest bit of byte 2. For example, 0x03 & 0x01 is 1 and answers
				// true, while 0x02 answers false.
				if (1 == (function_pack[2] & 0x01)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}
	
	/**
	 * Check if function bit all null.<br> old camera
	 */
	public static boolean isFunctionBitNull(byte[] function_pack) {
		// Returns true for three cases: a null pack, a pack whose length is not seven, or seven
		// zero bytes. Callers can index bytes 0 to 6 only after this returns false.
		if(function_pack == null) // old camera
			return true;
		else if(function_pack.length != 7) // old camera
			return true;
		else{
			boolean allNull = true;
			// Stops at the first non-zero byte, because one set byte is enough to mark a real
			// pack.
			for(byte value:function_pack){
				if(value != 0x00)
				{
					allNull = false;
					break;
				}
			}
			return allNull;
		}
	}
	
	public static boolean isSupportThermostatSchedule(byte[] function_pack){
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		}
		else if(Utility.byteToBit(function_pack[3]).get(7))
			return true;
		else
			return false;
	}
	
	/**
	 * Has no null or length guard, so function_bits must be non-null and hold at least four bytes.
	 */
	public static boolean isSupportUserManagement(CameraData cameraData) {
		if (Utility.byteToBit(cameraData.function_bits[3]).get(6))
			return true;
		else
			return false;
	}
	
	/**
	 * Same bit as the CameraData overload, with the same precondition on the array length.
	 */
	public static boolean isSupportUserManagement(byte[] function_pack) {
		if (Utility.byteToBit(function_pack[3]).get(6))
			return true;
		else
			return false;
	}
	
	public static boolean isSupportSceneSequencer(byte[] function_pack) {
		// Tests mask 0x02 of byte 4 directly. The pack must have at least five bytes, and old or
		// all-zero packs are not treated specially.
		if ((function_pack[4] & 0x02) == 0x02)
			return true;
		return false;
	}
	

	public static boolean isSupportHotkeyAndGroup(CameraData cameraData) {
		// Here an old or all-zero pack answers true, the opposite default of most checks above.
		if (isFunctionBitNull(cameraData.function_bits)) // old camera
			return true;
		else if (Utility.byteToBit(cameraData.function_bits[3]).get(5))
			return true;
		else
			return false;
	}

	public static boolean isSupportBackupRestore(byte[] function_pack){
		if (isFunctionBitNull(function_pack)) { // old camera
			return false;
		}
		else if(Utility.byteToBit(function_pack[3]).get(7))
			return true;
		else
			return false;
	}

	/**
	 * Parse a transparent reply (magic 0xABCD, length in bytes 2..3, TLV entries from byte 6).
	 * @return 0 on success, the failed reason from the reply, or a negative value for a malformed packet
	 */
	public static int parseTimeLapseReply(byte[] pkt) {
		// Rejects anything shorter than seven bytes before reading the header.
		if (pkt.length < 7) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		// Like the other reply parsers, this one reads the version from byte 4.
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		// Type 254 does not fit in a signed byte, so it is compared after conversion to unsigned.
		// The other parsers compare types under 128 directly.
		if (254 != Utility.toUnsigned(pkt[5])) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
			return -3;
		}
		// Length comes from bytes 2 and 3, big-endian, capped at the real array size. For example,
		// 0x00 0x0C gives 12, so entries are read only from bytes 6 to 11, even if the array is
		// longer.
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		// Stays 0 unless a tag-102 entry is present, and then overrides the response code.
		int nextValueLen = 0;
		// Both default to 1, so a reply with no tag-9 entry counts as a failure with reason 1.
		byte responseCode = 1;
		byte failedReason = 1;
		byte modelId = 0;
		// Each entry is a tag at i, a one-byte length at i+1 and the value from i+2, so the step
		// is length+2. A zero-length entry still advances by 2, so the loop always ends. For
		// example, entries 09 01 00 then 0A 01 05 sit at i=6 and i=9.
		for (int i = 6; i + 1 < length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {
			case 9:
				// Reads the first value byte only when it lies inside the capped length, so a
				// truncated last entry is ignored.
				if (i + 2 < length)
					responseCode = pkt[i + 2];
				break;
			case 10:
				if (i + 2 < length)
					failedReason = pkt[i + 2];
				break;
			case 102:
				if (i + 3 < length) {
					// Two value bytes form a big-endian count. For example, 0x01 0x00 gives 256,
					// which marks success below.
					nextValueLen = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
					Log.i(_TAG, "next_value_len" + nextValueLen);
				}
				break;
			}
		}
		// a following value means the request was accepted
		if (nextValueLen != 0) {
			responseCode = 0;
			failedReason = 0;
		}
		Log.d(_TAG, "Parse done!");
		// If a tag-9 entry appears more than once, the last value read decides the result.
		if (responseCode == 0) {
			Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
			return 0;
		}
		Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		// A failure returns the device's own reason byte, which is 1 if no tag-10 entry was seen.
		return failedReason;
	}

	public static int parseOtherSettingInformationReply(byte[] pkt) {
		// These parsers accept a six-byte packet, one byte shorter than parseTimeLapseReply does.
		if (pkt.length < 6) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		// Type values under 128 compare correctly against the signed byte, so no unsigned
		// conversion is needed.
		if (95 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_CAM_INFO_REP(%d)", pkt[5], 95));
			return -3;
		}
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		byte responseCode = 1;
		byte failedReason = 1;
		byte modelId = 0;
		// Tag 40 fills modelId, which is used only in the success log. Tag 1 is recognised and
		// skipped, and any other tag is skipped without a message.
		for (int i = 6; i + 1 < length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {
			case 1:
				break;
			case 40:
				if (i + 2 < length)
					modelId = pkt[i + 2];
				break;
			case 9:
				if (i + 2 < length)
					responseCode = pkt[i + 2];
				break;
			case 10:
				if (i + 2 < length)
					failedReason = pkt[i + 2];
				break;
			}
		}
		Log.d(_TAG, "Parse done!");
		if (responseCode == 0) {
			Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
			return 0;
		}
		Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	}

	public static int parseOtherSettingVideoInfoReply(byte[] pkt) {
		if (pkt.length < 6) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		if (12 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
			return -3;
		}
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		byte responseCode = 1;
		byte failedReason = 1;
		byte modelId = 0;
		for (int i = 6; i + 1 < length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {
			case 1:
				break;
			case 40:
				if (i + 2 < length)
					modelId = pkt[i + 2];
				break;
			case 9:
				if (i + 2 < length)
					responseCode = pkt[i + 2];
				break;
			case 10:
				if (i + 2 < length)
					failedReason = pkt[i + 2];
				break;
			// Unlike the get-information and get-schedule parsers, this parser logs every
			// unrecognised tag before skipping it.
			default:
				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
		}
		Log.d(_TAG, "Parse done!");
		if (responseCode == 0) {
			Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
			return 0;
		}
		Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	}

	public static int parseGetSettingScheduleSDReply(byte[] pkt) {
		if (pkt.length < 6) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		if (117 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SDCARD_ALL_INFO_REP(%d)", pkt[5], 117));
			return -3;
		}
		// Same capped length rule as the other parsers: entries past the header length or past the
		// array end are never read.
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		byte responseCode = 1;
		byte failedReason = 1;
		byte modelId = 0;
		for (int i = 6; i + 1 < length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {
			case 1:
				break;
			case 40:
				if (i + 2 < length)
					modelId = pkt[i + 2];
				break;
			case 9:
				if (i + 2 < length)
					responseCode = pkt[i + 2];
				break;
			case 10:
				if (i + 2 < length)
					failedReason = pkt[i + 2];
				break;
			}
		}
		Log.d(_TAG, "Parse done!");
		if (responseCode == 0) {
			Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
			return 0;
		}
		Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	}

	public static int parseSetSettingScheduleSDReply(byte[] pkt) {
		if (pkt.length < 6) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			return -1;
		}
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			return -1;
		}
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			return -2;
		}
		if (119 != pkt[5]) {
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SDCARD_ALL_INFO_REP(%d)", pkt[5], 119));
			return -3;
		}
		int length = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		byte responseCode = 1;
		byte failedReason = 1;
		byte modelId = 0;
		for (int i = 6; i + 1 < length; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			switch (pkt[i]) {
			case 1:
				break;
			case 40:
				if (i + 2 < length)
					modelId = pkt[i + 2];
				break;
			case 9:
				if (i + 2 < length)
					responseCode = pkt[i + 2];
				break;
			case 10:
				if (i + 2 < length)
					failedReason = pkt[i + 2];
				break;
			// Unrecognised tags are logged here, as in parseOtherSettingVideoInfoReply.
			default:
				Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
		}
		Log.d(_TAG, "Parse done!");
		if (responseCode == 0) {
			Log.i(_TAG, String.format("Play success! modelID = %d", modelId));
			return 0;
		}
		Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	}

	/**
	 * Fixed list of model ids, and any other id answers false.
	 */
	public static boolean isSupportPanTilt(int modelId) {
		if (modelId == 131
				|| modelId == 133
				|| modelId == 151
				|| modelId == 152
				|| modelId == 132
				|| modelId == 142
				|| modelId == 111) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isUseNormalType(int model) {
		if (model == 1 || model == 2
				|| model == 3
				|| model == 4) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSupportPlaybackFastForward(byte[] function_pack) {
		return false;
	}

	public static boolean isUseNewPlayback() {
		return true;
	}

	/**
	 * A listed id answers true, and every unlisted id answers false.
	 */
	public static boolean supportMicModel(int modelId) {
		switch (modelId) {
		case 5:
		case 6:
		case 23:
		case 24:
		case 25:
		case 26:
		case 101:
		case 102:
		case 110:
		case 111:
		case 112:
		case 131:
		case 132:
		case 133:
		case 135:
		case 136:
		case 141:
		case 142:
		case 151:
		case 152:
		case 201:
		case 202:
		case 210:
		case 212:
			return true ;
		}
		return false ;
	}

	
	/**
	 * Inverted list: the ids listed answer false, and every other id, including unknown ones,
	 * answers true.
	 */
	public static boolean supportSpeakerModel(int modelId) {
		switch (modelId) {
		case 5:
		case 6:
		case 25:
		case 26:
		case 121:
		case 122:
		case 135:
		case 136:
		case 212:
		case 213:
			return false ;
		}
		return true ;
	}

	/**
	 * Only model 213 answers true.
	 */
	public static boolean isSupport727LTE(int modelId) {
		switch(modelId) {
		case 213:
			return true ;
		}
		return false ;
	}

	public static boolean isSupportRenameUnassigned() {
		return false ;
	}

	public static boolean isSupportSceneToggleFunction(byte[] function_pack) {
		return false ;
	}

	/**
	 * Six ids form this series, and the other series checks use their own lists.
	 */
	public static boolean isIC502Series(int modelId) {
		if (modelId == 26
				|| modelId == 5
				|| modelId == 25
				|| modelId == 6
				|| modelId == 136
				|| modelId == 135) {
			return true ;
		}
		return false ;
	}
	public static boolean isIC731(int modelId) {
		if (modelId == 151
				|| modelId == 152) {
			return true ;
		}
		return false ;
	}

/**
 * Covers the same two ids as isIC731.
 */
public static boolean isIC731Series(int modelId) {
	switch(modelId) {
	case 151:
	case 152:
		return true;
	}
	return false;
}

	/**
	 * Accepts three distinct ids: 131, 132 and 133.
	 */
	public static boolean isIC737Series(int modelId) {
		if (modelId == 131
				|| modelId == 131
				|| modelId == 132
				|| modelId == 133) {
			return true ;
		}
		return false;
	}

	public static boolean checkCameraIsVaild(String camID) {
		return true;
	}

	/**
	 * Splits the value big-endian, with the most significant byte first. For example, 258
	 * (0x00000102) becomes {0, 0, 1, 2}, and -1 becomes four 0xFF bytes.
	 */
	public static byte[] intToByteArray(int value)
	{
		byte[] b = new byte[4];
		b[3] = (byte) (value & 0xff);
		b[2] = (byte) ((value >> 8) & 0xff);
		b[1] = (byte) ((value >> 16) & 0xff);
		b[0] = (byte) ((value >> 24) & 0xff);
		return b;
	}

	public static String convertCustomServiceName(String name) {
		// Two fixed substrings are replaced by the same display name, one pass after the other.
		// Because replaceAll takes a regex, both search strings are used as patterns, though
		// neither holds special characters.
		return name.replaceAll("CameraGW", "MATION Lite").replaceAll("mCamView", "MATION Lite");
	}

	public static boolean isTabletDevice(Context context) {
		// Masks the screen-size bits of the layout configuration, so both large and extra-large
		// screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isSupportGateway(int intValue) {
		// Accepts 61 to 70 inclusive except 62, which makes nine values. For example, 61 and 63
		// pass, while 62 and 71 do not.
		if ( intValue >= 61
				&& intValue <= 70
				&& intValue != 62) {
			return true ;
		}
		return false ;
	}

	public static boolean isSupportDeviceOTAUpdate() {
		return false ;
	}

	public static boolean isSupportDoorBell(int modelId) {
		// Only models 209 and 210 answer true. Both are also in the NORMAL list of getStreamType.
		return (modelId == 210 || modelId == 209) ;
	}
}
