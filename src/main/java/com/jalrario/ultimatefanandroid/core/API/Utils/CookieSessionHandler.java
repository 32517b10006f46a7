/*
 * Checks for and clears cookies in the cookie manager shared with VolleyNetworking. A session
 * counts as present when any cookie is stored for the server URL.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import com.jalrario.ultimatefanandroid.VersionManager;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.URI;

public class CookieSessionHandler {

    public static Boolean isSessionCookie() {
        CookieManager cookieManager = VolleyNetworking.getCookieManager();
        CookieStore cookieStore = cookieManager.getCookieStore();
        URI baseUri = URI.create(VersionManager.SERVER_URL);
        // Any cookie at all for that URI counts, whatever its name.
        if (cookieStore.get(baseUri).size() > 0) {
            return true;
        }
        return false;
    }

    public static void removeCookie() {
        CookieManager cookieManager = VolleyNetworking.getCookieManager();
        // The cast requires the manager's store to be a PersistentExpireAwareCookieStore; any
        // other store type throws ClassCastException here.
        PersistentExpireAwareCookieStore cookieStore = (PersistentExpireAwareCookieStore) cookieManager.getCookieStore();
        cookieStore.removeAll();
    }

}
