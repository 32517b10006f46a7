/*
 * A TextView that always reports it cannot scroll horizontally, so a parent that checks its
 * children before taking a horizontal swipe is never held back by this text.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoScrollTextView extends TextView {

    public NoScrollTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoScrollTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean canScrollHorizontally(final int direction) {
        // Returns false for every direction, negative or positive, even when the text is wider
        // than the view.
        return false;
    }
}
