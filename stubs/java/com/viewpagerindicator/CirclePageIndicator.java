// Stand-in for ViewPagerIndicator's CirclePageIndicator (not served as a jar or AAR): one dot per
// page, centred; the current page's dot, in the theme's accent colour, slides with the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CirclePageIndicator extends PageIndicatorView {

    private static final int UNSELECTED_ALPHA = 0x55;

    private final float radius;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The style attributes in attrs are not read in this stub, so the radius and colours are
        // fixed; the library takes them from its own indicator attributes.
        radius = dp(3);
        currentPaint.setColor(accentColor);
        pagePaint.setColor(Color.argb(UNSELECTED_ALPHA, Color.red(accentColor), Color.green(accentColor),
                Color.blue(accentColor)));
    }

    private float spacing() {
        return radius * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + 2 * radius
                + Math.max(0, count - 1) * spacing()) + 1;
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float dotsWidth = 2 * radius + (count - 1) * spacing();
        float firstX = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + i * spacing(), centerY, radius, pagePaint);
        }
        canvas.drawCircle(firstX + (currentPage + pageOffset) * spacing(), centerY, radius, currentPaint);
    }
}
