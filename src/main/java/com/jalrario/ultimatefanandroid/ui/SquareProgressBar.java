/*
 * A ProgressBar that measures as a square sized to its smaller measured side.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SquareProgressBar extends ProgressBar {
    public SquareProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Square of the smaller measured side
    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The normal measurement runs first so both sides are known; this override keeps the
        // synchronized modifier of ProgressBar's onMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int size = Math.min(getMeasuredHeight(), getMeasuredWidth());
        // A measured 200 by 80 becomes 80 by 80, so the square always fits within the first-pass
        // size.
        setMeasuredDimension(size, size);
    }
}
