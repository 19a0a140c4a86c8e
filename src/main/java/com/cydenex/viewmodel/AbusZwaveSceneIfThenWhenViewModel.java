package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene being edited: its "if" conditions, in order.
 */
public class AbusZwaveSceneIfThenWhenViewModel extends ViewModel {
    public final List<String> ifItems = new ArrayList<>();
}
