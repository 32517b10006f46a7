/*
 * A TextView forced square, taking its measured height as its width too.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {
    public SquareTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Makes this view square. Uses height when making the view square.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The normal text measurement runs first, so the height reflects the text and the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A first pass of 200 by 48 becomes 48 by 48, whatever width the text measured at.
        final int size = getMeasuredHeight();
        setMeasuredDimension(size, size);
    }
}
