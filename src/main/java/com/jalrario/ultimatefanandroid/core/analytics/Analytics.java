/*
 * Sends app analytics to several backends through a one-value enum, DEFAULT. track is the main
 * path: it turns a property map into a JSONObject for Mixpanel and Amplitude and a Bundle for
 * Firebase, and passes the raw map to AWS Mobile Analytics. identifyUser pushes the user profile
 * to Mixpanel, Firebase, Amplitude and AWS, while the smaller helpers write single user attributes
 * or counters to some of those backends. The constructor sets up Mixpanel and Firebase; init must
 * be called to supply the Google Analytics tracker used by trackScreen and to create the AWS
 * manager, and every AWS call is skipped while that manager is null. Adjust events go through two
 * static methods that need no instance.
 */
package com.jalrario.ultimatefanandroid.core.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.User;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to track application events.
 */
public enum Analytics {
   /**
    * The only instance; its constructor runs the first time the enum is touched, so all callers
    * share the same backend handles and state.
    */
   DEFAULT;

   // region Actual Data
   public static final String EVENT_IAP_BUY_INTENT = "CB Intent";
   /**
    * These strings are the event names the backends receive, so changing a value changes the name
    * recorded from then on.
    */
   public static final String EVENT_LANGUAGE_CHANGED = "Language changed";
   public static final String EVENT_PRIVATE_IA_GAME_INVITE = "Private_Game_Invite_IA_Sent";
   public static final String EVENT_PRIVATE_GAME_INVITE_INTENT = "Private_Game_Invite_Intent";
   public static final String EVENT_PRIVATE_GAME_INVITED_NEW_USER = "Private_Game_Invited_New_User";
   public static final String EVENT_FRIEND_REFERRAL_VISITED = "Refer_Friend_Screen_Visited";
   public static final String EVENT_FRIEND_INVITE_INTENT = "ShowFriendsInvite";
   public static final String EVENT_TEAM_STATS_SHOWN = "TeamStatsShown";
   public static final String EVENT_FOOTBALLER_STATS_SHOWN = "FootballerStatsShown";
   public static final String EVENT_GAME_START_PUBLIC = "Game_Start_Public";
   public static final String EVENT_GAME_START_PRIVATE = "Game_Start_Private";
   public static final String EVENT_SIGN_UP_FORM = "SignUpForm";
   public static final String EVENT_SIGN_OUT = "Signed out";
   public static final String EVENT_GAME_JOINED_PRIVATE = "Game_Join_Private";
   public static final String EVENT_GAME_FINISH_SCREEN_VISITED = "Game_Finish_Screen_Seen";
   public static final String EVENT_BUY_DIAMOND_CLUB_SCREEN = "BuyDiamondClubScreen";
   public static final String EVENT_MATCH_ACCESS_BOUGHT = "Match_Access_Bought";
   public static final String EVENT_FOOTBALLER_DRAFTED = "Footballer Drafted";
   public static final String EVENT_ONBOARDING_FAV_TEAM_PICKED = "OnboardingFavTeamPicked";
   public static final String EVENT_FIXTUREs_SCREEN = "Fixtures_Screen";
   public static final String EVENT_DRAFT_COMPLETE_PRIVATE = "Draft_Complete_Private";
   public static final String EVENT_CS_FIXTURE = "CS_Fixture";
   public static final String EVENT_CS_CONTEST = "CS_Contest";
   public static final String EVENT_CS_DATA = "CS_Data";
   public static final String EVENT_CS_SWAP = "CS_Swap";
   public static final String EVENT_CS_POWERUP = "CS_Powerup";
   public static final String EVENT_DRAFT_COMPLETE_PUBLIC = "Draft_Complete";
   public static final String EVENT_PREDRAFT_INITIATED = "Predraft_Initiated";
   public static final String EVENT_PREDRAFT_EDIT_INTENT = "Predraft_Edit";
   public static final String EVENT_PREDRAFT_COMPLETED = "Predraft_Completed";

   public static final String EVENT_CREATE_GROUP = "League creation";
   public static final String EVENT_JOIN_GROUP = "League joined";

   /**
    * Used as the key for the notification flag in Mixpanel people, Firebase user properties and
    * Amplitude user attributes.
    */
   public static final String ATTRIBUTE_NOTIFICATIONS_STATUS = "Notifications Enabled";
   /**
    * Key for the match id in trackDraftComplete, sent as a decimal string.
    */
   public static final java.lang.String PARAM_KEY_OPTA_MATCH_ID = "OptaMatchId";
   // endregion

