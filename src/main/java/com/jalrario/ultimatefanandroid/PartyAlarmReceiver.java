/*
 * Shows a local line-up notification when a scheduled alarm broadcast arrives for a fixture.
 * addFixture packs the team short names, the match id and a per-fixture request id into the
 * alarm's intent. onReceive uses that request id to cancel the matching alarm, then posts a
 * notification naming both teams that opens MainDispatcher when tapped.
 */
package com.jalrario.ultimatefanandroid;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalrario.ultimatefanandroid.Utils.LocalNotificationHelper;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

public class PartyAlarmReceiver extends BroadcastReceiver {
    private static final String KEY_HOME_TEAM_NAME = "key_home_team_name";
    private static final String KEY_AWAY_TEAM_NAME = "key_away_team_name";
    private static final String KEY_FIXTURE_OPTA_MATCH_ID = "key_fixture_id";
    /**
     * Request code shared by the alarm's PendingIntent and the cancel lookup in onReceive; the two
     * must match for the cancel to find the alarm.
     */
    public static final String KEY_REQUEST_ID = "key_request_id";

    /**
     * Assumes at least two teams, with index 0 as home and 1 as away.
     */
    public static void addFixture(FixtureVM fixtureVM, Intent intent) {
        intent.putExtra(KEY_HOME_TEAM_NAME, fixtureVM.getTeams()[0].getShortName());
        intent.putExtra(KEY_AWAY_TEAM_NAME, fixtureVM.getTeams()[1].getShortName());
        intent.putExtra(KEY_FIXTURE_OPTA_MATCH_ID, fixtureVM.getMatch().getMatchId());
        intent.putExtra(KEY_REQUEST_ID, LocalNotificationHelper.getUniqueIdFor(fixtureVM));
    }

    private static String getAwayTeamName(Intent intent) {
        return intent.getStringExtra(KEY_AWAY_TEAM_NAME);
    }

    private static String getHomeTeamName(Intent intent) {
        return intent.getStringExtra(KEY_HOME_TEAM_NAME);
    }

    private static Long getMatchID(Intent intent) {
        return intent.getLongExtra(KEY_FIXTURE_OPTA_MATCH_ID, -1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds the PendingIntent with the same request code and intent so it matches the one
        // the alarm was set with; cancelling it in AlarmManager and then the PendingIntent itself
        // stops any repeat. A missing request id defaults to 0.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, intent.getIntExtra(KEY_REQUEST_ID,0), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmIntent);
        alarmIntent.cancel();
        Intent pushIntent = new Intent(context, MainDispatcher.class);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, 0);
        // Team names missing from the intent are formatted as "null".
        String message = String.format("Line-ups are in for %s vs %s.\nJoin a game on UFL and draft your 2 players!", getHomeTeamName(intent), getAwayTeamName(intent));
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle("UFL Match!")
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_push)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a fixed id of 1, each new line-up notification replaces one still shown.
        notificationManager.notify(1, notification);
    }
}
