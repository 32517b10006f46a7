/*
 * Stores and reads app flags and values in Android SharedPreferences, spread over three files: a
 * device-wide events file (SHARED_PREFS_EVENTS), a general file (SHARED_PREFERENCES_NAME) holding
 * saved login values and private party invites, and a per-user file named SHARED_PREFS_USER_PREFIX
 * plus a user id. Most members are static and take a Context on each call. The instance methods
 * use the constructor's Context and back the RateAppPresenter.GamesPlayedProvider interface with a
 * played-games set and feedback state. Some static methods find the user file through
 * Session.getActiveSession(), so they need a session with a user, while others take the user id as
 * a parameter. Writes go through apply(), and many keys are a constant prefix plus a party,
 * fixture, match or step id, giving one entry per id.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.home.presenters.RateAppPresenter;
import com.jalrario.ultimatefanandroid.home.wallet.PromotionBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;

import timber.log.Timber;

public class PreferencesManager implements RateAppPresenter.GamesPlayedProvider {

    /**
     * Public keys that callers pass to the generic flag methods, such as isFirstTimeOf or
     * getIsFirstTimeForUser. The string values are what is stored, so changing a value makes
     * earlier saved entries unreachable.
     */
    public static final String FIXTURE_SCREEN = "fixture_screen";
    public static final String CONTEST = "contest";
    public static final String INVITE_FRIEND = "invite_friend";
    public static final String SIGN_UP_FORM = "sign_up_form";
    public static final String TRADE = "trade";
    private static final String SAVED_GAMES = "saved_games";
    private static final String KEY_LAST_VIDEO_WATCH_TIME = "timestampOfLastVideoAdWwatch";
    public static final String INFO_FIXTURE_SCREEN = "INFO_FIXTURE_SCREEN";
    public static final String INFO_DRAWER_HOW_TO_PLAY = "INFO_DRAWER_HOW_TO_PLAY";
    public static final String INFO_MATCH_SCREEN = "INFO_MATCH_SCREEN";
    public static final String INFO_MATCH_SCREEN_POINTS = "INFO_MATCH_SCREEN_POINTS";
    public static final String INFO_MATCH_LIVE_RANKING = "INFO_MATCH_LIVE_RANKING";
    public static final String INFO_HOW_TO_PLAY_VIDEO = "INFO_HOW_TO_PLAY_VIDEO";
    public static final String INFO_MATCH_POWERUPS_POINTS = "INFO_MATCH_POWERUPS_POINTS";
    public static final String INFO_NAV_BAR_ICON = "INFO_NAV_BAR_ICON";
    private static final String KEY_LANGUAGE_PREFERENCE = "userLanguagePreference";
    public static final String PICK_FAV_TEAM = "pick_fav_team";
    public static final String FRIEND_INVITED = "friend_invited";
    public static final String KEY_TERM_OF_SERVICE = "key_term_of_service";
    /**
     * General file, not tied to any user, holding the saved login values and the private party
     * invite map.
     */
    public static final String SHARED_PREFERENCES_NAME = "PREFERENCES";
    /**
     * Per-user file name prefix with the user id appended. For example, a long id 42 gives
     * "USER_PREFS_42".
     */
    public static final String SHARED_PREFS_USER_PREFIX = "USER_PREFS_";
    public static final String SHARED_PREFS_PARTY_PREFIX = "PARTY_PREFS_";
    /**
     * Device-wide file for event flags, shared by every account on the device.
     */
    public static final String SHARED_PREFS_EVENTS = "PREFERENCES_EVENTS";
    public static final String PRE_DRAFT_INITIATED = "pre_draft_init";
    public static final String PRE_DRAFT_COMPLETE = "pre_draft_com";

    /**
     * Stored as a string set in the per-user file.
     */
    private static final String KEY_SUBSCRIBED_FIREBASE_TOPICS = "firebaseTopicSubscriptionsList";

    /**
     * Prefix with a fixture id appended, giving one party id entry per fixture.
     */
    private static final String KEY_WATCHING_AD_FOR_PRIVATE_PARTY_INVITE_FIXTURE_ACCESS = "key_watching_ad_for_private_party_invite";
    /**
     * Prefix with a fixture id appended, giving one int mode per fixture.
     */
    private static final String KEY_WATCHING_AD_FOR_FIXTURE_ACCESS = "key_watching_ad_mode_for_fixture_access";

    private static final String KEY_USER_FEEDBACK_GIVEN = "didUserRatedAppOrGaveFeedback";
    private static final String KEY_USER_REFUSED_FEEDBACK_AFTER_X_GAMES = "userRefusedToRateAppOrGiveFeedbackAfterNumberOfGames";
    private static final String KEY_LEAGUE_TABLE_TUTORIAL_SHOWN = "key_group_league_table_tutorial";
    public static final String KEY_SHOULD_SHOW_GDPR = "key_should_show_gdpr";
    private static final String KEY_LAST_USED_POWERUP_ID_FOR_PARTY = "ley_last_used_powerup";
    private static final String KEY_PURCHASE_SIGNATURE = "purchaseToRecordSignature_";
    private static final String KEY_PURCHASE_RESPONSE_DATA = "purchaseToRecordResponseData_";
    private static final String KEY_GAME_FEED_TUTORIAL_SHOWN = "key_game_feed_tutorial";
    private static final String KEY_GAME_SCREEN_DISPLAYED_FOR_PARTY = "key_game_screen_analytics_for_party";
    private static final String KEY_GAME_FINISH_SCREEN_DISPLAYED_FOR_PARTY = "key_game_finish_screen_analytics_for_party";
    private static final String KEY_PARTY_PLAYER_AVGS_PROMPT_DISMISSED = "key_player_avgs_prompt_dismissed";
    private static final String KEY_PARTY_PLAYER_AVGS_PROMPT_OBTAINED = "key_player_avgs_prompt_obtained";
    /**
     * Holds the epoch millis of the last call to setOncePerDayActionsPerformed.
     */
    private static final String KEY_LAST_USERS_ACTIVE_DAY="key_last_users_active_day";
    private static final String KEY_FT_INTERSTITIAL_SHOWN = "key_full_time_interstitial";
    private static final String KEY_HT_INTERSTITIAL_SHOWN = "key_half_time_interstitial";

    private static final String KEY_PREDRAFT_TUTORIAL_SHOWN= "key_predraft_tutorial";
    private static final String KEY_INIT_INTERSTITIAL_SHOWN = "key_init_interstitial";
    private static final String KEY_LAST_FIXTURE_SCREEN_SEEN_DATE = "key_last_fixture_screen_seen_date";


    /**
     * These four keys live in the general file, so they are read and written without any user id.
     */
    private static final String KEY_LOGIN_CRED_USERNAME = "weNeedThatKeyToGetUsername";
    private static final String KEY_LOGIN_CRED_PASS = "weNeedThatKeyToGetProperValue";
    private static final String KEY_LOGIN_CRED_DISPLAYNAME = "weNeedThatKeyToDisplayProperUsername";
    private static final String KEY_LOGIN_CRED_USER_ID = "weNeedThatKeyToCheckUserPhoto";

    /**
     * String set of party ids; as a set it holds each party once.
     */
    private static final String KEY_PLAYED_GAMES_LIST = "playedGamesPartyIds";
    private static final String KEY_VIDEO_ONBOARDING_STARTED = "key_video_onboarding_started";
    private static final String KEY_VIDEO_ONBOARDING_COMPLETED = "key_video_onboarding_completed";
    private static final String KEY_VIDEO_ONBOARDING_VARIANT = "key_video_onboarding_variant";
    private static final String KEY_GAME_WEEK_PRIZE_SAVED = "videoAdPowerUpBoostRewardPending";
    /**
     * Prefix with a match id appended; each such key holds that match's set of party ids.
     */
    private static final String KEY_PRIVATE_PARTY_INVITE_MATCH_PREFIX = "key_private_party_invite_match_prefix";

    private static final String KEY_PRIORITY_DRAFTING_TUTORIAL_SHOWN_STEP = "key_priority_drafting_tutorial_shown_step";
    /**
     * Index set listing, as decimal text, the match ids that have a per-match entry.
     */
    private static final String KEY_PRIVATE_PARTY_INVITE_MATCHES = "key_private_party_invite_matches";
    private static final String KEY_PERSON_OBJECT = "key_person_object";

    /**
     * One expiry value in millis, read for every promotion id in KEY_IAB_USER_PROMOTIONS.
     */
    private static final String KEY_USER_PROMO_VALID_UNTIL = "key_user_promo_valid_until";
    private static final String KEY_IAB_USER_PROMOTIONS = "key_user_promotions";

    /**
     * Used only by the instance methods; the static ones take their own Context.
     */
    private Context context;

    public PreferencesManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true until setIsFirstTimeOf stores false for the key, because a missing key defaults
     * to true.
     */
    public static boolean isFirstTimeOf(Context context, String prefKey) {
        return context.getSharedPreferences(SHARED_PREFS_EVENTS, Context.MODE_PRIVATE).getBoolean(prefKey, true);
    }

    /**
     * Stores false and nothing here removes it, so isFirstTimeOf stays false for that key from
     * then on.
     */
    public static void setIsFirstTimeOf(Context context, String prefKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_EVENTS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey, false);
        editor.apply();
    }

    /**
     * Reads the same file with the same true default as isFirstTimeOf. A key cleared through
     * setIsFirstTimeOf therefore also reads false here.
     */
    public static boolean isShouldShow(Context context, String prefKey) {
        return context.getSharedPreferences(SHARED_PREFS_EVENTS, Context.MODE_PRIVATE).getBoolean(prefKey, true);
    }

    /**
     * Unlike setIsFirstTimeOf, this can store true again and turn the item back on.
     */
    public static void setShouldShow(Context context, String prefKey, boolean shouldShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_EVENTS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey, shouldShow);
        editor.apply();
    }

    /**
     * Finds the file from the active session's user on each call, so the result follows the
     * current user. An absent key gives a new empty set. SharedPreferences does not allow its
     * returned set to be changed in place, so copy it before editing and write it back through
     * setSavedGames.
     */
    public static Set<String> getSavedGames(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).getStringSet(SAVED_GAMES, new HashSet<String>());
    }

    /**
     * Replaces the whole stored set with the given one.
     */
    public static void setSavedGames(Context context, Set<String> savedGames) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).edit();
        editor.putStringSet(SAVED_GAMES, savedGames);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key was never written in the current user's file.
     */
    public static boolean getNotificationPref(Context context, String notificationKey, boolean defaultValue) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).getBoolean(notificationKey, defaultValue);
    }

    public static void setNotificationPref(Context context, String notificationKey, boolean shouldShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(notificationKey, shouldShow);
        editor.apply();
    }

    /**
     * Stays false until userNotificationsPrefsLoaded runs for the current user. A different user
     * id means a different file, so it starts false again.
     */
    public static boolean isUserNotificationsPrefsLoaded(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).getBoolean("user_notifications_prefs", false);
    }

    public static void userNotificationsPrefsLoaded(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("user_notifications_prefs", true);
        editor.apply();
    }

    /**
     * Stores false, the opposite of the true default read by getIsFirstTimeForUser.
     */
    public static void setIsFirstTimeForUser(Context context, String prefKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefKey, false);
        editor.apply();
    }

    /**
     * Defaults to true until setIsFirstTimeForUser runs for this key and user.
     */
    public static boolean getIsFirstTimeForUser(Context context, String prefKey) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).getBoolean(prefKey, true);
    }

    /**
     * Reads the key directly with the same false default as isTaskDoneForCurrentUser, so it pairs
     * with setPreDraftTutorialShown.
     */
    public static boolean isPreDraftTutorialShown(Context context){
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).getBoolean(KEY_PREDRAFT_TUTORIAL_SHOWN,false);
    }

    public static void setPreDraftTutorialShown(Context context) {
        setTaskDoneForCurrentUser(context,KEY_PREDRAFT_TUTORIAL_SHOWN);
    }


    public static boolean isLeagueTableTutorialShown(Context context) {
        return isTaskDoneForCurrentUser(context,KEY_LEAGUE_TABLE_TUTORIAL_SHOWN);
    }

    public static void setLeagueTableTutorialShown(Context context) {
        setTaskDoneForCurrentUser(context,KEY_LEAGUE_TABLE_TUTORIAL_SHOWN);
    }

    public static boolean isGameFeedTutorialShown(Context context) {
        return isTaskDoneForCurrentUser(context,KEY_GAME_FEED_TUTORIAL_SHOWN);
    }

    public static void setGameFeedTutorialShown(Context context) {
        setTaskDoneForCurrentUser(context,KEY_GAME_FEED_TUTORIAL_SHOWN);
    }

    /**
     * Shared reader for the tutorial flags: false until setTaskDoneForCurrentUser writes true for
     * the key in the current user's file.
     */
    private static boolean isTaskDoneForCurrentUser(Context context,String key){
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).getBoolean(key,false);
    }

    /**
     * Writes only true, so a tutorial marked shown stays shown for that user.
     */
    private static void setTaskDoneForCurrentUser(Context context,String key){
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + Session.getActiveSession()
                .getUser()
                .getUserId()
                .toString(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,true);
        editor.apply();
    }

    /**
     * The flag is kept per party, with the key being the prefix plus partyId. For example, party
     * "p7" reads key_player_avgs_prompt_dismissedp7. The user file comes from the userId
     * parameter, not from the session.
     */
    public static boolean isPlayerAveragesPromptDismissed(Context context,String partyId,UserId userId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE)
                .getBoolean(KEY_PARTY_PLAYER_AVGS_PROMPT_DISMISSED+partyId, false);
    }

    public static void setPlayerAveragesPromptDismissed(Context context,String partyId, UserId userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_PARTY_PLAYER_AVGS_PROMPT_DISMISSED+partyId, true);
        editor.apply();
    }

    /**
     * Kept under a key separate from the dismissed flag, so both can be true for the same party.
     */
    public static boolean isPlayerAveragesPromptObtained(Context context,String partyId,UserId userId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE)
                .getBoolean(KEY_PARTY_PLAYER_AVGS_PROMPT_OBTAINED+partyId, false);
    }

    public static void setPlayerAveragesPromptObtained(Context context,String partyId, UserId userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_PARTY_PLAYER_AVGS_PROMPT_OBTAINED+partyId, true);
        editor.apply();
    }


    /**
     * Returns false until setGameScreenAnalyticsForPartyHandled has run for the same party and
     * user. This lets a caller act once per party.
     */
    public static boolean isGameScreenAnalyticsForPartyHandled(Context context,String partyId,UserId userId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE)
                .getBoolean(KEY_GAME_SCREEN_DISPLAYED_FOR_PARTY+partyId, false);
    }

    public static void setGameScreenAnalyticsForPartyHandled(Context context,String partyId, UserId userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_GAME_SCREEN_DISPLAYED_FOR_PARTY+partyId, true);
        editor.apply();
    }

    /**
     * Compares the year and day-of-year of now with the stored instant, both in the default time
     * zone. A call at 23:59 and one at 00:01 therefore count as different days. When nothing is
     * stored, the -1 default is a moment around the start of 1970. Its year never matches the
     * current one, so the result is false.
     */
    public static boolean isOncePerDayActionsPerformed(Context context,UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE);
        DateTime dateTimeNow = new DateTime();
        DateTime dateTimePref = new DateTime(sharedPreferences.getLong(KEY_LAST_USERS_ACTIVE_DAY,-1));
        if (dateTimeNow.getYear()==dateTimePref.getYear()&&(dateTimeNow.getDayOfYear()==dateTimePref.getDayOfYear())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the current instant. Calling it again on the same day leaves
     * isOncePerDayActionsPerformed true.
     */
    public static void setOncePerDayActionsPerformed(Context context,UserId userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_LAST_USERS_ACTIVE_DAY, new DateTime().getMillis());
        editor.apply();
    }

    /**
     * Separate from the game-screen flag, so the two screens are tracked independently for each
     * party.
     */
    public static boolean isGameFinishScreenAnalyticsForPartyHandled(Context context,String partyId,UserId userId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE)
                .getBoolean(KEY_GAME_FINISH_SCREEN_DISPLAYED_FOR_PARTY+partyId, false);
    }

    public static void setGameFinishScreenAnalyticsForPartyHandled(Context context,String partyId, UserId userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_GAME_FINISH_SCREEN_DISPLAYED_FOR_PARTY+partyId, true);
        editor.apply();
    }

    /**
     * Holds one power-up id per party for this user and overwrites any earlier id.
     */
    public static void saveResponsePowerUpId(Context context, UserId userId,String partyId,long powerUpId){
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_LAST_USED_POWERUP_ID_FOR_PARTY+partyId, powerUpId);
        editor.apply();
    }

    public static void removeResponsePowerUpId(Context context, UserId userId,String partyId){
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).edit();
        editor.remove(KEY_LAST_USED_POWERUP_ID_FOR_PARTY+partyId);
        editor.apply();
    }

    /**
     * Returns -1 when nothing is stored for this party, for example after removeResponsePowerUpId.
     */
    public static long getResponsePowerUpId(Context context, UserId userId,String partyId){
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(),Context.MODE_PRIVATE).
                getLong(KEY_LAST_USED_POWERUP_ID_FOR_PARTY+partyId, -1);
    }

    /**
     * All four values go into one editor and are applied together. The stored id is the long from
     * userId.getUserId(), which isLoginCredentialsAvailable checks against -1.
     */
    public static void saveLogInCredentials(Context context, String username, String password,String displayname, UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOGIN_CRED_USERNAME, username);
        editor.putString(KEY_LOGIN_CRED_PASS, password);
        editor.putString(KEY_LOGIN_CRED_DISPLAYNAME, displayname);
        editor.putLong(KEY_LOGIN_CRED_USER_ID, userId.getUserId());
        editor.apply();
    }

    /**
     * Changes only the password and leaves username, display name and id as they were.
     */
    public static void saveNewLoginPassword(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOGIN_CRED_PASS, password);
        editor.apply();
    }

    /**
     * Removes all four keys in one apply, so isLoginCredentialsAvailable returns false afterwards.
     */
    public static void clearLogInCredentials(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor
                .remove(KEY_LOGIN_CRED_USERNAME)
                .remove(KEY_LOGIN_CRED_PASS)
                .remove(KEY_LOGIN_CRED_DISPLAYNAME)
                .remove(KEY_LOGIN_CRED_USER_ID);
        editor.apply();
    }

    /**
     * True only when all four values are present. A missing string (null default) or an id equal
     * to the -1 default makes it false. For example, it is false after only saveNewLoginPassword
     * on an empty file.
     */
    public static boolean isLoginCredentialsAvailable(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        if((sharedPreferences.getString(KEY_LOGIN_CRED_USERNAME,null))!=null&&
                (sharedPreferences.getString(KEY_LOGIN_CRED_PASS,null))!=null&&
                (sharedPreferences.getString(KEY_LOGIN_CRED_DISPLAYNAME,null))!=null&&
                (sharedPreferences.getLong(KEY_LOGIN_CRED_USER_ID,-1))!=-1){
            return true;
        } else {
            return false;
        }

    }

    /**
     * Always fills all four map keys. Missing strings map to null and a missing id maps to the
     * text "-1", so check isLoginCredentialsAvailable first when real values are needed.
     */
    public static HashMap<String,String> getLoginCredentialsAvailable(Context context){
        HashMap<String,String> vals = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        vals.put("username",(sharedPreferences.getString(KEY_LOGIN_CRED_USERNAME,null)));
        vals.put("password",(sharedPreferences.getString(KEY_LOGIN_CRED_PASS,null)));
        vals.put("displayname",(sharedPreferences.getString(KEY_LOGIN_CRED_DISPLAYNAME,null)));
        vals.put("userId",String.valueOf(sharedPreferences.getLong(KEY_LOGIN_CRED_USER_ID,-1)));
        return vals;
    }

    /**
     * Returns null when nothing is stored (the -1 default); otherwise returns the stored instant.
     */
    public static DateTime getLastVideoAdWatchTime(Context context, UserId userId){
        DateTime lastVideoAdWatchTime = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE);
        long milisValue =  sharedPreferences.getLong(KEY_LAST_VIDEO_WATCH_TIME, -1);
        if(milisValue!=-1) {
            lastVideoAdWatchTime = new DateTime(milisValue);
        }
        return lastVideoAdWatchTime;
    }

    /**
     * Records the current instant and replaces the previous one.
     */
    public static void setLastVideoAdWatchTime(Context context, UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        DateTime dateTime = new DateTime();
        editor.putLong(KEY_LAST_VIDEO_WATCH_TIME, dateTime.getMillis());
        editor.apply();
    }

    /**
     * Reads the stored set, adds the party and writes the set back. Adding a party that is already
     * recorded leaves the set as it was, so repeated calls do not raise getGamesPlayedCount.
     */
    @Override
    public void addGamePlayedRecord(UserId userId, String partyId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        Set<String> gamesSetSP = sharedPreferences.getStringSet(KEY_PLAYED_GAMES_LIST, new HashSet<String>());
        // Copied because SharedPreferences does not allow its returned set to be modified.
        Set<String> gamesSet = new HashSet<>(gamesSetSP);
        gamesSet.add(partyId);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(KEY_PLAYED_GAMES_LIST, gamesSet);
        editor.apply();
    }

    /**
     * Counts the distinct party ids recorded through addGamePlayedRecord; gives 0 for a user with
     * none.
     */
    public int getGamesPlayedCount(UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        Set<String> gamesSetSP = sharedPreferences.getStringSet(KEY_PLAYED_GAMES_LIST, new HashSet<String>());
        return gamesSetSP.size();
    }

    @Override
    public Set<String> getGamesPlayedIdList(UserId userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        Set<String> gamesSetSP = sharedPreferences.getStringSet(KEY_PLAYED_GAMES_LIST, new HashSet<String>());
        return new HashSet<>(gamesSetSP);
    }

    @Override
    public void setUserRatingGiven(UserId userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_USER_FEEDBACK_GIVEN,true);
        editor.apply();
    }

    @Override
    public boolean isUserFeedbackGiven(UserId userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_USER_FEEDBACK_GIVEN, false);
    }

    /**
     * Stores the current played-games count so it can later be compared with getGamesPlayedCount.
     * For example, refusing after 3 games stores 3; after two more distinct games, the count is 5
     * and the difference is 2.
     */
    public void setUserRefusedToGiveFeedback(UserId userId){
        int gamesPlayedCount = getGamesPlayedCount(userId);

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_USER_REFUSED_FEEDBACK_AFTER_X_GAMES,gamesPlayedCount);
        editor.apply();
    }

    @Override
    public int getGamesNumberUserRefusedFeedback(UserId userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        return  sharedPreferences.getInt(KEY_USER_REFUSED_FEEDBACK_AFTER_X_GAMES, 0);
    }

    /**
     * Sets the pending flag that isVideoAdPowerUpBoostRewardPending reads.
     */
    public static void saveVideoAdPowerUpBoostReward(Context context, UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_GAME_WEEK_PRIZE_SAVED, true);
        editor.apply();
    }
    /**
     * False when nothing is saved or after removeVideoAdPowerUpBoostReward.
     */
    public static boolean isVideoAdPowerUpBoostRewardPending(Context context, UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_GAME_WEEK_PRIZE_SAVED, false);
    }
    /**
     * Removes the key instead of writing false, so reads fall back to the false default.
     */
    public static void removeVideoAdPowerUpBoostReward(Context context, UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(KEY_GAME_WEEK_PRIZE_SAVED);
        editor.apply();
    }

    /**
     * Stored in the given user's file through the instance Context.
     */
    public void saveLanguagePreference(String lang, UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+ userId.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LANGUAGE_PREFERENCE, lang);
        editor.apply();
    }
    /**
     * Returns null when this user has not saved a language.
     */
    public String getLanguagePreference(UserId userId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId.toString(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_LANGUAGE_PREFERENCE, null);
    }

    /**
     * The file name is built from a long id by concatenation. An absent key gives a new empty set,
     * and the returned set must not be changed in place.
     */
    public static Set<String> getSavedTopicSubscriptions(Context context, long userId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId, Context.MODE_PRIVATE)
                .getStringSet(KEY_SUBSCRIBED_FIREBASE_TOPICS, new HashSet<String>());
    }

    /**
     * Replaces the whole stored topic set with the given one.
     */
    public static void saveSubscribedTopics(Context context, long userId, Set<String> savedTopics) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX + userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(KEY_SUBSCRIBED_FIREBASE_TOPICS, savedTopics);
        editor.apply();
    }

    /**
     * Each of these three onboarding flags defaults to false and its setter only ever writes true.
     */
    public static boolean isVideoOnboardingStarted(long user_id,Context context) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).getBoolean(KEY_VIDEO_ONBOARDING_STARTED, false);
    }

    public static boolean isVideoOnboardingCompleted(long user_id,Context context) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).getBoolean(KEY_VIDEO_ONBOARDING_COMPLETED, false);
    }

    public static boolean isVideoOnboardingVariant(long user_id,Context context) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).getBoolean(KEY_VIDEO_ONBOARDING_VARIANT, false);
    }

    public static void setVideoOnboardingStarted(long user_id,Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_VIDEO_ONBOARDING_STARTED, true);
        editor.apply();
    }


    public static void setVideoOnboardingCompleted(long user_id,Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_VIDEO_ONBOARDING_COMPLETED, true);
        editor.apply();
    }

    public static void setVideoOnboardingVariant(long user_id,Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_VIDEO_ONBOARDING_VARIANT, true);
        editor.apply();
    }


    /**
     * The step number is appended to the key, so each step has its own flag. For example, step 2
     * reads key_priority_drafting_tutorial_shown_step2.
     */
    public static boolean isPriorityDraftingTutorialShown(int step, long user_id,Context context) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).getBoolean(KEY_PRIORITY_DRAFTING_TUTORIAL_SHOWN_STEP+step, false);
    }

    public static void setPriorityDraftingTutorialShown(int step, long user_id,Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_PRIORITY_DRAFTING_TUTORIAL_SHOWN_STEP+step, true);
        editor.apply();
    }

    /**
     * For each stored promotion id, reads the single expiry under KEY_USER_PROMO_VALID_UNTIL and
     * keeps the id only while now is before it. With no expiry stored, the -1 default is already
     * past, so the list is empty. The bundles are new objects built from the stored values.
     */
    public static List<PromotionBundle> getActivePromoBundles(Context context, long user_id){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+user_id, Context.MODE_PRIVATE);
        Set<String> promotionBundleIds = sharedPreferences.getStringSet(KEY_IAB_USER_PROMOTIONS, new HashSet<String>());
        List<PromotionBundle> activePromoBundleList = new ArrayList<>();
        DateTime now = new DateTime();
        for(String promo : promotionBundleIds){
            long validUntil = sharedPreferences.getLong(KEY_USER_PROMO_VALID_UNTIL, -1);
            // isBefore(long) compares against epoch millis.
            if(now.isBefore(validUntil)) {
                //valid
                PromotionBundle promotionBundle = new PromotionBundle(promo, validUntil);
                activePromoBundleList.add(promotionBundle);
            }
        }
        return activePromoBundleList;
    }

    /**
     * Builds the still-active list, appends the new promotion with an expiry of now plus validFor
     * hours, and rewrites the id set from that list. Expired ids therefore drop out. The loop
     * writes the expiry key once per bundle and the new promotion is last, so its expiry is the
     * value that stays. For example, validFor 24 stores now plus 24 hours.
     */
    public static void setActivePromotion(Context context, long userId, String promotionId, int validFor){
        // The editor is opened before getActivePromoBundles reads, but its changes stay pending
        // until apply, so that read sees the old values.
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).edit();
        List<PromotionBundle> activePromoBundleList = getActivePromoBundles(context,userId);
        DateTime currentTimeUntil = new DateTime().plusHours(validFor);
        activePromoBundleList.add(new PromotionBundle(promotionId,currentTimeUntil.getMillis()));
        Set<String> promotionsIds = new HashSet<>();
        for(int i=0;i<activePromoBundleList.size();i++){
            promotionsIds.add(activePromoBundleList.get(i).getPromotionBundleId());
            editor.putLong(KEY_USER_PROMO_VALID_UNTIL,activePromoBundleList.get(i).getValidUntil());
        }
        editor.putStringSet(KEY_IAB_USER_PROMOTIONS,promotionsIds);
        editor.apply();
    }

    /**
     * Rebuilds the match-to-parties map from the index set of match ids plus one party set per
     * match, stored under the prefix plus the id. Ids are parsed with Long.valueOf, so they must
     * be the decimal text that setPrivatePartyInvites writes. The result is a ConcurrentHashMap.
     */
    public static Map<Long,Set<String>> getPrivatePartyInvites(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        Map<Long,Set<String>> pairs = new ConcurrentHashMap<>();
        Set<String> matchIdsWithPartyIds = sharedPreferences.getStringSet(KEY_PRIVATE_PARTY_INVITE_MATCHES,new HashSet<String>());
        for(String matchIdString : matchIdsWithPartyIds) {
            Long matchId = Long.valueOf(matchIdString);
            // These are the sets returned by SharedPreferences, so copy one before changing it.
            Set<String> partyIds = sharedPreferences.getStringSet(KEY_PRIVATE_PARTY_INVITE_MATCH_PREFIX + matchIdString, new HashSet<String>());
            pairs.put(matchId,partyIds);
        }
        Timber.d("prv invites "+pairs.toString());
        return pairs;
    }

    /**
     * Writes each match's party set, then replaces the index with exactly the keys of pairs. For
     * example, {12 -> {"a","b"}} stores key_private_party_invite_match_prefix12 = {"a","b"} and
     * the index {"12"}. A match left out of pairs drops from the index, so getPrivatePartyInvites
     * stops returning it, though its per-match entry stays in the file.
     */
    public static void setPrivatePartyInvites(Context context, Map<Long,Set<String>> pairs) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        Set<String> matchIds = new HashSet<String>();
        for(Long matchId : pairs.keySet()) {
            editor.putStringSet(KEY_PRIVATE_PARTY_INVITE_MATCH_PREFIX + matchId, pairs.get(matchId));
            matchIds.add(String.valueOf(matchId));
        }
        editor.putStringSet(KEY_PRIVATE_PARTY_INVITE_MATCHES,matchIds);
        editor.apply();
    }

    /**
     * Returns the string exactly as stored by setLastFixtureScreenSeenDate, or null if it was
     * never set.
     */
    public static String getLastFixtureScreenSeenDate(Context context, long userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_LAST_FIXTURE_SCREEN_SEEN_DATE,null);
    }

    public static void setLastFixtureScreenSeenDate(Context context, long userId, String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LAST_FIXTURE_SCREEN_SEEN_DATE, date);
        editor.apply();
    }

    /**
     * Returns -1 when no mode is saved for this fixture.
     */
    public static int getWatchAdModeForFixtureAccess(Context context,long userId,long fixtureId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).getInt(KEY_WATCHING_AD_FOR_FIXTURE_ACCESS+fixtureId,-1);
    }

    /**
     * After removal, getWatchAdModeForFixtureAccess returns -1 again for this fixture.
     */
    public static void clearWatchAdModeForFixtureAccess(Context context,long userId,long fixtureId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_WATCHING_AD_FOR_FIXTURE_ACCESS+fixtureId);
        editor.apply();
    }

    public static void saveWatchAdModeForFixtureAccess(Context context,long userId,long fixtureId,int mode){
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_WATCHING_AD_FOR_FIXTURE_ACCESS+fixtureId, mode);
        editor.apply();
    }

    /**
     * userId is a boxed Long here, but concatenating it gives the same decimal file name as the
     * long overloads.
     */
    public static void savePrivatePartyIdWatchAdModeForFixtureAccess(Context context,Long userId,long fixtureId,String partyId){
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_WATCHING_AD_FOR_PRIVATE_PARTY_INVITE_FIXTURE_ACCESS+fixtureId, partyId);
        editor.apply();
    }

    /**
     * Returns null when no party id is saved for this fixture.
     */
    public static String getPrivatePartyIdWatchAdModeForFixtureAccess(Context context,long userId,long fixtureId) {
        return context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).getString(KEY_WATCHING_AD_FOR_PRIVATE_PARTY_INVITE_FIXTURE_ACCESS+fixtureId, null);
    }

    /**
     * After removal, getPrivatePartyIdWatchAdModeForFixtureAccess returns null for this fixture.
     */
    public static void clearPrivatePartryIdWatchAdModeForFixtureAccess(Context context,long userId,long fixtureId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_USER_PREFIX+userId, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_WATCHING_AD_FOR_PRIVATE_PARTY_INVITE_FIXTURE_ACCESS+fixtureId);
        editor.apply();
    }

}
