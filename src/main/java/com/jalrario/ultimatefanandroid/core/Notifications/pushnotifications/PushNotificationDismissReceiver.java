/*
 * Receives intents built by createCancelPushIntent. It cancels the notification with the id they
 * carry and passes the whole intent to PushNotificationManager as a dismissal. Besides the action
 * code and notification id, the intent carries every extra of the original push payload.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import timber.log.Timber;

public class PushNotificationDismissReceiver extends BroadcastReceiver {

    private static final String ACTION = "action";
    private static final String NOTIFICATION_ID = "notification_id_in_question";
    private static final int ACTION_CANCEL_PUSH = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.i("push PushNotificationManager onReceive");
        if (intent.hasExtra(ACTION)) {
            // A missing or unknown action, which reads as -1 or another value, matches no case and
            // is ignored.
            switch (intent.getIntExtra(ACTION, -1)) {
                case ACTION_CANCEL_PUSH:
                    cancelPush(context, intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void cancelPush(Context context, Intent intent) {
        Timber.i("push cancelPush");
        if (intent.hasExtra(NOTIFICATION_ID)) {
            Timber.i("push cancelPush id: " + intent.hasExtra(NOTIFICATION_ID));
            // The default of 0 is never used, because presence of the id was checked above.
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra(NOTIFICATION_ID, 0));
            PushNotificationManager.getInstance().pushDismissed(context, intent);
        } else {
            Timber.e("Push ID not found for cancelation");
        }
    }

    public static Intent createCancelPushIntent(int pushId, Context context, Intent rawPayload) {
        Intent intent = new Intent(context, PushNotificationDismissReceiver.class);
        intent.putExtra(ACTION, ACTION_CANCEL_PUSH);
        intent.putExtra(NOTIFICATION_ID, pushId);
        // Added after the two extras above, so payload keys named "action" or
        // "notification_id_in_question" would overwrite them.
        intent.putExtras(rawPayload);

        return intent;
    }

}
