package com.jalrario.ultimatefanandroid.home.onboarding;

/**
 * Class containing floating relative coordinates
 * of a rectangle view within (0,1), with x increasing from left to right
 * and y increasing from the bottom to the top of the parent view container
 */
public class RectangleRelativeCoordinates {

    private final float xStart;
    private final float xEnd;
    private final float yStart;
    private final float yEnd;

    /**
     * The y arguments use the bottom-up convention of this class.
     */
    public RectangleRelativeCoordinates(float x1, float x2, float y1, float y2) {
        this.xStart = x1;
        this.xEnd = x2;
        this.yStart = y1;
        this.yEnd = y2;
    }

    public float getxStart() {
        return xStart;
    }

    public float getxEnd() {
        return xEnd;
    }

    /**
     * Y value increases from top to bottom of the container view
     */
    public float getyStart() {
        // The value is flipped to top-down, e.g. a stored yStart of 0.2 is returned as 0.8.
        return 1 - yStart;
    }

    /**
     * Y value increases from top to bottom of the container view
     */
    public float getyEnd() {
        return 1 -yEnd;
    }

    public float getRelativeWidth() {
        return xEnd - xStart;
    }

    /**
     * This uses the raw bottom-up values. With yStart 0.2 and yEnd 0.5 it gives 0.3, while
     * getyEnd() - getyStart() gives -0.3.
     */
    public float getRelativeHeight() {
        return yEnd - yStart;
    }
}
