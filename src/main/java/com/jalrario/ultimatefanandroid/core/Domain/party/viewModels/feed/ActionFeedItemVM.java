/*
 * Wraps one Action as a row of the game feed. Its creation time, name and score are read straight
 * from the action, and its power-up type is found by looking up the action's power-up id in the
 * Party given to the constructor.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed;

import android.support.annotation.Nullable;

import com.jalrario.ultimatefanandroid.core.Domain.party.Party;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.Action;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUp;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import org.joda.time.DateTime;

public class ActionFeedItemVM extends GameFeedItemViewModel {

    private final Action mAction;

    public ActionFeedItemVM(Action action, int cardPosition, Party party) {
        this.mAction = action;
        this.mCardPosition = cardPosition;
        this.mParty = party;
    }

    public DateTime getCreated() {
        return mAction.getCreated();
    }

    public String getActionName() {
        return mAction.getActionName();
    }

    public int getScore() {
        return mAction.getScore();
    }

    @Nullable
    public PowerUpType getPowerUpType() {
        // Returns null in two cases: the action has no power-up id, or the party has no power-up
        // for that id. Callers must handle null either way.
        if (mAction.getPowerUpId() == null) return null;
        final PowerUp pu = mParty.getPowerup(mAction.getPowerUpId());
        if (pu != null) return pu.getType();
        return null;
    }

    public Action getAction() {
        return mAction;
    }
}
