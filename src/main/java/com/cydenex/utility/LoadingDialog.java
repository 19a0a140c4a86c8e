package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A modal wait: type -1 shows a spinner, type 0 shows nothing but still blocks touches.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int type) {
        super(context);
        setCancelable(false);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setVisibility(type == 0 ? View.INVISIBLE : View.VISIBLE);
        setContentView(spinner);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (type == 0)
            getWindow().setDimAmount(0f);
    }
}
