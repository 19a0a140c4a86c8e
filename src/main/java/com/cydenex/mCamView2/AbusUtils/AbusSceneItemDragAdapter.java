/*
 * Shows a caller-owned list of strings as text rows and reorders that same list in place while the
 * user drags. The constructor keeps the caller's list reference, so each move changes it directly
 * and the caller sees the new order.
 */
package com.cydenex.mCamView2.AbusUtils;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.List;

/**
 * One list of the scene editor (its "if", "then" or "when" items); a long press drags one to
 * another place.
 */
public class AbusSceneItemDragAdapter extends RecyclerView.Adapter<AbusSceneItemDragAdapter.Holder> implements DraggableItemAdapter<AbusSceneItemDragAdapter.Holder> {
    private final List<String> items;

    public AbusSceneItemDragAdapter(List<String> items) {
        this.items = items;
        // Stable ids let the drag library follow a row; they come from getItemId.
        setHasStableIds(true);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from object identity, so equal strings that are separate objects get separate
        // ids, while one String object listed twice would share an id.
        return System.identityHashCode(items.get(position));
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
        // Remove then insert: with [a, b, c], moving 0 to 2 removes a to give [b, c], then inserts
        // at 2 to give [b, c, a].
        items.add(toPosition, items.remove(fromPosition));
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
        // Rebinds every row once the drag ends, whatever its result.
        notifyDataSetChanged();
    }

    static class Holder extends AbstractDraggableItemViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
