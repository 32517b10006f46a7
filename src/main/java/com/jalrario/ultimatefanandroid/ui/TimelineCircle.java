/*
 * Draws a filled circle with a stroked border that fits the measured bounds of the view. init
 * reads the circleBorderColor and circleFillColor attributes, falling back to colour resources,
 * and builds the two paints once. onMeasure computes the oval and draw paints the fill and then
 * the border. setBorderColor and setFillColor change a paint and invalidate so the view redraws.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;

public class TimelineCircle extends View {

    private Context context;
    private RectF mRectF = new RectF();
    private Paint mBorderPaint, mPaintBackground;
    private int widthSize, heightSize;
    private float widthProgress;

    public TimelineCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        final TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.TimelineCircle);
        // Falls back to colour resources when the XML sets no border or fill colour.
        final int borderColor = attributesArray.getColor(R.styleable.TimelineCircle_circleBorderColor, getResources().getColor(R.color.timeline_circle_defautl_border));
        final int fillColor = attributesArray.getColor(R.styleable.TimelineCircle_circleFillColor, getResources().getColor(R.color.timeline_circle_defautl_fill));
        // A 2dp stroke converted to pixels, which also serves as the inset of the oval in
        // onMeasure.
        widthProgress = PxConvertion.convertDpToPixel(2, context);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(widthProgress);
        mBorderPaint.setColor(borderColor);

        mPaintBackground = new Paint();
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setStyle(Paint.Style.FILL);
        mPaintBackground.setColor(fillColor);


        attributesArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The oval is inset by the full stroke width on each side so the stroke, which is centred
        // on the oval's edge, stays inside the view. For example, 100 by 100 px with a 2 px stroke
        // gives an oval from (2,2) to (98,98). Bounds that are not square give an ellipse.
        mRectF.set(widthProgress, widthProgress, widthSize - widthProgress, heightSize - widthProgress);

    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintBackground.setColor(color);
        invalidate();
    }

    /**
     * Overrides draw itself and paints only the two arcs. The fill uses useCenter true to make a
     * solid disc, and it is drawn first so the border overlays its edge.
     */
    @Override
    public void draw(Canvas canvas) {
        //draw filled background
        canvas.drawArc(mRectF, 0, 360, true, mPaintBackground);
        //draw border
        canvas.drawArc(mRectF, 0, 360, false, mBorderPaint);
    }

}
