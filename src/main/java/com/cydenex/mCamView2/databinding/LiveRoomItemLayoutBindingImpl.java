/*
 * Binds one room tile layout to its data. Each of the four setters stores its value, sets a bit in
 * mDirtyFlags under a lock and requests a rebind. executeBindings later reads and clears those
 * bits to decide which views to refresh. Sensor changes drive the text and visibility of the
 * humidity, luminance and temperature views, while adapter changes, including its observable
 * clickable flag, drive the click handlers and clickable state of three buttons. Clicks come back
 * through three listener objects tagged 1 to 3, and _internalCallbackOnClick forwards them to the
 * current listener together with the current item.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

/**
 * Implements the click Listener interface so that the three mCallback objects can hand clicks back
 * to _internalCallbackOnClick with their source id.
 */
public class LiveRoomItemLayoutBindingImpl extends LiveRoomItemLayoutBinding implements com.cydenex.mCamView2.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings only needs the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to their slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 10 and 11 match the casts of bindings[10] to TextView and bindings[11] to Button
        // in the private constructor.
        sViewsWithIds.put(R.id.roomName, 10);
        sViewsWithIds.put(R.id.Room_main_progress_button_1, 11);
    }
    /**
     * Each callback wraps this binding with a source id: mCallback7 is 1 (main button), mCallback8
     * is 2 (power button) and mCallback9 is 3 (alarm button).
     */
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;

    public LiveRoomItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 12 views, indices 0 to
        // 11, which the private constructor casts to the superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LiveRoomItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is used for the adapter's clickable
        // ObservableBoolean in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ToggleButton) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[11]
            , (android.widget.ToggleButton) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Tags on the ten expression-bound views are reset to null after mapping; roomName and the
        // progress button are not touched here.
        this.RoomAlarmButton1.setTag(null);
        this.RoomHumidityScale1.setTag(null);
        this.RoomHumidityText1.setTag(null);
        this.RoomItem1.setTag(null);
        this.RoomLuminanceScale1.setTag(null);
        this.RoomLuminanceText1.setTag(null);
        this.RoomMainButton1.setTag(null);
        this.RoomPowerButton1.setTag(null);
        this.RoomTemperatureScale1.setTag(null);
        this.RoomTemperatureText1.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback9 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 2);
        // Forces a full first pass: 0x20 passes both the 0x30 (sensor) and 0x29 (adapter) tests in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, because 0x20 alone already selects every view group
                // for refresh.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 1, 4, 2 and 13 select item, listener, adapter and sensor; any other id
        // returns false, and a value of the wrong type fails on the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((com.cydenex.utility.ZwaveRoomInfoData) variable);
        }
        else if (4 == variableId) {
            setListener((com.cydenex.mCamView2.RoomSquareStatusListener) variable);
        }
        else if (2 == variableId) {
            setAdapter((com.cydenex.mCamView2.RoomGridViewAdapter) variable);
        }
        else if (13 == variableId) {
            setSensor((com.cydenex.mCamView2.RoomSensorData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 is in neither mask tested by executeBindings (0x30, 0x29), so a new item refreshes
     * no view; it only takes effect when a click reads mItem.
     */
    public void setItem(@Nullable com.cydenex.utility.ZwaveRoomInfoData Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Like item, bit 0x4 triggers no view refresh; the listener is read fresh on each click.
     */
    public void setListener(@Nullable com.cydenex.mCamView2.RoomSquareStatusListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in the 0x29 mask, so the next pass re-reads adapter.getClickable() and moves the
     * observable registration to it.
     */
    public void setAdapter(@Nullable com.cydenex.mCamView2.RoomGridViewAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is in the 0x30 mask, so the next pass refreshes all six sensor views.
     */
    public void setSensor(@Nullable com.cydenex.mCamView2.RoomSensorData Sensor) {
        this.mSensor = Sensor;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the ObservableBoolean registered with updateRegistration(0, ...);
        // returning true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterClickable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdapterClickable(androidx.databinding.ObservableBoolean AdapterClickable, int fieldId) {
        // fieldId 0 stands for a change of the whole observable, which sets 0x1 so that the 0x29
        // test re-reads its value.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during binding leaves its bit
        // for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cydenex.utility.ZwaveRoomInfoData item = mItem;
        com.cydenex.mCamView2.RoomSquareStatusListener listener = mListener;
        com.cydenex.mCamView2.RoomGridViewAdapter adapter = mAdapter;
        androidx.databinding.ObservableBoolean adapterClickable = null;
        com.cydenex.mCamView2.RoomSensorData sensor = mSensor;
        java.lang.String SensorHumidityValue = null;
        java.lang.String SensorLuminanceValue = null;
        java.lang.String SensorTemperatureValue = null;
        boolean adapterClickableGet = false;
        boolean SensorHasHumidity = false;
        boolean SensorHasLuminance = false;
        boolean sensorHasTemperature = false;
        int sensorHasHumidityViewVISIBLEViewGONE = 0;
        int sensorHasLuminanceViewVISIBLEViewGONE = 0;
        int sensorHasTemperatureViewVISIBLEViewGONE = 0;

        // 0x30 means the sensor changed or invalidateAll ran. With a null sensor every flag stays
        // false and every text null, so all three groups become GONE.
        if ((dirtyFlags & 0x30L) != 0) {

                if (sensor != null) {
                    // read sensor.isHasLuminance()
                    SensorHasLuminance = sensor.isHasLuminance();
                    // read sensor.humidityValue
                    SensorHumidityValue = sensor.humidityValue;
                    // read sensor.isHasTemperature()
                    sensorHasTemperature = sensor.isHasTemperature();
                    // read sensor.luminanceValue
                    SensorLuminanceValue = sensor.luminanceValue;
                    // read sensor.isHasHumidity()
                    SensorHasHumidity = sensor.isHasHumidity();
                    // read sensor.temperatureValue
                    SensorTemperatureValue = sensor.temperatureValue;
                }
            // These branch bits go only into the local copy; for example, luminance true,
            // temperature false and humidity true adds 0x200, 0x40 and 0x800, and mDirtyFlags is
            // left alone.
            if((dirtyFlags & 0x30L) != 0) {
                if(SensorHasLuminance) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(sensorHasTemperature) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x30L) != 0) {
                if(SensorHasHumidity) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read sensor.isHasHumidity() ? View.VISIBLE : View.GONE
                sensorHasHumidityViewVISIBLEViewGONE = ((SensorHasHumidity) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read sensor.isHasTemperature() ? View.VISIBLE : View.GONE
                sensorHasTemperatureViewVISIBLEViewGONE = ((sensorHasTemperature) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read sensor.isHasLuminance() ? View.VISIBLE : View.GONE
                sensorHasLuminanceViewVISIBLEViewGONE = ((SensorHasLuminance) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x29 is 0x20 | 0x8 | 0x1: invalidateAll, a new adapter or a change of its clickable
        // flag.
        if (((dirtyFlags & 0x29L) != 0)) {

                if (adapter != null) {
                    // read adapter.clickable
                    adapterClickable = adapter.getClickable();
                }
                // Called even when adapterClickable is null, so that the previous adapter's
                // observable no longer triggers onFieldChange.
                updateRegistration(0, adapterClickable);


                // A null adapter or flag leaves adapterClickableGet false, so all three buttons
                // end up not clickable.
                if (adapterClickable != null) {
                    // read adapter.clickable.get()
                    adapterClickableGet = adapterClickable.get();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // All three buttons always get the same callback objects; only the clickable state
            // changes from pass to pass.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.RoomAlarmButton1, mCallback9, adapterClickableGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.RoomMainButton1, mCallback7, adapterClickableGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.RoomPowerButton1, mCallback8, adapterClickableGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Each reading's scale view and text view share one visibility value, so they appear
            // and disappear together.
            this.RoomHumidityScale1.setVisibility(sensorHasHumidityViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.RoomHumidityText1, SensorHumidityValue);
            this.RoomHumidityText1.setVisibility(sensorHasHumidityViewVISIBLEViewGONE);
            this.RoomLuminanceScale1.setVisibility(sensorHasLuminanceViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.RoomLuminanceText1, SensorLuminanceValue);
            this.RoomLuminanceText1.setVisibility(sensorHasLuminanceViewVISIBLEViewGONE);
            this.RoomTemperatureScale1.setVisibility(sensorHasTemperatureViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.RoomTemperatureText1, SensorTemperatureValue);
            this.RoomTemperatureText1.setVisibility(sensorHasTemperatureViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.cydenex.utility.ZwaveRoomInfoData item = mItem;
        // listener
        com.cydenex.mCamView2.RoomSquareStatusListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // Source ids follow the constructor: 3 alarm, 1 main, 2 power. A null listener makes the
        // click a no-op. The item is passed as read, even if null.
        switch(sourceId) {
            case 3: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    // The alarm and power callbacks pass the clicked view on; onItemClick gets
                    // only the item.
                    listener.onAlarmChange(item, callbackArg_0);
                }
                break;
            }
            case 1: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onItemClick(item);
                }
                break;
            }
            case 2: {
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onPowerChange(item, callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter.clickable
        flag 1 (0x2L): item
        flag 2 (0x4L): listener
        flag 3 (0x8L): adapter
        flag 4 (0x10L): sensor
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): sensor.isHasTemperature() is false
        flag 7 (0x80L): sensor.isHasTemperature() is true
        flag 8 (0x100L): sensor.isHasLuminance() is false
        flag 9 (0x200L): sensor.isHasLuminance() is true
        flag 10 (0x400L): sensor.isHasHumidity() is false
        flag 11 (0x800L): sensor.isHasHumidity() is true
    flag mapping end*/
}
