/*
 * Button whose background corners are rounded to one eighth of its measured height, recomputed on
 * every measure pass.
 */
package com.jalrario.ultimatefanandroid;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class RoundedButton extends Button {

    public RoundedButton(Context context) {
        super(context);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x = View.MeasureSpec.getSize(widthMeasureSpec);
        int y = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(x, y);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The background must be a GradientDrawable or the cast throws. mutate() gives this button
        // its own drawable state, so the radius change does not reach other views that share the
        // same drawable.
        GradientDrawable drawable =(GradientDrawable) this.getBackground().mutate();
        // Integer division: a 100 px tall button gets a radius of 12 px, and heights under 8 px
        // give 0.
        drawable.setCornerRadius(getMeasuredHeight()/8);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
