/*
 * Reads rows directly from the view model's configuration list on every bind and count, and keeps
 * no copy. After that list changes, a notify call is needed before the rows update.
 */
package com.cydenex.utility.ConfigurationSeries;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ConfigurationSilderItemBinding;
import com.cydenex.viewmodel.ZwaveEventListViewModel;

/**
 * The configuration parameters the selected node reported, one row each.
 */
public class ConfigurationSettingListAdapter extends RecyclerView.Adapter<ConfigurationSettingListAdapter.Holder> {
    private final ZwaveEventListViewModel viewModel;

    public ConfigurationSettingListAdapter(ZwaveEventListViewModel viewModel, String modelName) {
        this.viewModel = viewModel;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(ConfigurationSilderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each row is a long array: index 0 fills the parameter label and index 2 the value, while
        // index 1 is not shown. For example, {3, 1, 255} shows parameter 3 with value 255.
        long[] parameter = viewModel.getConfigurations().get(position);
        holder.binding.parameterText.setText(holder.itemView.getContext().getString(R.string.configuration_parameter, parameter[0]));
        holder.binding.valueText.setText(String.valueOf(parameter[2]));
    }

    @Override
    public int getItemCount() {
        return viewModel.getConfigurations().size();
    }

    /**
     * Holds the inflated row binding so that bind can reach its text views.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ConfigurationSilderItemBinding binding;

        Holder(ConfigurationSilderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
