/*
 * A row of six circular PIN indicators that shows how many digits have been entered. init builds
 * the six PinView children once, with fixed sizes and margins. currentPinLenght fills the first
 * given number of them and outlines the rest. Each PinView draws one white circle, and only its
 * paint style marks it filled or empty.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.Utils.PxConvertion;

public class PinLayout extends LinearLayout {

    private static final int PIN_COUNT = 6;

    /**
     * Keeps the created pins in order so currentPinLenght can reach them by index.
     */
    private PinView[] vies = new PinView[PIN_COUNT];

    public PinLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PinLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        final int pinSize = (int) PxConvertion.convertDpToPixel(30, context);
        final int rightMargin = (int) PxConvertion.convertDpToPixel(8, context);
        for (int i = 0; i < vies.length; i++) {
            final PinView view = new PinView(context);
            final LayoutParams layoutParams = new LayoutParams(pinSize, pinSize);
            // Every pin except the last gets a gap after it, so the row has no trailing space: six
            // 30 dp pins with five 8 dp gaps.
            layoutParams.rightMargin = i < vies.length - 1 ? rightMargin : 0;
            vies[i] = view;
            addView(view, layoutParams);
        }
    }

    /**
     * A count of 0 or less empties all pins and 6 or more fills all. For 3, pins 0 to 2 are filled
     * and pins 3 to 5 are outlined.
     */
    public void currentPinLenght(final int pinLenght) {
        for (int i = 0; i < PIN_COUNT; i++) {
            if (i < pinLenght) {
                vies[i].setFilled(true);
            } else {
                vies[i].setFilled(false);
            }
        }
    }

    private class PinView extends View {
        private Paint mPaint;

        private boolean isFilled;

        public PinView(final Context context) {
            super(context);
            init(context, null);
        }

        public PinView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        public PinView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context, attrs);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public PinView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init(context, attrs);
        }

        private void init(final Context context, final AttributeSet att) {
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            // Every pin starts outlined.
            setFilled(false);
        }

        public void setFilled(final boolean filled) {
            isFilled = filled;
            mPaint.setStyle(isFilled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            // postInvalidate schedules a redraw and may be called from a thread other than the UI
            // thread.
            postInvalidate();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            // The radius is a quarter of the width, so a 60 px pin draws a 15 px circle centred at
            // (30, 30), spanning half the pin.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 4, mPaint);
        }
    }
}
