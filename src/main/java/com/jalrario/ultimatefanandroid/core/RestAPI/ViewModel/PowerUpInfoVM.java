/*
 * Immutable description of a power-up type with its price, duration in seconds and multiplier,
 * built either from raw values or from a PowerUpInfo.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel;

import com.jalrario.ultimatefanandroid.core.API.Model.PowerUpInfo;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

public class PowerUpInfoVM {
    private final PowerUpType type;
    private final int price;
    private final int duration;
    private final int multiplier;

    public PowerUpInfoVM(PowerUpType type, int price, int duration, int multiplier) {
        this.type = type;
        this.price = price;
        this.duration = duration;
        this.multiplier = multiplier;
    }

    public PowerUpInfoVM(PowerUpInfo powerUpInfo) {
        this.type = powerUpInfo.getType();
        // The source's cost becomes the price, and its duration is already in seconds.
        this.price = powerUpInfo.getCost();
        this.duration = powerUpInfo.getDurationSeconds();
        this.multiplier = powerUpInfo.getMultiplier();
    }

    public PowerUpType getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getDurationSeconds() {
        return duration;
    }

    public int getMultiplier() {
        return multiplier;
    }

    /**
     * Any non-zero price counts as paid, negative values included.
     */
    public boolean isPaid() {
        return price!=0;
    }
}
