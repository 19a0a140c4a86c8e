/*
 * Shows the view model's hotkey list in a draggable RecyclerView, reading getTotalHotkey afresh
 * for every count, id and bind, so the adapter keeps no copy of the data. Taps and the edit and
 * delete buttons are passed straight to view model methods. An edit-mode callback, registered only
 * while the adapter is attached, redraws every row. Drags reorder the list through moveHotkey, and
 * the whole list is redrawn when a drag ends.
 */
package com.cydenex.mCamView2.hotkey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * The hotkey grid (hotkey_item per hotkey, in its colour; activated while it runs). A tap runs a
 * hotkey, or in edit mode renames it; edit mode also shows its actions and delete buttons. Users
 * who may change hotkeys drag them into a new order with a long press.
 */
public class HotkeyDragAdapter extends RecyclerView.Adapter<HotkeyDragAdapter.Holder>
        implements DraggableItemAdapter<HotkeyDragAdapter.Holder> {

    private final HouseModeWithHotkeyViewModel viewModel;
    /**
     * Redraws every row so each one shows or hides its edit layout; sender and property id are
     * ignored.
     */
    private final Observable.OnPropertyChangedCallback editModeChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            notifyDataSetChanged();
        }
    };

    public HotkeyDragAdapter(HouseModeWithHotkeyViewModel viewModel) {
        this.viewModel = viewModel;
        // Item ids are the hotkey ids from getItemId, letting RecyclerView follow a hotkey across
        // moves; those ids must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removed again in onDetachedFromRecyclerView, so the view model stops holding this
        // adapter once it is detached.
        viewModel.isEditMode.addOnPropertyChangedCallback(editModeChanged);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        viewModel.isEditMode.removeOnPropertyChangedCallback(editModeChanged);
    }

    static class Holder extends AbstractDraggableItemViewHolder {
        final Button name, detail, delete;
        final View editLayout;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.hotkeyName);
            detail = view.findViewById(R.id.hotkeyDetail);
            delete = view.findViewById(R.id.hotkeyDelete);
            editLayout = view.findViewById(R.id.hotkeyEditLayout);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotkey_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HotkeyInfo hotkey = viewModel.getTotalHotkey().get(position);
        holder.name.setText(hotkey.getHotkeyName());
        holder.name.setBackgroundColor(hotkey.getBackgroundColor());
        // Only bit 0 of added_function matters here: for example, 5 (binary 101) activates the
        // button and 4 (binary 100) does not.
        holder.name.setActivated((hotkey.getAdded_function() & 1) == 1);
        // Each listener captures this bind's hotkey object, so a recycled holder always gets fresh
        // listeners and never acts on an earlier position's hotkey.
        holder.name.setOnClickListener(v -> viewModel.clickHotkey(hotkey));
        holder.editLayout.setVisibility(viewModel.isEditMode.get() ? View.VISIBLE : View.GONE);
        holder.detail.setOnClickListener(v -> viewModel.editHotkeyDetail(hotkey));
        holder.delete.setOnClickListener(v -> viewModel.deleteHotkey(hotkey));
    }

    @Override
    public int getItemCount() {
        return viewModel.getTotalHotkey().size();
    }

    @Override
    public long getItemId(int position) {
        // The int hotkey id is widened to a long item id.
        return viewModel.getTotalHotkey().get(position).getHotkeyID();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull Holder holder, int position, int x, int y) {
        // The touch point is ignored: dragging depends only on whether the user may manage
        // hotkeys.
        return viewModel.checkSupportManagementAndCanSet();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull Holder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // The view model reorders the stored list and sends the new order to the gateway. Later
        // calls to getItemId and onBindViewHolder see the new order.
        viewModel.moveHotkey(fromPosition, toPosition);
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
        // Redraws every row after a drag, whether it succeeded or not, so the rows match the
        // stored order again.
        notifyDataSetChanged();
    }
}
