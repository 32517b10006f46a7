// Stand-in for Firebase Remote Config (needs Google's servers): the remote values are those the
// game-server stand-in of the ufl.server setting holds (firebase/remoteconfig/, set for a run
// through stand-in/remote_config/). Those it holds when the instance is made count as activated
// on an earlier run; fetch reads them again and activateFetched applies them. A key it leaves out
// answers the default given to setDefaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private static final String SERVER_URL = System.getProperty("ufl.server", "http://localhost:8642/");

    private final Map<String, Object> defaults = new HashMap<>();
    private final ExecutorService network = Executors.newSingleThreadExecutor(task -> {
        Thread t = new Thread(task, "remote-config-stand-in");
        t.setDaemon(true);
        return t;
    });
    private Map<String, Object> activated = new HashMap<>();
    private Map<String, Object> fetched;

    private FirebaseRemoteConfig() {
        try {
            activated = network.submit(remoteValues()).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            Timber.w("RemoteConfig: no values from the stand-in, defaults stay: %s", e);
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The values the game-server stand-in holds now.
     */
    private static Callable<Map<String, Object>> remoteValues() {
        return () -> {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER_URL + "firebase/remoteconfig/").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                Map<String, Object> values = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, json.get(key));
                }
                return values;
            } finally {
                c.disconnect();
            }
        };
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
     * Reads the stand-in's values again (the cache time is not kept); the task fails when it
     * does not answer.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        network.execute(() -> {
            try {
                Map<String, Object> values = remoteValues().call();
                synchronized (this) {
                    fetched = values;
                }
                done.setResult(null);
            } catch (Exception e) {
                Timber.w("RemoteConfig fetch failed: %s", e);
                done.setException(e);
            }
        });
        return done.getTask();
    }

    public Task<Void> fetch() {
        return fetch(12 * 60 * 60);
    }

    /**
     * The values of the last fetch replace the activated ones; false when nothing new was fetched.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        activated = fetched;
        fetched = null;
        return true;
    }

    /**
     * The activated value, or the default when the stand-in has none for the key.
     */
    private Object value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    /**
     * The value as a long; 0 when there is none or it is not a number.
     */
    public synchronized long getLong(String key) {
        Object value = value(key);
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
     * The value as a boolean; false when there is none. Text "true", "1", "yes" and "on" count
     * as true.
     */
    public synchronized boolean getBoolean(String key) {
        Object value = value(key);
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
     * The value as text; "" when there is none.
     */
    public synchronized String getString(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }
}
