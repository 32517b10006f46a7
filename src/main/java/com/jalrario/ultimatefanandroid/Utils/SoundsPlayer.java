package com.jalrario.ultimatefanandroid.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.RawRes;

import com.jalrario.ultimatefanandroid.R;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Short game feed sounds, decoded once into a shared SoundPool and played by raw resource id.
 */
public class SoundsPlayer {

    private static final int MAX_STREAMS = 4;
    private static final int[] GAME_FEED_SOUNDS = {
            R.raw.kick_off_whistle,
            R.raw.matchended_whistle,
            R.raw.crowd_sound,
            R.raw.redcard_whistle,
            R.raw.activate_soundsparkllc
    };

    private static SoundPool soundPool;
    /**
     * Raw resource id to SoundPool sound id.
     */
    private static final Map<Integer, Integer> loadedSounds = new HashMap<>();

    /**
     * Loads every game feed sound once; later calls do nothing.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void loadGameFeedSounds(Context context) {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        Context appContext = context.getApplicationContext();
        for (int rawRes : GAME_FEED_SOUNDS) {
            loadedSounds.put(rawRes, soundPool.load(appContext, rawRes, 1));
        }
    }

    /**
     * Plays a loaded sound at full volume. loop is the number of extra repeats, -1 for endless.
     * A sound that was never loaded is skipped.
     */
    public static synchronized void playSound(@RawRes int rawRes, int loop) {
        Integer soundId = soundPool != null ? loadedSounds.get(rawRes) : null;
        if (soundId == null) {
            Timber.w("Sound not loaded: " + rawRes);
            return;
        }
        soundPool.play(soundId, 1f, 1f, 1, loop, 1f);
    }
}
