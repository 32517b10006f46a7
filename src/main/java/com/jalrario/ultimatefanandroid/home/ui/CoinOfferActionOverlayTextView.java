/*
 * TextView that paints a solid colour background with a V-shaped notch cut into its bottom edge,
 * then draws its text on top. The colour comes from the bundleOverlayColor XML attribute, falls
 * back to general_orange, and can later be replaced through setBackgroundColorRes. onDraw paints
 * into an offscreen layer so that the DST_OUT path removes pixels from that background only.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.Utils.ResourcesUtils;

public class CoinOfferActionOverlayTextView extends TextView {
    /**
     * Depth of the notch at its centre, converted to pixels once in init.
     */
    private static final int BOTTOM_INDENT_HIGHT_DP = 8;
    private Path indentPath;
    private int bottomIndentPx;
    private Paint transparentPaint;
    private PorterDuffXfermode xfermode;
    private int modeIndex;

    private ColorDrawable backGroundDrawable;
    private int backgroundColorRes;


    public CoinOfferActionOverlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        transparentPaint();
        bottomIndentPx = (int) PxConvertion.convertDpToPixel(BOTTOM_INDENT_HIGHT_DP, context);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);


        //Reading XML attributes
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UFLBundleActionOverlay, 0, 0);
        try {
            // getResourceId returns 0 when the attribute is missing or is not a resource, and that
            // case takes the fallback colour.
            if (typedArray.getResourceId(R.styleable.UFLBundleActionOverlay_bundleOverlayColor, 0) != 0) {
                backgroundColorRes = typedArray.getResourceId(R.styleable.UFLBundleActionOverlay_bundleOverlayColor,0);
            } else {
                backgroundColorRes = R.color.general_orange;
            }
        } finally {
            // recycle sits in finally so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }

        int color;
        // getColor(int, Theme) exists only from API 23, so older devices use the single-argument
        // overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getResources().getColor(backgroundColorRes, null);
        } else {
            color = context.getResources().getColor(backgroundColorRes);
        }
        backGroundDrawable = new ColorDrawable(color);
        indentPath = new Path();

    }

    private void transparentPaint() {
        transparentPaint = new Paint();
        // Under DST_OUT only this paint's alpha matters: opaque alpha clears the destination
        // fully, and the white itself never shows.
        transparentPaint.setColor(Color.parseColor("#FFFFFFFF"));
        transparentPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer keeps the cutout confined to the background drawn in it. Drawn straight onto
        // the canvas, DST_OUT would also erase whatever lies underneath.
        int saveNumber = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, 1);

        backGroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        backGroundDrawable.draw(canvas);

        indentPath.reset();
        // Example: width 200, height 60 and bottomIndentPx 24 give the triangle (0,60), (100,36),
        // (200,60). The notch is 24 px deep at the centre and zero at the corners.
        indentPath.moveTo(0, canvas.getHeight());
        indentPath.lineTo(canvas.getWidth()/2, canvas.getHeight() - bottomIndentPx);
        indentPath.lineTo(canvas.getWidth(), canvas.getHeight());
        indentPath.close();

        transparentPaint.setXfermode(xfermode);
        canvas.drawPath(indentPath, transparentPaint);




        // Restoring composites the notched background; super.onDraw then draws the text over it
        // without the cutout.
        canvas.restoreToCount(saveNumber);

        super.onDraw(canvas);
    }

    public void setBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        // onDraw reuses backGroundDrawable, so a new drawable is built here, and invalidate
        // schedules a redraw with it.
        backGroundDrawable = new ColorDrawable(ResourcesUtils.getColor(getResources(), colorRes));
        invalidate();
    }
}
