/*
 * Shows Android notifications for incoming push payloads and tracks the ones still on screen so
 * that pushes sharing a party id can be grouped. pushReceived parses the JSON under the push-data
 * extra into a NotificationData, posts a notification and stores the data in presentNotifications
 * under its group key. Once a group holds two or more entries, an inbox-style summary is posted
 * for it. For pushes in the "YOUR_TIME" and "your_turn_to_pick" categories, an alarm is set to
 * cancel the notification later. pushOpened and pushDismissed remove entries again, matching them
 * by parsePushId or by the summary's group extra.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.parse.ParsePushBroadcastReceiver;
import com.jalrario.ultimatefanandroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Main responsibilities:
 * 1. Manages integrating with push notification library (currently Parse)
 * 2. Manages pushes received & dismissed.
 * 3. Manages notification expiration rules (dismissing pushes after too much time has elapsed).
 */
public class PushNotificationManager {

    /**
     * Extra key that holds the push JSON as a string. It is the same value as
     * PushNotificationReceiver.PARSE_DATA, which the relevance checks read.
     */
    public static final String KEY_PUSH_DATA = "com.parse.Data";
    private static PushNotificationManager instance;
    /**
     * Extra put only on a summary's open and delete intents. When one of those comes back, the
     * whole group is dropped from presentNotifications.
     */
    private static final String KEY_SUMMARY_GROUP_ID = "summaryNotificationGroupKey";

    /**
     * Maps a party_id group key to the pushes shown for it, in arrival order. Entries are added in
     * handleQueuedNotifications and removed on open or dismiss; pushes without a party_id are
     * never stored.
     */
    private ConcurrentHashMap<String, List<NotificationData>> presentNotifications = new ConcurrentHashMap<>();

    private PushNotificationManager() {
    }

    /**
     * Lazily creates the single shared instance. Both the Parse receiver and the Firebase
     * messaging service route pushes through it.
     */
    public static PushNotificationManager getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /**
     * Posts a notification under the given tag and id and returns the id that was actually used.
     * Individual pushes pass a null tag with -1; summaries pass a fixed tag and id so that a newer
     * summary replaces the older one.
     */
    public int showPushNotification(Context context, Notification notification, String tag, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = notificationId;
        if (notificationId == -1) {
            // The millisecond clock is cast to int, which keeps only its low 32 bits, so the id
            // may be negative. Two pushes in the same millisecond would share an id.
            notifyId = (int) System.currentTimeMillis();
        }
        try {
            nm.notify(tag, notifyId, notification);
        } catch (SecurityException error) {
            // If notify throws SecurityException, it retries with defaults limited to sound and
            // lights. This drops the vibration that DEFAULT_ALL from getNotification includes, and
            // the retry posts without a tag.
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            nm.notify(notifyId, notification);
        }
        return notifyId;
    }

    public void pushReceived(Context context, Intent intent) {
        Timber.i("push received");
        NotificationData notificationData = getNotificationData(context, intent);
        // The helper returns true when the payload has no push data or lacks both "alert" and
        // "title". In that case nothing is shown or tracked.
        if (checkNotificationShouldShow(notificationData)) {
            return;
        }
        Notification notification = getNotification(context, intent, notificationData);
        int notificationId = showPushNotification(context, notification, null, -1);
        notificationData.setId(notificationId);
        // Runs after setId, so the stored entry carries the id of the notification just shown.
        handleQueuedNotifications(context, notificationData, intent);
        Timber.i("push notificationId");
        // Only the two time-critical categories get a cancellation alarm.
        if(isPushTimeRelevant(intent)){
            Timber.i("push isPushTimeRelevant true");
            setCancellationIntent(context, intent, notificationId);
        }
    }

    /**
     * Returns true when there is no data, which tells pushReceived to stop.
     */
    private boolean checkNotificationShouldShow(NotificationData notificationData) {
        if (notificationData == null) {
            return true;
        }
        return false;
    }

    /**
     * Appends the push to its group's list, creating the list on the first push, then checks
     * whether a summary is due. Pushes with a null groupKey skip both steps.
     */
    private void handleQueuedNotifications(Context context, NotificationData notificationData, Intent intent) {
        if (notificationData.groupKey != null) {
            if (presentNotifications.containsKey(notificationData.groupKey)) {
                presentNotifications.get(notificationData.groupKey).add(notificationData);
            } else {
                List<NotificationData> list = new ArrayList<>();
                list.add(notificationData);
                presentNotifications.put(notificationData.groupKey, list);
            }
            checkSummaryNotification(context, notificationData.groupKey, intent);
        }
    }

    private void checkSummaryNotification(Context context, String partyId, Intent intent) {
        // A summary appears only once a group holds at least two pushes. For example, the first
        // push with party_id "p1" makes a list of size 1 and no summary. The second makes size 2,
        // and a summary is posted.
        if (presentNotifications.containsKey(partyId) && presentNotifications.get(partyId).size() >= 2) {
            showSummaryNotification(context, partyId, intent);
        }
    }

