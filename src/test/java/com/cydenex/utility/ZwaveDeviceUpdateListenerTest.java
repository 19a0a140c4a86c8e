/*
 * Checks that frames pushed to UDP port 6038 reach ZwaveDeviceUpdateListener, update the stored
 * Realm data and reach registered listeners. setUp stores one selected camera with node 5 and one
 * command-class entry, then registers a listener that only queues each state and starts the auto
 * update. tearDown unregisters the listener and stops the update. Each test sends frames built by
 * ReplyParsersTest.frame, then takes the expected states off the queue in order, waiting up to
 * five seconds for each.
 */
package com.cydenex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ZwaveDeviceUpdateListenerTest {
    /**
     * A blocking queue lets the test wait, with a timeout, for each state the listener adds.
     */
    private final BlockingQueue<ZwaveDeviceUpdateListener.UpdateState> states = new LinkedBlockingQueue<>();
    /**
     * Buffer and type are ignored; only the state is recorded.
     */
    private final ZwaveDeviceUpdateListener.UpdateListener listener = (state, buffer, type) -> states.add(state);
    private final ZwaveDeviceUpdateListener updates = ZwaveDeviceUpdateListener.instance();

    @Before
    public void setUp() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo camera = r.createObject(CameraInfo.class);
                camera.setCamId("000123456");
                // Node 5 starts with 3 inactive hours and one entry of class 0x25, command 3,
                // length 3 and parameter 0, which the report test overwrites.
                DeviceInfo node = r.createObject(DeviceInfo.class);
                node.setNode_id(5);
                node.setInactive_hours(3);
                CmdClassInfo report = r.createObject(CmdClassInfo.class);
                report.setCmd_class(0x25);
                report.setCmd(3);
                report.setCmdLen(3);
                report.setParameters(new byte[]{0});
                node.getCmdClassList().add(report);
                camera.getDeviceInfoList().add(node);
                // Marks this camera as the selected one.
                r.createObject(SelectCameraInfo.class).setCameraInfo(camera);
            });
        }
        updates.registerUpdateState(listener);
        updates.startAutoUpdate();
        // Gives the auto update 300 ms after starting before any test pushes a frame.
        Thread.sleep(300);
    }

    @After
    public void tearDown() {
        updates.unRegisterUpdateState(listener);
        updates.stopAutoUpdate();
    }

    private void push(byte[] frame) throws Exception {
        try (DatagramSocket socket = new DatagramSocket()) {
            // Sends one datagram to port 6038 on the loopback address and closes the socket;
            // nothing is read back.
            socket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), 6038));
        }
    }

    @Test
    public void nodeReportUpdatesRealmAndCallsListeners() throws Exception {
        // Type 0xE4 with tag 1 at 0, then a 9-byte 0xF9 block: record id 0, 0xE4, size 0, 5 and
        // five bytes 5, 3, 0x25, 3, 0xFF. These match node 5 and its class 0x25, command 3 entry,
        // and carry the new parameter 0xFF.
        push(ReplyParsersTest.frame(0xE4, 1, 1, 0, 0xF9, 9, 0, 0xE4, 0, 5, 5, 3, 0x25, 3, 0xFF));
        assertEquals(ZwaveDeviceUpdateListener.UpdateState.UPDATE, states.poll(5, TimeUnit.SECONDS));
        try (Realm realm = Realm.getDefaultInstance()) {
            DeviceInfo node = realm.where(DeviceInfo.class).equalTo("node_id", 5).findFirst();
            // The report sets the node's inactive hours from 3 to 0 and replaces the stored
            // parameters.
            assertEquals(0, node.getInactive_hours());
            assertArrayEquals(new byte[]{(byte) 0xFF}, node.getCmdClassList().first().getParameters());
        }
    }

    @Test
    public void disconnectAndVideoPasswordErrorsReachListeners() throws Exception {
        // An empty frame of type 0xF2 yields RECONNECT.
        push(ReplyParsersTest.frame(0xF2));
        assertEquals(ZwaveDeviceUpdateListener.UpdateState.RECONNECT, states.poll(5, TimeUnit.SECONDS));

        // Type 0x51 with tags 10 and 9 both at 1 yields two states in order: VIDEO_PW_ERROR, then
        // OTHERS.
        push(ReplyParsersTest.frame(0x51, 10, 1, 1, 9, 1, 1));
        assertEquals(ZwaveDeviceUpdateListener.UpdateState.VIDEO_PW_ERROR, states.poll(5, TimeUnit.SECONDS));
        assertEquals(ZwaveDeviceUpdateListener.UpdateState.OTHERS, states.poll(5, TimeUnit.SECONDS));

        // A play reply over 0x80 bytes long: its failure reason lies past a length's signed low byte.
        int[] tlvs = new int[129];
        // Tag 0x0A at 1, then tag 0x28 with 124 zero bytes: 3 + 2 + 124 = 129 TLV bytes. The frame
        // is 136 bytes, and its length field is 132, or 0x84, which is negative as a signed byte.
        tlvs[0] = 0x0A; tlvs[1] = 1; tlvs[2] = 1;
        tlvs[3] = 0x28; tlvs[4] = 124;
        // Type 0x4F is expected to give the same two states as type 0x51.
        push(ReplyParsersTest.frame(0x4F, tlvs));
        assertEquals(ZwaveDeviceUpdateListener.UpdateState.VIDEO_PW_ERROR, states.poll(5, TimeUnit.SECONDS));
        assertEquals(ZwaveDeviceUpdateListener.UpdateState.OTHERS, states.poll(5, TimeUnit.SECONDS));
        // No state beyond those expected was queued.
        assertTrue(states.isEmpty());
    }
}
