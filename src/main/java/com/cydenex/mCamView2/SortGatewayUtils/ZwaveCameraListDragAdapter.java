/*
 * Shows the view model's home list as rows and lets the advrecyclerview draggable support reorder
 * them. Every call reads viewModel.getCameraList() afresh, and ids come from each camId so a row
 * keeps its id while it moves. Drags are allowed only outside settings mode, and each move step
 * calls moveCameraList. Row taps, logout and delete are passed on as view-model events carrying
 * the row's CameraInfo, and a tap also hands a running spin animation to the callback.
 */
package com.cydenex.mCamView2.SortGatewayUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.SortCameraListItemBinding;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * The rows of the sortable home list: the stored homes in their order, each with its online dot. A
 * tap spins the row's wheel, hands it to the screen and opens the home; in settings mode each row
 * shows logout and delete. A long press drags a row, and the drop stores the new order.
 */
public class ZwaveCameraListDragAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ZwaveCameraListDragAdapter.Holder>
        implements DraggableItemAdapter<ZwaveCameraListDragAdapter.Holder> {

    /**
     * Receives the endless wheel animation started by a row tap, together with the wheel's view,
     * so the screen can stop it.
     */
    public interface ViewCallback {
        void onViewClick(ObjectAnimator objectAnimator, ImageView view);
    }

    private final NewHomeListPageViewModel viewModel;
    private final ViewCallback callback;

    public ZwaveCameraListDragAdapter(NewHomeListPageViewModel viewModel, ViewCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
        // Ids from getItemId follow each home through moves instead of its position.
        setHasStableIds(true);
    }

    static class Holder extends AbstractDraggableItemViewHolder {
        final SortCameraListItemBinding binding;

        Holder(SortCameraListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.sort_camera_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraInfo info = viewModel.getCameraList().get(position);
        SortCameraListItemBinding b = holder.binding;
        // A home with no name is shown by its camId.
        b.homeName.setText(info.getName() == null ? info.getCamId() : info.getName());
        // camColor 1 shows the online colour; any other value shows offline.
        b.onlineStatus.setBackgroundResource(info.getCamColor() == 1 ? R.color.home_online : R.color.home_offline);
        // Read at bind time, so switching settings mode needs the rows rebound before the buttons
        // appear or hide.
        int settings = viewModel.getShowSettingStatus() ? View.VISIBLE : View.GONE;
        b.logoutBtn.setVisibility(settings);
        b.deleteBtn.setVisibility(settings);
        b.logoutBtn.setOnClickListener(v -> viewModel.doLogoutEvent.setValue(info));
        b.deleteBtn.setOnClickListener(v -> viewModel.doRemoveEvent.setValue(info));
        b.getRoot().setOnClickListener(v -> {
            // A new animator on each tap: one turn a second, repeating until the holder of the
            // callback stops it.
            ObjectAnimator wheel = ObjectAnimator.ofFloat(b.loadingWheel, "rotation", 0f, 360f);
            wheel.setInterpolator(new LinearInterpolator());
            wheel.setDuration(1000);
            wheel.setRepeatCount(ValueAnimator.INFINITE);
            wheel.start();
            callback.onViewClick(wheel, b.loadingWheel);
            // The open event fires after the wheel is running and has been handed over.
            viewModel.doClickHomeEvent.setValue(info);
        });
    }

    @Override
    public int getItemCount() {
        return viewModel.getCameraList().size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from camId, not position, so it stays the same while rows are dragged.
        return viewModel.getCameraList().get(position).getCamId().hashCode();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull Holder holder, int position, int x, int y) {
        // No drag can start in settings mode, which keeps reordering apart from logout and delete.
        return !viewModel.getShowSettingStatus();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull Holder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Called for each step of the drag, so the model list is reordered while the row moves.
        viewModel.moveCameraList(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds all rows once the drag ends, so each row again shows the list as moveCameraList
        // left it.
        notifyDataSetChanged();
    }
}
