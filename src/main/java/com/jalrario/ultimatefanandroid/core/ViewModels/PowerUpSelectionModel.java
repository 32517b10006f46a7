/*
 * Describes one selectable power-up: its type, Android resource ids for title, image, description
 * and accent colour, and a duration in minutes. Everything except price is fixed at construction,
 * and price is set afterwards through setPrice. Because it is Serializable, Java serialization can
 * carry it.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import java.io.Serializable;

public class PowerUpSelectionModel implements Serializable {
    private int titleResId;
    private PowerUpType type;
    private int imageResId;
    private int descriptionResId;
    private int accentColorResId;
    private int durationInMinutes;
    /**
     * Holds -1 until setPrice is called; no getter is declared here.
     */
    private int price = -1;

    public PowerUpSelectionModel(int titleResId,
                                 PowerUpType type,
                                 int imageResId,
                                 int descriptionResId,
                                 int accentColorResId,
                                 int durationInMinutes) {
        this.titleResId = titleResId;
        this.type = type;
        this.imageResId = imageResId;
        this.descriptionResId = descriptionResId;
        this.accentColorResId = accentColorResId;
        this.durationInMinutes = durationInMinutes;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public PowerUpType getType() {
        return type;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getAccentColorResId() {
        return accentColorResId;
    }

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
