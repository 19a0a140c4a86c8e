package com.cydenex.mCamView2;

/**
 * The add chooser of the gateway lists: the camera chooser adding a home (its pages get "Home" 1,
 * the gateway list).
 */
public class NewUseForItemlAddCameraCustomSelect extends NewUseForItemlAddCamera {

    @Override
    protected int fromHome() {
        return 1;
    }

    @Override
    protected int titleId() {
        return R.string.add_home;
    }
}
