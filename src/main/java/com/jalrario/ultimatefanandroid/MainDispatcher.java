/*
 * Entry activity that decides which screen to open and then finishes itself. onCreate sets the
 * analytics id from the device's ANDROID_ID. A signed-in user gets their saved language applied,
 * then push-notification extras and then a deep-link intent are tried in that order; the first
 * that routes wins, with HomeActivity as the default. Without an authenticated session the user
 * goes to OnboardingActivity. onStart initialises the Branch session to record referral tokens and
 * party invites, and an auth failure signs out and relaunches this activity.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Notifications.pushnotifications.PushNotificationReceiver;
import com.jalrario.ultimatefanandroid.core.ReferredInstallRecorder;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.AuthFailureEvent;
import com.jalrario.ultimatefanandroid.game.privategames.PartyInvitationsManager;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.registration.activities.OnboardingActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MainDispatcher extends BaseActivity {
    /**
     * Intent extra key that routes to the wallet screen when no push category is present; the same
     * key, set to VALUE_WALLET_SCREEN, is forwarded to HomeActivity.
     */
    public static final String KEY_OPEN_SCREEN = "OpenSpecificScreen";
    public static final String VALUE_WALLET_SCREEN = "openWalletScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiplePartiesStorage storage = MultiplePartiesStorage.DEFAULT;
        setContentView(R.layout.activity_maindispatcher);
        if (VersionManager.DEBUG)
            dumpIntent(getIntent());
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Analytics.DEFAULT.setDistinctId(androidId);

        if (Session.getActiveSession() != null && Session.isAuth()) {
            long time = System.currentTimeMillis();

            // The language is applied before routing so the next screens use it; a null preference
            // keeps the device locale.
            String language = new PreferencesManager(this).getLanguagePreference(Session.getActiveSession().getUser().getUserId());
            Timber.i("language check tooK %s ms ", String.format(Locale.US, "" + (System.currentTimeMillis() - time)));
            if (language != null) {
                setUpLanguagePreference(language);
                Timber.i("language change tooK %s ms ", String.format(Locale.US, "" + (System.currentTimeMillis() - time)));
            }
            // Push extras are checked before the deep link. Each handler starts its screen and
            // finishes this activity when it returns true, so only one target is started.
            if (!onPushOpen(getIntent()) && !onBranchLinkOpen(getIntent())) {
                Timber.i("fcm not opened from push ");
                startActivityAndFinish(new Intent(this, HomeActivity.class));
            }


        } else {
            startActivityAndFinish(new Intent(this, OnboardingActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupBranchIo();
    }

    private boolean onBranchLinkOpen(Intent intent) {
        // Needs the scheme "com.jalrario", a branch_data extra, and both partyId and
        // matchId. Malformed JSON falls through to false.
        if (intent.getScheme() != null && intent.getScheme().equals("com.jalrario") && intent.hasExtra("branch_data")) {
            try {
                JSONObject data = new JSONObject(intent.getStringExtra("branch_data"));
                if (data.has("partyId") && data.has("matchId")) {
                    PartyInvitationsManager.DEFAULT.markPartyInvite(data.getLong("matchId"),data.getString("partyId"));
                    Intent homeIntent = new Intent(this,HomeActivity.class);
                    HomeActivity.addOptaMatchId(data.getLong("matchId"),homeIntent);
                    startActivityAndFinish(homeIntent);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Routes by the category extra: "GROUP_GAME_INVITATION" opens the match, three party
     * categories open the party, and any other category returns false. KEY_OPEN_SCREEN is checked
     * only when no category extra exists. A JSONException from unpacking is logged and yields
     * false.
     */
    private boolean onPushOpen(Intent intent) {
        if (intent.hasExtra("category")) {
            try {
                String category = intent.getStringExtra("category");
                if ("GROUP_GAME_INVITATION".equals(category)) {
                    return handleGameInvitation(intent.getExtras());
                }
                if ("your_turn_to_pick".equals(category) || "gameplay_started".equals(category) || "draft_started".equals(category)) {
                    return handlePartyPush(intent.getExtras());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intent.hasExtra(KEY_OPEN_SCREEN)) {
            return handleScreenOpenPush();
        }
        return false;
    }

    /**
     * Sets the process default Locale, which DynamicLocalisationHelper reads to pick its language,
     * and updates the base context's resources so string lookups use it. A language that
     * DynamicLocalisationHelper does not support still falls back to English there.
     */
    private void setUpLanguagePreference(final String language) {

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Always returns true; the value of KEY_OPEN_SCREEN is not checked, so any value leads to the
     * wallet screen.
     */
    private boolean handleScreenOpenPush() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(KEY_OPEN_SCREEN, VALUE_WALLET_SCREEN);
        startActivityAndFinish(intent);
        return true;
    }

    /**
     * Returns false, leaving routing to the next handler, when no party id can be unpacked from
     * the extras.
     */
    private boolean handlePartyPush(Bundle bundle) throws JSONException {
        String partyId = PushNotificationReceiver.unpackPartyId(bundle);
        if (partyId != null) {
            Intent intent = new Intent(this, HomeActivity.class);
            HomeActivity.addPartyId(partyId, intent);
            startActivityAndFinish(intent);
            return true;
        }
        return false;
    }

    private boolean handleGameInvitation(Bundle bundle) throws JSONException {
        long matchId = PushNotificationReceiver.unpackOptaMatchId(bundle);
        Timber.i("fcm unpacked matchId: " + matchId);
        // -1 marks a match id that could not be unpacked.
        if (matchId != -1) {
            return openGameOnMatchScreen(matchId);
        } else {
            return false;
        }
    }

    private boolean openGameOnMatchScreen(long matchId) {
        Intent intent = new Intent(this, HomeActivity.class);
        HomeActivity.addOptaMatchId(matchId,intent);
        startActivityAndFinish(intent);
        return true;
    }

    /**
     * Runs on each onStart and reads the data URI of the current intent. With no error, a
     * "ref_token" parameter takes precedence over "token" as the referrer token. The install is
     * recorded as referred, flagged by whether the link also carries a partyId. A link with both
     * partyId and matchId also records the party invite, and JSON errors are logged and ignored.
     */
    private void setupBranchIo() {
        Branch branch = Branch.getInstance(getApplicationContext());
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                Timber.i("Branch onInitFinished: " + referringParams.toString() + ", error: " + error);
                if (error == null) {
                    try {
                        String referrerToken = null;
                        if (referringParams.has("ref_token")) {
                            referrerToken = referringParams.getString("ref_token");
                        } else if (referringParams.has("token")) {
                            referrerToken = referringParams.getString("token");
                        }
                        if (referrerToken != null) {
                            ReferredInstallRecorder.defaultRecorder().markInstallAsReferredWithToken(referrerToken, referringParams.has("partyId"));
                        }
                        if (referringParams.has("partyId") && referringParams.has("matchId")) {
                            PartyInvitationsManager.DEFAULT.markPartyInvite(referringParams.getLong("matchId"),referringParams.getString("partyId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, getIntent().getData(), this);
    }

    /**
     * Logs each extra as [key=value] between start and end markers; an intent without extras logs
     * nothing.
     */
    public static void dumpIntent(Intent i) {

        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            Timber.i("Dumping Intent start");
            while (it.hasNext()) {
                String key = it.next();
                Timber.i("[" + key + "=" + bundle.get(key) + "]");
            }
            Timber.i("Dumping Intent end");
        }
    }

    /**
     * Finishing removes this dispatcher from the back stack, so pressing back does not return to
     * it.
     */
    private void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }


    /**
     * Clears the image caches and signs the session out, then relaunches this activity with
     * FLAG_ACTIVITY_CLEAR_TOP so that onCreate routes again.
     */
    public void onEvent(AuthFailureEvent event) {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        Session.getActiveSession().signOut();
        Intent intent = new Intent(this, MainDispatcher.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // must store the new intent or getIntent() will return the old one
        setIntent(intent);
    }
}
