package com.jalrario.ultimatefanandroid.home.tutorial;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.jalrario.ultimatefanandroid.R;

import timber.log.Timber;

/**
 * Base for activities hosting a YouTube player. Handles a failed player initialisation: an error
 * the user can fix gets the player's own recovery dialog, after which the player is initialised
 * again; any other error is shown as a toast. Subclasses handle the success.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Timber.e("YouTube player initialisation failed: %s", errorReason);
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, getString(R.string.youtube_player_error, errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // The user went through the recovery dialog: try the player again.
            getYouTubePlayerProvider().initialize(YOUTUBE_API_KEY, this);
        }
    }

    /**
     * The player view (or fragment) whose initialisation is retried after a recovery.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
