/*
 * Base binding that holds nine views of the camera list page as final fields, set once by the
 * constructor from arguments a subclass supplies in order. It declares no variables and no
 * setters.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of new_camera_list_page (the camera list pages (tabs, buttons and the fragment frame)).
 */
public abstract class NewCameraListPageBinding extends ViewDataBinding {
    public final android.widget.ImageView addCameraBtn;
    public final android.widget.TextView cameraList;
    public final android.widget.TextView cameraListTitle;
    /**
     * The field name fargmentPage pairs with the id fargment_page in the subclass's map.
     */
    public final android.widget.FrameLayout fargmentPage;
    public final android.widget.TextView groupList;
    public final android.widget.ImageView infoBtn;
    public final android.widget.ImageView removeCameraBtn;
    public final android.widget.LinearLayout selectFunction;
    /**
     * A plain View, the only one not narrowed to a widget type.
     */
    public final android.view.View space;

    /**
     * Nine views after the base arguments, in field order; NewCameraListPageBindingImpl passes
     * slots 1 to 9 of its map in this order.
     */
    protected NewCameraListPageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView addCameraBtn
            , android.widget.TextView cameraList
            , android.widget.TextView cameraListTitle
            , android.widget.FrameLayout fargmentPage
            , android.widget.TextView groupList
            , android.widget.ImageView infoBtn
            , android.widget.ImageView removeCameraBtn
            , android.widget.LinearLayout selectFunction
            , android.view.View space) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addCameraBtn = addCameraBtn;
        this.cameraList = cameraList;
        this.cameraListTitle = cameraListTitle;
        this.fargmentPage = fargmentPage;
        this.groupList = groupList;
        this.infoBtn = infoBtn;
        this.removeCameraBtn = removeCameraBtn;
        this.selectFunction = selectFunction;
        this.space = space;
    }
}
