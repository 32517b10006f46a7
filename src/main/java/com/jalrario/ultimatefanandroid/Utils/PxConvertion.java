package com.jalrario.ultimatefanandroid.Utils;

import android.content.Context;
import android.util.TypedValue;

public class PxConvertion {

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Follows the user's font size setting as well as the screen density.
     */
    public static float convertSpToPixels(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
