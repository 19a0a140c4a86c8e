package com.cydenex.mCamView2.AbusUtils;

import com.cydenex.viewmodel.AbusZwaveSceneIfThenWhenViewModel;

/**
 * The scene's "if" conditions; a long press drags one to another place.
 */
public class AbusSceneIfDragAdapter extends AbusSceneItemDragAdapter {
    public AbusSceneIfDragAdapter(AbusZwaveSceneIfThenWhenViewModel viewModel) {
        super(viewModel.ifItems);
    }
}
