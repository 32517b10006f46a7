// Stand-in for Firebase Remote Config (needs Google's servers): no remote values exist, so the
// getters answer from the defaults map given to setDefaults; fetch completes at once.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        Timber.d("RemoteConfig developer mode: %b", settings.developerModeEnabled);
    }

    /**
     * Replaces the defaults. Values may be numbers, booleans or strings.
     */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults != null) {
            this.defaults.putAll(defaults);
        }
    }

    /**
     * There is no server: the fetch succeeds at once with nothing new.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Timber.d("RemoteConfig fetch (cache %d s): no server, defaults stay", cacheExpirationSeconds);
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return fetch(12 * 60 * 60);
    }

    /**
     * Nothing was fetched, so nothing is activated.
     */
    public boolean activateFetched() {
        return false;
    }

    /**
     * The default as a long; 0 when there is none or it is not a number.
     */
    public synchronized long getLong(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * The default as a boolean; false when there is none. Text "true", "1", "yes" and "on" count
     * as true.
     */
    public synchronized boolean getBoolean(String key) {
        Object value = defaults.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return false;
        }
        String text = value.toString().trim().toLowerCase();
        return text.equals("true") || text.equals("1") || text.equals("yes") || text.equals("on");
    }

    /**
     * The default as text; "" when there is none.
     */
    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
