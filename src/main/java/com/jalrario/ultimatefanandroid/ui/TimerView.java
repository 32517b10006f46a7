/*
 * Draws a circular countdown: a full background ring, a progress arc that grows as time runs out,
 * and the remaining seconds as text in the middle. startCountDown stores the total time and the
 * party id, draws the starting state and starts a CountDownTimer that ticks each second. Each tick
 * stores the time left and invalidates, and draw derives the arc and the text from leftTimeMillis
 * and maxTimeMillis. The timer is cancelled while the window is hidden and restarted from the last
 * stored time when the window is visible again. When a countdown that began with time left
 * finishes, it asks MultiplePartiesStorage.DEFAULT to update the party half a second later.
 */
package com.jalrario.ultimatefanandroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimerView extends View {

    /**
     * The same format serves both the drawn label and the text sizing in onMeasure.
     */
    public static final String TIME_FORMAT = "%ds";
    private RectF mRectF = new RectF();
    private Paint mPaintBackground;
    private Paint mPaintProgress;
    private Paint mTextPaint;
    private float mStartAngle = 0;
    private float mSweepAngle = 0;
    private int widthSize, heightSize;
    private float widthProgress;
    /**
     * maxTimeMillis stays zero until startCountDown runs, and draw shows nothing until then; that
     * also keeps the division in draw away from zero.
     */
    private long leftTimeMillis, maxTimeMillis;
    private CountDownTimer countDown;
    private int colorThatYouWant;
    private long oneStep;
    private String partyId;
    Rect bounds = new Rect();
    private Rect mFixedTextSizeRect = new Rect();


    public TimerView(Context context) {
        super(context);
        init(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A 4dp stroke shared by both rings, also used to inset the oval so the strokes stay
        // inside the view.
        widthProgress = PxConvertion.convertDpToPixel(4, context);

        mPaintProgress = new Paint();
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setStrokeWidth(widthProgress);
        mPaintProgress.setColor(context.getResources().getColor(R.color.general_orange));

        mPaintBackground = new Paint();
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setStyle(Paint.Style.STROKE);
        mPaintBackground.setStrokeWidth(widthProgress);
        mPaintBackground.setColor(getResources().getColor(R.color.draft_timer_progress_background));


        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(PxConvertion.convertDpToPixel(24, context));
        mTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.main_font_path)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mRectF.set(widthProgress, widthProgress, widthSize - widthProgress, heightSize - widthProgress);

        // The text is placed using the width of "99s", so its position does not move as the digits
        // change. It is centred horizontally, with the baseline at half the height plus half the
        // text height. For example, a 200 by 200 view with 60 by 30 bounds gives left 70 and
        // baseline 115. Only left and top are read later.
        String text = String.format(Locale.getDefault(), TIME_FORMAT, 99);
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        mFixedTextSizeRect.set((widthSize / 2) - bounds.width() / 2, (heightSize / 2) + bounds.height() / 2, 0, 0);
    }

    /**
     * These setters take colour resource ids and do not invalidate, so a new colour appears on the
     * next redraw, such as the next tick.
     */
    public void setProgressBackgroundColor(@ColorRes int colorRes) {
        mPaintBackground.setColor(getResources().getColor(colorRes));
    }

    public void setProgressTextColor(@ColorRes int colorRes) {
        mTextPaint.setColor(getResources().getColor(colorRes));
    }

    public void setProgressColor(@ColorRes int colorRes) {
        mPaintProgress.setColor(getResources().getColor(colorRes));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (maxTimeMillis == 0) {
            return;
        }

        // The arc grows from angle 0, at three o'clock, as time runs out. For example, 12000 ms
        // left of 30000 gives (1 - 0.4) * 360 = 216 degrees.
        mSweepAngle = (1f - leftTimeMillis / (float) maxTimeMillis) * 360;
        canvas.drawArc(mRectF, 0, 360, false, mPaintBackground);
        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaintProgress);
        // toSeconds truncates, so 12999 ms left shows as "12s".
        canvas.drawText(String.format(Locale.getDefault(), TIME_FORMAT, TimeUnit.MILLISECONDS.toSeconds(leftTimeMillis)), mFixedTextSizeRect.left, mFixedTextSizeRect.top, mTextPaint);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            // A new timer is built only if one existed and time remained, and it restarts from the
            // last stored value rather than from the original total.
            if (countDown != null && leftTimeMillis != 0) {
                setupTimer(leftTimeMillis);
            }
        } else {
            if (countDown != null) {
                countDown.cancel();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void startCountDown(long maxTimeMillis, long timeLeftForDraftPick, String partyId) {
        this.partyId = partyId;
        this.maxTimeMillis = maxTimeMillis;
        // Draws the given time at once instead of waiting for the first tick.
        updateTimeLeft(timeLeftForDraftPick);
        setupTimer(timeLeftForDraftPick);

    }

    private void updateTimeLeft(long timeLeftMillis) {
        this.leftTimeMillis = timeLeftMillis;
        invalidate();
    }

    private void setupTimer(final long timeLeftForDraftPick) {
        // Cancelling first means only one timer at a time writes leftTimeMillis.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownTimer(timeLeftForDraftPick, 1000) {
            public void onTick(long timeLeftMillis) {
                updateTimeLeft(timeLeftMillis);
            }

            public void onFinish() {
                updateTimeLeft(0);

                // This uses the value captured when the timer was built, so a timer that started
                // at zero finishes without asking for a party update. The 500 ms delay is posted
                // on this view's handler.
                if (timeLeftForDraftPick != 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //update party if draft finished
                            MultiplePartiesStorage.DEFAULT.updateParty(partyId);
                        }
                    }, 500);
                }

            }
        }.start();
    }


}
