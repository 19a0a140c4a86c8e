/*
 * Shows the view model's integrated list, where each entry is either a camera or a group, in one
 * draggable RecyclerView. The entry's type picks both the view type and the layout, and clicks on
 * rows set view-model events; the events observed here in turn refresh the list, open the delete
 * dialog, start the four-channel page for a group or report push results. Reordering goes through
 * the advrecyclerview drag-drop manager, which wraps IntegrationAdapter and calls its move and
 * drag hooks.
 */
package com.cydenex.Fragments.IntegrationCameraList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.MultiChannelLiveVideo;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CameraListFragmentLayoutBinding;
import com.cydenex.mCamView2.databinding.CameraListItemForPciBinding;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LinearLayoutManagerWrapper;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraIntegrationInfo;

/**
 * The integrated camera list: cameras and groups in one draggable list. A camera row opens the
 * camera, plays live video or switches its pushes; a group row opens the group's four-channel
 * view. In delete mode each row asks to be deleted.
 */
public class CameraListIntegrationFragment extends Fragment {

    private NewCameraListPageViewModel viewModel;
    private CameraListFragmentLayoutBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(getActivity()).get(NewCameraListPageViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.camera_list_fragment_layout, container, false);
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        // A drag starts only on a long press, not as soon as a finger moves, so plain taps and
        // scrolls still reach the rows.
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        // The list gets the manager's wrapped adapter, not IntegrationAdapter itself, so the
        // manager sees every bind and move.
        binding.recyclerView.setAdapter(dragDropManager.createWrappedAdapter(new IntegrationAdapter()));
        dragDropManager.attachRecyclerView(binding.recyclerView);
        binding.swipeRefreshLayout.setOnRefreshListener(() -> viewModel.swipeToRefreshCameraList());

