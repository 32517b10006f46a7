/*
 * A horizontal progress bar with an icon and a minutes label that counts down an active power-up.
 * initView sets the bar's maximum to the duration in milliseconds, styles the bar by PowerUpType,
 * then calls syncUp. syncUp runs a CountDownTimer that fills the bar as the remaining time
 * shrinks. The running power-up and its end time on the elapsedRealtime clock are kept, so
 * detaching cancels the timer and reattaching resumes from the time actually left.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;

import java.util.Locale;

public class PowerUpBar extends LinearLayout{


    private Context context;
    private ImageView powerUpIv;
    private ProgressBar powerUpPb;
    private TextView powerUpTime;

    public PowerUpBar(Context context) {
        super(context);
        init(context);
    }

    public PowerUpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        prepare();

    }

    private void prepare(){
        LayoutInflater.from(context).inflate(R.layout.view_power_up_bar, this, true);
        assignViews();
    }

    /**
     * The bar stays visible; only the icon and the minutes label are hidden.
     */
    public void showOnlyProgressBar(){
        powerUpIv.setVisibility(GONE);
        powerUpTime.setVisibility(GONE);
    }

    private void assignViews(){
        powerUpIv = (ImageView) findViewById(R.id.power_up_iv);
        powerUpPb = (ProgressBar) findViewById(R.id.power_up_pb);
        powerUpTime = (TextView) findViewById(R.id.power_up_tv_time);
    }

    /**
     * milis is the remaining time in milliseconds; with running false the bar shows a fixed level
     * and no timer starts.
     */
    public void initView(PowerUpVM powerUp, long milis, boolean running) {

        setUpPowerUp(powerUp);
        // Double and every type other than Freeze share the orange card style and differ only in
        // icon.
        if ((powerUp.getPowerUp().getPowerUpType() == PowerUpType.Double)) {
            setUpGreenBar();
        } else if ((powerUp.getPowerUp().getPowerUpType() == PowerUpType.Freeze)) {
            setUpRedBar();
        } else {
            setUpSepcialBar();
        }
        syncUp(milis, running, powerUp);
    }

    private void setUpPowerUp(PowerUpVM powerup){
        // The maximum is in milliseconds so it shares a unit with the timer: a 300-second power-up
        // gives 300000.
        powerUpPb.setMax(powerup.getDurationSeconds() * 1000);
    }

    private void setUpSepcialBar() {
        powerUpPb.setProgressDrawable(getResources().getDrawable(R.drawable.progress_backgroud_card));
        powerUpIv.setImageResource(R.drawable.ic_power_up_special);
        powerUpTime.setTextColor(getResources().getColor(R.color.powerup_orange));
    }

    private void setUpRedBar() {
        powerUpPb.setProgressDrawable(getResources().getDrawable(R.drawable.progress_backgroud_red));
        powerUpIv.setImageResource(R.drawable.ic_power_up_freeze);
        powerUpTime.setTextColor(getResources().getColor(R.color.progress_bar_red));
    }

    private void setUpGreenBar(){
        powerUpPb.setProgressDrawable(getResources().getDrawable(R.drawable.progress_backgroud_card));
        powerUpIv.setImageResource(R.drawable.ic_power_up_double);
        powerUpTime.setTextColor(getResources().getColor(R.color.powerup_orange));
    }
    /**
     * Shared between syncUp and the attach and detach callbacks.
     */
    private CountDownTimer countDownTimer;
    private PowerUpVM runningPowerUp;
    private long endAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (runningPowerUp != null) {
            // Remaining time is recomputed from endAt and floored at 0, so a power-up that ended
            // while detached shows a full bar instead of a negative remainder.
            syncUp(Math.max(endAt - SystemClock.elapsedRealtime(), 0), true, runningPowerUp);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // runningPowerUp is kept here so the next attach can resume the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void syncUp(long milis, boolean running, final PowerUpVM powerup){
        // Cancels any earlier timer so only one countdown updates the bar.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // Stored only while running, so a paused power-up is not restarted on reattach.
        runningPowerUp = running ? powerup : null;
        endAt = SystemClock.elapsedRealtime() + milis;
        // Progress is the elapsed time: a 300-second power-up with 120000 ms left shows 180000 of
        // 300000.
        powerUpPb.setProgress(powerup.getDurationSeconds()*1000 - (int)milis);

        if (running){
            countDownTimer = new CountDownTimer(milis,250) {
                @Override
                public void onTick(long l) {
                    powerUpPb.setProgress(powerup.getDurationSeconds()*1000 - (int)l);
                    // Integer division plus one rounds up in whole minutes: 59999 ms shows 1m,
                    // 60000 to 119999 ms show 2m.
                    int minutes = (int)(l/60000L) + 1;
                    powerUpTime.setText(String.format(Locale.getDefault(), "%dm", minutes));
                }

                @Override
                public void onFinish() {
                    powerUpPb.setProgress(powerup.getDurationSeconds()*1000);
                    // INVISIBLE keeps the bar's space in the layout after it finishes.
                    setVisibility(INVISIBLE);
                }
            };
            countDownTimer.start();
        }
    }
}
