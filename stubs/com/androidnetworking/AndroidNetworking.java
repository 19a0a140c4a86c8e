// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), not served: the
// app only initializes it; it keeps the application context.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
