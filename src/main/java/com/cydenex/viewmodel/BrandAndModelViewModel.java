package com.cydenex.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cydenex.mCamView2.BrandAndModel.BandModelSelectType;
import com.cydenex.mCamView2.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * The data-bound brand and model picker: brands and models from raw/myjsonfile ({brand:{model:{listPicName}}}),
 * the page shown, and the brand and model picked.
 */
public class BrandAndModelViewModel extends AndroidViewModel {
    private JSONObject data;
    private final List<String> brandList = new ArrayList<>();
    private final List<String> modelList = new ArrayList<>();
    private final MutableLiveData<BandModelSelectType> selectPageEvent = new MutableLiveData<>(BandModelSelectType.BRAND);
    private final MutableLiveData<String> selectBrandEvent = new MutableLiveData<>("");
    private final MutableLiveData<String> selectModelEvent = new MutableLiveData<>();

    public BrandAndModelViewModel(@NonNull Application application) {
        super(application);
        try (InputStream is = application.getResources().openRawResource(R.raw.myjsonfile)) {
            data = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            data = new JSONObject();
        }
        for (Iterator<String> it = data.keys(); it.hasNext(); ) brandList.add(it.next());
        Collections.sort(brandList, String.CASE_INSENSITIVE_ORDER);
        brandList.add("Other Z-Wave device");
    }

    public List<String> getCurrentBrandList() {
        return brandList;
    }

    public List<String> getCurrentModelList() {
        return modelList;
    }

    public LiveData<BandModelSelectType> getSelectPageEvent() {
        return selectPageEvent;
    }

    public LiveData<String> getSelectBrandEvent() {
        return selectBrandEvent;
    }

    /** The model picked (with the brand in getSelectBrandEvent); the host opens the setting page. */
    public LiveData<String> getSelectModelEvent() {
        return selectModelEvent;
    }

    /** A brand with models shows them; the catch-all brand is picked with no brand and no model. */
    public void setSelectBrandName(String brand) {
        JSONObject models = data.optJSONObject(brand);
        if (models == null) {
            selectBrandEvent.setValue("");
            selectModelEvent.setValue("");
            return;
        }
        selectBrandEvent.setValue(brand);
        modelList.clear();
        for (Iterator<String> it = models.keys(); it.hasNext(); ) modelList.add(it.next());
        selectPageEvent.setValue(BandModelSelectType.MODEL);
    }

    public void setSelectModelName(String model) {
        selectModelEvent.setValue(model);
    }

    /** Back from the models to the brands. */
    public void showBrands() {
        selectPageEvent.setValue(BandModelSelectType.BRAND);
    }

    /** The drawable named by the model's listPicName, as the plain picker names it; 0 when it has none. */
    public int getModleImageResource(Context context, String model) {
        String name;
        try {
            name = data.getJSONObject(selectBrandEvent.getValue()).getJSONObject(model).getString("listPicName");
        } catch (JSONException e) {
            return 0;
        }
        name = name.replaceAll("[- /]", "_").replaceAll(".png", "").toLowerCase();
        return name.isEmpty() ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
