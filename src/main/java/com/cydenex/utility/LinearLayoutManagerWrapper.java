/*
 * Lays RecyclerView items out in a vertical list by passing the context straight to
 * LinearLayoutManager.
 */
package com.cydenex.utility;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }
}
