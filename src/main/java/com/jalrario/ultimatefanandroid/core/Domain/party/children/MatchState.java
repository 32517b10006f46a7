/*
 * Defines the phases of a match in their order of play. Each phase has a short text code used to
 * read it from JSON and to print it. The order in which the constants are declared is the
 * timeline: isAfter, isBefore and getNextGamePlayMatchState all compare positions in values(). A
 * fixed subset of phases, the ones where play is running, is kept in gamePlayMatchStates. That
 * subset is used by isGamePlayEvent and by the step-forward logic.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MatchState implements Serializable {
    Unknown,
    Pregame,
    Lineups,
    FirstHalf,
    HalfTime,
    SecondHalf,
    BreakX1,
    FirstX,
    BreakX2,
    SecondX,
    BreakP,
    Penalties,
    Ended;

    /**
     * Maps each short code to its phase. forValue reads this map by key, and toString scans it by
     * value, so each phase needs exactly one code. The HashMap grows past its initial capacity as
     * the static block fills it.
     */
    private static Map<String, MatchState> namesMap = new HashMap<>(3);
    /**
     * Holds the phases that count as live play: both halves, both extra-time periods, and
     * penalties.
     */
    private static List<MatchState> gamePlayMatchStates = new ArrayList<>();
    static {
        namesMap.put("u", Unknown);
        namesMap.put("p", Pregame);
        namesMap.put("l", Lineups);
        namesMap.put("f", FirstHalf);
        namesMap.put("h", HalfTime);
        namesMap.put("s", SecondHalf);
        namesMap.put("bx1", BreakX1);
        namesMap.put("x1", FirstX);
        namesMap.put("bx2", BreakX2);
        namesMap.put("x2", SecondX);
        namesMap.put("bp", BreakP);
        namesMap.put("pe", Penalties);
        namesMap.put("e", Ended);
        gamePlayMatchStates.add(FirstHalf);
        gamePlayMatchStates.add(SecondHalf);
        gamePlayMatchStates.add(FirstX);
        gamePlayMatchStates.add(SecondX);
        gamePlayMatchStates.add(Penalties);
    }

    /**
     * Jackson calls this to turn a JSON code into a phase. A code that is not in namesMap gives
     * null instead of an exception.
     */
    @JsonCreator
    public static MatchState forValue(String value) {
        return namesMap.get(value);
    }

    /**
     * Finds both positions by scanning values(), then compares them; equal phases give false.
     * Example: SecondHalf (5) against HalfTime (4) gives true. A null argument never matches, so
     * its position stays 0, the same as Unknown.
     */
    public boolean isAfter(MatchState other){
        int thisOne = 0;
        int otherOne = 0;
        for (int i = 0; i < MatchState.values().length; i++){
            if (this == MatchState.values()[i]){
                thisOne = i;
            }
            if (other == MatchState.values()[i]){
                otherOne = i;
            }
        }
        if (thisOne > otherOne){
            return true;
        } else {
            return false;
        }
    }

    public boolean isBefore(MatchState other){
        int thisOne = 0;
        int otherOne = 0;
        for (int i = 0; i < MatchState.values().length; i++){
            if (this == MatchState.values()[i]){
                thisOne = i;
            }
            if (other == MatchState.values()[i]){
                otherOne = i;
            }
        }
        if (thisOne < otherOne){
            return true;
        } else {
            return false;
        }
    }

    /**
     * If the next declared phase is live play, it returns that phase. Otherwise it skips one phase
     * and returns the one after. Examples: HalfTime gives SecondHalf, and FirstHalf gives
     * SecondHalf by skipping HalfTime. From Penalties, neither step fits inside the 13 constants,
     * so the loop ends and null is returned. Ended also gives null.
     */
    public MatchState getNextGamePlayMatchState(){
        for (int i = 0; i < MatchState.values().length; i++){
            if (MatchState.values()[i] == this) {
                if (MatchState.values().length > i + 1
                        && gamePlayMatchStates.contains(MatchState.values()[i + 1])) {
                    return MatchState.values()[i + 1];
                }
                if (MatchState.values().length > i + 2) {
                    return MatchState.values()[i + 2];
                }
            }
        }

        return null;
    }

    public boolean isGamePlayEvent(){
        return gamePlayMatchStates.contains(this);
    }


    /**
     * Returns the short code by searching namesMap for this constant, so the printed form matches
     * what forValue accepts.
     */
    @Override
    public String toString() {
        for(String key: namesMap.keySet()){
            if (namesMap.get(key) == this)
                return key;
        }
        return "Not found";
    }



}
