/*
 * Wraps Firebase Remote Config as a lazily created singleton that registers defaults, starts a
 * fetch on creation and offers typed getters for each parameter. The getters read whatever values
 * are active: the constructor's defaults until a fetch succeeds and activateFetched runs in its
 * completion callback. Both fetchConfig overloads notify the shared completionListener, and the
 * second also notifies a per-call listener, so callers can react once fresh values are active.
 */
package com.jalrario.ultimatefanandroid.core;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class SettingsProvider {
    public static final String PRIORITY_DRAFTING_FOOTBALLERS_COUNT = "predraftPicks";
    public static final long PRIORITY_DRAFTING_FOOTBALLERS_COUNT_DEFAULT_VALUE = 5;
    public static final String IN_GAME_GLOBAL_USERS_COUNT_KEY = "inGameGlobalRankUserCount";
    public static final long IN_GAME_GLOBAL_USERS_COUNT_DEFAULT_VALUE = 50;
    private static final String INVITING_FRIEND_REWARD_KEY = "inviting_friend_reward";
    private static final String FRIEND_PLAYS_10GAMES_REWARD_KEY = "friend_play_10_games_reward";
    private static final String FRIEND_COINS_BOUGHT_REWARD_KEY = "friend_coins_bought_percentage";
    public static final String VIDEO_REWARD_AMOUNT = "video_reward_amount";
    public static final long VIDEO_REWARD_AMOUNT_DEFAULT_VALUE = 20;
    private static final String POLL_FISH_REWARD = "poll_fish_reward";
    private static final String TWO_STEPS_CHOOSING_TEAMS_ONBOARDING = "two_steps_choosing_teams_onboarding";
    private static final String IS_WC_NATIONS_ONLY = "show_wc_nations_only";
    private static final String NATION_ON_AVATAR = "show_nation_on_avatar";


    /**
     * Sentinel default for reward keys that have no meaningful fallback. isFetchedActivated
     * compares against it, so it must stay equal to the value registered in the constructor.
     */
    public static long DEFAULT_VALUE = -1;

    private final FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Passed to fetch in seconds: 60 * 60 * 6 = 21600. Within that window the library may serve
     * cached values instead of contacting the server.
     */
    private final long cacheExpirationTime;
    private boolean configFetched;
    /**
     * Single shared listener: setting a new one replaces the old one. It is called after every
     * fetch from either overload, whether it succeeded or not.
     */
    private OnCompleteListener<Void> completionListener;

    private static SettingsProvider instance;

    /**
     * Creates the instance on the first call. The constructor also starts the first fetch, so that
     * first call triggers network work.
     */
    public static SettingsProvider getInstance() {
        if (instance == null) {
            instance = new SettingsProvider();
        }
        return instance;
    }

    private SettingsProvider() {
        cacheExpirationTime = 60 * 60 * 6; // 6 hours (in seconds)
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        firebaseRemoteConfig.setConfigSettings(configSettings);

        // The defaults let every getter return a value before any fetch. Numeric keys are
        // registered as longs and flags as booleans, matching the getLong and getBoolean calls
        // that read them.
        Map<String, Object> defaultParams = new HashMap<>();
        defaultParams.put(PRIORITY_DRAFTING_FOOTBALLERS_COUNT, PRIORITY_DRAFTING_FOOTBALLERS_COUNT_DEFAULT_VALUE);
        defaultParams.put(IN_GAME_GLOBAL_USERS_COUNT_KEY, IN_GAME_GLOBAL_USERS_COUNT_DEFAULT_VALUE);
        defaultParams.put(INVITING_FRIEND_REWARD_KEY, DEFAULT_VALUE);
        defaultParams.put(FRIEND_PLAYS_10GAMES_REWARD_KEY, DEFAULT_VALUE);
        defaultParams.put(FRIEND_COINS_BOUGHT_REWARD_KEY, DEFAULT_VALUE);
        defaultParams.put(VIDEO_REWARD_AMOUNT, VIDEO_REWARD_AMOUNT_DEFAULT_VALUE);
        defaultParams.put(POLL_FISH_REWARD, DEFAULT_VALUE);
        defaultParams.put(TWO_STEPS_CHOOSING_TEAMS_ONBOARDING, false);
        defaultParams.put(IS_WC_NATIONS_ONLY, false);
        defaultParams.put(NATION_ON_AVATAR, false);

        firebaseRemoteConfig.setDefaults(defaultParams);

        fetchConfig();
    }

    public boolean isFetchedActivated() {
        // Uses the friend-coins reward as a marker. It reads -1 until an activated remote config
        // supplies another value for that key, so this stays false if the remote value is absent
        // or is itself -1.
        return firebaseRemoteConfig.getLong(FRIEND_COINS_BOUGHT_REWARD_KEY) != DEFAULT_VALUE;
    }

    public void setCompletionListener(OnCompleteListener<Void> completionListener) {
        this.completionListener = completionListener;
    }

    public long getPriorityDraftingPlayersCount() {
        return firebaseRemoteConfig.getLong(PRIORITY_DRAFTING_FOOTBALLERS_COUNT);
    }

    public long getInGameGlobalUsersCount() {
        return firebaseRemoteConfig.getLong(IN_GAME_GLOBAL_USERS_COUNT_KEY);
    }

    public long getInvitingFriendReward() {
        return firebaseRemoteConfig.getLong(INVITING_FRIEND_REWARD_KEY);
    }

    public long getFriendPlayed10GamesReward() {
        return firebaseRemoteConfig.getLong(FRIEND_PLAYS_10GAMES_REWARD_KEY);
    }

    public long getFriendCoinsBoughtPercentageReward() {
        return firebaseRemoteConfig.getLong(FRIEND_COINS_BOUGHT_REWARD_KEY);
    }

    public boolean isTwoStepsChoosingTeamsOnBoarding() {
        return firebaseRemoteConfig.getBoolean(TWO_STEPS_CHOOSING_TEAMS_ONBOARDING);
    }

    public boolean isWCNationsOnly() { return firebaseRemoteConfig.getBoolean(IS_WC_NATIONS_ONLY); }

    public int getPollfishReward(){
        // Parses the string form of the value. With only the default active this is -1, and a
        // remote value that is not an integer makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(firebaseRemoteConfig.getString(POLL_FISH_REWARD));
    }

    public boolean isNationOnAvatar() { return firebaseRemoteConfig.getBoolean(NATION_ON_AVATAR); }

    public void fetchConfig() {
        // Uses the six-hour cache window, and configFetched is set only on success.
        firebaseRemoteConfig.fetch(cacheExpirationTime)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A failed task leaves the previously active values, so the getters keep
                        // returning defaults or the last activated remote values.
                        if (task.isSuccessful()) {
                            configFetched = true;
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            firebaseRemoteConfig.activateFetched();
                        }
                        if (completionListener != null) {
                            completionListener.onComplete(task);
                        }
                    }
                });
    }

    public void fetchConfig(final OnCompleteListener localCompleteListener) {
        // Unlike the other overload this passes no expiration, so the library's default cache
        // window applies. The shared listener runs before the per-call one.
        firebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            configFetched = true;
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            firebaseRemoteConfig.activateFetched();
                        }
                        if (completionListener != null) {
                            completionListener.onComplete(task);
                        }
                        if (localCompleteListener != null) {
                            localCompleteListener.onComplete(task);
                        }
                    }
                });
    }

    public int getVideoReward() {
        // Narrowing cast from long, so a value outside the int range would wrap.
        return (int) firebaseRemoteConfig.getLong(VIDEO_REWARD_AMOUNT);
    }
}
