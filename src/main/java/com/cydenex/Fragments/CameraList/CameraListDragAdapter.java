/*
 * Binds the view model's camera list to rows and serves as the item adapter for the
 * advrecyclerview drag-drop manager, which asks onCheckCanStartDrag before a drag, calls
 * onMoveItem to reorder and onItemDragFinished at the end. Each click on a row or its controls
 * sets a view-model event with that row's CameraInfo.
 */
package com.cydenex.Fragments.CameraList;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CameraListItemBinding;
import com.cydenex.viewmodel.NewCameraListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * The rows of the camera list, in the view model's order. A row tap opens the camera, its picture
 * plays live video, its key asks for the admin login and its delete button asks to delete it. A
 * long press drags a row; the drop stores the new order.
 */
public class CameraListDragAdapter extends RecyclerView.Adapter<CameraItemViewHolder>
        implements DraggableItemAdapter<CameraItemViewHolder> {

    private final NewCameraListPageViewModel viewModel;

    public CameraListDragAdapter(NewCameraListPageViewModel viewModel) {
        this.viewModel = viewModel;
        // The drag-drop library needs stable ids to follow a row while it moves.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public CameraItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CameraListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.camera_list_item, parent, false);
        return new CameraItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CameraItemViewHolder holder, int position) {
        CameraInfo info = viewModel.getCameraList().get(position);
        holder.bind(info, viewModel);
        // This is the binding inflated in onCreateViewHolder; listeners are set on every bind so
        // they point at the camera now at this position.
        CameraListItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.getRoot().setOnClickListener(v -> viewModel.setGoToCameraMainPage(info));
        binding.cameraImage.setOnClickListener(v -> viewModel.setGotoPlayLiveVideoEvent(info));
        binding.adminBtn.setOnClickListener(v -> viewModel.setShowAdminDialogEvent(info));
        binding.deleteBtn.setOnClickListener(v -> viewModel.setDeleteCameraEvent(info));
    }

    @Override
    public int getItemCount() {
        return viewModel.getCameraList().size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from the camera id rather than the position, so a row keeps its id while it is
        // moved.
        return viewModel.getCameraList().get(position).getCamId().hashCode();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull CameraItemViewHolder holder, int position, int x, int y) {
        // No drag can start while delete mode is on.
        return !viewModel.getIsDeleteMode().get();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull CameraItemViewHolder holder, int position) {
        // Null leaves the whole list as the allowed range.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        viewModel.moveCameraList(fromPosition, toPosition);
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
        // Rebinds every row from the reordered list when a drag ends, whether or not it was
        // dropped.
        notifyDataSetChanged();
    }
}
