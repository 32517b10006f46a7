/*
 * Contract for stats that supply gradient colour strings, a live flag and badge points.
 */
package com.jalrario.ultimatefanandroid.stats;

public abstract class DataScoutStats {

    public abstract String getBgGradientStartColor();

    public abstract String getBgGradientEndColor();

    public abstract boolean isLiveStats();

    public abstract double getBadgePoints();

}
