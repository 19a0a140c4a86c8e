// Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which no registry here
// serves: a loading spinner. Here a plain indeterminate ProgressBar, as the library's view is one.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
