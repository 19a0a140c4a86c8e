package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.SortGatewayUtils.ZwaveCameraListDragAdapter;
import com.cydenex.mCamView2.databinding.SortCameraListItemBinding;
import com.cydenex.viewmodel.models.CameraInfo;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ZwaveSortCameraListActivityTest {
    private ActivityController<ZwaveSortCameraListActivity> controller;

    @Before
    public void setUp() {
        SplashScreen.end_6039_thread = false;
    }

    @After
    public void tearDown() {
        SplashScreen.end_6039_thread = true;
        GSScNativeManager.getInstance().stopGSSc();
    }

    private static void seed() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (String[] h : new String[][]{{"000123456", "Home gateway", "1"}, {"000234567", "Garden camera", "0"}}) {
                    CameraInfo info = r.createObject(CameraInfo.class, h[0]);
                    info.setHomeId(h[0]);
                    info.setName(h[1]);
                    info.setIndexPosition(Integer.parseInt(h[2]));
                }
            });
        }
    }

    private ZwaveSortCameraListActivity start() {
        controller = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static List<SortCameraListItemBinding> rows(Activity a) {
        RecyclerView rv = list(a);
        List<SortCameraListItemBinding> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            rows.add(androidx.databinding.DataBindingUtil.getBinding(rv.findViewHolderForAdapterPosition(i).itemView));
        return rows;
    }

    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (SortCameraListItemBinding row : rows(a))
            names.add(row.homeName.getText().toString());
        return names;
    }

    @Test
    public void withoutHomesOnlyTheFirstAddButtonShows() {
        ZwaveSortCameraListActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.camlistFirstAdd).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.addCameraBtn).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.settingBtn).getVisibility());
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void storedHomesShowInTheirOrder() {
        seed();
        ZwaveSortCameraListActivity a = start();
        assertEquals(List.of("Garden camera", "Home gateway"), names(a));
        assertEquals(View.GONE, a.findViewById(R.id.camlistFirstAdd).getVisibility());
    }

    @Test
    public void aHomeFromTheAddPageLandsLastAsAZwaveHome() {
        seed();
        ZwaveSortCameraListActivity a = start();
        a.findViewById(R.id.addCameraBtn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NewUseForItemlAddCameraCustomSelect.class.getName(), asked.intent.getComponent().getClassName());
        CameraData garage = new CameraData();
        garage.camId = "000345678";
        garage.homeId = garage.camId;
        garage.name = "Garage";
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("CameraData", garage));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Garden camera", "Home gateway", "Garage"), names(a));
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo stored = realm.where(CameraInfo.class).equalTo("camId", "000345678").findFirst();
            assertEquals(1, stored.getSupport_zwave());
            assertEquals(SplashScreen.registrationId, stored.getRegisterId());
        }
    }

    @Test
    public void settingsModeTogglesTheRowButtons() {
        seed();
        ZwaveSortCameraListActivity a = start();
        assertEquals(View.GONE, rows(a).get(0).deleteBtn.getVisibility());
        a.findViewById(R.id.settingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (SortCameraListItemBinding row : rows(a)) {
            assertEquals(View.VISIBLE, row.deleteBtn.getVisibility());
            assertEquals(View.VISIBLE, row.logoutBtn.getVisibility());
        }
        a.findViewById(R.id.settingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rows(a).get(1).logoutBtn.getVisibility());
    }

    @Test
    public void aDragReordersTheHomesAndTheOrderIsStored() {
        seed();
        ZwaveSortCameraListActivity a = start();
        ZwaveCameraListDragAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list(a).getAdapter(), ZwaveCameraListDragAdapter.class);
        adapter.onMoveItem(0, 1);
        adapter.onItemDragFinished(0, 1, true);
        assertEquals(List.of("Home gateway", "Garden camera"), names(a));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Home gateway", realm.where(CameraInfo.class).sort("indexPosition").findFirst().getName());
        }
    }

    @Test
    public void informationOpensItsPageAndBackEndsTheApp() {
        ZwaveSortCameraListActivity a = start();
        a.findViewById(R.id.informationBtn).performClick();
        assertEquals(Information.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GSScNativeManager.getInstance().isRunning());
        a.onBackPressed();
        controller.pause().stop();
        assertTrue(a.isFinishing());
        assertFalse(GSScNativeManager.getInstance().isRunning());
    }
}
