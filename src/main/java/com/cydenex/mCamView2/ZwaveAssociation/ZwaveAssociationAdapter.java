/*
 * Shows the association groups the view model holds, one row per group. It reads the view model's
 * list afresh for the count and for each bind.
 */
package com.cydenex.mCamView2.ZwaveAssociation;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.ZwaveAssociationItemLayoutBinding;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

/**
 * The association groups of the selected node, one row each.
 */
public class ZwaveAssociationAdapter extends RecyclerView.Adapter<AssociationItemViewHolder> {
    private final ZwaveEventListViewModel viewModel;

    public ZwaveAssociationAdapter(ZwaveEventListViewModel viewModel, String camId) {
        this.viewModel = viewModel;
    }

    @Override
    public AssociationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row binding is inflated without being attached to the parent, because the
        // RecyclerView attaches it itself.
        return new AssociationItemViewHolder(ZwaveAssociationItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(AssociationItemViewHolder holder, int position) {
        // The position indexes the view model's list, so the list must not shrink between a count
        // and its binds unless the adapter is notified.
        holder.bind(viewModel.getAssociations().get(position), viewModel);
    }

    @Override
    public int getItemCount() {
        return viewModel.getAssociations().size();
    }
}
