/*
 * Checks how NewHomeListPageViewModel lists, adds, reorders and refreshes the homes stored in
 * Realm. setUp stores two homes whose index positions list the second one first and clears
 * SplashScreen.end_6039_thread, and only then builds the view model. tearDown sets the flag again
 * and stops the native relay. The first test works on the list alone. The second starts the relay
 * and the view model's status refresh, then waits for the stored homes to change.
 */
package com.cydenex.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NewHomeListPageViewModelTest {
    private NewHomeListPageViewModel viewModel;

    @Before
    public void setUp() {
        // Cleared before the view model is built; tearDown sets it back.
        SplashScreen.end_6039_thread = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // With positions 1 and 0, the gateway is stored first but listed second.
                home(r, "000123456", "Home gateway", 1);
                home(r, "000234567", "Garden camera", 0);
            });
        }
        viewModel = new NewHomeListPageViewModel();
    }

    private static void home(Realm r, String camId, String name, int position) {
        // camId is passed as the primary key and is reused as the home id, so each camera is its
        // own home.
        CameraInfo info = r.createObject(CameraInfo.class, camId);
        info.setHomeId(camId);
        info.setName(name);
        info.setIndexPosition(position);
    }

    @After
    public void tearDown() {
        SplashScreen.end_6039_thread = true;
        GSScNativeManager.getInstance().stopGSSc();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (CameraInfo info : viewModel.getCameraList())
            names.add(info.getName());
        return names;
    }

    @Test
    public void homesKeepTheirOrderAnAddedOneGoesLastAndAMoveIsStored() {
        // Listed by index position: Garden camera (0) comes before Home gateway (1).
        assertEquals(List.of("Garden camera", "Home gateway"), names());
        CameraData garage = new CameraData();
        garage.camId = "000345678";
        garage.homeId = garage.camId;
        garage.name = "Garage";
        garage.support_zwave = 1;
        // The added home takes the last place and keeps its support_zwave value of 1.
        viewModel.addCameraInfo(garage);
        assertEquals(List.of("Garden camera", "Home gateway", "Garage"), names());
        assertEquals(1, viewModel.getCameraList().last().getSupport_zwave());

        // Moving position 0 to 2 puts Garden camera last. Sorting the stored index positions shows
        // the new order was written to Realm.
        viewModel.moveCameraList(0, 2);
        try (Realm realm = Realm.getDefaultInstance()) {
            List<String> stored = new ArrayList<>();
            for (CameraInfo info : realm.where(CameraInfo.class).sort("indexPosition").findAll())
                stored.add(info.getName());
            assertEquals(List.of("Home gateway", "Garage", "Garden camera"), stored);
        }
        // One call leaves the setting status on.
        viewModel.changeSettingStatus();
        assertTrue(viewModel.getShowSettingStatus());
    }

    @Test
    public void statusPushesFromTheRelayUpdateTheStoredHomes() throws Exception {
        GSScNativeManager.getInstance().startGSSc();
        // Loads the list before the refresh starts.
        viewModel.getCameraList();
        SplashScreen.end_6039_thread = true;  // as a closed camera list page leaves it
        viewModel.startAutoRefreshCameraStatus();
        // Polls up to 100 times, 50 ms apart (about five seconds), until both homes show colour 1.
        // Each round runs the work posted to the main looper.
        for (int i = 0; i < 100 && (camColor("000123456") != 1 || camColor("000234567") != 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo gateway = realm.where(CameraInfo.class).equalTo("camId", "000123456").findFirst();
            assertEquals(1, gateway.getCamColor());
            // The gateway ends up with model 40 and Z-Wave support 1, and the garden camera with
            // -1.
            assertEquals(40, gateway.getModel_id());
            assertEquals(1, gateway.getSupport_zwave());
            CameraInfo garden = realm.where(CameraInfo.class).equalTo("camId", "000234567").findFirst();
            assertEquals(-1, garden.getSupport_zwave());
        }
    }

    private static int camColor(String camId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Reads through a new Realm instance on each call, closed on return; an unknown camId
            // makes findFirst return null and this line throw.
            return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst().getCamColor();
        }
    }
}
