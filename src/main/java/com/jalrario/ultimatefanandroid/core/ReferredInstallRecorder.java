/*
 * Holds an install-referral token in SharedPreferences until the user signs up, then reports it to
 * the server tied to the signed-in user. markInstallAsReferredWithToken stores the token under a
 * fixed key, plus a flag stored under the token itself. userSignedUp reads both and calls
 * recordReferral, and a successful response removes both entries. If the request fails or no user
 * is signed in, the entries stay, so a later userSignedUp can send them again.
 */
package com.jalrario.ultimatefanandroid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrario.ultimatefanandroid.BaseApplication;
import com.jalrario.ultimatefanandroid.Utils.CryptographyHelper;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.User;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

import timber.log.Timber;

public class ReferredInstallRecorder {
    /**
     * Fixed key for the pending token. The private-game flag uses the token string itself as its
     * key, so the two entries are written and removed together.
     */
    static final String INSTALL_REF_TOKEN_KEY = "INSTALL_REF_TOKEN_KEY";
    private SharedPreferences mInstallReferrerStore;

    private final Session userSession;

    private User signedUser = null;

    private ProfileRequests mProfileRequests;

    public ReferredInstallRecorder(SharedPreferences mInstallReferrerStore, ProfileRequests mProfileRequests, Session userSession) {
        this.userSession = userSession;
        this.mInstallReferrerStore = mInstallReferrerStore;
        this.mProfileRequests = mProfileRequests;
    }

    /**
     * Binds to the session active when this runs. If none is active, userSession is null and
     * recordReferral always returns early for this instance.
     */
    public static ReferredInstallRecorder defaultRecorder() {
        return new ReferredInstallRecorder(BaseApplication.getContext().getSharedPreferences("InstallToken", Context.MODE_PRIVATE), new ProfileRequests(), Session.getActiveSession());
    }

    public void userSignedUp() {
        // Does nothing when no referral token has been stored.
        if (mInstallReferrerStore.contains(INSTALL_REF_TOKEN_KEY)) {
            String token = mInstallReferrerStore.getString(INSTALL_REF_TOKEN_KEY, "");
            boolean referredByPrivateGameInvite = mInstallReferrerStore.getBoolean(token, false);
            recordReferral(token, referredByPrivateGameInvite);
        }

    }

    public void markInstallAsReferredWithToken(String token, boolean fromPrivateGameInvite) {
        SharedPreferences.Editor editor = mInstallReferrerStore.edit();
        editor.putString(INSTALL_REF_TOKEN_KEY, token);
        // Storing a second token overwrites the fixed key but leaves the earlier token's flag
        // entry in place.
        editor.putBoolean(token, fromPrivateGameInvite);
        editor.apply();
    }

    void recordReferral(final String installReferrerToken, final boolean referralFromPrivateGameInvite) {

        // Without a signed-in user there is no user id to bind, so nothing is sent and the stored
        // token remains for a later attempt.
        if (userSession == null || userSession.getUser() == null)
            return;

        // The referrer token is decrypted, the user's id is appended as text, and the combination
        // is encrypted again, so the request carries one combined string.
        final String token = CryptographyHelper.encryptMobileToken(CryptographyHelper.decryptAPIToken(installReferrerToken) + userSession.getUser().getUserId().getUserId());
        mProfileRequests.recordFriendReferal(token, new ResponseListener<SuccessAPIResponse>() {
                    @Override
                    public void onResponse(SuccessAPIResponse response) {
                        // Clearing only after success keeps the token for a retry on failure.
                        // installReferrerToken is the same string that served as the flag's key.
                        SharedPreferences.Editor editor = mInstallReferrerStore.edit();
                        editor.remove(INSTALL_REF_TOKEN_KEY);
                        editor.remove(installReferrerToken);
                        editor.apply();

                        // The analytics event fires once per successful report, and only for
                        // private-game invites.
                        if (referralFromPrivateGameInvite) {
                            Analytics.DEFAULT.track("Private_Game_Invited_New_User");
                        }
                    }
                }
               , new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        Timber.e("Branch record referral error response: " + response.getResponseMessage());
                    }
                });
    }
}
