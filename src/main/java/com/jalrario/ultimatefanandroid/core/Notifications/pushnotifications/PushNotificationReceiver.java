/*
 * A Parse push receiver that decides how incoming pushes surface and reports opens and dismissals
 * to PushNotificationManager, which keeps its grouping state current. While an activity is
 * visible, a push shows no system notification and instead triggers a refresh of current parties
 * and public party requests. Static helpers read the category, match id and party id from push
 * data, given either as JSON or as a Bundle. Each returns null, or -1 for match ids, when the key
 * is absent.
 */
package com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.parse.ParsePushBroadcastReceiver;
import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.core.API.Providers.SideBarItemsRetriever;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationReceiver extends ParsePushBroadcastReceiver {

    public static final String CATEGORY = "category";
    private static final String MATCH_ID = "match_id";
    public static final String PARSE_DATA = "com.parse.Data";
    private static final String PARSE_PUSH_ID = "parsePushId";
    private static final String PARTY_ID = "party_id";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // While the app is in the foreground, the push is not shown. The sidebar data is refetched
        // instead.
        if (BaseApplication.isActivityVisible()) {
            SideBarItemsRetriever.DEFAULT.getCurrentParties();
            SideBarItemsRetriever.DEFAULT.getCurrentPublicPartyRequests();
        } else {
            PushNotificationManager.getInstance().pushReceived(context, intent);
        }
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // The base Parse handling runs first; the manager then stops tracking the push.
        super.onPushOpen(context, intent);
        PushNotificationManager.getInstance().pushOpened(context, intent);
    }

    @Override
    protected void onPushDismiss(Context context, Intent intent) {
        super.onPushDismiss(context, intent);
        PushNotificationManager.getInstance().pushDismissed(context, intent);
    }

    public static String getPushCategory(JSONObject pushData) throws JSONException {
        if (pushData.has(CATEGORY)) {
            return pushData.getString(CATEGORY);
        }
        return null;
    }

    /**
     * Returns -1 when "match_id" is absent. A non-numeric value makes getLong throw JSONException.
     */
    public static long unpackOptaMatchId(JSONObject pushData) throws JSONException {
        if (pushData.has(MATCH_ID)) {
            return pushData.getLong(MATCH_ID);
        }
        return -1;
    }

    public static long unpackOptaMatchId(Bundle pushData) throws JSONException {
        if (pushData.containsKey(MATCH_ID)) {
            // In a Bundle the match id is stored as a string. A non-numeric value throws
            // NumberFormatException, and a null string throws NumberFormatException as well.
            return Long.valueOf(pushData.getString(MATCH_ID));
        }
        return -1;
    }

    public static String unpackPartyId(JSONObject pushData) throws JSONException {
        if (pushData.has(PARTY_ID)) {
            return pushData.getString(PARTY_ID);
        }
        return null;
    }

    public static String unpackPartyId(Bundle pushData) throws JSONException {
        if (pushData.containsKey(PARTY_ID)) {
            return pushData.getString(PARTY_ID);
        }
        return null;
    }
}
