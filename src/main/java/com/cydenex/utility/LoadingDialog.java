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

    private long animatorStartDelay;

    /** The wait fades in only after this many milliseconds, so a short one never shows. */
    public void setAnimatorStartDelay(long delay) {
        animatorStartDelay = delay;
    }

    @Override
    public void show() {
        super.show();
        View content = getWindow().getDecorView();
        content.setAlpha(0f);
        content.animate().alpha(1f).setStartDelay(animatorStartDelay).setDuration(200);
    }

    private int dismissTime;
    private final Runnable autoDismiss = this::dismiss;

    /** The wait closes itself this many milliseconds after it shows. */
    public void setDismissTime(int dismissTime) {
        this.dismissTime = dismissTime;
        setOnShowListener(d -> {
            View content = getWindow().getDecorView();
            content.removeCallbacks(autoDismiss);
            content.postDelayed(autoDismiss, this.dismissTime);
        });
    }
}
