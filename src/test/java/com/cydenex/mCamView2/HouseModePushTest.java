/*
 * Checks that opening the house mode page with push_event 0 leads the relay to hold the home's
 * register id as its house mode push token, and Realm's push_event to become 0x100. It reuses
 * HouseModeWithHotkeyTest's open, relay reads, idleUntil and tearDown through a private instance.
 * A server socket stays bound at updates.example:443 for the whole test.
 */
package com.cydenex.mCamView2;

import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

import io.realm.Realm;

/**
 * Runs in the JVM where updates.example names this machine (jdk.net.hosts.file, see pom.xml),
 * so the page's network check reaches the update server this test stands up.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseModePushTest {
    private final HouseModeWithHotkeyTest page = new HouseModeWithHotkeyTest();

    /** The app sends to InetAddress.getLocalHost(): this machine's name must be in the hosts file too. */
    @BeforeClass
    public static void thisMachineIsInTheHostsFile() throws Exception {
        // Reads the host name from the Linux /proc file; the hosts file path comes from the
        // jdk.net.hosts.file system property.
        String name = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname")), StandardCharsets.US_ASCII).trim();
        List<String> hosts = Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")));
        // Appends only when that exact line is missing, so repeated runs add no duplicate; a line
        // with other spacing or extra names does not count as present.
        if (!hosts.contains("127.0.0.1 " + name))
            Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), ("127.0.0.1 " + name + "\n").getBytes(), StandardOpenOption.APPEND);
    }

    @After
    public void tearDown() {
        // Closes the page, stops GSSc and reloads the relay's devices from the seed file.
        page.tearDown();
    }

    @Test
    public void theHouseModePushIsRegisteredWhileTheCamerasPushBitIsClear() throws Exception {
        // Only being bound is needed: the OS can queue a connection to updates.example:443 in the
        // backlog, while nothing is accepted or read, and try-with-resources closes the socket
        // after the checks.
        try (ServerSocket updateServer = new ServerSocket()) {
            // Lets the port be bound again soon after an earlier run closed it.
            updateServer.setReuseAddress(true);
            updateServer.bind(new InetSocketAddress(InetAddress.getByName("updates.example"), 443));
            // push_event 0 and sequencer 0, so the home starts with no push bits set.
            page.open(0, 0);
            HouseModeWithHotkeyTest.idleUntil(() -> HouseModeWithHotkeyTest.relay(d -> d.houseModePushToken).equals("push-token-1"));
            try (Realm realm = Realm.getDefaultInstance()) {
                // open stored 0, so reaching 0x100 shows the page wrote the push bit back to
                // Realm.
                HouseModeWithHotkeyTest.idleUntil(() -> realm.where(CameraInfo.class).findFirst().getPush_event() == 0x100);
            }
        }
    }
}
