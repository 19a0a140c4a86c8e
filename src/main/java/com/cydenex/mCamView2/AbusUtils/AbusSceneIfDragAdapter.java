package com.cydenex.mCamView2.AbusUtils;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.viewmodel.AbusZwaveSceneIfThenWhenViewModel;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * The scene's "if" conditions; a long press drags one to another place.
 */
public class AbusSceneIfDragAdapter extends RecyclerView.Adapter<AbusSceneIfDragAdapter.Holder> implements DraggableItemAdapter<AbusSceneIfDragAdapter.Holder> {
    private final AbusZwaveSceneIfThenWhenViewModel viewModel;

    public AbusSceneIfDragAdapter(AbusZwaveSceneIfThenWhenViewModel viewModel) {
        this.viewModel = viewModel;
        setHasStableIds(true);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(viewModel.ifItems.get(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.ifItems.size();
    }

    @Override
    public long getItemId(int position) {
        return viewModel.ifItems.get(position).hashCode();
    }

    @Override
    public boolean onCheckCanStartDrag(Holder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(Holder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        viewModel.ifItems.add(toPosition, viewModel.ifItems.remove(fromPosition));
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
        notifyDataSetChanged();
    }

    static class Holder extends AbstractDraggableItemViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
