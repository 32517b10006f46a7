/*
 * Wraps a PowerUpViewModel as a feed row that stands for either the start or the end of a
 * power-up, so one power-up can appear as two separate rows.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed;

import com.jalrario.ultimatefanandroid.core.Domain.party.Party;
import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.PowerUpViewModel;

import org.joda.time.DateTime;

public class PowerUpFeedItemVM extends GameFeedItemViewModel {

    private final PowerUpViewModel powerUp;
    private boolean endEvent;

    public PowerUpFeedItemVM(PowerUpViewModel powerUp, int cardPosition, Party party, boolean endEvent) {
        this.mCardPosition = cardPosition;
        this.mParty = party;
        this.powerUp = powerUp;
        this.endEvent = endEvent;
    }

    public DateTime getCreated() {
        // The endEvent flag fixed at construction picks the timestamp: true gives the power-up's
        // end time, false its start time.
        return endEvent? powerUp.getEndTime() : powerUp.getStartTime();
    }

    public boolean isEndEvent() {
        return endEvent;
    }

    public String getPowerUpName() {
        return powerUp.getDisplayName();
    }

    public PowerUpViewModel getPowerUp() {
        return powerUp;
    }
}
