/*
 * Holds the data for a stats header. An item id, an image URL, a background image URL and two text
 * rows are fixed at construction. Badge points and the background gradient's start and end values
 * can be set later and stay null until then. The fields are protected so subclasses can read them
 * directly.
 */
package com.jalrario.ultimatefanandroid.stats;

public class StatsHeaderVM {
    protected final long itemId;
    protected final String imageUrl;
    protected final String bgImageUrl;
    protected final String firstRowText;
    protected final String secondRowText;
    /**
     * A boxed Double, so it stays null until setBadgePoints is called.
     */
    protected Double badgePoints;
    protected String bgGradientStart;
    protected String bgGradientEnd;

    public StatsHeaderVM(long itemId, String imageUrl, String bgImageUrl, String firstRowText, String secondRowText) {
        this.itemId = itemId;
        this.imageUrl = imageUrl;
        this.bgImageUrl = bgImageUrl;
        this.firstRowText = firstRowText;
        this.secondRowText = secondRowText;
    }

    public long getItemId() {
        return itemId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getFirstRowText() {
        return firstRowText;
    }

    public String getSecondRowText() {
        return secondRowText;
    }

    public Double getBadgePoints() {
        return badgePoints;
    }

    public void setBadgePoints(Double badgePoints) {
        this.badgePoints = badgePoints;
    }

    public String getBgGradientStart() {
        return bgGradientStart;
    }

    public void setBgGradientStart(String bgGradientStart) {
        this.bgGradientStart = bgGradientStart;
    }

    public String getBgGradientEnd() {
        return bgGradientEnd;
    }

    public void setBgGradientEnd(String bgGradientEnd) {
        this.bgGradientEnd = bgGradientEnd;
    }
}
