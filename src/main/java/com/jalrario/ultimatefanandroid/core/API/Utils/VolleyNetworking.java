package com.jalrario.ultimatefanandroid.core.API.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Holds the app-wide Volley queue and the cookie manager that carries the session cookie. init
 * must run once, at application start, before any request is built.
 */
public class VolleyNetworking {

    private static VolleyNetworking mInstance;
    private static CookieManager mCookieManager;

    private final RequestQueue mRequestQueue;

    private VolleyNetworking(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Installs a cookie manager over the persistent store as the default handler, which Volley's
     * HTTP stack uses for every connection, and starts the request queue.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();

        mCookieManager = new CookieManager(new PersistentExpireAwareCookieStore(appContext), CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(mCookieManager);

        mInstance = new VolleyNetworking(appContext);
    }

    /**
     * Null until init has run.
     */
    public static VolleyNetworking getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Its store is always a PersistentExpireAwareCookieStore.
     */
    public static CookieManager getCookieManager() {
        return mCookieManager;
    }
}
