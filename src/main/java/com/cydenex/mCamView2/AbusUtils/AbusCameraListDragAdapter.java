/*
 * Binds the view model's camera list to rows and lets the user reorder it by dragging. Each bind
 * reads the row's CameraInfo by position from viewModel.getCameraList(), and the row's buttons
 * post that same CameraInfo to the view model's event fields, so the list and those events are the
 * state shared with the page. Dragging is only possible while the settings status is off; each
 * move step goes to moveCameraList, and a finished drag rebinds every row.
 */
package com.cydenex.mCamView2.AbusUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.AbusCameraListItemBinding;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * The rows of the ABUS home list: a tap opens the home; in settings mode each row shows logout and
 * delete. A long press drags a row, and the drop stores the new order.
 */
public class AbusCameraListDragAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<AbusCameraListDragAdapter.Holder>
        implements DraggableItemAdapter<AbusCameraListDragAdapter.Holder> {

    private final NewHomeListPageViewModel viewModel;

    public AbusCameraListDragAdapter(NewHomeListPageViewModel viewModel) {
        this.viewModel = viewModel;
        // Stable ids let the drag library track a row while it moves; they come from getItemId
        // below.
        setHasStableIds(true);
    }

    static class Holder extends AbstractDraggableItemViewHolder {
        final AbusCameraListItemBinding binding;

        Holder(AbusCameraListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.abus_camera_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes straight into the view model's list, so the list must not change
        // size without the adapter being notified.
        CameraInfo info = viewModel.getCameraList().get(position);
        AbusCameraListItemBinding b = holder.binding;
        // A home with no name shows its camId instead.
        b.homeName.setText(info.getName() == null ? info.getCamId() : info.getName());
        // The settings status is read on every bind, so toggling it needs a rebind for the buttons
        // to appear or hide.
        int settings = viewModel.getShowSettingStatus() ? View.VISIBLE : View.GONE;
        b.logoutBtn.setVisibility(settings);
        b.deleteBtn.setVisibility(settings);
        b.logoutBtn.setOnClickListener(v -> viewModel.doLogoutEvent.setValue(info));
        b.deleteBtn.setOnClickListener(v -> viewModel.doRemoveEvent.setValue(info));
        b.getRoot().setOnClickListener(v -> viewModel.doClickHomeEvent.setValue(info));
    }

    @Override
    public int getItemCount() {
        return viewModel.getCameraList().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the camId's hash, so two rows share an id only if their camIds hash alike.
        return viewModel.getCameraList().get(position).getCamId().hashCode();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull Holder holder, int position, int x, int y) {
        // A drag is refused while the logout and delete buttons are shown.
        return !viewModel.getShowSettingStatus();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull Holder holder, int position) {
        // Returning null puts no range limit on where the row may go.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Called for each step of a drag, so the view model's list order follows the row as it
        // moves.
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
        // Rebinds all rows after the drop, whether or not the drag succeeded.
        notifyDataSetChanged();
    }
}
