// Stand-in for the YouTube player view (not served): a black frame. initialize() always succeeds
// with a player that plays nothing: a started video ends at once (playing, then stopped).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import timber.log.Timber;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Reports success with a fresh player on the next turn of the main looper.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new EmptyPlayer(), false);
            }
        });
    }

    private class EmptyPlayer implements YouTubePlayer {
        private PlaybackEventListener playbackEventListener;
        private String videoId;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.playbackEventListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        /**
         * There is no video data, so a loaded video plays to its end at once.
         */
        @Override
        public void play() {
            if (videoId == null) {
                return;
            }
            Timber.d("YouTube stand-in: video %s has nothing to play", videoId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onPlaying();
                        playbackEventListener.onStopped();
                    }
                }
            });
        }
    }
}
