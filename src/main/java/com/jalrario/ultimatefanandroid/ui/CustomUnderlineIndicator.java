/*
 * Extends the pager indicator to paint thin vertical dividers between page slots beneath its
 * underline. Both setViewPager overloads keep a reference to the pager, because onDraw needs its
 * adapter's page count. The divider paint takes its color from a resource and is built after
 * inflation or, failing that, on first draw.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jalrario.ultimatefanandroid.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class CustomUnderlineIndicator extends UnderlinePageIndicator {

    /**
     * Half the divider width in pixels; each divider spans startX plus or minus this value.
     */
    public static final int DIVIDER_SIZE = 1;

    private Paint mDividerPaint;
    private ViewPager mViewPager;

    public CustomUnderlineIndicator(Context context) {
        super(context);
    }

    public CustomUnderlineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUnderlineIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDividerPaint = new Paint();
        // The divider paint is created here after inflation from XML, otherwise on first draw.
        mDividerPaint.setColor(getResources().getColor(R.color.pager_indicator_divider));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing, not even the underline, is drawn until a pager is set, or while the adapter has
        // no pages.
        if (mViewPager == null) {
            return;
        }

        final int count = mViewPager.getAdapter().getCount();

        if (count == 0) {
            return;
        }

        final int paddingLeft = getPaddingLeft();
        // Float division keeps fractional slot widths, so dividers stay on slot boundaries when
        // the width does not divide evenly.
        float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
        final int height = getHeight();

        if (mDividerPaint == null) {
            mDividerPaint = new Paint();
            mDividerPaint.setColor(getResources().getColor(R.color.pager_indicator_divider));
        }

        // Draws count - 1 dividers on page boundaries, each 2 * DIVIDER_SIZE wide. For example,
        // width 300 with 3 pages and no padding gives dividers at x 99..101 and 199..201.
        for (int i = 1; i < count; i++) {
            final float startX = paddingLeft + pageWidth * i;
            canvas.drawRect(startX - DIVIDER_SIZE, 0, startX + DIVIDER_SIZE, height, mDividerPaint);
        }

        // Called after the dividers so that the underline paints over them.
        super.onDraw(canvas);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        super.setViewPager(view, initialPosition);
        this.mViewPager = view;
    }

    @Override
    public void setViewPager(ViewPager view) {
        super.setViewPager(view);
        this.mViewPager = view;
    }
}
