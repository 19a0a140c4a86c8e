/*
 * Checks the first Wi-Fi easy-setup page. With the location permission and a faked connection,
 * Next plus a password typed into its dialog must start step 3, carrying a setup string built from
 * the network's SSID and that password. The camera that step 3 returns must then be passed back to
 * the caller with RESULT_OK. enterPassword performs the shared steps; the two tests differ only in
 * where the SSID comes from.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class WifiEasyEasySetup1Test {

    /**
     * The same CameraData is sent in as the start extra and handed back as step 3's result.
     */
    private final CameraData cd = new CameraData();
    private WifiEasyEasySetup1 activity;

    /** Joins a network at 192.168.1.23, opens the page for a home and enters "pw": the intent that opens step 3. */
    private Intent enterPassword(WifiManager wifi, WifiInfo info) throws Exception {
        // Granted first so the page may read the Wi-Fi connection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The address ends in 23, which is 0x17, the "17" both patterns expect right after the
        // first character.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiApConfiguration(new WifiConfiguration());

        cd.camId = "000234567";
        // Home 1 must reach step 3 unchanged.
        Intent start = new Intent().putExtra("CameraData", cd).putExtra("Home", 1);
        activity = Robolectric.buildActivity(WifiEasyEasySetup1.class, start).setup().get();
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** With the location permission the password dialog builds the setup string and opens step 3; its camera goes back as RESULT_OK. */
    @Test
    public void setupStringAndReturnedCamera() throws Exception {
        WifiManager wifi = wifi();
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        // The connection's network id is set to this configured network's id, so the page can look
        // up the SSID "Home" among the configured networks.
        int id = wifi.addNetwork(home);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(id);

        Intent next = enterPassword(wifi, info);
        assertEquals(WifiEasyEasySetup3.class.getName(), next.getComponent().getClassName());
        // Any first character matches, and the SSID appears without the quotes it was configured
        // with, followed by the password.
        assertTrue(next.getStringExtra("SSID_wifi"), next.getStringExtra("SSID_wifi").matches("^.17Home&!\\^~pw$"));
        assertEquals(1, next.getIntExtra("Home", 0));

        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("CameraData", cd));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, ((CameraData) shadowOf(activity).getResultIntent().getSerializableExtra("CameraData")).camColor);
    }

    /** Where the platform lists no configured networks, the connection's own SSID goes into the setup string. */
    @Test
    public void ssidOfTheConnectionWithoutConfiguredNetworks() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // No network is configured in this test, so the connection's own SSID is the only one
        // available.
        shadowOf(info).setSSID("\"Office\"");

        Intent next = enterPassword(wifi(), info);
        assertTrue(next.getStringExtra("SSID_wifi"), next.getStringExtra("SSID_wifi").matches("^.17Office&!\\^~pw$"));
    }
}
