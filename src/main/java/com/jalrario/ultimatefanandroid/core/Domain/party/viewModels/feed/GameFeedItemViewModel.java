/*
 * Base type for feed rows: subclasses set the public card position and party fields in their
 * constructors and must supply a creation time.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.feed;

import com.jalrario.ultimatefanandroid.core.Domain.party.Party;

import org.joda.time.DateTime;

/**
 * Represents a row in the game actions feed
 */
public abstract class GameFeedItemViewModel {

    public int mCardPosition;
    public Party mParty;

    public int getCardPosition() {
        return mCardPosition;
    }

    public abstract DateTime getCreated();


}