        viewModel.getRefreshCameraListEvent().observe(getViewLifecycleOwner(), v -> {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
            // The pull-to-refresh spinner stops only when the view model reports the refreshed
            // list.
            binding.swipeRefreshLayout.setRefreshing(false);
        });
        viewModel.resetNotifyEvent.observe(getViewLifecycleOwner(), v -> binding.recyclerView.getAdapter().notifyDataSetChanged());
        viewModel.getDeleteIntegrationEvent().observe(getViewLifecycleOwner(), this::deleteDialog);
        viewModel.getLive4ChEvent().observe(getViewLifecycleOwner(), this::openGroup);
        viewModel.getShowPushErrorEvent().observe(getViewLifecycleOwner(), v -> new AlertDialogiOSLike(getActivity())
                .setTitle(R.string.lvideo_camera_offline).setPositiveButton(R.string.ok, null).create().show());
        // The event's boolean picks the enabled or the disabled message.
        viewModel.getPushToastEvent().observe(getViewLifecycleOwner(), on -> Toast.makeText(getActivity(),
                on ? R.string.alarm_notification_enabled : R.string.alarm_notification_disabled, Toast.LENGTH_SHORT).show());
        return binding.getRoot();
    }

    private void deleteDialog(CameraIntegrationInfo info) {
        // The title is the camera's or the group's name, chosen by the entry's type.
        String name = info.getType() == CameraInterationType.CAMERA ? info.getCameraInfo().getName() : info.getCameraGroupInfo().getName();
        // Not cancelable, so only OK, which deletes the entry, or No closes it.
        new AlertDialogiOSLike(getActivity()).setTitle(name).setMessage(R.string.delcam_are_you_sure_you_want_to_delete_qm)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, w) -> viewModel.deleteIntegrationInfoFromRealm(info))
                .setNegativeButton(R.string.no, null).create().show();
    }

    /** The page answers request 31 when the four-channel view returns. */
    private void openGroup(CameraGroupInfo group) {
        // A group with no cameras gets an error and the page is not opened.
        if (group.getCameraInfos().size() == 0) {
            new AlertCustomDialog(getActivity()).setTitle(R.string.error).setMessage(R.string.camera_list_is_empty)
                    .setPositiveButton(R.string.ok, (d, w) -> {}).create().show();
            return;
        }
        // Status refreshing stops and the group is selected in the view model before the page
        // starts.
        viewModel.setStopRefreshCameraStatus(true);
        viewModel.selectCameraGroupInfo(group);
        Intent intent = new Intent(getActivity(), MultiChannelLiveVideo.class);
        intent.putExtra("from_camera_list", 1);
        // If MultiChannelLiveVideo is already in the task, the activities above it are cleared and
        // that instance receives the intent instead of a new one starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started from the activity rather than the fragment, so result 31 arrives at the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 31);
    }

    /**
     * A concrete holder for group rows, which need no data binding; the library's holder class is
     * abstract.
     */
    private static class GroupHolder extends AbstractDraggableItemViewHolder {
        GroupHolder(View view) {
            super(view);
        }
    }

    private class IntegrationAdapter extends RecyclerView.Adapter<AbstractDraggableItemViewHolder>
            implements DraggableItemAdapter<AbstractDraggableItemViewHolder> {

        IntegrationAdapter() {
            setHasStableIds(true);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the entry type's ordinal: 0 for CAMERA, 1 for GROUP.
            return viewModel.getIntegrationCameraList().get(position).getType().ordinal();
        }

        @NonNull
        @Override
        public AbstractDraggableItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Only GROUP gets the group layout; every other type gets a camera row.
            if (viewType == CameraInterationType.GROUP.ordinal())
                return new GroupHolder(inflater.inflate(R.layout.camera_group_item, parent, false));
            CameraListItemForPciBinding row = DataBindingUtil.inflate(inflater, R.layout.camera_list_item_for_pci, parent, false);
            return new CameraItemViewIntegrationHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull AbstractDraggableItemViewHolder holder, int position) {
            CameraIntegrationInfo item = viewModel.getIntegrationCameraList().get(position);
            // Both layouts must hold a view with this id, since a click listener is set on it for
            // either row type.
            View delete = holder.itemView.findViewById(R.id.deleteBtn);
            if (holder instanceof CameraItemViewIntegrationHolder) {
                ((CameraItemViewIntegrationHolder) holder).bind(item, viewModel);
                holder.itemView.setOnClickListener(v -> viewModel.setGoToCameraMainPage(item.getCameraInfo()));
                holder.itemView.findViewById(R.id.cameraImage).setOnClickListener(v -> viewModel.setGotoPlayLiveVideoEvent(item.getCameraInfo()));
            } else {
                ((TextView) holder.itemView.findViewById(R.id.groupItemName)).setText(item.getCameraGroupInfo().getName());
                // The tick belongs to the group tab's delete marking, so it stays hidden here.
                holder.itemView.findViewById(R.id.groupDeleteCheck).setVisibility(View.GONE);
                // Read at bind time, so a change of delete mode shows only after the list is
                // rebound.
                delete.setVisibility(viewModel.getIsDeleteMode().get() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(v -> viewModel.setLive4ChEvent(item.getCameraGroupInfo()));
            }
            // Either row type sends its whole entry, and deleteDialog reads the type to name it.
            delete.setOnClickListener(v -> viewModel.setDeleteIntegrationEvent(item));
        }

        @Override
        public int getItemCount() {
            return viewModel.getIntegrationCameraList().size();
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the entry itself, not its position, so they stay with a row as it
            // moves.
            return viewModel.getIntegrationCameraList().get(position).getId();
        }

        @Override
        public boolean onCheckCanStartDrag(@NonNull AbstractDraggableItemViewHolder holder, int position, int x, int y) {
            return !viewModel.getIsDeleteMode().get();
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(@NonNull AbstractDraggableItemViewHolder holder, int position) {
            return null;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            viewModel.moveIntegrationCameraList(fromPosition, toPosition);
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            // Rebinds every row once a drag ends, dropped or not.
            notifyDataSetChanged();
        }
    }
}
