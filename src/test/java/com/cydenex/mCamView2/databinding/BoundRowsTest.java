/*
 * Builds a live_room_item_layout binding by hand and checks what it shows and forwards. It sets a
 * room, a sensor, an adapter and a listener, then checks that the sensor values reach their texts
 * and that the unset humidity hides both its views. It then checks that each of the three buttons
 * calls the matching listener method with the bound room and the pressed view. Last, it checks
 * that clearing the adapter's clickable flag makes the buttons unclickable once the main looper
 * runs.
 */
package com.cydenex.mCamView2.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // An empty adapter with a null listener, used here only for its clickable flag.
        RoomGridViewAdapter adapter = new RoomGridViewAdapter(new ArrayList<>(), null);
        List<String> heard = new ArrayList<>();
        tile.setItem(room);
        tile.setSensor(sensor);
        tile.setAdapter(adapter);
        tile.setListener(new RoomSquareStatusListener() {
            // Records "?" when the item or view doesn't match, so any mismatch shows up in the
            // final list comparison.
            public void onItemClick(ZwaveRoomInfoData item) { heard.add(item == room ? "item" : "?"); }
            public void onPowerChange(ZwaveRoomInfoData item, View view) {
                heard.add(item == room && view == tile.RoomPowerButton1 ? "power" : "?");
            }
            public void onAlarmChange(ZwaveRoomInfoData item, View view) {
                heard.add(item == room && view == tile.RoomAlarmButton1 ? "alarm" : "?");
            }
        });
        // Bound values reach the views only after pending bindings run, so this must come before
        // the checks.
        tile.executePendingBindings();

        assertEquals("21.5°C", tile.RoomTemperatureText1.getText().toString());
        assertEquals(View.VISIBLE, tile.RoomTemperatureScale1.getVisibility());
        assertEquals("300 lux", tile.RoomLuminanceText1.getText().toString());
        // Humidity is never set on the sensor, so its text and scale are both hidden.
        assertEquals(View.GONE, tile.RoomHumidityText1.getVisibility());
        assertEquals(View.GONE, tile.RoomHumidityScale1.getVisibility());
        assertTrue(tile.RoomMainButton1.isClickable());
        tile.RoomMainButton1.performClick();
        tile.RoomPowerButton1.performClick();
        tile.RoomAlarmButton1.performClick();
        assertEquals(Arrays.asList("item", "power", "alarm"), heard);

        // The flag change is applied through the main looper, so the buttons change only after
        // idle().
        adapter.getClickable().set(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tile.RoomMainButton1.isClickable());
        assertFalse(tile.RoomAlarmButton1.isClickable());
    }
}
