/*
 * Draws a translucent filled circle that grows from radius 0 to half the canvas height over 2500
 * ms and then starts over, fading out during the last 30% of each cycle. start() posts the updater
 * runnable through scheduleSelf about every 33 ms. Each run works out the radius and alpha from
 * the time since startTime, schedules itself again and invalidates, which leads to draw(). stop()
 * unschedules the runnable. maxRadius is only set inside draw(), so the radius stays 0 until the
 * first draw.
 */
package com.jalrario.ultimatefanandroid.game.ui.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ExpandingOvalAnimation extends Drawable implements Animatable {

    /** Maximum alpha value (out of 255), used until the last 30% of the animation. */
    private static final int MAX_ALPHA = 50;

    /** Animation transition time. */
    private static final long ANIMATION_DURATION = 2500;

    /** Frame duration in milliseconds. */
    private static final long FRAME_DURATION = 1000 / 30;

    private float currentRadius;
    private float maxRadius;
    private long startTime;

    private final float yOffset;

    private boolean expanding;
    private Paint paint;
    private boolean running = false;

    /** The runnable that will be executed on the UI thread to update the animation. */
    private final Runnable updater = new Runnable() {

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            long elapsed = curTime - startTime;
            if (elapsed >= ANIMATION_DURATION) {
                    // When a cycle ends, only the start time is reset, so that frame keeps the
                    // last radius and alpha, and the next frame starts again from a small radius.
                    startTime = curTime;
            } else {
                float interpolation = (float) elapsed / (float) ANIMATION_DURATION;
                if (interpolation > 0.7f) {
                    // Maps the last 30% onto 0..1; for example, elapsed 2125 ms gives
                    // interpolation 0.85, count 0.5 and alpha 25.
                    float count = (interpolation -0.7f) / 0.3f;
                    int alpha = (int) (MAX_ALPHA * (1 - count));
                    setAlpha(alpha);
                } else {
                    setAlpha(MAX_ALPHA);
                }
                currentRadius = maxRadius * interpolation;
            }
            // Rescheduling before invalidating keeps the loop going until stop() removes the
            // runnable.
            scheduleSelf(updater, SystemClock.uptimeMillis() + FRAME_DURATION);
            invalidateSelf();
        }
    };

    public ExpandingOvalAnimation(int color, float yOffset) {
        paint = new Paint();
        paint.setColor(color);
        // paint must already exist here because setAlpha writes straight to it.
        setAlpha(MAX_ALPHA);
        currentRadius = 0;
        this.yOffset = yOffset;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        //Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        //Calculate invariant once
        if (maxRadius == 0) {
            // Integer division, so an odd height rounds down; a height of 0 or 1 leaves this at 0,
            // and it is computed again on every draw.
            maxRadius = canvas.getHeight() / 2;
        }
        canvas.drawCircle(canvas.getWidth()/2, (canvas.getHeight()/2 + yOffset), currentRadius, paint);
    }

    @Override
    public void start() {
        // The guard stops a second call from scheduling the updater twice.
        if (!isRunning()) {
            running = true;
            expanding = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(updater, SystemClock.uptimeMillis() + FRAME_DURATION);
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            unscheduleSelf(updater);
            running = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
