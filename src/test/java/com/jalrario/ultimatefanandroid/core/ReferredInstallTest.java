/*
 * Follows a referred install from the store's broadcast to the server's list of referrals. The
 * install referrer broadcast is sent to the app's own package, and the test waits until Adjust's
 * stored referrer array fills. A view link opened through MainDispatcher stores the friend's token
 * in the InstallToken preferences. Signing up a new user must then remove that key and create
 * exactly one referral entry on the friend's account that names the new user.
 */
package com.jalrario.ultimatefanandroid.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.adjust.sdk.SharedPreferencesManager;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.MainDispatcher;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * An install that came from a friend's link: the store's referrer goes to Adjust, and the friend's
 * token from the link is reported once, when the new user's session starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferredInstallTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file where the pending token waits until a session exists.
     */
    private final SharedPreferences installToken = context.getSharedPreferences("InstallToken", Context.MODE_PRIVATE);

    private static void openLink(String uri) {
        // Running the full lifecycle lets the dispatcher handle the link, and idling the main
        // looper lets its posted work finish before the preferences are read.
        Robolectric.buildActivity(MainDispatcher.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendsTokenIsRecordedOnceWhenTheNewUserSignsUp() throws Exception {
        AppTestSupport.startServer();
        OtherPhone friend = new OtherPhone().signUp("ref_rita");
        // The friend's token as the server issues it, read from the friend's own profile.
        String token = new JSONObject(friend.get("rest/profiles_new/" + friend.id + "/")).getString("refferal_token");

        // The store's install broadcast reaches Adjust.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        waitFor(() -> new SharedPreferencesManager(context).getRawReferrerArray().length() > 0, 10000);
        // Each entry of the raw referrer array is itself an array whose first item is the referrer
        // string.
        assertEquals("utm_source=friend", new SharedPreferencesManager(context).getRawReferrerArray().getJSONArray(0).getString(0));

        // The friend's link is kept until there is a user; ref_token wins over token.
        openLink("com.jalrario://open?token=other&ref_token=" + token);
        // The link carries both token and ref_token, and the value stored is ref_token's.
        assertEquals(token, installToken.getString(ReferredInstallRecorder.INSTALL_REF_TOKEN_KEY, null));

        Session session = AppTestSupport.signUp("ref_new");
        // The key disappears once the token has been reported.
        waitFor(() -> !installToken.contains(ReferredInstallRecorder.INSTALL_REF_TOKEN_KEY), 10000);
        JSONArray referred = new JSONArray(friend.get("purchases/friend_refferal/list/"));
        assertEquals(1, referred.length());
        // The entry's "new" field must be the id of the user who has just signed up.
        assertEquals(session.getUser().getUserId().getUserId().longValue(), referred.getJSONObject(0).getLong("new"));
        assertFalse(installToken.contains(token));
    }
}
