/*
 * Holds the ordered list of onboarding video steps for one tutorial part and walks through it one
 * clip at a time. The constructor first normalises the language, then picks one of four fixed step
 * lists by part number, and builds each clip URL from the host, the language and the clip number.
 * Callers advance with hasNextVideo and getNextVideo. Every other accessor reads the step at
 * currentIndex, so getNextVideo must have run at least once before them. The player then asks
 * whether enough of the current clip has played and whether a touch falls inside the step's
 * clickable rectangle, scaled to the video size.
 */
package com.jalrario.ultimatefanandroid.home.onboarding;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Video Tutorial View Model
 */

public class VideoTutorialVM {

    /**
     * Base of every clip URL; getVideoPath appends the language folder and the clip file name.
     */
    public static final String HOST_URL = "https://cdn.example/tutorials/video_tutorials/android/";

    /**
     * Language codes that have their own clip folder; any other code falls back to "en".
     */
    public static final String SUPPORTED_LANGUAGES[] = {"en", "fr", "ar"};

    /**
     * Chosen once in the constructor and never replaced, so another part or language needs a new
     * instance.
     */
    private final VideoTutorialStepVM[] videoTutorialSteps;
    /**
     * Index of the step last returned by getNextVideo. -1 means none has been returned yet, and
     * reading the current step in that state indexes -1 and throws.
     */
    private int currentIndex = -1;
    /**
     * Only 12, 13 and 2 select their own lists in the constructor, so this value, like any
     * unmatched number, gets the first-part list.
     */
    public static final int PART_FIXTURES_FEE = 1;
    public static final int PART_LIVE_DRAFTING = 12;
    public static final int PART_GAMEPLAY = 13;

    /**
     * Example: part 13 with "de" gives the gameplay list with English clips, while part 1 or 7
     * falls to the default branch.
     */
    public VideoTutorialVM(int videoTutorialPart, String language) {
        // Must run before the switch because every list builder puts the language into its URLs.
        language = getLanguagePrefix(language);
        switch (videoTutorialPart) {
            case PART_LIVE_DRAFTING:
                videoTutorialSteps = getLiveDraftingStepsVM(language);
                break;
            case PART_GAMEPLAY:
                videoTutorialSteps = getGamplayStepsVM(language);
                break;
            // A bare 2 selects the combined list of live-drafting and gameplay clips.
            case 2:
                videoTutorialSteps = getSecondPartVideoTutorialVM(language);
                break;
            default:
                videoTutorialSteps = getFirstPartVideoTutorialVM(language);
        }
    }

    /**
     * Returns the code unchanged only when it exactly matches an entry of SUPPORTED_LANGUAGES,
     * otherwise "en". The match is case-sensitive, so "EN" or "en-GB" also become "en", and null
     * becomes "en" because the list holds no null.
     */
    private String getLanguagePrefix(String language) {
        List<String> supportedLangs = Arrays.asList(SUPPORTED_LANGUAGES);
        if (!supportedLangs.contains(language)) {
            language = "en";
        }
        return language;
    }

