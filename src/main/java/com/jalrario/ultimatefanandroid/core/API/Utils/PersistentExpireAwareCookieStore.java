package com.jalrario.ultimatefanandroid.core.API.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Cookie store that keeps every cookie in SharedPreferences, so the session cookie survives an app
 * restart. Each cookie is wrapped in an ExpireAwareHttpCookie, which remembers when it was
 * received; expired cookies are dropped whenever the store is read.
 * <p/>
 * A cookie is stored under "name@domain@path", so a cookie with the same name, domain and path
 * replaces the earlier one. Its value is the SerializableCookie form, Base64 encoded.
 */
public class PersistentExpireAwareCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    // CookieManager gives a cookie from a host without a dot the domain "<host>.local".
    private static final String LOCAL_DOMAIN_SUFFIX = ".local";

    private final SharedPreferences mCookiePrefs;
    private final Map<String, ExpireAwareHttpCookie> mCookies = new HashMap<>();

    /**
     * Loads the stored cookies. Unreadable or expired entries are removed from the preferences.
     */
    public PersistentExpireAwareCookieStore(Context context) {
        mCookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mCookiePrefs.edit();
        for (Map.Entry<String, ?> entry : mCookiePrefs.getAll().entrySet()) {
            ExpireAwareHttpCookie cookie = null;
            if (entry.getValue() instanceof String) {
                cookie = decodeCookie((String) entry.getValue());
            }
            if (cookie != null && !cookie.hasExpired()) {
                mCookies.put(entry.getKey(), cookie);
            } else {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /**
     * A cookie without a domain takes the host of uri. A max age of 0 means the server deletes the
     * cookie, so the stored copy is removed instead of replaced.
     */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        String key = cookieKey(cookie);

        SharedPreferences.Editor editor = mCookiePrefs.edit();
        if (cookie.getMaxAge() == 0) {
            mCookies.remove(key);
            editor.remove(key);
        } else {
            ExpireAwareHttpCookie expireAwareCookie = new ExpireAwareHttpCookie(cookie);
            String encoded = encodeCookie(new SerializableCookie(expireAwareCookie));
            mCookies.put(key, expireAwareCookie);
            if (encoded != null) {
                editor.putString(key, encoded);
            }
        }
        editor.apply();
    }

    /**
     * Cookies whose domain matches the host of uri. Path, port and secure checks are left to the
     * CookieManager.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        removeExpired();

        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        for (ExpireAwareHttpCookie cookie : mCookies.values()) {
            if (domainMatches(cookie.getCookie().getDomain(), host)) {
                result.add(cookie.getCookie());
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        removeExpired();

        List<HttpCookie> result = new ArrayList<>();
        for (ExpireAwareHttpCookie cookie : mCookies.values()) {
            result.add(cookie.getCookie());
        }
        return result;
    }

    /**
     * One http URI per cookie domain, for example "http://api.example.com".
     */
    @Override
    public synchronized List<URI> getURIs() {
        removeExpired();

        List<URI> result = new ArrayList<>();
        for (ExpireAwareHttpCookie cookie : mCookies.values()) {
            String domain = cookie.getCookie().getDomain();
            if (domain == null) {
                continue;
            }
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            try {
                URI uri = new URI("http", domain, null, null);
                if (!result.contains(uri)) {
                    result.add(uri);
                }
            } catch (URISyntaxException e) {
                Timber.e(e, "Cookie domain is not a valid host: " + domain);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        String key = cookieKey(cookie);
        if (mCookies.remove(key) == null) {
            return false;
        }
        mCookiePrefs.edit().remove(key).apply();
        return true;
    }

    /**
     * Drops every cookie, in memory and in the preferences. Returns true when any cookie was held.
     */
    @Override
    public synchronized boolean removeAll() {
        boolean hadCookies = !mCookies.isEmpty();
        mCookies.clear();
        mCookiePrefs.edit().clear().apply();
        return hadCookies;
    }

    private void removeExpired() {
        SharedPreferences.Editor editor = null;
        Iterator<Map.Entry<String, ExpireAwareHttpCookie>> iterator = mCookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ExpireAwareHttpCookie> entry = iterator.next();
            if (entry.getValue().hasExpired()) {
                iterator.remove();
                if (editor == null) {
                    editor = mCookiePrefs.edit();
                }
                editor.remove(entry.getKey());
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    private static String cookieKey(HttpCookie cookie) {
        String domain = cookie.getDomain() != null ? cookie.getDomain().toLowerCase(Locale.ENGLISH) : "";
        String path = cookie.getPath() != null ? cookie.getPath() : "";
        return cookie.getName().toLowerCase(Locale.ENGLISH) + "@" + domain + "@" + path;
    }

    private static boolean domainMatches(String domain, String host) {
        if (domain == null || host == null) {
            return false;
        }
        return host.equalsIgnoreCase(domain)
                || (host + LOCAL_DOMAIN_SUFFIX).equalsIgnoreCase(domain)
                || HttpCookie.domainMatches(domain, host);
    }

    private static String encodeCookie(SerializableCookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(cookie);
            out.close();
        } catch (IOException e) {
            Timber.e(e, "Cookie could not be serialized");
            return null;
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static ExpireAwareHttpCookie decodeCookie(String encodedCookie) {
        try {
            byte[] bytes = Base64.decode(encodedCookie, Base64.NO_WRAP);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            SerializableCookie cookie = (SerializableCookie) in.readObject();
            in.close();
            return cookie.getCookie();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException | ClassCastException e) {
            Timber.e(e, "Stored cookie could not be read");
            return null;
        }
    }
}
