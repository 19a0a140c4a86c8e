/*
 * Binds one device model into a row: its name, an image looked up through the view model, and a
 * click on the whole row that reports the model as selected. The constructor sets the custom font
 * once. bind is called again for each model that the recycled row shows.
 */
package com.cydenex.mCamView2.BrandAndModel;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.DeviceModelBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.FontUtils;
import com.cydenex.viewmodel.BrandAndModelViewModel;

public class ModelItemViewHolder extends RecyclerView.ViewHolder {

    private String TAG = "ModelItemViewHolder";

    private DeviceModelBinding binding;

    /**
     * The custom typeface is applied to the text views inside deviceModelLayout once, when the
     * holder is created.
     */
    public ModelItemViewHolder(DeviceModelBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        Typeface typeface = AppUtils.getTypefaceByCustom(binding.getRoot().getResources().getAssets());
        FontUtils.setTextFont(binding.deviceModelLayout, typeface);

    }


    private void setTextFont(ViewGroup viewGroup, Typeface typeface) {
        int childCount = viewGroup.getChildCount();
        for (int ii = 0; ii < childCount; ++ii) {
            View element = viewGroup.getChildAt(ii);
            if (
                    ((element instanceof TextView) || (element instanceof EditText) || (element instanceof Button))
            ) {
                ((TextView) element).setTypeface(typeface);
            } else if (element instanceof ViewGroup) {
                setTextFont((ViewGroup) element, typeface);
            }
        }
    }

    public void bind(BrandAndModelViewModel viewModel, String model) {

        //set model name
        binding.name.setText(model);

        // The view model turns the model name into a drawable resource id, using the image view's
        // context. The resolved id is set on the image directly.
        int drawableID = viewModel.getModleImageResource(binding.deviceModel.getContext(), model);

        binding.deviceModel.setImageResource(drawableID);

        // The device image is shown for every brand, DEXEL included.
        String brnd = viewModel.getSelectBrandEvent().getValue();
        // The selected-brand event must hold a value. A null brand would throw on equals before
        // the image's visibility is set.
        if (brnd.equals("DEXEL")) {
            binding.deviceModel.setVisibility(View.VISIBLE);
        } else {
            binding.deviceModel.setVisibility(View.VISIBLE);
        }

        // The click listener is on the whole layout, not just on the name, so a tap anywhere in
        // the row selects this model.
        binding.deviceModelLayout.setOnClickListener(v -> {
            viewModel.setSelectModelName(model);
        });
    }

}
