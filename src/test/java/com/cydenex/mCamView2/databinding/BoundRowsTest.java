package com.cydenex.mCamView2.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RoomGridViewAdapter;
import com.cydenex.mCamView2.RoomSensorData;
import com.cydenex.mCamView2.RoomSquareStatusListener;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.UserManagementActivityViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class BoundRowsTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void roomTileShowsItsSensorAndPassesTapsToTheListener() {
        LiveRoomItemLayoutBinding tile = DataBindingUtil.inflate(inflater, R.layout.live_room_item_layout, null, false);
        ZwaveRoomInfoData room = new ZwaveRoomInfoData();
        RoomSensorData sensor = new RoomSensorData();
        sensor.temperatureValue = "21.5°C";
        sensor.luminanceValue = "300 lux";
        RoomGridViewAdapter adapter = new RoomGridViewAdapter();
        List<String> heard = new ArrayList<>();
        tile.setItem(room);
        tile.setSensor(sensor);
        tile.setAdapter(adapter);
        tile.setListener(new RoomSquareStatusListener() {
            public void onItemClick(ZwaveRoomInfoData item) { heard.add(item == room ? "item" : "?"); }
            public void onPowerChange(ZwaveRoomInfoData item, View view) {
                heard.add(item == room && view == tile.RoomPowerButton1 ? "power" : "?");
            }
            public void onAlarmChange(ZwaveRoomInfoData item, View view) {
                heard.add(item == room && view == tile.RoomAlarmButton1 ? "alarm" : "?");
            }
        });
        tile.executePendingBindings();

        assertEquals("21.5°C", tile.RoomTemperatureText1.getText().toString());
        assertEquals(View.VISIBLE, tile.RoomTemperatureScale1.getVisibility());
        assertEquals("300 lux", tile.RoomLuminanceText1.getText().toString());
        assertEquals(View.GONE, tile.RoomHumidityText1.getVisibility());
        assertEquals(View.GONE, tile.RoomHumidityScale1.getVisibility());
        assertTrue(tile.RoomMainButton1.isClickable());
        tile.RoomMainButton1.performClick();
        tile.RoomPowerButton1.performClick();
        tile.RoomAlarmButton1.performClick();
        assertEquals(Arrays.asList("item", "power", "alarm"), heard);

        adapter.getClickable().set(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tile.RoomMainButton1.isClickable());
        assertFalse(tile.RoomAlarmButton1.isClickable());
    }

    @Test
    public void userRowShowsTheUserAndFiresTheViewModelsEvents() {
        UserManagementItemBinding row = DataBindingUtil.inflate(inflater, R.layout.user_management_item, null, false);
        try (Realm realm = Realm.getDefaultInstance()) {
            // the user page lists the users of the selected gateway
            realm.executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(r.createObject(CameraInfo.class, "000123456")));
        }
        UserManagementActivityViewModel viewModel = new UserManagementActivityViewModel();
        UserAccountInfo user = new UserAccountInfo();
        user.setUserName("Anna");
        row.setViewModel(viewModel);
        row.setItem(user);
        row.executePendingBindings();

        assertEquals("Anna", row.userName.getText().toString());
        assertEquals(View.GONE, row.deleteBtn.getVisibility());
        assertEquals(View.VISIBLE, row.timeRange.getVisibility());
        viewModel.getIsDeleteMode().set(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.deleteBtn.getVisibility());
        assertEquals(View.GONE, row.timeRange.getVisibility());

        row.transitionsContainer.performClick();
        assertSame(user, viewModel.getGotoUserDetailEvent().getValue());
        row.userImage.performClick();
        assertSame(user, viewModel.getSetUserImage().getValue());
        row.deleteBtn.performClick();
        assertSame(user, viewModel.getRemoveUserEvent().getValue());

        viewModel.getIsRefreshing().set(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row.transitionsContainer.isClickable());
    }
}
