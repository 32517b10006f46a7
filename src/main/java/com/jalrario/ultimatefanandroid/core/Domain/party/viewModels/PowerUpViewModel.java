/*
 * Wraps one PowerUp, decides whether it applies to a given player in a party, and counts how much
 * of its duration is left in match time; the other methods pass values through from the power-up.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels;

import com.jalrario.ultimatefanandroid.Utils.TimeInConstraintsHelper;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchStatusSpan;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUp;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import org.joda.time.DateTime;

public class PowerUpViewModel
{
    private final PowerUp mPowerUp;

    public PowerUpViewModel(PowerUp powerup)
    {
        mPowerUp = powerup;
    }

    public boolean isTargetMatch(PlayerViewModel playerVM, PartyViewModel myPartyVM)
    {
        int position = mPowerUp.getCardPosition();
        UserId userId = mPowerUp.getUserTarget();

        // A player who is in no game's picks can never be a target.
        GameViewModel game = playerVM.getOwnerGame(myPartyVM);
        if(game == null) {
            return false;
        }

        // Only the targeted user's game counts. Card position 1 or 2 also requires this player in
        // that slot; any other position matches either of that user's picks.
        if( game.getUserId().equals(userId))
        {
            if(position == 1 && !game.getFirstPick().getPlayerId().equals(playerVM.getPlayerId())) {
                return false;
            }
            if(position == 2 && !game.getSecondPick().getPlayerId().equals(playerVM.getPlayerId())) {
                return false;
            }

            return true;
        }

        return false;
    }

    public int timeLeft(MatchViewModel matchVM)
    {

        // The helper starts at the power-up's start and gets each active status span of the match
        // as a constraint; the seconds it counts up to now are subtracted from the duration. With
        // 600 seconds and 450 counted, 150 are left, and the value turns negative once counted
        // time passes the duration.
        TimeInConstraintsHelper powerUpLeftTimeHelper = new TimeInConstraintsHelper(mPowerUp.getStart());
        for (MatchStatusSpan span : matchVM.getMatch().getStatusTimes().getActiveStatusSpans())
        {
            powerUpLeftTimeHelper.addPositiveConstraint(span.getStart(), span.getEnd());
        }
        int matchTime =  powerUpLeftTimeHelper.totalSecondsToNow();

        return mPowerUp.getDurationSeconds() - matchTime;
    }

    public PowerUpType getPowerUpType()
    {
        return mPowerUp.getType();
    }

    public UserId getUserExecuting()
    {
        return mPowerUp.getUserExecuting();
    }

    public UserId getUserTargeted()
    {
        return mPowerUp.getUserTarget();
    }

    public String getDisplayName()
    {
        return mPowerUp.getDisplayName();
    }

    public int getDurationSeconds()
    {
        return mPowerUp.getDurationSeconds();
    }

    public DateTime getStartTime()
    {
        return mPowerUp.getStart();
    }

    public DateTime getEndTime()
    {
        return mPowerUp.getEnd();
    }

    public int getCardPosition()
    {
        return mPowerUp.getCardPosition();
    }

    public PowerUp getPowerUp()
    {
        return mPowerUp;
    }
}
