package com.cydenex.mCamView2;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A home's page: the start and the home lists open it with the home's CameraData; it hosts the
 * add page (NewSingleAddFragment) for the kind asked.
 */
public class NewHomeMainPage extends FragmentActivity {
    /** The home picture NewHomeCropImage hands back. */
    public static Bitmap cropBitmap_new;

    /** The home (gateway) open now; its add screens check new names against it. */
    public static CameraData cd;

    /** What the add page adds: 0 a camera, 1 a device, 2 a room, 3 a scene. */
    public static int click_button_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra("CameraData") != null)
            cd = (CameraData) getIntent().getSerializableExtra("CameraData");
    }

    /** Shows the add page for a kind over this page; back leaves it. */
    public void showAddPage(int kind) {
        click_button_type = kind;
        getFragmentManager().beginTransaction().add(android.R.id.content, new NewSingleAddFragment(this))
                .addToBackStack(null).commit();
    }

    /** Back, and the add page's own leaving, closes the add page before this page. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }
}