   private MixpanelAPI mMixpanelAPI;
   /**
    * Set only by init; trackScreen dereferences it, so init must run first.
    */
   private Tracker trackerGa;
   private FirebaseAnalytics firebaseAnalytics;
   /**
    * Stays null when init was not called or AWS setup threw, and each AWS use checks for that.
    */
   private MobileAnalyticsManager awsAnalytics;
   private Boolean mIdentified = false;
   /**
    * Keyed by event name, so a second entry with the same name replaces the first; identifyUser
    * sends each entry through track.
    */
   private Map<String, Map<String, String>> eventsToSendOnIdentify = new HashMap<>();
   private int lastUserCoinsBalance = -1;

   /**
    * Runs during enum initialisation, so BaseApplication.getContext() must already return a
    * context when Analytics is first used.
    */
   Analytics() {
      mMixpanelAPI = MixpanelAPI.getInstance(BaseApplication.getContext(), VersionManager.MIXPANEL_TOKEN);
      firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getContext());
   }

   /**
    * On InitializationException the error is only logged and awsAnalytics keeps its old value, so
    * the app continues without AWS events.
    */
   public void init(Tracker tracker) {
      this.trackerGa = tracker;
      try {
         this.awsAnalytics = MobileAnalyticsManager.getOrCreateInstance(BaseApplication.getContext(), VersionManager.AWS_ANALYTICS_APP_ID, VersionManager.AWS_ANALYTICS_COGNITO_IDENTITY_POOL_ID);
      } catch (InitializationException e) {
         Log.e(this.getClass().getName(), "Failed to initialize Amazon Mobile Analytics", e);
      }
   }

   /**
    * With null properties Mixpanel and Amplitude get a null JSONObject, Firebase an empty Bundle
    * and AWS an event with no attributes.
    */
   public void track(String name) {
      track(name, null);
   }

   public void track(String name, Map<String, String> properties) {
      JSONObject mpProperties = null;
      if(properties!=null){
         // Built once and shared by the Mixpanel and Amplitude calls; Firebase and AWS read the
         // original map instead.
         mpProperties = new JSONObject(properties);
      }

      mMixpanelAPI.track(name, mpProperties);
      trackAwsEvent(name, properties, null);
      trackFirebaseEvent(name, properties);
      trackAmplitudeEvent(name, mpProperties);
   }

   private void trackAmplitudeEvent(String name, JSONObject mpProperties) {
      Amplitude.getInstance().logEvent(name, mpProperties);
   }

   /**
    * Static, so it works before or without DEFAULT; the token selects the Adjust event.
    */
   public static void sendAdjustEvent(String subscriptionToken) {
      AdjustEvent adjustEvent = new AdjustEvent(subscriptionToken);
      Adjust.trackEvent(adjustEvent);
   }

   /**
    * Copies each map entry into the Bundle as a string parameter; a null map yields an empty
    * Bundle, so the event is still logged.
    */
   private void trackFirebaseEvent(String name, Map<String, String> properties) {
      Bundle bundle = new Bundle();
      if (properties!= null) {
         Set<String> keys = properties.keySet();
         for (String key : keys) {
            bundle.putString(key, properties.get(key));
         }
      }

      firebaseAnalytics.logEvent(name, bundle);
   }

   /**
    * Properties and metrics are both optional, and null or empty maps add nothing. Nothing is
    * recorded when init did not create awsAnalytics.
    */
   private void trackAwsEvent(String name, Map<String, String> properties, Map<String, Double> metrics) {
      if (awsAnalytics == null) {
         return;
      }
      AnalyticsEvent event = awsAnalytics.getEventClient().createEvent(name);
      if (properties!=null && !properties.isEmpty()) {
         for (String key : properties.keySet()) {
            event.withAttribute(key, properties.get(key));
         }
      }
      if (metrics != null && !metrics.isEmpty()) {
         for (String key : metrics.keySet()) {
            event.withMetric(key, metrics.get(key));
         }
      }

      // Records the event in the AWS client; homeActivityOnPause is the place in this class that
      // calls submitEvents.
      awsAnalytics.getEventClient().recordEvent(event);
   }

   public void trackCharge(Double chargeUSD) {
      mMixpanelAPI.getPeople().trackCharge(chargeUSD, null);
   }

   /**
    * Same as sendAdjustEvent but attaches revenue in the given currency before tracking.
    */
   public static void sendAdjustRevenueEvent(String token, double amountInDollars, String currency) {
      AdjustEvent adjustEvent = new AdjustEvent(token);
      adjustEvent.setRevenue(amountInDollars, currency);
      Adjust.trackEvent(adjustEvent);
   }

   public void identifyUser(User user) {
      // Read once so Mixpanel, Firebase and Amplitude all receive the same notification flag.
      boolean enabled = NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled();

      // The distinct id and people id use user.getUserId().toString(), while the user_id property
      // stores the inner getUserId().getUserId() value.
      mMixpanelAPI.identify(user.getUserId().toString());
      MixpanelAPI.People people = mMixpanelAPI.getPeople();
      people.identify(user.getUserId().toString());
      people.set("$email", user.getEmail());
      people.set("$name", user.getUsername());
      people.set("$username", user.getUsername());
      people.set("$first_name", user.getFirstName());
      people.set("$last_name", user.getLastName());
      people.set("user_id", user.getUserId().getUserId().toString());
      people.set("Favorite_Nation_TeamId", user.getFavNationId());
      people.set(ATTRIBUTE_NOTIFICATIONS_STATUS, enabled);
      people.initPushHandling("YOUR_GCM_SENDER_ID");
      // Pushes the queued profile updates to Mixpanel right away instead of waiting for its next
      // batch.
      mMixpanelAPI.flush();

      mIdentified = true;

      // Runs after mIdentified is set, and each entry goes through track, so it reaches Mixpanel,
      // AWS, Firebase and Amplitude.
      for (Map.Entry<String, Map<String, String>> event : this.eventsToSendOnIdentify.entrySet()) {
         track(event.getKey(), event.getValue());
      }

      if (awsAnalytics != null) {
         // A global attribute is attached to every AWS event recorded after this point.
         awsAnalytics.getEventClient().addGlobalAttribute("user_id", user.getUserId().toString());
      }
      identifyUserFirebase(user, enabled);
      identifyUserAmplitude(user, enabled);
   }

   private void identifyUserAmplitude(User user, boolean enabled) {
      // Amplitude's user id is the inner numeric id, matching the Mixpanel user_id property rather
      // than the Mixpanel distinct id.
      Amplitude.getInstance().setUserId(String.valueOf(user.getUserId().getUserId()));
      Identify amplitudeIdentify = new Identify();
      amplitudeIdentify.set("user_id", user.getUserId().getUserId().longValue());
      amplitudeIdentify.set("email", user.getEmail());
      amplitudeIdentify.set("name", user.getUsername());
      amplitudeIdentify.set("username", user.getUsername());
      amplitudeIdentify.set("first_name", user.getFirstName());
      amplitudeIdentify.set("last_name", user.getLastName());
      amplitudeIdentify.set("facebookId", user.getFacebookId());
      amplitudeIdentify.set("Language", Locale.getDefault().getLanguage());

      // The team ids are set only when both the team object and its id are non-null, because
      // longValue() would throw on null.
      if (user.getFavNationId() != null && user.getFavNationId().getTeamId() != null) {
         amplitudeIdentify.set("Favorite_Nation_TeamId", user.getFavNationId().getTeamId().longValue());
      }
      if (user.getFavoriteTeamId() != null && user.getFavoriteTeamId().getTeamId() != null) {
         amplitudeIdentify.set("Favorite_Team_Id", user.getFavoriteTeamId().getTeamId().longValue());
      }
      amplitudeIdentify.set("Notifications Enabled", enabled);

      Amplitude.getInstance().identify(amplitudeIdentify);
   }

   private void trackMPUserProperty(String propertyName, Object value){
      mMixpanelAPI.getPeople().set(propertyName, value);
   }

   /**
    * Firebase user properties are strings, so value.toString() is used: the long 42 becomes "42"
    * and true becomes "true"; a null value throws NullPointerException.
    */
   private void trackFirebaseUserProperty(String propertyName, Object value){
      firebaseAnalytics.setUserProperty(propertyName, value.toString());
   }

   /**
    * Each backend gets a different form: Mixpanel a UTC DateTime, Firebase epoch seconds under a
    * key ending in _TT, and Amplitude a local yyyy-MM-dd string that overwrites the previous one.
    */
   public void trackLastSeenFixturesProperty() {
      trackMPUserProperty("Last_Seen_Fixtures", getIsoUtcDate());
      trackFirebaseUserProperty("Last_Seen_Fixtures_TT", getTimeStamp());
      trackAmplitudeUserAttribute("Last_Seen_Fixtures", (new DateTime()).toString("yyyy-MM-dd"), false);
   }

   public void trackLastGamePlayedProperty() {
      trackMPUserProperty("Last_Game_Played", getIsoUtcDate());
      trackFirebaseUserProperty("Last_Game_Played_TT", getTimeStamp());
      trackAmplitudeUserAttribute("Last_Game_Played", (new DateTime()).toString("yyyy-MM-dd"), false);
   }

   /**
    * The counters CE, CB, CS and the others are Mixpanel people properties only; the other
    * backends do not see them.
    */
   public void incrementCoinsEarnedProperty(int amount) {
      mMixpanelAPI.getPeople().increment("CE", amount);
   }

   public void incrementCoinsBoughtProperty(int amount) {
      mMixpanelAPI.getPeople().increment("CB", amount);
   }

   /**
    * The item string itself is the property name, so each distinct item gets its own counter,
    * raised by 1.
    */
   public void incrementBundlePurchase(String item ) {
      mMixpanelAPI.getPeople().increment(item, 1);
   }

   public void incrementTotalRevenue(double amount ) {
      mMixpanelAPI.getPeople().increment("Total_Revenue", amount);
   }

   /**
    * A team name X increments the property Played_X by 1, giving one counter per team.
    */
   public void incrementPlayedTeamProperty(String teamName) {
      mMixpanelAPI.getPeople().increment("Played_" + teamName, 1.0);
   }

   /**
    * Sends the fixtures-screen event at most once per calendar day for each user, comparing
    * today's dd:MM:yyyy string with the last one saved.
    */
   public void trackFixturesScreenOncePerDay(Context context){
      DateTime dateTime = new DateTime();
      String date = dateTime.toString("dd:MM:yyyy");
      // Assumes an active session with a user; the stored date is keyed by the inner user id, so
      // each user on the device has their own date.
      String lastSeen = PreferencesManager.getLastFixtureScreenSeenDate(context, Session.getActiveSession().getUser().getUserId().getUserId());

      // A null result means no date has been saved yet, so the first visit is always tracked.
      if (lastSeen==null || !lastSeen.equals(date)) {
         trackFixturesScreen();

         // Saved only after tracking, so a second call on the same day finds an equal string and
         // does nothing.
         PreferencesManager.setLastFixtureScreenSeenDate(context, Session.getActiveSession().getUser().getUserId().getUserId(), date);
         registerLastAppOpenSuperProperty(date);
      }
   }

   private void trackFixturesScreen() {
      track(EVENT_FIXTUREs_SCREEN);
   }

   /**
    * Registered super properties are added to later Mixpanel events, so each of them carries the
    * day of the last tracked app open.
    */
   private void registerLastAppOpenSuperProperty(String date) {
      JSONObject appOpenSuperProperty = new JSONObject();
      try {
         appOpenSuperProperty.put("LastAppOpenEvent", date);
         mMixpanelAPI.registerSuperProperties(appOpenSuperProperty);
      } catch (JSONException e) {
         // JSONObject.put declares JSONException, so the failure is printed and the super property
         // is not registered.
         e.printStackTrace();
      }
   }

   public void flushBuffer() {
      mMixpanelAPI.flush();
   }

   /**
    * Resets Mixpanel's identity and stored properties; Amplitude is cleared separately by
    * onSignedOut.
    */
   public void clear() {
      mMixpanelAPI.reset();
   }

   /**
    * Whole seconds since the epoch, with integer division dropping the remainder: 1500 ms gives 1.
    */
   public static long getTimeStamp() {
      return System.currentTimeMillis() / 1000L;
   }

   /**
    * The current instant, shown in UTC with ISO chronology, whatever the device time zone is.
    */
   public static DateTime getIsoUtcDate(){
      return new DateTime().toDateTime(ISOChronology.getInstance(DateTimeZone.UTC));
   }

   /**
    * A null map is replaced by a new one, but a non-null map is changed in place: the caller's map
    * gains the coins entry.
    */
   public void trackCoinSpent(String eventName, int coins, @Nullable Map<String, String> properties) {
      if (properties == null){
         properties = new HashMap<>();
      }
      // The count is sent as a string, so 50 coins becomes "50"; the same number is then added to
      // the Mixpanel CS counter.
      properties.put("coins", "" + coins);
      track(eventName, properties);
      mMixpanelAPI.getPeople().increment("CS", coins);
   }

   /**
    * Links the numeric user id to the distinct id Mixpanel currently holds, so earlier and later
    * events join up.
    */
   public void aliasUser(long userId) {
      mMixpanelAPI.alias(String.valueOf(userId), mMixpanelAPI.getDistinctId());
   }

   /**
    * Amplitude uses setOnce, so a later call cannot overwrite the first registration date;
    * Mixpanel and Firebase are overwritten each time.
    */
   public void trackRegisteredDate() {
      trackMPUserProperty("Date_Registered", (new DateTime()).toString("dd:MM:yyyy"));
      trackFirebaseUserProperty("Date_Registered_TT", getTimeStamp());
      trackAmplitudeUserAttribute("Date_Registered", (new DateTime()).toString("yyyy-MM-dd"), true);
   }

   public void trackFavoriteTeamName(String favoriteTeamName, long teamId) {
      trackMPUserProperty("Favourite_Team", favoriteTeamName);
      trackFirebaseUserProperty("Favourite_Team", favoriteTeamName);
      trackAmplitudeUserAttribute("Favourite_Team", favoriteTeamName, false);

      trackMPUserProperty("Favourite_Team_Id", teamId);
      // The long is boxed, so Firebase receives its decimal text, and the Amplitude call resolves
      // to the long overload.
      trackFirebaseUserProperty("Favourite_Team_Id", teamId);
      trackAmplitudeUserAttribute("Favourite_Team_Id", teamId);
   }

   /**
    * Sends the CE_Friend_Invite event with the coins as a string, then raises the Mixpanel
    * Friends_Invited counter by 1.
    */
   public void trackFriendInvited(int coins) {
      Map<String, String> properties = new HashMap<>();
      properties.put("coins", "" + coins);
      track("CE_Friend_Invite", properties);
      mMixpanelAPI.getPeople().increment("Friends_Invited", 1.0);
   }

   /**
    * Synchronized so another thread cannot change the shared tracker's screen name between setting
    * it and sending the hit.
    */
   synchronized public void trackScreen(String screenName) {
      trackerGa.setScreenName(screenName);
      trackerGa.send(new HitBuilders.ScreenViewBuilder().build());
   }

   /**
    * Changes only the Mixpanel distinct id; other backends keep their current ids.
    */
   public void setDistinctId(String distinctId) {
      mMixpanelAPI.identify(distinctId);
   }

   /**
    * Pauses the AWS session and submits recorded events; the pair with homeActivityOnResume does
    * nothing while AWS is absent.
    */
   public void homeActivityOnPause() {
      if (awsAnalytics != null) {
         awsAnalytics.getSessionClient().pauseSession();
         awsAnalytics.getEventClient().submitEvents();
      }
   }

   public void homeActivityOnResume() {
      if (awsAnalytics != null) {
         awsAnalytics.getSessionClient().resumeSession();
      }
   }

   /**
    * Sent only to AWS, as a metric; the float is widened, so 4.5f is recorded as 4.5.
    */
   public void trackUserRating(float rate) {
      Map<String, Double> metrics = new HashMap<>();
      metrics.put("rating", (double) rate);
      trackAwsEvent("User_Rating", null, metrics);
   }

   /**
    * Sent only to AWS; the name gets a prefix, so event "login" becomes error_login with the text
    * under reason.
    */
   public void trackErrorOccurance(String event, String error) {
      Map<String, String> properties = new HashMap<>();
      properties.put("reason", error);

      trackAwsEvent("error_"+event, properties, null);
   }

   private void identifyUserFirebase(User user, boolean enabled) {
      firebaseAnalytics.setUserId(user.getUserId().toString());
      firebaseAnalytics.setUserProperty("email", user.getEmail());
      firebaseAnalytics.setUserProperty("name", user.getUsername());
      firebaseAnalytics.setUserProperty("username", user.getUsername());
      firebaseAnalytics.setUserProperty("first_name", user.getFirstName());
      firebaseAnalytics.setUserProperty("last_name", user.getLastName());

      firebaseAnalytics.setUserProperty("ufl_user_id", user.getUserId().toString());
      // String.valueOf turns a null favourite nation into the text "null" instead of throwing.
      firebaseAnalytics.setUserProperty("Favorite_Nation_TeamId", String.valueOf(user.getFavNationId()));
      firebaseAnalytics.setUserProperty("Notifications Enabled", String.valueOf(enabled));
   }

   /**
    * Updates only Firebase and Amplitude, reading the flag through the given context; the Mixpanel
    * people flag is set in identifyUser.
    */
   public void checkNotyficationStatus(Context context) {
      boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
      trackFirebaseUserProperty(ATTRIBUTE_NOTIFICATIONS_STATUS, enabled);
      Map<String, Boolean> nofStatusMap = new HashMap<>();
      nofStatusMap.put(ATTRIBUTE_NOTIFICATIONS_STATUS, enabled);
      trackAmplitudeUserAttribute(ATTRIBUTE_NOTIFICATIONS_STATUS, enabled);
   }

   /**
    * The id is written to Mixpanel, to Firebase as decimal text and to Amplitude through the long
    * overload.
    */
   public void trackFavoriteNationTeamId(long id) {
      trackMPUserProperty("Favorite_Nation_TeamId", id);
      trackFirebaseUserProperty("Favorite_Nation_TeamId", id);
      trackAmplitudeUserAttribute("Favorite_Nation_TeamId", id);
   }

   public void trackFriendInviteIntent(String from) {
      HashMap<String, String> properties = new HashMap<>();
      properties.put("from", from);

      track(EVENT_FRIEND_INVITE_INTENT, properties);
   }

   /**
    * Mixpanel and AWS get the literal names Draft_Complete_Public or Draft_Complete_Private, while
    * Firebase and Amplitude get the event constants.
    */
   public void trackDraftComplete(boolean isPublic, long matchId, int playersAmount) {
      mMixpanelAPI.track(isPublic?"Draft_Complete_Public":"Draft_Complete_Private", null);

      trackAwsEvent(isPublic?"Draft_Complete_Public":"Draft_Complete_Private", null, null);

      String eventName = isPublic?EVENT_DRAFT_COMPLETE_PUBLIC:EVENT_DRAFT_COMPLETE_PRIVATE;
      // Holds typed values for Amplitude: the match id as a string but players_amount as an
      // integer.
      Map<String, Object> data = new HashMap<>();
      data.put(PARAM_KEY_OPTA_MATCH_ID, String.valueOf(matchId));
      if (!isPublic) {
         data.put("players_amount", playersAmount);
      }

      // Firebase receives only strings, so players_amount is converted and a type entry states
      // Public or Private.
      Map<String, String> properties2send = new HashMap<>();
      properties2send.put("type", isPublic?"Public":"Private");
      properties2send.put(PARAM_KEY_OPTA_MATCH_ID, String.valueOf(matchId));
      if (!isPublic) {
         properties2send.put("players_amount", String.valueOf(playersAmount));
      }

      trackFirebaseEvent(eventName, properties2send);
      trackAmplitudeEvent(eventName, new JSONObject(data));
   }

   /**
    * With setOnce true, Amplitude keeps an existing value; with false the new value replaces it.
    */
   private void trackAmplitudeUserAttribute(String attributeName, String value, boolean setOnce) {
      Identify amplitudeIdentify = new Identify();
      if (setOnce) {
         amplitudeIdentify.setOnce(attributeName, value);
      }else {
         amplitudeIdentify.set(attributeName, value);
      }
      Amplitude.getInstance().identify(amplitudeIdentify);
   }

   /**
    * Each overload sends its own identify call, so a value set here reaches Amplitude separately
    * from other attributes.
    */
   private void trackAmplitudeUserAttribute(String attributeName, int value) {
      Identify amplitudeIdentify = new Identify();
      amplitudeIdentify.set(attributeName, value);
      Amplitude.getInstance().identify(amplitudeIdentify);
   }

   private void trackAmplitudeUserAttribute(String attributeName, long value) {
      Identify amplitudeIdentify = new Identify();
      amplitudeIdentify.set(attributeName, value);
      Amplitude.getInstance().identify(amplitudeIdentify);
   }

   private void trackAmplitudeUserAttribute(String attributeName, boolean value) {
      Identify amplitudeIdentify = new Identify();
      amplitudeIdentify.set(attributeName, value);
      Amplitude.getInstance().identify(amplitudeIdentify);
   }

   /**
    * Clears only Amplitude's user id; Mixpanel is reset through clear.
    */
   public void onSignedOut() {
      Amplitude.getInstance().setUserId(null);
   }
}
