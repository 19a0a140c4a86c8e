/*
 * Checks how Z-Wave replies become per-node data and event-log entries. The ask helper starts the
 * native relay through GSScNativeManager, sends a request over UDP to port 6037 on the local host
 * and returns the raw reply. The first test hands that reply to ZwaveParseData and checks its node
 * list node by node. The logReply helper builds an event-log reply with ReplyParsersTest.frame,
 * and the second test reads it through both ZwaveLogEventData constructors. The older constructor
 * also consults the shared device list in ZwaveShareData, which the test replaces first.
 */
package com.cydenex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZwaveDataTest {
    @After
    public void tearDown() {
        // ask starts the relay, so it is stopped again after every test.
        GSScNativeManager.getInstance().stopGSSc();
    }

    /** Sends a request to the relay the way the app does and returns the reply. */
    public static byte[] ask(byte[] request) throws Exception {
        GSScNativeManager.getInstance().startGSSc();
        try (DatagramSocket socket = new DatagramSocket()) {
            // Five seconds without a reply makes receive throw SocketTimeoutException, so the test
            // fails instead of hanging.
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            // 64 KiB holds any UDP payload. The whole buffer is returned, zero padding included,
            // so the parser is given more bytes than were received.
            byte[] buffer = new byte[64 * 1024];
            socket.receive(new DatagramPacket(buffer, buffer.length));
            return buffer;
        }
    }

    private static List<Integer> kinds(ZwaveAllInfoData node) {
        List<Integer> kinds = new ArrayList<>();
        // Gathers each command status's sensor type in list order, so one assert can compare all
        // the kinds a node reports.
        for (ZwaveAllInfoData.CmdStatus c : node.cmd_Status_list)
            kinds.add(c.sensor_type_value);
        return kinds;
    }

    @Test
    public void allNodesReplyBecomesOneNodeDataEach() throws Exception {
        ZwaveParseData data = new ZwaveParseData();
        // Both credentials pass through AESUtils.encryptDecryptString before going into the
        // request.
        data.Parse(ask(ZwaveRequestDataFactory.getZwaveAllInfo("000123456",
                AESUtils.encryptDecryptString("admin"), AESUtils.encryptDecryptString("admin1234"))));
        // The test expects four nodes, checked below in reply order.
        assertEquals(4, data.ZwaveAllInfoDataArray.size());

        ZwaveAllInfoData sensor = data.ZwaveAllInfoDataArray.get(0);
        assertEquals("Hall sensor", sensor.node_name);
        assertEquals(List.of(104, 105, 128, 115), kinds(sensor));
        assertEquals(21.5, sensor.temperature_str, 0);
        assertEquals("\u00b0C", sensor.temperature_scale);
        assertEquals("g/m<sup>3</sup>", sensor.humidity_scale);
        ZwaveAllInfoData.CmdStatus solar = sensor.cmd_Status_list.get(2);
        // parse_str holds the string resource id written as decimal text, not the resolved string.
        assertEquals(String.valueOf(R.string.solar_radiation), solar.parse_str);
        assertEquals(300, solar.live_str, 0);
        // The four wake-up fields are compared together: minimum, maximum, default and step.
        assertArrayEquals(new int[]{60, 86400, 3600, 60}, new int[]{sensor.minWakeupTime,
                sensor.maxWakeupTime, sensor.defWakeupTime, sensor.stepWakeupTime});
        assertEquals(1.005, sensor.firmwareVersion, 0);

        ZwaveAllInfoData lock = data.ZwaveAllInfoDataArray.get(1);
        assertEquals(List.of(5, 115), kinds(lock));
        assertEquals(1, lock.cmd_Status_list.get(0).cmd_on_off_status);

        ZwaveAllInfoData bulb = data.ZwaveAllInfoDataArray.get(2);
        assertEquals(List.of(1, 4), kinds(bulb));
        assertArrayEquals(new int[]{255, 128, 0, 99}, new int[]{bulb.is_Red, bulb.is_Green, bulb.is_Blue,
                bulb.colorful_power_on_off_status});

        ZwaveAllInfoData twin = data.ZwaveAllInfoDataArray.get(3);
        // multi_channel_name is keyed from 1 (1 is Lamp, 2 is Fan), while multi_status is indexed
        // from 0.
        assertEquals(2, twin.isMulti);
        assertEquals(2, twin.totalChannel);
        assertArrayEquals(new boolean[]{true, false}, new boolean[]{twin.multi_status[0], twin.multi_status[1]});
        assertEquals("Lamp", twin.multi_channel_name.get(1));
        assertEquals("Fan", twin.multi_channel_name.get(2));
        // The second status of this node is a meter reading of kind 116, 1.2 kW.
        ZwaveAllInfoData.CmdStatus meter = twin.cmd_Status_list.get(1);
        assertEquals(116, meter.sensor_type_value);
        assertEquals("kW", meter.scale_str);
        assertEquals(1.2, meter.live_str, 0);
    }

    /** A log reply: tag 249 holding a type 106 record (segment, total size, 8-byte records). */
    private static byte[] logReply(int[][] records) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        // Eight-byte preamble: 0, 0, 0, 2, then one byte of records × 8 (80 for ten records), then
        // three zeros.
        value.writeBytes(new byte[]{0, 0, 0, 2, (byte) (records.length * 8), 0, 0, 0});
        for (int[] r : records) {
            int t = r[4];
            value.writeBytes(new byte[]{(byte) r[0], (byte) r[1], (byte) r[2], (byte) r[3]});
            // The time in r[4] goes least significant byte first.
            value.writeBytes(new byte[]{(byte) t, (byte) (t >> 8), (byte) (t >> 16), (byte) (t >> 24)});
        }
        int n = value.size();
        int[] tlvs = new int[6 + n];
        // Tag 0xF9 with length n + 4 holds one record: id 0, 106 and size 0, n. For ten records n
        // = 8 + 80 = 88, and the tag length is 92. Both fit one byte only while n + 4 stays under
        // 256, which allows up to 30 records.
        tlvs[0] = 0xF9; tlvs[1] = n + 4; tlvs[3] = 106; tlvs[5] = n;
        byte[] v = value.toByteArray();
        for (int i = 0; i < n; i++)
            tlvs[6 + i] = v[i] & 0xFF;
        return ReplyParsersTest.frame(0xFE, tlvs);
    }

    @Test
    public void eventLogReadsBothForms() {
        int[][] records = new int[10][];
        for (int i = 0; i < records.length; i++)
            records[i] = new int[]{i == 3 ? 7 : 1 + i % 4, i == 5 ? 9 : 2, i, i % 2, 1700000000 + i};

        // With the extra 0 argument the entries come out reversed, so entry 9 - i is record i.
        List<ZwaveLogEventData.ZwaveLogEventObject> log = new ZwaveLogEventData(logReply(records), 0).logEventObjectArrayList;
        assertEquals(10, log.size());
        for (int i = 0; i < 10; i++) {
            ZwaveLogEventData.ZwaveLogEventObject e = log.get(9 - i);
            assertEquals(i, e.event);
            assertEquals(1700000000 + i, e.time);
        }
        // Entry 6 is record 3, the only one whose first byte is 7, and it is flagged as a door
        // lock.
        assertEquals(true, log.get(6).isDoorLock);

        // The older form keeps the order and drops door-lock records and devices the app does not know.
        ZwaveAllInfoData known = new ZwaveAllInfoData();
        known.node_id = 2;
        // The one-argument constructor matches records against this shared list, which holds only
        // node 2.
        ZwaveShareData.instance().deviceData = new ZwaveParseData();
        ZwaveShareData.instance().deviceData.ZwaveAllInfoDataArray.add(known);
        log = new ZwaveLogEventData(logReply(records)).logEventObjectArrayList;
        List<Integer> events = new ArrayList<>();
        for (ZwaveLogEventData.ZwaveLogEventObject e : log) {
            events.add(e.event);
            assertEquals(1700000000 + e.event, e.time);
        }
        // Event 3 goes with first byte 7, and event 5 goes with node 9, which is absent from the
        // list.
        assertEquals(List.of(0, 1, 2, 4, 6, 7, 8, 9), events);
    }
}
