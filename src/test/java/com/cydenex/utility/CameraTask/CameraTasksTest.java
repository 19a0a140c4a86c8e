package com.cydenex.utility.CameraTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.VideoSettingsData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CameraTasksTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @After
    public void stopRelay() {
        GSScNativeManager.getInstance().stopGSSc();
    }

    static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static CameraData camera(String id) {
        CameraData cd = new CameraData();
        cd.camId = id;
        return cd;
    }

    @Test
    public void videoSettingsComeFromTheRelay() throws Exception {
        GSScNativeManager.getInstance().startGSSc();
        new OtherSettingVideoInfoTask().setHandler(handler).execute(camera("000123456"));
        idleUntil(() -> !messages.isEmpty(), 5000);
        assertEquals(OtherSettingVideoInfoTask.PARSE_DONE, messages.get(0).what);
        VideoSettingsData vsd = (VideoSettingsData) messages.get(0).getData().getSerializable("vsd_get");
        assertEquals("000123456", vsd.camId);
        assertEquals(0, vsd.responseCode);
        assertTrue(vsd.frameRate > 0);
    }

    @Test
    public void videoSettingsWithoutReplyFailWithReason5() throws Exception {
        // an earlier test's app may have started the relay as it came to the foreground
        GSScNativeManager.getInstance().stopGSSc();
        new OtherSettingVideoInfoTask().setHandler(handler).execute(camera("000123456"));
        idleUntil(() -> !messages.isEmpty(), 15000);
        assertEquals(OtherSettingVideoInfoTask.PARSE_FAIL, messages.get(0).what);
        assertEquals(5, messages.get(0).arg1);
    }

    @Test
    public void stopConnectionSendsItsRequestAndCallsBack() throws Exception {
        try (DatagramSocket relay = new DatagramSocket(null)) {
            relay.setReuseAddress(true);
            relay.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 6037));
            relay.setSoTimeout(5000);
            AtomicBoolean finished = new AtomicBoolean();
            new StopCameraConnecttion().setStopChannelNum(2).setCallback(() -> finished.set(true))
                    .execute(camera("000123456"));
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            relay.receive(packet);
            byte[] expected = {(byte) 0xAB, (byte) 0xCD, 0, 0x15, 1, 9, 1, 1, 2, 2, 10,
                    '0', '0', '0', '1', '2', '3', '4', '5', '6', 0, 3, 1, 0, (byte) 0xFE};
            assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
            idleUntil(finished::get, 5000);
            assertTrue(finished.get());
        }
    }
}
