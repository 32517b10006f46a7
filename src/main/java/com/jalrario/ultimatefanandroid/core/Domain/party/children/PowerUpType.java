/*
 * Lists the kinds of power-up. Each constant carries the short code used in JSON, which toString
 * returns, and a flag saying whether the effect falls on the user who plays it. fromId maps a code
 * back to its constant through that toString.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import com.fasterxml.jackson.annotation.JsonCreator;

import timber.log.Timber;

public enum PowerUpType {
    Freeze("f", false),
    Double("d", true),
    GenericSpecial("s", true),
    Passmaster("sp", true),
    Sharpshooter("ss", true),
    DefensiveRock("sd", true),
    PlayerAverages("pa", false),
    Trade("tr", true);

    private boolean selfInflicted;
    private String id;

    /**
     * Each constant stores its code and its self-inflicted flag. For example, Freeze is "f" and
     * not self-inflicted, while Double is "d" and self-inflicted.
     */
    private PowerUpType(String id, boolean selfInflicted){
        this.selfInflicted = selfInflicted;
        this.id = id;
    }

    public boolean isSelfInflicted() {
        return selfInflicted;
    }

    /**
     * Compares the code with each constant's toString in declaration order and returns the first
     * match. With no match it returns null, and in most cases logs the miss as an error through
     * Timber.
     */
    @JsonCreator
    public static PowerUpType fromId(String id) throws IllegalArgumentException {
        for (PowerUpType type : PowerUpType.values()) {
            if (type.toString().equals(id)) {
                return type;
            }
        }

        // An unmatched "sw" id is not reported
        if (!id.equals("sw")) {
            Timber.e(new RuntimeException("PowerUpNotFound"), "Could't find power up for id: " + id);
        }

        return null;
    }

    @Override
    public String toString(){
        return this.id;
    }

}
