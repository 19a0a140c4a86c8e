/*
 * Checks which playback sources SeleteForePlaybackFunctionViewModel reports for the camera marked
 * as selected in Realm. The camera helper stores a camera with a home id, model, function bits and
 * authority 255, and select points a new SelectCameraInfo at one of them. Each test builds the
 * view model only after both steps. Its checks read the selected camera and the other cameras of
 * the same home. With no camera selected, every check throws instead of answering.
 */
package com.cydenex.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** Which playback sources the selected camera offers (SeleteForePlaybackFunctionViewModel). */
@RunWith(RobolectricTestRunner.class)
public class SeleteForePlaybackFunctionViewModelTest {

    /** A stored camera of a home, with byte 2 of its function bits (bit 1 NAS, bit 5 time lapse). */
    private static CameraInfo camera(Realm r, String camId, String homeId, int model, int bits2) {
        CameraInfo camera = r.createObject(CameraInfo.class, camId);
        camera.setHomeId(homeId);
        camera.setModel_id(model);
        // Seven function-bit bytes, with byte 0 set to 1 and byte 2 given by the caller; 0x22 sets
        // bits 1 and 5, and 0x02 sets only bit 1.
        camera.setFunction_bits(new byte[]{1, 0, (byte) bits2, 0, 0, 0, 0});
        // getUserAuthority returns this 255 as stored.
        camera.setCurrentAuthority(255);
        return camera;
    }

    private static void select(String camId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // findFirst gives null for an id that is not stored, so select must follow the
            // transaction that creates the camera.
            realm.executeTransaction(r -> r.createObject(SelectCameraInfo.class)
                    .setCameraInfo(r.where(CameraInfo.class).equalTo("camId", camId).findFirst()));
        }
    }

    @Test
    public void aGatewayOffersWhatItsCamerasRecord() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // All four cameras share home 000123456; only the first, model 63, has a camId
                // equal to the home id.
                camera(r, "000123456", "000123456", 63, 0);
                camera(r, "000234567", "000123456", 12, 0x22);
                camera(r, "000456789", "000123456", 210, 0);
                camera(r, "000567890", "000123456", 209, 0);
            });
        }
        select("000123456");
        SeleteForePlaybackFunctionViewModel viewModel = new SeleteForePlaybackFunctionViewModel();
        assertTrue(viewModel.checkLocalPlaybackModelId());
        // The gateway's own byte 2 is 0, yet the NAS and time-lapse checks pass while the model 12
        // camera of the home carries 0x22.
        assertTrue(viewModel.checkNASPlaybackFunctionBit());
        assertTrue(viewModel.checkTimeLapseFunctionBit());
        assertTrue(viewModel.checkSDCardPlaybackFunctionBit());
        // With cameras of models 210 and 209 in the home, both doorbell checks pass.
        assertTrue(viewModel.checkDoorbellPlaybackModelId());
        assertTrue(viewModel.hasMultipleDoorbell());
        // Fast pass is refused for the gateway but granted to the lone camera in the next test.
        assertFalse(viewModel.checkFastPassQualified());
        assertEquals(255, viewModel.getUserAuthority());
        List<String> subCameras = new ArrayList<>();
        // Sub-cameras are the home's cameras other than the gateway, and here they come back in
        // creation order.
        for (CameraData cd : viewModel.getSubCameraListByHomeId("000123456"))
            subCameras.add(cd.camId);
        assertEquals(Arrays.asList("000234567", "000456789", "000567890"), subCameras);
    }

    @Test
    public void aCameraOnItsOwnOffersItsOwnSourcesAndFastPass() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // A camera that is its own home, with only the NAS bit set.
            realm.executeTransaction(r -> camera(r, "000234567", "000234567", 12, 0x02));
        }
        select("000234567");
        SeleteForePlaybackFunctionViewModel viewModel = new SeleteForePlaybackFunctionViewModel();
        assertTrue(viewModel.checkLocalPlaybackModelId());
        assertTrue(viewModel.checkNASPlaybackFunctionBit());
        // Bit 5 is clear, so time lapse is off.
        assertFalse(viewModel.checkTimeLapseFunctionBit());
        assertTrue(viewModel.checkSDCardPlaybackFunctionBit());
        assertFalse(viewModel.checkDoorbellPlaybackModelId());
        assertFalse(viewModel.hasMultipleDoorbell());
        assertTrue(viewModel.checkFastPassQualified());
        assertEquals("000234567", viewModel.getSelectedCameraInfo().getCamId());
    }

    @Test
    public void withoutASelectedCameraEachCheckNamesItself() {
        SeleteForePlaybackFunctionViewModel viewModel = new SeleteForePlaybackFunctionViewModel();
        // Each message starts with the name of the method that found no selected camera.
        assertEquals("checkSDCardPlaybackFunctionBit SelectedCameraInfo size > 1",
                assertThrows(RuntimeException.class, viewModel::checkSDCardPlaybackFunctionBit).getMessage());
        assertEquals("hasMultipleDoorbell SelectedCameraInfo size > 1",
                assertThrows(RuntimeException.class, viewModel::hasMultipleDoorbell).getMessage());
        assertEquals("getSelectedCameraInfo SelectedCameraInfo size > 1",
                assertThrows(RuntimeException.class, viewModel::getSelectedCameraInfo).getMessage());
    }
}
