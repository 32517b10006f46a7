/*
 * Drives the tutorial's steps over VideoTutorialVM, which is built from the part number and
 * language code. init plays the next video and passes its clickable rectangle to the view. After
 * that, each valid touch, or the completion of a step flagged playNextOnFinish, moves on to the
 * next video, and a valid touch with no videos left reports the tutorial finished. A touch is
 * valid only for a press inside the step's clickable zone after its minimum play time, and not
 * while getCurrentStep returns 0. setView must be called before init or any touch.
 */
package com.jalrario.ultimatefanandroid.home.onboarding;

import android.content.Intent;
import android.view.MotionEvent;

public class VideoTutorialPresenter {

    public static final String KEY_VIDEO_TUTORIAL_PART = "com.jalrario,videoTutorialPart";

    private final int videoPart;
    private VideoTutorialView view;
    private VideoTutorialVM videoTutorialVM;

    public interface VideoTutorialView {

        void playVideo(String videoUrl);

        void showClickableRectangle(RectangleRelativeCoordinates coordinates);

        void onTutorialFinished(int videoPart);
    }

    public VideoTutorialPresenter(Intent intent, String languageCode) {
        // A missing extra gives -1, which is not part 2, so no leave warning is shown and
        // finishing reports RESULT_CANCELED.
        videoPart = intent.getIntExtra(KEY_VIDEO_TUTORIAL_PART, -1);
        videoTutorialVM = new VideoTutorialVM(videoPart, languageCode);
    }

    public void setView(VideoTutorialView view) {
        this.view = view;
    }

    /**
     * Returns true for any accepted touch, including the one that finishes the tutorial.
     */
    public boolean onVideoTouch(int viewWidth, int viewHeight, MotionEvent event,
                                int currentPositionMs, int videoDuration, boolean videoCompleted) {
        if (isClickValid(viewWidth, viewHeight, event, currentPositionMs, videoDuration, videoCompleted)) {
            if (videoTutorialVM.hasNextVideo()) {
                view.playVideo(videoTutorialVM.getNextVideo().getVideoPath());
                // The rectangle is read after getNextVideo, so it reflects the VM's state after
                // that call.
                view.showClickableRectangle(videoTutorialVM.getCurrentClickableRectangle());
            } else{
                view.onTutorialFinished(videoPart);
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean isClickValid(int viewWidth, int viewHeight, MotionEvent event,
                                 int currentPositionMs, int videoDuration, boolean videoCompleted) {
        // The checks short-circuit in order, so the time and zone checks run only for presses
        // outside step 0.
        return event.getAction() == MotionEvent.ACTION_DOWN
                && videoTutorialVM.getCurrentStep() != 0
                && videoTutorialVM.isMinimumTimePlayed(currentPositionMs, videoDuration, videoCompleted)
                && videoTutorialVM.isInClickableZone(event.getX(), event.getY(), viewWidth, viewHeight);
    }

    public void init() {
        view.playVideo(videoTutorialVM.getNextVideo().getVideoPath());
        view.showClickableRectangle(videoTutorialVM.getCurrentClickableRectangle());
    }

    public void onVideoCompleted() {
        // Steps without the flag stay on their last frame until a valid touch.
        if (videoTutorialVM.getCurrentVideoStep().playNextOnFinish()) {
            view.playVideo(videoTutorialVM.getNextVideo().getVideoPath());
            view.showClickableRectangle(videoTutorialVM.getCurrentClickableRectangle());
        }
    }

    public int getCurrentVideoStep() {
        return videoTutorialVM.getCurrentStep();
    }

    public boolean shouldShowLeaveWarning() {
        // Only part 2 warns before leaving.
        return videoPart == 2;
    }
}
