// Stand-in for the Facebook login manager (sign-in service, not served): a login succeeds at once
// with the access token of the phone's Facebook user, which the app then hands to its own server.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.Collection;

import timber.log.Timber;

public class LoginManager {

    private static LoginManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    /** The phone's Facebook user: logging out and in again is the same user, so the server knows them. */
    private final String account = newToken();
    private FacebookCallback<LoginResult> callback;
    private AccessToken currentToken;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * One callback at a time; a later registration replaces the earlier one.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Logs in on the next turn of the main looper: the registered callback gets onSuccess with the
     * phone's Facebook user's token.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Timber.d("Facebook login asked for %s", permissions);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentToken == null) {
                    currentToken = new AccessToken(account);
                }
                if (callback != null) {
                    callback.onSuccess(new LoginResult(currentToken));
                }
            }
        });
    }

    public void logOut() {
        currentToken = null;
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }
}
