package com.cydenex.utility;

import android.graphics.Bitmap;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

public class AppUtils {
    public static boolean isSupportOKHttp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Reads a JSON array into a list of the given class.
     */
    public static <T> Collection<T> toList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(java.util.ArrayList.class, clazz).getType());
    }

    /**
     * A copy of the bitmap scaled by the given factor in both directions.
     */
    public static Bitmap convertBitmapSmall(Bitmap bitmap, float scale) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
