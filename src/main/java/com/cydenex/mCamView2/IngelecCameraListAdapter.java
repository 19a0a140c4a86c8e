/*
 * Binds one card per entry of the view model's unsorted camera list, showing the entry's name. A
 * tap on a card publishes that entry through doClickHomeEvent, and the list owner acts on it.
 */
package com.cydenex.mCamView2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.IngelecCameraListItemUiBinding;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * The cards of the Ingelec home list, one page wide each: a tap opens the home.
 */
public class IngelecCameraListAdapter extends RecyclerView.Adapter<IngelecCameraListAdapter.Holder> {

    private final NewHomeListPageViewModel viewModel;

    public IngelecCameraListAdapter(NewHomeListPageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final IngelecCameraListItemUiBinding binding;

        Holder(IngelecCameraListItemUiBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.ingelec_camera_list_item_ui, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The list is read again on every bind and count, so it must not change without the
        // adapter being notified.
        CameraInfo info = viewModel.getUnSortCameraList().get(position);
        // Only a null name falls back to camId; an empty name shows as blank.
        holder.binding.homeName.setText(info.getName() == null ? info.getCamId() : info.getName());
        // The listener holds the entry bound at this position, and a rebind replaces it.
        holder.binding.getRoot().setOnClickListener(v -> viewModel.doClickHomeEvent.setValue(info));
    }

    @Override
    public int getItemCount() {
        return viewModel.getUnSortCameraList().size();
    }
}
