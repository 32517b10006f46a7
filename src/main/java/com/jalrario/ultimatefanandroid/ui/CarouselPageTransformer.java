package com.jalrario.ultimatefanandroid.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Rotates and shrinks ViewPager pages around the padded centre slot to give a carousel look.
 */
public class CarouselPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        // Shifts position by right padding as a fraction of page width, so the centred page sits
        // at 0.
        position = position - (float) ((ViewPager) view.getParent())
                .getPaddingRight() / pageWidth;

        // Both branches rotate by -20 degrees per unit and shrink by half per unit of distance:
        // -0.4 gives 8 degrees and scale 0.8, while 0.4 gives -8 degrees and 0.8.
        if (position < 0) {
            view.setRotationY(-1 * position * 20);
            float scale = 1f + (position * .5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setRotationY(-1 * position * 20);
            float scale = 1f - (position * .5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
