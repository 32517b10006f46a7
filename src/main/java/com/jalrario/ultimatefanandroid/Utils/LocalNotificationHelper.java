package com.jalrario.ultimatefanandroid.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrario.ultimatefanandroid.PartyAlarmReceiver;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

/**
 * Local line-up reminders: one AlarmManager alarm per fixture that broadcasts to
 * PartyAlarmReceiver. An alarm counts as active while its PendingIntent exists; the receiver
 * cancels it when it fires.
 */
public class LocalNotificationHelper {

    /**
     * Line-ups are announced about an hour before kick-off, so the reminder fires then.
     */
    private static final int HOURS_BEFORE_KICK_OFF = 1;

    /**
     * The request code of the fixture's alarm, derived from its match id.
     */
    public static int getUniqueIdFor(FixtureVM fixtureVM) {
        long matchId = fixtureVM.getOptaMatchId();
        return (int) (matchId ^ (matchId >>> 32));
    }

    public static boolean isAlarmActiveFor(FixtureVM fixtureVM, Context context) {
        return PendingIntent.getBroadcast(context, getUniqueIdFor(fixtureVM), new Intent(context, PartyAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Sets or cancels the fixture's reminder. Setting needs both teams on the fixture, because
     * their names go into the notification.
     */
    public static void setAlarmFor(FixtureVM fixtureVM, boolean active, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (active) {
            Intent intent = new Intent(context, PartyAlarmReceiver.class);
            PartyAlarmReceiver.addFixture(fixtureVM, intent);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, getUniqueIdFor(fixtureVM), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long triggerAt = fixtureVM.getMatch().getMatchTime().minusHours(HOURS_BEFORE_KICK_OFF).getMillis();
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
        } else {
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, getUniqueIdFor(fixtureVM), new Intent(context, PartyAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
            if (alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
                alarmIntent.cancel();
            }
        }
    }
}
