/*
 * Decodes Z-Wave log events from a device message into ZwaveLogEventObject records, each eight
 * bytes holding a kind code, an ID, an event, an action and a four-byte time. The one-argument
 * constructor scans a raw byte array for a 0x6A marker and reads a fixed header before the
 * records. The two-argument one walks GSScMessage TLVs, where type 249 holds a version-two
 * TLVArray whose type-106 entries carry the records. Both append their results to
 * logEventObjectArrayList.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;

public class ZwaveLogEventData
{
	public class ZwaveLogEventObject
	{
		public boolean isCamera;
		public boolean isDevice;
		public boolean isRoom;
		public boolean isScene;
		public boolean isDoorLock;
		public int id;
		public int event;
		public int action;
		public long time = 0;

		/**
		 * Reads one record at index p of the enclosing dataArray; returns -1 for an unknown kind
		 * code, 1 for a device whose ID is not a node in ZwaveShareData's device list, else 0, and
		 * parseData keeps only records returning 0.
		 */
		public int parseEventData(int p)
		{
			int newP = p;
			switch (Utility.toUnsigned(dataArray[newP]))
			{
				case 1:
					isCamera = true;
					break;
				case 2:
					isDevice = true;
					break;
				case 3:
					isRoom = true;
					break;
				case 4:
					isScene = true;
					break;
				default :
					return -1;
			}

			newP++;
			id = Utility.toUnsigned(dataArray[newP]);
			newP++;
			event = Utility.toUnsigned(dataArray[newP]);
			newP++;
			action = Utility.toUnsigned(dataArray[newP]);
			newP++;
			// The four time bytes are handed over in reverse order, the same handling parseData
			// gives the size field.
			time = ByteArrayList.byteArrayToInt(new byte[]{dataArray[newP + 3], dataArray[newP + 2], dataArray[newP + 1], dataArray[newP]});

			if (isDevice)
			{
				// If reading the shared device list throws, the error is printed and the record
				// falls through to return 0 and is kept.
				try {
					boolean isNew = true;
					ArrayList<ZwaveAllInfoData> ZwaveAllInfoDataArray = ZwaveShareData.instance().deviceData.ZwaveAllInfoDataArray;
					for (ZwaveAllInfoData zwave : ZwaveAllInfoDataArray) {
						if (zwave.node_id == id) {
							isNew = false;
							break;
						}
					}

					if (isNew) {
						return 1;
					}
				}catch(Exception ex)
				{
					System.out.println(ex.toString());
				}
			}

			if(isDebug)
			{
				if (isCamera) {
					System.out.println("Camera");
				} else if (isDevice) {
					System.out.println("Device");
				} else if (isRoom) {
					System.out.println("Room");
				} else if (isScene) {
					System.out.println("Scene");
				}
				System.out.println("ID = " + id);
				System.out.println("Event = " + event);
				System.out.println("Action = " + action);
				System.out.println("Time = " + time);
				System.out.println("------------------------------------------------");
			}

			return 0;

		}

		@Override
		public String toString()
		{
		  return "isCamera:" + isCamera + ", isDevice:" + isDevice + ", isRoom:" + isRoom + ", isScene:" + isScene +", isDoorLock:" + isDoorLock +"\nID:" + id + ",Event:" + event + ",Action:" + action + ",Time:" + time +"\n==============================================";
		}
	}

	public int segmentNumber;
	public int logEventTotalSize;

	public ArrayList<ZwaveLogEventObject> logEventObjectArrayList = new ArrayList<ZwaveLogEventObject>();

	boolean isDebug = false;

	byte[] dataArray;
	public ZwaveLogEventData(byte[] rawDataArray)
	{
		dataArray = rawDataArray;
		parseData();
	}

	public ZwaveLogEventData(byte[] data, int i)
	{
		GSScMessage sgs = new GSScMessage(data);
		for (TLV tlv : sgs.getTlvs()) {
			if (tlv.getType() == 249) {
				TLVArray tlva = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
				for (TLV stlv : tlva) {
					if(stlv.getType() == 106)
					{
						ArrayList<ZwaveLogEventObject> zwaveLogEventObjectArrayListWithReverse = new ArrayList<>();
						ByteBuffer buffer = ByteBuffer.wrap(stlv.getBuffer());
						segmentNumber = buffer.getInt();
						// The segment number is the first four bytes read big-endian, position(8)
						// skips the next four, and what remains must be whole 8-byte records or
						// get throws BufferUnderflowException.
						buffer.position(8);
						while (buffer.hasRemaining())
						{
							ZwaveLogEventObject zwaveLogEventObject = new ZwaveLogEventObject();

							int event = buffer.get() & 0xFF;

							// Unlike parseEventData, code 7 marks a door lock, and unknown codes
							// are kept with every flag false rather than dropped.
							switch (event)
							{
								case 1:
									zwaveLogEventObject.isCamera = true;
									break;
								case 2:
									zwaveLogEventObject.isDevice = true;
									break;
								case 3:
									zwaveLogEventObject.isRoom = true;
									break;
								case 4:
									zwaveLogEventObject.isScene = true;
									break;
								case 7:
									zwaveLogEventObject.isDoorLock = true;
									break;
								default:
									break;
							}
							zwaveLogEventObject . id = buffer.get() & 0xFF;
							zwaveLogEventObject . event = buffer.get() & 0xFF;
							zwaveLogEventObject . action = buffer.get() & 0xFF;
							// The timestamp is stored little-endian
							buffer.order(ByteOrder.LITTLE_ENDIAN);
							zwaveLogEventObject . time = buffer.getInt();
							buffer.order(ByteOrder.BIG_ENDIAN);

							zwaveLogEventObjectArrayListWithReverse.add(zwaveLogEventObject);
						}
						// Each segment's records are reversed before being appended, so within a
						// segment the list runs from last to first on the wire while segments stay
						// in TLV order.
						Collections.reverse(zwaveLogEventObjectArrayListWithReverse);
						logEventObjectArrayList.addAll(zwaveLogEventObjectArrayListWithReverse);

						Log.e("DevTest", "segmentNumber:"+segmentNumber);

					}
				}
			}
		}

	}

	/**
	 * Finds the first 0x6A byte from index 6; with the marker at index m, the segment number is at
	 * m+6, the total size at m+7 to m+10 and records start at m+11, e.g. m = 10 gives records from
	 * 21; with no marker nothing is parsed.
	 */
	void parseData()
	{
		int offset = -1;
		int count = dataArray.length;
		for(int i=6 ; i < count ;i++)
		{
			if(0x6A == Utility.toUnsigned(dataArray[i]))
			{
				offset = i + 3;
				break;
			}
		}

		if(-1 == offset) return;

		int p = offset + 3;

		// Segment Number
		segmentNumber = Utility.toUnsigned(dataArray[p]);

		p++;

		// Log Event Size
		byte[] temp = new byte[4];
		temp[0]	= dataArray[p+3];
		temp[1]	= dataArray[p+2];
		temp[2]	= dataArray[p+1];
		temp[3]	= dataArray[p];
		logEventTotalSize = ByteArrayList.byteArrayToInt(temp);

		p += 4;

		if(isDebug)
		{
			System.out.println("segmentNumber = " + segmentNumber);
			System.out.println("logEventTotalSize = " + logEventTotalSize);
			System.out.println("--------------------------------------------------------------");
		}

		// Scan Event
		for(int i = 0 ; i < logEventTotalSize ; i += 8)
		{
			ZwaveLogEventObject zwaveLogEventObject = new ZwaveLogEventObject();

			// Parse Event Data
			if(zwaveLogEventObject.parseEventData(p) == 0)
			{
				logEventObjectArrayList.add(zwaveLogEventObject);
			}

			p += 8;
		}

	}
}
