/*
 * Tests two brand-and-model pickers: the ListView-based AllNewAddDeviceBrandandModel in remove
 * mode and the RecyclerView-based BrandAndModelSelectActivity. Each test walks from a brand to its
 * models and then to the setting page. It checks the extras passed on and that an OK result is
 * passed back up. names builds each row through the adapter to read its button text.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.BrandAndModel.BrandAndModelSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrandAndModelTest {

    /**
     * Builds each row with no recycled view and reads its R.id.name button, so the list needs no
     * layout pass.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((Button) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        return out;
    }

    /** Brands sorted, the catch-all last; a brand's models; a model opens the setting page, whose OK is passed up. */
    @Test
    public void pickBrandAndModel() {
        // isRemoveDevice 1 makes a chosen model open the remove-setting page instead of the add
        // page.
        Intent remove = new Intent().putExtra("isRemoveDevice", 1);
        AllNewAddDeviceBrandandModel activity = Robolectric.buildActivity(AllNewAddDeviceBrandandModel.class, remove).setup().get();
        ListView list = activity.findViewById(R.id.deviceBrandist);
        // The order ignores case: plain string order would put "DEXEL" and "Zooz" before "aeotec".
        // "Other Z-Wave device" stays last though "O" sorts before "Z".
        assertEquals(Arrays.asList("aeotec", "DEXEL", "Zooz", "Other Z-Wave device"), names(list));

        // Clicking a brand swaps the same list to that brand's models; back restores the brands
        // instead of closing the screen.
        list.getAdapter().getView(2, null, list).findViewById(R.id.name).performClick();
        assertEquals(Arrays.asList("Multisensor", "Plug"), names(list));
        activity.onBackPressed();
        assertEquals(4, list.getAdapter().getCount());

        list.getAdapter().getView(2, null, list).findViewById(R.id.name).performClick();
        // Brand index 2 is Zooz and model index 1 is Plug, which the extras below must carry.
        list.getAdapter().getView(1, null, list).findViewById(R.id.deviceModel_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllNewRemoveDeviceSetting.class.getName(), next.getComponent().getClassName());
        assertEquals("Zooz", next.getStringExtra("selectBrand"));
        assertEquals("Plug", next.getStringExtra("modelName"));
        // Feeding RESULT_OK back makes the picker finish with RESULT_OK for its own caller.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The data-bound picker: a brand row shows its models, a model row opens the add page; back returns the brands. */
    @Test
    public void dataBoundPicker() {
        // visible() attaches the window so the RecyclerView creates child views; idling lets the
        // adapter fill.
        BrandAndModelSelectActivity activity = Robolectric.buildActivity(BrandAndModelSelectActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.brandModelList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the data change the list is measured and laid out again so getChildAt returns the
        // model rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // DEXEL has a single model, Siren.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Siren", ((Button) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.deviceModel_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllNewAddDeviceSetting.class.getName(), next.getComponent().getClassName());
        assertEquals("DEXEL", next.getStringExtra("selectBrand"));
        activity.onBackPressed();
        assertEquals(4, list.getAdapter().getItemCount());
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
