/*
 * Tests the generated DataBinderMapperImpl against six layouts and its lookup tables. Inflating
 * each layout must give its Impl class with every public View field set, and binding the root
 * again must return that same object. getDataBinder must refuse a root with no tag or with another
 * layout's tag, each with a different kind of exception. The last test checks that getLayoutId
 * needs the full tag with its "_0" suffix and that convertBrIdToString maps BR ids to their names.
 */
package com.cydenex.mCamView2.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.BR;
import com.cydenex.mCamView2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    /**
     * Built directly so the tests can call its lookups without inflating anything.
     */
    private final DataBinderMapper mapper = new androidx.databinding.DataBinderMapperImpl();

    @Test
    public void inflatingAListedLayoutGivesItsBindingWithEveryViewBound() throws Exception {
        // layouts and bindings are parallel arrays; entry i of each must belong together.
        int[] layouts = {R.layout.house_mode_with_hotkey_fragment, R.layout.incoming_call_layout,
                R.layout.incoming_call_ringing, R.layout.live_room_item_layout, R.layout.live_video2,
                R.layout.user_management_item};
        Class<?>[] bindings = {HouseModeWithHotkeyFragmentBindingImpl.class,
                IncomingCallLayoutBindingImpl.class, IncomingCallRingingBindingImpl.class,
                LiveRoomItemLayoutBindingImpl.class, LiveVideo2BindingImpl.class,
                UserManagementItemBindingImpl.class};
        for (int i = 0; i < layouts.length; i++) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layouts[i], null, false);
            assertSame(bindings[i], binding.getClass());
            // The public view fields are declared on the binding's superclass, not on the Impl
            // class, so that class is the one scanned.
            for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(field.getName(), field.get(binding));
                }
            }
            // Binding an already bound root returns the existing binding, not a new one.
            assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
        }
    }

    @Test
    public void aRootWithAnotherTagOrNoneIsRefused() {
        View root = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            // With no tag the mapper fails with some RuntimeException, but not
            // IllegalArgumentException, which is kept for a wrong tag.
            mapper.getDataBinder(null, root, R.layout.live_room_item_layout);
            fail("no tag");
        } catch (RuntimeException e) {
            assertFalse(e instanceof IllegalArgumentException);
        }
        // A tag belonging to a different layout than the id asked for must raise
        // IllegalArgumentException.
        root.setTag("layout/user_management_item_0");
        try {
            mapper.getDataBinder(null, root, R.layout.live_room_item_layout);
            fail("another layout's tag");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void layoutIdsAndBrNamesComeFromTheTables() {
        assertEquals(R.layout.live_video2, mapper.getLayoutId("layout/live_video2_0"));
        // Tags from qualified folders such as layout-sw600dp map too, keeping the folder prefix.
        assertEquals(R.layout.ingelec_main_page_layout,
                mapper.getLayoutId("layout-sw600dp/ingelec_main_page_layout_0"));
        // Without the "_0" suffix the tag is unknown and the result is 0.
        assertEquals(0, mapper.getLayoutId("layout/live_video2"));
        assertEquals("sensor", mapper.convertBrIdToString(BR.sensor));
        assertEquals("viewModel", mapper.convertBrIdToString(BR.viewModel));
        // viewModel and viewmodel are separate BR ids, each with its own name.
        assertEquals("viewmodel", mapper.convertBrIdToString(BR.viewmodel));
        // Id 16 has no name in the table, so the lookup gives null.
        assertNull(mapper.convertBrIdToString(16));
    }
}
