/*
 * Shows a brand list and then that brand's models in one RecyclerView driven by
 * BrandAndModelViewModel. The view model's select-page event redraws the list, and its
 * select-model event opens the setting page for the picked model. The extra isRemoveDevice chooses
 * the remove page over the add page, and the brand is read from the select-brand event's value at
 * that moment. Back on the model page returns to the brands instead of leaving.
 */
package com.cydenex.mCamView2.BrandAndModel;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.AllNewAddDeviceSetting;
import com.cydenex.mCamView2.AllNewRemoveDeviceSetting;
import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.BrandAndModelViewModel;

/**
 * The data-bound brand and model picker (layout device_brand_model_select_layout): a picked model
 * opens the add (isRemoveDevice > 0: remove) setting page, whose OK comes back as RESULT_OK.
 */
public class BrandAndModelSelectActivity extends FragmentActivity {
    private BrandAndModelViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_brand_model_select_layout);
        // Scoped to this activity, so a configuration change keeps the same view model with its
        // page and picked brand.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(BrandAndModelViewModel.class);
        RecyclerView list = findViewById(R.id.brandModelList);
        list.setLayoutManager(new LinearLayoutManager(this));
        BrandListAdapter adapter = new BrandListAdapter(viewModel);
        list.setAdapter(adapter);
        // Every page change, brand to model or back, redraws the whole list.
        viewModel.getSelectPageEvent().observe(this, page -> adapter.notifyDataSetChanged());
        viewModel.getSelectModelEvent().observe(this, model -> {
            Intent intent = new Intent(this, getIntent().getIntExtra("isRemoveDevice", 0) > 0
                    ? AllNewRemoveDeviceSetting.class : AllNewAddDeviceSetting.class);
            intent.putExtra("selectBrand", viewModel.getSelectBrandEvent().getValue());
            intent.putExtra("modelName", model);
            // Request code 1 is the only one onActivityResult acts on.
            startActivityForResult(intent, 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK or the setting page's back id closes the picker; any other code, such as a
        // failure that returns no result, leaves the picker open for another pick.
        if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == R.id.back)) {
            // Only a finished add or remove passes RESULT_OK on to this picker's caller; back
            // finishes it with the default result.
            if (resultCode == RESULT_OK) setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // On the model page back shows the brands again; on the brand page it leaves.
        if (viewModel.getSelectPageEvent().getValue() == BandModelSelectType.MODEL) viewModel.showBrands();
        else super.onBackPressed();
    }
}
