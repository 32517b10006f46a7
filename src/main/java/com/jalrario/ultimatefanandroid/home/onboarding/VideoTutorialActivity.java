/*
 * Plays the onboarding video tutorial and acts as the view for VideoTutorialPresenter, which owns
 * the step logic. Each touch on the video is forwarded with the measured view size, playback
 * position, duration and completion flag, and the presenter decides whether it advances. A
 * runnable posted in onCreate runs after onCreate returns, records the view size and calls
 * presenter.init to start the first video. Pause and resume restore the playback position, and the
 * prepared and completion listeners time each video and report slow preparation or playback to
 * analytics. The activity finishes with RESULT_OK only when part 2 ends, and with RESULT_CANCELED
 * otherwise or when the user confirms leaving.
 */
package com.jalrario.ultimatefanandroid.home.onboarding;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.interfaces.OnDialogBtnClickListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import timber.log.Timber;

public class VideoTutorialActivity extends BaseActivity implements VideoTutorialPresenter.VideoTutorialView,
        OnDialogBtnClickListener{

    /**
     * Request code given to the leave-warning dialog so its answer can be matched in
     * onDialogBtnClicked.
     */
    private static final int REQ_CODE_LEAVE_WARNING = 141;

    private ViewGroup rootView;
    private VideoView videoView;
    private View progress;
    private VideoTutorialPresenter presenter;
    /**
     * True from the completion callback until the next playVideo. It is passed to the presenter so
     * the minimum-time check can accept touches after the video has ended.
     */
    private boolean videoCompleted;

    /**
     * Sliding window of the last maxDebugLines messages shown in the debug console.
     */
    private LinkedList<String> debugOutput = new LinkedList<>();
    private TextView debuConsole;
    private int maxDebugLines = 5; // adjust to your liking
    private View clickableZoneView;
    /**
     * Zero until the posted runnable measures the view. The size is filled in only once, so later
     * layout changes are not picked up.
     */
    private int videoViewWidth = 0;
    public int videoViewHeight = 0;
    /**
     * Set at the first prepared callback of each video; the slow-playback check measures from
     * here.
     */
    private long videoPlaybackStartTime;
    /**
     * Non-zero only between playVideo and the first prepared callback, which is how that callback
     * knows to measure.
     */
    private long videoPrepStartTime;
    /**
     * -1 means there is nothing to resume.
     */
    private int videoPausedOnPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);

        rootView = (ViewGroup) findViewById(R.id.video_tutorial_root);
        videoView = (VideoView) findViewById(R.id.video_tutorial_video);
        debuConsole = (TextView) findViewById(R.id.debug_console);
        progress = findViewById(R.id.video_tutorial_progress);
        // Returns the presenter's verdict. Only ACTION_DOWN can be valid, so other events in the
        // same gesture return false.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // pass the event to the presenter, so it can fire callbacks
                boolean clickValid = presenter.onVideoTouch(videoViewWidth, videoViewHeight, event,
                        videoView.getCurrentPosition(), videoView.getDuration(), videoCompleted);
                // Only rejected presses are logged; rejected moves and releases are not.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !clickValid) {
                    debugInfo("click not valid");
                }

                return clickValid;
            }
        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Run before the flags are reset, using the player's duration in milliseconds.
                trackSlowVideoPlaybackEvent(mp.getDuration());
                videoCompleted = true;
                // Cleared so onResume does not seek back into a finished video.
                videoPausedOnPosition = -1;
                presenter.onVideoCompleted();
                debugInfo("video competed, currentPos: " + videoView.getCurrentPosition());
            }
        });

        // Hides the spinner that playVideo shows.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation time is the gap between the playVideo() call and the first callback
                // after it. Later callbacks for the same video are not measured.
                progress.setVisibility(View.GONE);
                if (videoPrepStartTime != 0) {
                    videoPlaybackStartTime = System.currentTimeMillis();
                    // Example: preparation started at 10,000 ms and the callback came at 12,500
                    // ms, so 2,500 ms is passed and exceeds the 2,000 ms threshold.
                    trackVideoLongPrepTime(videoPlaybackStartTime - videoPrepStartTime);
                    videoPrepStartTime = 0;
                }
                debugInfo("video ready");
                Timber.d("video ready");
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                debugInfo("video error");
                Timber.d("video error");
                // Returning false leaves the error to VideoView's default handling.
                return false;
            }
        });


        // OnInfoListener needs API 17; it only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Timber.d("onInfo : i: %d, i1: %d", what, extra);
                    return false;
                }
            });
        }

        clickableZoneView = findViewById(R.id.debug_clickable_zone);
        // Hidden, but debugInfo keeps updating its text.
        debuConsole.setVisibility(View.GONE); // debug only
        // Posting defers measurement until the view has been laid out, so the measured sizes are
        // not yet zero.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (videoViewWidth == 0) {
                    videoViewWidth = videoView.getMeasuredWidth();
                }
                if (videoViewHeight == 0) {
                    videoViewHeight = videoView.getMeasuredHeight();
                }
                presenter.init();
            }
        });
        // Created after the post but before the runnable runs, so init finds it set.
        presenter = new VideoTutorialPresenter(getIntent(), Locale.getDefault().getLanguage());
        presenter.setView(this);
    }

    private void trackSlowVideoPlaybackEvent(int videoDuration) {
        long finishedTime = System.currentTimeMillis();
        // Wall-clock time is used, so time spent paused also counts. Example: a 10,000 ms video
        // has a threshold of 11,000 ms; if it finishes 11,500 ms after start, the event is
        // tracked.
        if (finishedTime - videoPlaybackStartTime > videoDuration * 1.1) {
            HashMap<String, String> evProps = new HashMap<>();
            evProps.put("step", String.valueOf(presenter.getCurrentVideoStep()));
            evProps.put("playbackTime",  String.valueOf(finishedTime - videoPlaybackStartTime));
            evProps.put("videoDuration", String.valueOf(videoDuration));
            Analytics.DEFAULT.track("OnboardingVideoSlowPlayback", evProps);
        }
    }

    private void trackVideoLongPrepTime(long prepTime) {
        if (prepTime > 2000) {
            HashMap<String, String> evProps = new HashMap<>();
            evProps.put("step", String.valueOf(presenter.getCurrentVideoStep()));
            evProps.put("preparationTime", String.valueOf(prepTime));
            Analytics.DEFAULT.track("OnbaordingVideoSlowPreparation", evProps);
        }
    }

    @Override
    public void onTutorialFinished(int videoPart) {
        int result;
        // Example: part 2 gives RESULT_OK; part 1, or -1 when the intent had no part extra, gives
        // RESULT_CANCELED.
        if (videoPart != 2) {
            result = RESULT_CANCELED;
        } else {
            // second tutorial part finished
            result = RESULT_OK;
        }
        setResult(result);
        finish();
    }

    /**
     * Ignores the rectangle; touches are checked against the zone in the presenter either way.
     */
    @Override
    public void showClickableRectangle(RectangleRelativeCoordinates coordinates) {
    }

    @Override
    public void playVideo(String videoUrl) {
        debugInfo("play next video: " + videoUrl.substring(videoUrl.length() - 5));
        Timber.d("play next video");
        // Per-video state is reset before loading, so flags from the previous video do not carry
        // over. The preparation timer starts here.
        videoPrepStartTime = System.currentTimeMillis();
        progress.setVisibility(View.VISIBLE);
        videoCompleted = false;
        videoPausedOnPosition = -1;
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    public void debugInfo(String line) {
        // Example: with five lines held, a sixth drops the oldest one first.
        if (debugOutput.size() >= maxDebugLines) {
            debugOutput.removeFirst();
        }
        debugOutput.addLast(line);

        StringBuilder stb = new StringBuilder();
        for (String s : debugOutput) {
            stb.append(s+"\n");
        }
        debuConsole.setText(stb.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is recorded only if the video was playing, so a completed or never-started
        // video is not resumed.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoPausedOnPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved position is not cleared here; it is reused on later resumes until playVideo or
        // completion resets it.
        if (videoPausedOnPosition != -1) {
            videoView.seekTo(videoPausedOnPosition);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Only part 2 asks before leaving; other parts go straight back.
        if (presenter.shouldShowLeaveWarning()) {
            showLeaveWarningDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showLeaveWarningDialog() {
        UFLDialog dialog = UFLDialog.createDefaultWarningDialog(R.string.are_you_sure,
                R.string.leave_video_tutorial_warning_message,
                R.string.general_yes,
                R.string.general_no);
        // No target fragment; the dialog carries only the request code that onDialogBtnClicked
        // switches on.
        dialog.setTargetFragment(null, REQ_CODE_LEAVE_WARNING);
        dialog.show(getSupportFragmentManager(), "LeaveTutorialWarning");
    }

    @Override
    public void onDialogBtnClicked(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_LEAVE_WARNING:
                // Confirming ends the tutorial with the same result as an unfinished part; any
                // other answer keeps the activity open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }
}