    /**
     * Six gameplay clips, 08 to 13, in play order; each step pairs a clip with a rectangle and two
     * further settings.
     */
    private VideoTutorialStepVM[] getGamplayStepsVM(String language) {
        return new VideoTutorialStepVM[] {
                new VideoTutorialStepVM(
                        getVideoPath(language, "08"),
                        new RectangleRelativeCoordinates(0.35f, 0.65f, 0.35f, 0.5f),
                        25,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "09"),
                        new RectangleRelativeCoordinates(0f, 1f, 0.55f, 0.7f),
                        3,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "10"),
                        new RectangleRelativeCoordinates(0.1f, 0.4f, 0.55f, 0.7f),
                        24,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "11"),
                        new RectangleRelativeCoordinates(0.65f, 1f, 0.3f, 0.45f),
                        1,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "12"),
                        new RectangleRelativeCoordinates(0.15f, 0.4f, 0.8f, 0.95f),
                        6,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "13"),
                        new RectangleRelativeCoordinates(0.1f, 0.9f, 0.05f, 0.15f),
                        4,
                        false
                )
        };
    }

    /**
     * Four live-drafting clips, 04_trimmed to 07, all built with false as the last argument.
     */
    private VideoTutorialStepVM[] getLiveDraftingStepsVM(String language) {
        return new VideoTutorialStepVM[] {
                new VideoTutorialStepVM(
                        getVideoPath(language, "04_trimmed"),
                        new RectangleRelativeCoordinates(0.1f, 0.9f, 0.05f, 0.15f),
                        1,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "05"),
                        new RectangleRelativeCoordinates(0.75f, 0.95f, 0.65f, 0.75f),
                        14,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "06"),
                        new RectangleRelativeCoordinates(0.8f, 1f, 0.9f, 1f),
                        3,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "07"),
                        new RectangleRelativeCoordinates(0.75f, 0.95f, 0.5f, 0.6f),
                        2,
                        false
                )



        };
    }

    /**
     * Two intro clips, 01 and 02, with identical rectangles and settings.
     */
    private VideoTutorialStepVM[] getFirstPartVideoTutorialVM(String language) {
        return new VideoTutorialStepVM[] {
                new VideoTutorialStepVM(
                        getVideoPath(language, "01"),
                        new RectangleRelativeCoordinates(0.1f, 0.9f, 0.05f, 0.15f),
                        1,
                        false
                 ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "02"),
                        new RectangleRelativeCoordinates(0.1f, 0.9f, 0.05f, 0.15f),
                        1,
                        false
                )
        };
    }

    /**
     * Repeats the live-drafting clips and then the gameplay clips, ten steps in all. It differs
     * from those lists only in two places: the first step is built with 2 instead of 1, and clip
     * 06 is built with true instead of false.
     */
    private VideoTutorialStepVM[] getSecondPartVideoTutorialVM(String language) {
        return new VideoTutorialStepVM[] {
                new VideoTutorialStepVM(
                        getVideoPath(language, "04_trimmed"),
                        new RectangleRelativeCoordinates(0.1f, 0.9f, 0.05f, 0.15f),
                        2,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "05"),
                        new RectangleRelativeCoordinates(0.75f, 0.95f, 0.65f, 0.75f),
                        14,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "06"),
                        new RectangleRelativeCoordinates(0.8f, 1f, 0.9f, 1f),
                        3,
                        true
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "07"),
                        new RectangleRelativeCoordinates(0.75f, 0.95f, 0.5f, 0.6f),
                        2,
                        false
                ),

                new VideoTutorialStepVM(
                        getVideoPath(language, "08"),
                        new RectangleRelativeCoordinates(0.35f, 0.65f, 0.35f, 0.5f),
                        25,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "09"),
                        new RectangleRelativeCoordinates(0f, 1f, 0.55f, 0.7f),
                        3,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "10"),
                        new RectangleRelativeCoordinates(0.1f, 0.4f, 0.55f, 0.7f),
                        24,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "11"),
                        new RectangleRelativeCoordinates(0.65f, 1f, 0.3f, 0.45f),
                        1,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "12"),
                        new RectangleRelativeCoordinates(0.15f, 0.4f, 0.8f, 0.95f),
                        6,
                        false
                ),
                new VideoTutorialStepVM(
                        getVideoPath(language, "13"),
                        new RectangleRelativeCoordinates(0.1f, 0.9f, 0.05f, 0.15f),
                        4,
                        false
                )
        };
    }

    /**
     * Example: ("fr", "05") gives HOST_URL + "fr/onboarding_05.m4v", while ("ar", "05") ends in
     * ".mp4"; Arabic clips are the only ones with that extension.
     */
    @NonNull
    private String getVideoPath(String language, String stepNumber) {
        return HOST_URL + language + "/onboarding_" + stepNumber + ("ar".equals(language) ? ".mp4" : ".m4v");
    }

    /**
     * True while a later step exists. With two steps it is true at index -1 and 0 and false at 1.
     */
    public boolean hasNextVideo() {
        return currentIndex < videoTutorialSteps.length - 1;
    }

    /**
     * Advances before reading, so the first call returns step 0. There is no bounds check, so
     * callers must test hasNextVideo first or an ArrayIndexOutOfBoundsException follows.
     */
    public VideoTutorialStepVM getNextVideo() {
        currentIndex++;
        return videoTutorialSteps[currentIndex];
    }

    /**
     * currentPosition is in milliseconds, and integer division truncates it to whole seconds.
     * Against a minimum of 25, 24999 gives 24 and fails, while 25000 passes. When
     * reportToAnalytics is true the method returns true at once without reading the step, and
     * totalDuration is only logged.
     */
    public boolean isMinimumTimePlayed(int currentPosition, int totalDuration, boolean reportToAnalytics) {
        Timber.d("isMinimumTimePlayed currentPosition: %d, totalDuration: %d", currentPosition, totalDuration);

        return reportToAnalytics || (currentPosition/1000) >= videoTutorialSteps[currentIndex].getMinimumVideoPlayTime();
    }

    public RectangleRelativeCoordinates getCurrentClickableRectangle() {
        return videoTutorialSteps[currentIndex].getClickableRectangle();
    }

    /**
     * Scales the relative rectangle by the video size and tests the touch inclusively on all four
     * edges. Example: xStart 0.1 and xEnd 0.9 at width 1000 accept x from 100 to 900.
     */
    public boolean isInClickableZone(float x, float y, int videoWidth, int videoHeight) {
        Timber.d("video isClickableZone: x: %f, y: %f, w: %d, h: %d", x, y, videoWidth, videoHeight);
        // Logs the scaled bounds in left, right, top, bottom order, taking top from getyEnd and
        // bottom from getyStart, the same pairing the test below uses.
        Timber.d("video isClickableZone: l: %f, r: %f, t: %f, b: %f", getCurrentClickableRectangle().getxStart() * videoWidth,
                getCurrentClickableRectangle().getxEnd() * videoWidth,
                getCurrentClickableRectangle().getyEnd() * videoHeight,
                getCurrentClickableRectangle().getyStart()  * videoHeight
        );
        // The y test takes getyEnd times the height as its lower bound and getyStart times the
        // height as its upper bound.
        boolean result = x >= getCurrentClickableRectangle().getxStart() * videoWidth &&
                x <= getCurrentClickableRectangle().getxEnd() * videoWidth &&
                y >= getCurrentClickableRectangle().getyEnd()  * videoHeight &&
                y <= getCurrentClickableRectangle().getyStart() * videoHeight;

        return result;
    }

    /**
     * Same precondition as the other readers: this throws until getNextVideo has run.
     */
    public VideoTutorialStepVM getCurrentVideoStep() {
        return videoTutorialSteps[currentIndex];
    }

    /**
     * One-based number of the current step: 0 before the first getNextVideo, 1 after it.
     */
    public int getCurrentStep() {
        return currentIndex + 1;
    }
}