    private void showSummaryNotification(Context context, String partyId, Intent intent) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Both the title string and the count come from the current list size, so a third push
        // re-posts the summary with 3.
        inboxStyle.setBigContentTitle(context.getString(R.string.new_game_events_summary_notification_title,
                presentNotifications.get(partyId).size()))
                .setSummaryText(context.getString(R.string.app_name));
        String tickerString = null;
        for (int i = 0; i < presentNotifications.get(partyId).size(); i++) {
            inboxStyle.addLine(presentNotifications.get(partyId).get(i).message);
            // The summary text is replaced by every entry that has both team names, so the last
            // such entry wins. The result is home, the vs string, away, then " - " and the app
            // name.
            if (presentNotifications.get(partyId).get(i).awayTeam != null
                    && presentNotifications.get(partyId).get(i).homeTeam != null) {
                tickerString = presentNotifications.get(partyId).get(i).homeTeam +
                                " " + context.getString(R.string.vs) + " " +
                                presentNotifications.get(partyId).get(i).awayTeam;
                inboxStyle.setSummaryText(tickerString + " - " + context.getString(R.string.app_name));
            }
        }


        String packageName = context.getPackageName();
        Random random = new Random();
        // Random request codes keep the open and delete PendingIntents distinct from those of
        // other notifications. Otherwise FLAG_UPDATE_CURRENT could overwrite their extras.
        int pushOpenIntentId = random.nextInt();
        int pushDeleteIntentId = random.nextInt();
        Intent pushOpenIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN);
        // Copies the extras of the push that triggered the summary and adds the group id. That
        // extra is how removePushFromListIfPresent clears the whole group on open or dismiss.
        pushOpenIntent.putExtras(intent.getExtras());
        pushOpenIntent.putExtra(KEY_SUMMARY_GROUP_ID, partyId);
        pushOpenIntent.setPackage(packageName);
        Intent pushDeleteIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_DELETE);
        pushDeleteIntent.putExtra(KEY_SUMMARY_GROUP_ID, partyId);
        pushDeleteIntent.putExtras(intent.getExtras());
        pushDeleteIntent.setPackage(packageName);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, pushOpenIntentId, pushOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, pushDeleteIntentId, pushDeleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.new_game_events_summary_notification_title,
                        presentNotifications.get(partyId).size()))
                .setSmallIcon(R.drawable.ic_push)
                .setLargeIcon(null)
                .setStyle(inboxStyle)
                .setAutoCancel(true)
                .setContentIntent(openPendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setGroup(partyId)
                .setGroupSummary(true);
        if (tickerString != null) {
            notification.setContentText(tickerString)
                    .setTicker(tickerString).setContentText(tickerString);
        }
        // The tag "summary" plus the party id, together with the party id's hashCode as the id,
        // make each new summary for the same party replace the previous one.
        showPushNotification(context, notification.build(), "summary" + partyId, partyId.hashCode());
    }


    private NotificationData getNotificationData(Context context, Intent intent) {
        JSONObject pushData = getPushData(intent);
        // Returns null when the push-data extra is missing, is not valid JSON, or has neither
        // "alert" nor "title". pushReceived then shows nothing.
        if (pushData == null || !(pushData.has("alert") || pushData.has("title"))) {
            return null;
        }
        String title = pushData.optString("title", context.getString(R.string.app_name));
        String message = pushData.optString("alert", "Notification received.");
        // For example, title "Goal" and alert "2-1" give the ticker "Goal: 2-1". A missing title
        // falls back to the app name.
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, message);
        String homeTeamName = pushData.optString("home_team_name", null);
        String awayTeamName = pushData.optString("away_team_name", null);
        String parsePushId = pushData.optString("parsePushId", null);
        // party_id becomes the grouping key. Without it, optString returns null and the push is
        // shown alone and not tracked.
        String groupKey = pushData.optString("party_id", null);
        return new NotificationData(groupKey, message, title, homeTeamName, awayTeamName, tickerText, parsePushId);
    }

    private JSONObject getPushData(Intent intent) {
        if (!intent.hasExtra(KEY_PUSH_DATA)) {
            return null;
        }
        try {
            return new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
        } catch (JSONException e) {
            Timber.e("Unexpected JSONException when receiving push data: " + e);
            return null;
        }
    }


    /**
     * Builds one push's notification, which plays all default sound, light and vibration effects
     * and auto-cancels when tapped. Open and dismiss broadcasts go to this app's package with the
     * push's extras attached. With a group key, it joins the same group as the summary built in
     * showSummaryNotification.
     */
    protected Notification getNotification(Context context, Intent intent, NotificationData notificationData) {
        Bundle extras = intent.getExtras();
        String title = notificationData.title;
        String alert = notificationData.message;
        String tickerText = notificationData.tickerText;
        Random random = new Random();
        int pushOpenIntentId = random.nextInt();
        int pushDeleteIntentId = random.nextInt();

        String packageName = context.getPackageName();
        Intent pushOpenIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN);
        pushOpenIntent.putExtras(extras);
        pushOpenIntent.setPackage(packageName);
        Intent pushDeleteIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_DELETE);
        pushDeleteIntent.putExtras(extras);
        pushDeleteIntent.setPackage(packageName);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, pushOpenIntentId, pushOpenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, pushDeleteIntentId, pushDeleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.support.v4.app.NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context);
        notification.setContentTitle(title)
                .setContentText(alert)
                .setTicker(tickerText)
                .setSmallIcon(R.drawable.ic_push)
                .setLargeIcon(null)
                .setContentIntent(openPendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        if (notificationData.groupKey != null) {
            notification.setGroup(notificationData.groupKey);
        }
        return notification.build();
    }

    /**
     * Schedules a one-shot RTC alarm at now plus the relevance time. With 40 seconds, it fires
     * 40000 ms after posting. RTC does not wake the device, so the alarm can fire later. A
     * relevance time of 0 sets no alarm.
     */
    private void setCancellationIntent(Context context, Intent intent, int id) {
        long relevanceTime = getRelevanceTime(intent);
        Timber.i("push setCancellationIntent relevanceTime: " + relevanceTime);
        if (relevanceTime > 0) {
            AlarmManager systemService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            systemService.set(AlarmManager.RTC, System.currentTimeMillis() + relevanceTime,
                    makeCancelPushPendingIntent(context, id, intent));
        }
    }

    /**
     * The notification id serves as the request code, and FLAG_ONE_SHOT lets the PendingIntent be
     * sent only once. The broadcast itself is built by
     * PushNotificationDismissReceiver.createCancelPushIntent.
     */
    private PendingIntent makeCancelPushPendingIntent(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(
                context,
                id,
                PushNotificationDismissReceiver.createCancelPushIntent(id, context, intent),
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Gives 40 seconds for the same two categories that isPushTimeRelevant accepts, and 0 for any
     * other category, a missing category or bad JSON.
     */
    private long getRelevanceTime(Intent intent) {
        try {
            String category = PushNotificationReceiver.getPushCategory(
                    new JSONObject(intent.getStringExtra(PushNotificationReceiver.PARSE_DATA)));
            if (category != null) {
                switch (category) {
                    case "YOUR_TIME":
                    case "your_turn_to_pick":
                        return TimeUnit.SECONDS.toMillis(40);
                    default:
                        return 0;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decides whether a cancellation alarm is set at all. It first requires the push-data extra,
     * then one of the two categories.
     */
    private boolean isPushTimeRelevant(Intent intent) {
        if (isParsePush(intent)) {
            try {
                String category = PushNotificationReceiver.getPushCategory(
                        new JSONObject(intent.getStringExtra(PushNotificationReceiver.PARSE_DATA)));
                if (category != null) {
                    return category.equals("YOUR_TIME") || category.equals("your_turn_to_pick");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isParsePush(Intent intent) {
        return intent != null && intent.hasExtra(KEY_PUSH_DATA);
    }


    public void pushOpened(Context applicationContext, Intent intent) {
        removePushFromListIfPresent(intent);
    }

    public void pushDismissed(Context applicationContext, Intent intent) {
        removePushFromListIfPresent(intent);
    }

    /**
     * Drops every tracked entry whose parsePushId matches the push, across all groups. If the
     * intent came from a summary, it also removes that entire group.
     */
    private void removePushFromListIfPresent(Intent intent) {
        Timber.i("push removePushFromListIfPresent " + intent);
        String parsePushId = getParsePushId(intent);
        if (parsePushId != null) {
            Set<String> strings = presentNotifications.keySet();
            for (String groupKey : strings) {
                for (int i = 0; i < presentNotifications.get(groupKey).size(); i++) {
                    if (parsePushId.equals(presentNotifications.get(groupKey).get(i).parsePushId)) {
                        presentNotifications.get(groupKey).remove(i);
                    }
                }
            }
        }
        if (intent.hasExtra(KEY_SUMMARY_GROUP_ID)) {
            presentNotifications.remove(intent.getStringExtra(KEY_SUMMARY_GROUP_ID));
        }
    }

    /**
     * Returns null when there is no push data or no "parsePushId" key. Only the group-extra
     * removal can apply then.
     */
    private String getParsePushId(Intent intent) {
        JSONObject pushData = getPushData(intent);
        if (pushData != null && pushData.has("parsePushId")) {
            try {
                return pushData.getString("parsePushId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fields read from one push payload. groupKey may be null, and parsePushId is what open and
     * dismiss use to find the entry again.
     */
    private class NotificationData {

        private String groupKey;
        private String message;
        private String title;
        private String tickerText;
        private String homeTeam;
        private String awayTeam;
        private int id;
        private String parsePushId;

        public NotificationData(String groupKey, String message, String title, String homeTeamName, String awayTeamName, String tickerText, String parsePushId) {
            this.groupKey = groupKey;
            this.message = message;
            this.title = title;
            this.homeTeam = homeTeamName;
            this.awayTeam = awayTeamName;
            this.tickerText = tickerText;
            this.parsePushId = parsePushId;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
