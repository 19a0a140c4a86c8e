/*
 * Shows a scene editor made of three horizontal lists (if, then, when), each reorderable by a
 * long-press drag. The data lives in a ViewModel obtained through ViewModelProviders, so it
 * outlives configuration changes of this activity. The if adapter receives the whole ViewModel,
 * while the then and when adapters receive its thenItems and whenItems lists. Each list gets its
 * own drag manager in its init method, and the notify methods redraw the lists after their data
 * changes.
 */
package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.cydenex.mCamView2.AbusUtils.AbusSceneIfDragAdapter;
import com.cydenex.mCamView2.AbusUtils.AbusSceneItemDragAdapter;
import com.cydenex.mCamView2.databinding.AbusZwaveSceneIfThanWhenBinding;
import com.cydenex.viewmodel.AbusZwaveSceneIfThenWhenViewModel;

public class AbusZwaveSceneIfThenWhen extends FragmentActivity {
        private static final String _TAG = "AbusZwaveSceneIfThenWhen";

        private AbusZwaveSceneIfThanWhenBinding binding;
        private AbusZwaveSceneIfThenWhenViewModel viewModel;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            binding = DataBindingUtil.setContentView(this, R.layout.abus_zwave_scene_if_than_when);

            // The ViewModel must exist before the init methods below run, because every list
            // adapter is built from it.
            viewModel = ViewModelProviders.of(this).get(AbusZwaveSceneIfThenWhenViewModel.class);

            initAddClickListeners();
            initObserveListeners();
            initSceneIfList();
            initSceneThenList();
            initSceneWhenList();
        }

        private void initAddClickListeners() {
            binding.sceneAddIf.setOnClickListener(v -> {
            });
            binding.sceneAddThen.setOnClickListener(v -> {
            });
            binding.sceneAddWhen.setOnClickListener(v -> {
            });
        }

        private void initObserveListeners() {
        }

        private void initSceneIfList() {
            RecyclerView mRvIf = binding.recyclerViewIf;
            RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
            // Drags start only on a long press, not on movement, so a plain horizontal swipe still
            // scrolls the list.
            mRecyclerViewDragDropManager.setInitiateOnMove(false);
            mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
            // Horizontal and not reversed, so item 0 sits at the start edge.
            mRvIf.setLayoutManager(new LinearLayoutManager(AbusZwaveSceneIfThenWhen.this, LinearLayoutManager.HORIZONTAL, false));

            AbusSceneIfDragAdapter adapter = new AbusSceneIfDragAdapter(viewModel);
            // The RecyclerView gets the wrapped adapter rather than the raw one, so the drag
            // manager can handle item moves on top of the adapter's own binding.
            RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(adapter);

            mRvIf.setAdapter(mWrappedAdapter);

            // Attached after the adapter is set, the same order used for the then and when lists.
            mRecyclerViewDragDropManager.attachRecyclerView(mRvIf);
        }

        /**
         * Same drag and layout setup as the if list, with the then items' adapter.
         */
        private void initSceneThenList() {
            RecyclerView mRvThen = binding.recyclerViewThen;
            RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
            mRecyclerViewDragDropManager.setInitiateOnMove(false);
            mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
            mRvThen.setLayoutManager(new LinearLayoutManager(AbusZwaveSceneIfThenWhen.this, LinearLayoutManager.HORIZONTAL, false));
            mRvThen.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(new AbusSceneItemDragAdapter(viewModel.thenItems)));

            mRecyclerViewDragDropManager.attachRecyclerView(mRvThen);
        }

        private void initSceneWhenList() {
            RecyclerView mRvWhen = binding.recyclerViewWhen;
            RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
            mRecyclerViewDragDropManager.setInitiateOnMove(false);
            mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
            mRvWhen.setLayoutManager(new LinearLayoutManager(AbusZwaveSceneIfThenWhen.this, LinearLayoutManager.HORIZONTAL, false));
            mRvWhen.setAdapter(mRecyclerViewDragDropManager.createWrappedAdapter(new AbusSceneItemDragAdapter(viewModel.whenItems)));

            mRecyclerViewDragDropManager.attachRecyclerView(mRvWhen);
        }

        private void notifyIfList() {
            // getAdapter returns the wrapper installed in initSceneIfList. notifyDataSetChanged
            // rebinds every row, so it also covers changes whose positions are unknown.
            binding.recyclerViewIf.getAdapter().notifyDataSetChanged();
        }

        private void notifyThanList() {
            binding.recyclerViewThen.getAdapter().notifyDataSetChanged();
        }

        private void notifyWhenList() {
            binding.recyclerViewWhen.getAdapter().notifyDataSetChanged();
        }

        /**
         * Refreshes the if, then and when lists in that order. It must not run before the init
         * methods, since getAdapter would still return null.
         */
        private void notifyAllList() {
            notifyIfList();
            notifyThanList();
            notifyWhenList();
        }
    }
