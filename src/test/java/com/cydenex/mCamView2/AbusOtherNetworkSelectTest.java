/*
 * Checks that the network-choice page forwards the camera it was opened with: tapping the wired or
 * the advanced entry must start the matching page with the camera and its login as extras, and
 * cancel must finish the page.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbusOtherNetworkSelectTest {

    @Test
    public void wiredAndAdvancedOpenTheirPagesWithTheCameraAndItsLoginAndCancelCloses() {
        CameraData cam = new CameraData();
        cam.camId = "000345678";
        cam.save_account = "owner";
        cam.save_password = "secret1";
        // The camera travels as a Serializable extra, the same way the started pages receive it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AbusOtherNetworkSelect.class).putExtra("CameraData", cam);
        AbusOtherNetworkSelect a = Robolectric.buildActivity(AbusOtherNetworkSelect.class, start).setup().get();

        a.findViewById(R.id.network_wired_network_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees the intent from
        // the tap just before it.
        assertOpened(shadowOf(a).getNextStartedActivity(), OtherSettingsnetworkWired.class);
        a.findViewById(R.id.network_advanced_layout).performClick();
        assertOpened(shadowOf(a).getNextStartedActivity(), OtherSettingsnetworkAdv.class);

        a.findViewById(R.id.cancel_bt).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The login is read with getSerializable, which works because String is Serializable.
     */
    private static void assertOpened(Intent intent, Class<?> page) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("000345678", ((CameraData) extras.getSerializable("CameraData")).camId);
        assertEquals("owner", extras.getSerializable("admin_account"));
        assertEquals("secret1", extras.getSerializable("admin_pw"));
    }
}
