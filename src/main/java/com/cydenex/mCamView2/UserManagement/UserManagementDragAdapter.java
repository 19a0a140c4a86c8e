/*
 * Lists the view model's user accounts as data-bound rows and lets the drag library reorder them.
 * A row's position indexes the view model's list directly for the count, the bound item and the
 * stable id. A drag may start only while delete mode is off. Each move goes to the view model,
 * which reorders its list, and every row is rebound when the drag ends.
 */
package com.cydenex.mCamView2.UserManagement;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.UserManagementItemBinding;
import com.cydenex.viewmodel.UserManagementActivityViewModel;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * The user rows (user_management_item bound to the user and the view model). Outside delete mode
 * a long press drags a row, and the drop keeps the new order.
 */
public class UserManagementDragAdapter extends RecyclerView.Adapter<UserManagementDragAdapter.Holder>
        implements DraggableItemAdapter<UserManagementDragAdapter.Holder> {

    private final UserManagementActivityViewModel viewModel;

    public UserManagementDragAdapter(UserManagementActivityViewModel viewModel) {
        this.viewModel = viewModel;
        // The drag manager of this library rejects adapters without stable ids; getItemId supplies
        // them.
        setHasStableIds(true);
    }

    static class Holder extends AbstractDraggableItemViewHolder {
        final UserManagementItemBinding binding;

        Holder(UserManagementItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.user_management_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.setItem(viewModel.getUserAccountInfoList().get(position));
        holder.binding.setViewModel(viewModel);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return viewModel.getUserAccountInfoList().size();
    }

    @Override
    public long getItemId(int position) {
        // The account id is the row's stable id, so no two accounts in the list may share an id.
        return viewModel.getUserAccountInfoList().get(position).getUserAccountId();
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull Holder holder, int position, int x, int y) {
        // This is checked as each drag begins, so turning delete mode on stops new drags but not
        // one already under way.
        return !viewModel.getIsDeleteMode().get();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull Holder holder, int position) {
        // Null lets a row move anywhere in the list, which onCheckCanDrop also allows.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Reordering the view model's list keeps the count, the ids and the bound items in step
        // with the new order.
        viewModel.moveUserAccountInfo(fromPosition, toPosition);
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
        // This runs whether or not the drop succeeded, so every row is bound again from the list.
        notifyDataSetChanged();
    }
}
