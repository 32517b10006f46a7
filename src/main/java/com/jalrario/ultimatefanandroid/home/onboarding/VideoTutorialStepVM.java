package com.jalrario.ultimatefanandroid.home.onboarding;

/**
 *  VM - Video step view model.
 *
 *  Contains screen information, available actions on that single tutorial step (slide).
 */
public class VideoTutorialStepVM {


    /**
     * Invisible button rectangle that user needs to click to continue to next slide
     */
    private RectangleRelativeCoordinates clickableCoordinates;
    /**
     * Path video file
     */
    private String videoPath;
    /**
     * Number of seconds of playback must elapse before user can contniue to next slide
     */
    private int minimumTimePlayedSec;

    /**
     * When true, the next step plays as soon as this video completes, with no tap needed.
     */
    private final boolean playNextOnFinish;

    /**
     * minimumTimePlayed is stored as seconds.
     */
    public VideoTutorialStepVM(String videoPath, RectangleRelativeCoordinates clickableCoordinates,
                               int minimumTimePlayed, boolean playNextOnFinish) {

        this.videoPath = videoPath;
        this.clickableCoordinates = clickableCoordinates;
        this.minimumTimePlayedSec = minimumTimePlayed;
        this.playNextOnFinish = playNextOnFinish;
    }

    public boolean playNextOnFinish() {
        return playNextOnFinish;
    }

    /**
     * This is in seconds, while playback positions and durations from the video view are in
     * milliseconds.
     */
    public int getMinimumVideoPlayTime() {
        return minimumTimePlayedSec;
    }

    public RectangleRelativeCoordinates getClickableRectangle() {
        return clickableCoordinates;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
