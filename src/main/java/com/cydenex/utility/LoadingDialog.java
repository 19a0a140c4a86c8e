package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;

/**
 * A small busy indicator shown over the page at the given gravity (-1 for the centre); it fades
 * in after the animator start delay.
 */
public class LoadingDialog extends Dialog {
    private long startDelay = 300;

    public LoadingDialog(Context context, int gravity) {
        super(context);
        ProgressBar progress = new ProgressBar(context);
        setContentView(progress);
        setCancelable(false);
        getWindow().setGravity(gravity == -1 ? Gravity.CENTER : gravity);
    }

    public void setAnimatorStartDelay(long delay) {
        startDelay = delay;
    }

    @Override
    public void show() {
        super.show();
        View content = getWindow().getDecorView();
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setStartOffset(startDelay);
        fadeIn.setDuration(200);
        content.startAnimation(fadeIn);
    }
}
