/*
 * Shows the selected hotkey's name on its colour and its actions in a horizontal, drag-sortable
 * list. Two activity-scoped view models work together: HouseModeWithHotkeyViewModel supplies the
 * hotkey, its gateway and its actions, and AbusZwaveSceneIfThenWhenViewModel holds the then items
 * the list shows. The actions are fetched only when the then page's source is the hotkey, and the
 * callback hands them to the scene view model and redraws.
 */
package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.AbusUtils.AbusSceneItemDragAdapter;
import com.cydenex.mCamView2.databinding.HotKeyMainBinding;
import com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.AbusZwaveSceneIfThenWhenViewModel;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

/**
 * The page of the hotkey the house-mode page selected: its name on its colour, and its actions as
 * the gateway holds them in the scene editor's then list (the then list's source is the hotkey, as
 * setSceneThenPageSouse2Hotkey says). It always returns RESULT_OK, so the hotkeys are read again.
 */
public class HotkeyMainPage extends FragmentActivity {

    private HotKeyMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.hot_key_main);
        ZwaveShareData.instance().setFont(binding.relayout, AppUtils.getTypefaceByCustom(getAssets()));
        // Set first, so every exit, including back, returns OK.
        setResult(RESULT_OK);

        HouseModeWithHotkeyViewModel viewModel = ViewModelProviders.of(this).get(HouseModeWithHotkeyViewModel.class);
        AbusZwaveSceneIfThenWhenViewModel sceneViewModel = ViewModelProviders.of(this).get(AbusZwaveSceneIfThenWhenViewModel.class);
        // May be null; then the name and colour stay as the layout sets them.
        HotkeyInfo hotkey = viewModel.getSelectedHotkeyInfo();
        if (hotkey != null) {
            binding.hotkeyName.setText(hotkey.getHotkeyName());
            binding.hotkeyName.setBackgroundColor(hotkey.getBackgroundColor());
        }

        RecyclerView mRvThen = binding.recyclerViewThen;
        RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Dragging starts only on a long press, not on a plain move.
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRvThen.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list holds the drag manager's wrapper around the scene adapter, so later redraws go
        // through the wrapper.
        mRvThen.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(new AbusSceneItemDragAdapter(sceneViewModel.thenItems)));
        // Attached after the adapter is set on the list.
        mRecyclerViewDragDropManager.attachRecyclerView(mRvThen);

        // Otherwise no actions are fetched and the list shows thenItems as they already are.
        if (viewModel.isSceneThenPageSouse2Hotkey()) {
            viewModel.getSelectedHotkeyActions(actions -> {
                // The actions are shown with the hotkey's gateway, then the list is redrawn.
                sceneViewModel.showActions(actions, viewModel.getGateway());
                mRvThen.getAdapter().notifyDataSetChanged();
            });
        }
        binding.zwaveBack.setOnClickListener(view -> finish());
    }
}
