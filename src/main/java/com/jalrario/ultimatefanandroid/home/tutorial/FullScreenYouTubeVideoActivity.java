/*
 * Plays one YouTube video full screen and closes with RESULT_OK once playback stops after it has
 * been playing. The caller must put the video id under KEY_YOUTUBE_VIDEO_ID, or onCreate throws.
 * Initializing the player view leads to onInitializationSuccess, which registers this activity for
 * playback events. The videoPlaying flag set by those events decides whether a stop ends the
 * activity.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

public class FullScreenYouTubeVideoActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.PlaybackEventListener

{
    public static final String KEY_YOUTUBE_VIDEO_ID = "youtube_video_id_to_play";
    private YouTubePlayerView playerView;
    private boolean videoPlaying;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if ( !getIntent().hasExtra( KEY_YOUTUBE_VIDEO_ID ) ) throw new RuntimeException( "Youtube video id must be provided" );

        setContentView( R.layout.activity_youtube_fullscreeen );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        playerView = findViewById( R.id.player );
        // The second argument is the listener whose onInitializationSuccess receives the ready
        // player.
        playerView.initialize( "YOUR_YOUTUBE_API_KEY", this );
    }

    @Override
    public void onInitializationSuccess( YouTubePlayer.Provider provider,
                                         YouTubePlayer youTubePlayer,
                                         boolean wasRestored )
    {
        youTubePlayer.setPlayerStyle( YouTubePlayer.PlayerStyle.DEFAULT );
        youTubePlayer.setPlaybackEventListener( this );

        String videoId = getIntent().getStringExtra( KEY_YOUTUBE_VIDEO_ID );
        // A player restored from saved state keeps its own video, so loading again would restart
        // it; only a fresh player loads, plays and records the start event.
        if ( !wasRestored )
        {
            youTubePlayer.loadVideo( videoId );
            youTubePlayer.play();
            Analytics.DEFAULT.track( "HOWTOPLAY_VIDEO_STARTED" );
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider()
    {
        return playerView;
    }

    @Override
    public void onPlaying()
    {
        this.videoPlaying = true;
    }

    @Override
    public void onPaused()
    {
        this.videoPlaying = false;
    }

    @Override
    public void onStopped()
    {
        // A stop while paused does not count, since onPaused cleared the flag; only a stop while
        // playing records the end event and returns to the caller.
        if ( videoPlaying )
        {
            Analytics.DEFAULT.track( "HOWTOPLAY_VIDEO_ENDED" );
            setResult( RESULT_OK );
            finish();
        }
    }

    //Unused
    @Override
    public void onBuffering( boolean isBuffering )
    {

    }

    @Override
    public void onSeekTo( int i )
    {

    }
}
