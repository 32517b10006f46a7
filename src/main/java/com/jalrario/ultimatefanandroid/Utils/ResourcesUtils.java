package com.jalrario.ultimatefanandroid.Utils;

import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.res.ResourcesCompat;

public class ResourcesUtils {

    /**
     * Resolves the colour without a theme, on every API level.
     */
    @ColorInt
    public static int getColor(Resources resources, @ColorRes int colorRes) {
        return ResourcesCompat.getColor(resources, colorRes, null);
    }
}
