/*
 * Draws a square ring: a faint full circle as the track and an arc for progress, both styled from
 * XML attributes. init reads thickness, progress, color and bounds, then setColor builds both
 * paints from them. onMeasure fits the ring's box and onDraw turns progress into a sweep angle. In
 * indeterminate mode a CountDownTimer keeps raising progress and setProgress redraws, so a fixed
 * 90-degree arc rotates; the timer runs only while the view is attached.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;

public class CircleProgressBar extends View {

	private float strokeWidth = 4;
	private float progress = 0;
	private int min = 0;
	private int max = 100;
	private int startAngle = -90;
	private int color = Color.DKGRAY;

	private Paint backgroundPaint, foregroundPaint;
	private RectF rectF;
	private CountDownTimer animationTimer;
	private boolean isIndeterminate;
	private float indeterminateAngle = 90;
	private long fullAnimationCycle = 7 * 1000;
	private long animationTick = 70;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		rectF = new RectF();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);

		try {

			// Indices into R.styleable.CircleProgressBar
			strokeWidth = a.getDimension(R.styleable.CircleProgressBar_progressBarThickness, strokeWidth);
			progress = a.getFloat(R.styleable.CircleProgressBar_progress, progress);
			color = a.getInt(R.styleable.CircleProgressBar_progressbarColor, color);
			min = a.getInt(R.styleable.CircleProgressBar_min, min);
			max = a.getInt(R.styleable.CircleProgressBar_max, max);

		} finally {
			a.recycle();
		}

		// Must follow the attribute reads above, because the paints copy strokeWidth and color at
		// the moment they are built.
		setColor(color);
	}

	private int adjustAlpha(int color, float factor) {
		// Scales only the alpha channel; for example, opaque 255 at factor 0.3 gives round(76.5) =
		// 77.
		int alpha = Math.round(Color.alpha(color) * factor);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Forces a square from the smaller side, then insets the box by half the stroke so the
		// line stays inside the view; size 100 with stroke 4 gives a box from 2 to 98.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
		rectF.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawOval(rectF, backgroundPaint);

		// Progress 25 of max 100 gives a 90-degree sweep starting at the top (-90). In
		// indeterminate mode the sweep is fixed and this angle moves the start instead.
		float angle = 360 * progress / max;
		float finalAngle = isIndeterminate ? indeterminateAngle : angle;
		float finalStart = isIndeterminate ? startAngle + angle : startAngle;
		canvas.drawArc(rectF, finalStart, finalAngle, false, foregroundPaint);
	}

	protected void setColor(int color) {

		this.color = color;

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(adjustAlpha(color, 0.3f));
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);

		foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		foregroundPaint.setColor(color);
		foregroundPaint.setStyle(Paint.Style.STROKE);
		foregroundPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer after a reattach, since onDetachedFromWindow cancels it.
		if (isIndeterminate) {
			startIndeterminateAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopIndeterminateAnimation();
		super.onDetachedFromWindow();
	}

	/**
	 * Does not redraw; the new max shows on the next draw.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setIndeterminate(boolean isIndeterminate) {

		// Skips an unchanged value so a running animation is not restarted.
		if (isIndeterminate == this.isIndeterminate) {
			return;
		}

		toggleIndeterminateAnimation(isIndeterminate);
	}

	private void toggleIndeterminateAnimation(boolean isIndeterminate) {

		this.isIndeterminate = isIndeterminate;

		if (isIndeterminate) {
			startIndeterminateAnimation();
		} else {
			stopIndeterminateAnimation();
		}
	}

	private void startIndeterminateAnimation() {
		createIndeterminateAnimator();
		// Cancelling before start makes a repeated call restart the countdown from a full cycle.
		animationTimer.cancel();
		animationTimer.start();
	}

	private void stopIndeterminateAnimation() {
		if (animationTimer != null) {
			animationTimer.cancel();
		}
	}

	private void createIndeterminateAnimator() {

		// The timer is built once and reused, so animationStep keeps the max in effect at first
		// use.
		if (animationTimer != null) {
			return;
		}

		// Step per tick so that one cycle adds about max: 7000 / 70 gives 100 ticks, and 100 / 100
		// gives 1 per tick, or 3.6 degrees.
		final float animationStep = max / (fullAnimationCycle / (float) animationTick);

		animationTimer = new CountDownTimer(fullAnimationCycle, animationTick) {
			@Override
			public void onTick(long l) {
				float newProgress = progress + animationStep;
				setProgress(newProgress);
			}

			@Override
			public void onFinish() {
				// Then restarts the same timer, so the cycle repeats until cancelled; progress is
				// not reset, so it keeps growing and the arc keeps turning.
				setProgress(max);
				animationTimer.start();
			}
		};
	}
}
