/*
 * Holds four views of a hotkey screen, a name TextView, a RecyclerView, a LinearLayout and an
 * ImageView, as final fields that a subclass sets once through this constructor.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HotKeyMainBinding extends ViewDataBinding {
    @NonNull
    public final TextView hotkeyName;
    @NonNull
    public final RecyclerView recyclerViewThen;
    @NonNull
    public final LinearLayout relayout;
    @NonNull
    public final ImageView zwaveBack;

    protected HotKeyMainBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView hotkeyName
            , RecyclerView recyclerViewThen
            , LinearLayout relayout
            , ImageView zwaveBack) {
        // Each field takes the parameter with the same name, so argument order decides which view
        // lands in which field.
        super(_bindingComponent, _root, _localFieldCount);
        this.hotkeyName = hotkeyName;
        this.recyclerViewThen = recyclerViewThen;
        this.relayout = relayout;
        this.zwaveBack = zwaveBack;
    }
}
