/*
 * Wraps one party power-up and derives its timing and display name. The duration is stored in
 * minutes and converted to seconds. isActiveNow checks plain wall-clock time since creation, while
 * timeLeft counts only the time that fell inside the match's active status spans.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import android.support.annotation.StringRes;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.TimeInConstraintsHelper;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchStatusSpan;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPowerUp;

public class PowerUpVM {
    private final PartyFootballerPowerUp powerUp;

    public PowerUpVM(PartyFootballerPowerUp powerUp) {
        this.powerUp = powerUp;
    }

    /**
     * Counts the seconds from creation to now that fall inside the match's active spans and
     * subtracts them from the duration. Time outside the spans, such as breaks, does not use up
     * the power-up. The result can go below zero.
     */
    public int timeLeft(Match match){
        TimeInConstraintsHelper timeInConstraintsHelper = new TimeInConstraintsHelper(powerUp.getCreated());

        for (MatchStatusSpan statusSpan : new MatchVM(match).getActiveStatusSpans()){
            timeInConstraintsHelper.addPositiveConstraint(statusSpan.getStart(), statusSpan.getEnd());
        }
        return getDurationSeconds() - timeInConstraintsHelper.totalSecondsToNow();
    }

    public int getDurationSeconds(){
        // For example, a 5-minute power-up gives 300 seconds.
        return powerUp.getDurationMinutes()*60;
    }

    public boolean isActiveNow() {
        return powerUp.getCreated().plusSeconds(getDurationSeconds()).isAfterNow();
    }

    public PartyFootballerPowerUp getPowerUp() {
        return powerUp;
    }

    /**
     * Returns 0 for types without a title string, so callers must check before resolving the
     * resource.
     */
    @StringRes
    public int getDisplayNameResId() {
        switch (powerUp.getPowerUpType()) {
            case Freeze:
                return R.string.powerup_freeze_title;
            case Double:
                return R.string.powerup_double_title;
            case Sharpshooter:
                return R.string.powerup_sharpshooter_title;
            case PlayerAverages:
                return R.string.powerup_player_averages_title;
            case Passmaster:
                return R.string.powerup_passmaster_title;
            case DefensiveRock:
                return R.string.powerup_defensive_rock_title;
            default:
                return 0;
        }
    }
}
