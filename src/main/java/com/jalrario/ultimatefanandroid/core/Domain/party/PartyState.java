package com.jalrario.ultimatefanandroid.core.Domain.party;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Party status: w - waiting, d - drafting, c - draft countdown, g - gameplay, e - finished, p - predrafted, x - abandoned
 */
public enum PartyState implements Serializable {
    /**
     * Loby stage
     */
    Waiting,
    /**
     * User is picking players
     */
    Drafting,

    DraftCountdown,

    /**
     * User is watching the game
     */
    Gameplay,

    /**
     * The game that already has finished
     */
    Finished,
    /**
     * When user didn't manage to pick all players in. THen we know the state with the rest of the players
     */
    PreDrafted,

    Abandoned;

    /**
     * The capacity of 5 is only a sizing hint; the map grows to hold all seven codes.
     */
    private static Map<String, PartyState> namesMap = new HashMap<>(5);

    static {
        namesMap.put("g", Gameplay);
        namesMap.put("e", Finished);
        namesMap.put("w", Waiting);
        namesMap.put("d", Drafting);
        namesMap.put("x", Abandoned);
        namesMap.put("c", DraftCountdown);
        namesMap.put("p", PreDrafted);
    }

    @JsonCreator
    public static PartyState forValue(String value) {
        // An unknown code is logged to Crashlytics and gives null, so status can be null after
        // parsing.
        if (!namesMap.containsKey(value))
            Crashlytics.logException(new RuntimeException("Couldn't find party state for key: " + value));
        return namesMap.get(value);
    }

    @Override
    public String toString(){
        // Returns the one-letter server code, e.g. Gameplay gives "g", so it matches forValue.
        for (String key : namesMap.keySet()){
            if (namesMap.get(key) == this) return key;
        }

        return "Not found";
    }

    /**
     * Check if our state is an active game.
     * Not finished or abandoned game.
     * @return true if active, false otherwise
     */
    public boolean isGameActive(){
        return this == Waiting || this == Drafting || this == DraftCountdown || this == Gameplay || this == PreDrafted;
    }

}
