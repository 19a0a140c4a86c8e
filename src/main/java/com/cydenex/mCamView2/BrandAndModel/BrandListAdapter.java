/*
 * Runs one RecyclerView adapter for both the brand page and the model page. The view model's
 * select-page event picks which page is active. getItemViewType, getItemCount and onBindViewHolder
 * all follow that same value, so every row on screen is either a brand row or a model row. After
 * the page event changes, the list must be refreshed so that the view types, counts and holders
 * are rebuilt from the matching list.
 */
package com.cydenex.mCamView2.BrandAndModel;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.DeviceBrandBinding;
import com.cydenex.mCamView2.databinding.DeviceModelBinding;
import com.cydenex.viewmodel.BrandAndModelViewModel;

public class BrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BrandAndModelViewModel viewModel;

    public BrandListAdapter(BrandAndModelViewModel model) {
        this.viewModel = model;
        // Item ids are not stable, because the same positions hold brand strings on one page and
        // model strings on the other.
        setHasStableIds(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // View types are BandModelSelectType ordinals. Any type other than the BRAND ordinal gets
        // a model holder.
        if (viewType == BandModelSelectType.BRAND.ordinal()) {
            DeviceBrandBinding deviceBrandBinding = DeviceBrandBinding.inflate(layoutInflater, parent, false);
            return new BrandItemViewHolder(deviceBrandBinding);
        } else {
            DeviceModelBinding deviceModelBinding = DeviceModelBinding.inflate(layoutInflater, parent, false);
            return new ModelItemViewHolder(deviceModelBinding);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which list is indexed. Position must be within that list,
        // which getItemCount ensures as long as the page has not changed since the last refresh.
        if (holder instanceof BrandItemViewHolder) {
            BrandItemViewHolder brandItemViewHolder = (BrandItemViewHolder) holder;
            brandItemViewHolder.bind(viewModel, viewModel.getCurrentBrandList().get(position));
        } else {
            ModelItemViewHolder modelItemViewHolder = (ModelItemViewHolder) holder;
            modelItemViewHolder.bind(viewModel, viewModel.getCurrentModelList().get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because only the current page is checked. getValue()
        // must not be null here, or the call to ordinal() throws.
        if (BandModelSelectType.BRAND.ordinal() == viewModel.getSelectPageEvent().getValue().ordinal()) {
            return BandModelSelectType.BRAND.ordinal();
        } else {
            return BandModelSelectType.MODEL.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same page check as the view type. Example: on the brand page
        // with 5 brands, the count is 5 and positions 0 to 4 index getCurrentBrandList().
        if (BandModelSelectType.BRAND.ordinal() == viewModel.getSelectPageEvent().getValue().ordinal()) {
            return viewModel.getCurrentBrandList().size();
        } else {
            return viewModel.getCurrentModelList().size();
        }
    }


}
