/*
 * A circular variant of the power-up countdown that colours the ring by PowerUpType and fills it
 * as the power-up's time runs out, with no icon or label. initView chooses the colour, sets the
 * maximum to the duration in milliseconds, then starts syncUp. The running power-up and its end
 * time are kept, so the countdown is cancelled on detach and resumed on attach. hide stops the
 * countdown and the resuming.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;
import com.jalrario.ultimatefanandroid.ui.CircleProgressBar;

public class PowerUpCircularBar extends CircleProgressBar {

    private Context context;

    public PowerUpCircularBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Freeze takes the freeze accent colour; Double and every other type take orange.
     */
    public void initView(PowerUpVM powerUp, long milis, boolean running) {
        if ((powerUp.getPowerUp().getPowerUpType() == PowerUpType.Double)) {
            setUpGreenBar();
        } else if ((powerUp.getPowerUp().getPowerUpType() == PowerUpType.Freeze)) {
            setUpRedBar();
        } else {
            setUpSepcialBar();
        }
        setUpPowerUp(powerUp);
        syncUp(milis, running, powerUp);
    }

    private void setUpSepcialBar() {
        setColor(getResources().getColor(R.color.powerup_orange));
    }

    private void setUpRedBar() {
        setColor(getResources().getColor(R.color.pu_freeze_accent));
    }

    private void setUpGreenBar(){
        setColor(getResources().getColor(R.color.powerup_orange));
    }

    private CountDownTimer countDownTimer;
    private PowerUpVM runningPowerUp;
    private long endAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (runningPowerUp != null) {
            // Resumes with the time left since detach, floored at 0, so an expired power-up ends
            // with a full ring.
            syncUp(Math.max(endAt - SystemClock.elapsedRealtime(), 0), true, runningPowerUp);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void setUpPowerUp(PowerUpVM powerup){
        setMax(powerup.getDurationSeconds() * 1000);
    }

    /**
     * Private here, so the countdown restarts only through initView or reattaching. Progress is
     * elapsed milliseconds, the maximum minus milis.
     */
    private void syncUp(long milis, boolean running, final PowerUpVM powerup){
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        runningPowerUp = running ? powerup : null;
        endAt = SystemClock.elapsedRealtime() + milis;
        setProgress(powerup.getDurationSeconds()*1000 - (int)milis);

        if (running){
            countDownTimer = new CountDownTimer(milis,250) {
                @Override
                public void onTick(long l) {
                    setProgress(powerup.getDurationSeconds()*1000 - (int)l);
                }

                @Override
                public void onFinish() {
                    setProgress(powerup.getDurationSeconds()*1000);
                    // GONE removes the ring from the layout when the countdown ends.
                    setVisibility(GONE);
                }
            };
            countDownTimer.start();
        }
    }

    public void hide(){
        setVisibility(GONE);
        // Clearing the stored power-up stops onAttachedToWindow from restarting the countdown
        // after the ring is hidden.
        runningPowerUp = null;
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
