/*
 * Applies a text appearance style to a TextView, using the overload that takes a Context below API
 * 23 and the single-argument overload, added in API 23, otherwise.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.os.Build;
import android.support.annotation.StyleRes;
import android.widget.TextView;

public class ViewUtils {

    public static void setTextAppearance(TextView textView, @StyleRes int textAppearanceStyle){
        if (Build.VERSION.SDK_INT < 23) {
            textView.setTextAppearance(textView.getContext(), textAppearanceStyle);
        } else {
            textView.setTextAppearance(textAppearanceStyle);
        }
    }

}
