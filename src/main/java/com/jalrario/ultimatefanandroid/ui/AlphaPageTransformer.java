/*
 * Fades ViewPager pages by their distance from the padded centre slot, keeping alpha between 0.5
 * and 1.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // A page that is not yet laid out is left alone, which also avoids dividing by zero below.
        if (pageWidth == 0) {
            return;
        }

        // With right padding 100 and width 400, a page at position 0.25 maps to distance 0, so
        // alpha is 1.
        position = Math.abs(position - (float) ((ViewPager) view.getParent()).getPaddingRight() / pageWidth);
        if ((1 - position) < 0.5f) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1f - position);
        }
    }
}
