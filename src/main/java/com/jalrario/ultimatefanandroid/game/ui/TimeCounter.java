/*
 * Shows a countdown as a progress bar and a seconds label. When it ends, it calls updateParty for
 * the given party id on the default MultiplePartiesStorage. Each syncTime call restarts the timer,
 * and detaching from the window cancels it.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;

import java.util.Locale;

public class TimeCounter extends RelativeLayout {
    private TextView timeText;
    private TextView textExplanation;
    private ProgressBar progress;
    private CountDownTimer countDownTimer;
    private int totalTime;
    private Context context;

    public TimeCounter(Context context) {
        super(context);

        init(context);
    }

    public TimeCounter(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        prepareLayout();
    }

    private void prepareLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_counter, this, true);

        assignViews(view);
    }

    private void assignViews(View view) {
        timeText = (TextView) view.findViewById(R.id.time_counter_tv_time);
        textExplanation = (TextView) view.findViewById(R.id.time_counter_tv_text);
        progress = (ProgressBar) view.findViewById(R.id.time_counter_progress_pb);
    }

    /**
     * The values are milliseconds, the unit CountDownTimer counts in. The timer runs for
     * passedTime and the bar starts at totalTime minus passedTime. For example, totalTime 60000
     * and passedTime 45000 start the bar at 15000 and tick once a second for 45 s; with 10000 ms
     * left the label reads "10s" and the bar sits at 50000.
     */
    public void syncTime(final String partyId, int totalTime, int passedTime) {
        progress.setMax(totalTime);
        progress.setProgress(totalTime - passedTime);
        this.totalTime = totalTime;
        // Any previous timer is cancelled first, so only one timer drives the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(passedTime, 1000) {
            @Override
            public void onTick(long milisUntilFinished) {
                progress.setProgress(TimeCounter.this.totalTime - (int) milisUntilFinished);
                int seconds = ((int) (milisUntilFinished / 1000));
                timeText.setText(String.format(Locale.getDefault(), "%ds", seconds));



            }

            @Override
            public void onFinish() {

                // At the end the bar is full and the label shows 0s. The updateParty call then
                // waits another 500 ms through postDelayed on this view.
                progress.setProgress(TimeCounter.this.totalTime);
                timeText.setText(String.format(Locale.getDefault(), "%ds", 0));
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MultiplePartiesStorage.DEFAULT.updateParty(partyId);
                    }
                }, 500);
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so no more ticks reach the views once the counter leaves the window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
