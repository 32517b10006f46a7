/*
 * Shows how much time a power-up has left, as a progress bar and an "m:ss" label that count down
 * in real time. initView sets the bar's maximum from the power-up's duration, picks the bar
 * drawable by whether the power-up is a Freeze, and then starts a CountDownTimer through syncUp.
 * The end time is kept against SystemClock.elapsedRealtime, so re-attaching the view to a window
 * restarts the countdown from the time still left. Detaching cancels the countdown. When it
 * finishes, the view clears itself and calls SideBarItemsRetriever.DEFAULT.getCurrentParties().
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;

import java.util.Locale;

public class NewCardPowerUpView extends FrameLayout {

    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_LEFT = 1;

    private int direction;
    private boolean isActive;

    @BindView(R.id.powerup_progress)
    ProgressBar progressBar;

    @BindView(R.id.progress_timer)
    TextView timer;
    private CountDownTimer countDownTimer;
    /**
     * The elapsedRealtime value at which the running countdown ends, or 0 when no countdown was
     * asked for or it has finished; onAttachedToWindow resumes only while this is above 0.
     */
    private long countdownEndMs;

    public NewCardPowerUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_new_card_powerup, this, true);
        ButterKnife.bind(this);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NewCardPowerUpView, 0, 0);

        try {
            // Read from the XML attribute cardDirection, defaulting to DIRECTION_RIGHT;
            // setDirection only changes the layout for DIRECTION_LEFT.
            direction = array.getInt(R.styleable.NewCardPowerUpView_cardDirection, DIRECTION_RIGHT);
            setDirection(direction);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            array.recycle();
        }
    }

    /**
     * Progress is kept in milliseconds, so setUpPowerUp must set the bar's maximum (duration
     * seconds × 1000) before syncUp sets the progress from timerMs; powerUpVM and its power-up
     * must be non-null.
     */
    public void initView(PowerUpVM powerUpVM, long timerMs, boolean shouldCountdown) {
        setUpPowerUp(powerUpVM.getPowerUp());
        setUpProgressColor(powerUpVM.getPowerUp().getPowerUpType() == PowerUpType.Freeze);
        syncUp(timerMs, shouldCountdown, powerUpVM);
    }

    private void syncUp(long msTimer, boolean shouldCountdown, PowerUpVM powerUpVM) {
        // Cancels any earlier countdown so two timers never drive the same bar and label.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        progressBar.setProgress((int) msTimer);
        // Example: timerMs 90000 at elapsedRealtime 1000000 stores 1090000; without a countdown 0
        // is stored, which blocks the resume on attach.
        countdownEndMs = shouldCountdown ? SystemClock.elapsedRealtime() + msTimer : 0;
        if(shouldCountdown) {
            countDownTimer = new CountDownTimer(msTimer, 250) {
                @Override
                public void onTick(long millisUntilFinished) {
                    progressBar.setProgress((int) millisUntilFinished);
                    int minutes = (int) (millisUntilFinished / 60000);
                    // When minutes is 0 the total seconds are used directly, which also avoids a
                    // modulo by zero. Otherwise total seconds modulo minutes×60 leaves the seconds
                    // past the full minutes: 150500 ms gives minutes 2, 150 % 120 = 30, shown as
                    // "2:30".
                    int seconds = minutes == 0 ? (int) (millisUntilFinished / 1000) : (int) (millisUntilFinished / 1000) % (minutes * 60);
                    timer.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
                }

                @Override
                public void onFinish() {
                    // Reset first so a later attach does not restart a finished countdown.
                    countdownEndMs = 0;
                    clear();
                    SideBarItemsRetriever.DEFAULT.getCurrentParties();
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(countDownTimer != null && countdownEndMs > 0) {
            // Remaining time is clamped to 0; a CountDownTimer started with 0 goes straight to
            // onFinish, which clears the view.
            syncUp(Math.max(0, countdownEndMs - SystemClock.elapsedRealtime()), true, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while off screen; countdownEndMs is kept so onAttachedToWindow can resume
        // from the real time left.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void setUpPowerUp(PartyFootballerPowerUp powerUp) {
        // Maximum is in milliseconds to match the progress values; a 30-second power-up gives
        // 30000.
        progressBar.setMax(new PowerUpVM(powerUp).getDurationSeconds() * 1000);
    }

    private void setDirection(int dir) {
        if(dir == DIRECTION_LEFT) {
            // Rotating the bar 180° makes it fill from the opposite side, and the label is aligned
            // to the end to match the left-facing card.
            progressBar.setRotation(180f);
            timer.setGravity(Gravity.END);
        }
    }

    private void setUpProgressColor(boolean isFreeze) {
        if(isFreeze) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_background_frozen));
        } else {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_powerup_background));
        }
    }

    /**
     * Resets only what is shown; a running countdown is not cancelled and will write over this on
     * its next tick.
     */
    public void clear() {
        progressBar.setProgress(0);
        timer.setText("");
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Only stored here; nothing in this class reads the flag.
     */
    public void setActive(boolean active) {
        isActive = active;
    }
}
