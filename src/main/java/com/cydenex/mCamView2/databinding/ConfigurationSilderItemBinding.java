/*
 * Gives typed access to the parameter and value text views of one configuration parameter row, and
 * builds the row through a static inflate that uses the data binding library's default component.
 * The views reach the fields only through the constructor, so they stay fixed for the binding's
 * life.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * The binding of configuration_silder_item (one configuration parameter row): its views with ids, no variables.
 */
public abstract class ConfigurationSilderItemBinding extends ViewDataBinding {
    public final android.widget.TextView parameterText;
    public final android.widget.TextView valueText;

    protected ConfigurationSilderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView parameterText, android.widget.TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parameterText = parameterText;
        this.valueText = valueText;
    }

    public static ConfigurationSilderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and returns its binding. With attachToRoot false,
        // root only supplies the layout parameters and the row is not added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.configuration_silder_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
