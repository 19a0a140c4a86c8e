/*
 * Binds one brand name into a row and sends taps on that name to the shared view model. The
 * constructor sets the custom font once. Each call to bind replaces the row's text and its click
 * listener, so a recycled row always reports the brand it shows now.
 */
package com.cydenex.mCamView2.BrandAndModel;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.DeviceBrandBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.FontUtils;
import com.cydenex.viewmodel.BrandAndModelViewModel;

public class BrandItemViewHolder extends RecyclerView.ViewHolder {

    private String TAG = "BrandItemViewHolder";

    private DeviceBrandBinding binding;

    /**
     * The typeface is loaded from the app's assets and set on the text views under RelativeLayout1
     * when the holder is created, so bind does not need to restyle the row.
     */
    public BrandItemViewHolder(DeviceBrandBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        Typeface typeface = AppUtils.getTypefaceByCustom(binding.getRoot().getResources().getAssets());
        FontUtils.setTextFont(binding.RelativeLayout1, typeface);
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

    /**
     * Only the name view responds to taps. Tapping it passes the brand string to the view model as
     * the selected brand. The listener is replaced on every bind, so a recycled row reports its
     * new brand and not an old one.
     */
    public void bind(BrandAndModelViewModel viewModel, String model) {
        //set brand name
        binding.name.setText(model);
        binding.name.setOnClickListener(v -> {
            viewModel.setSelectBrandName(model);
        });
    }
}
