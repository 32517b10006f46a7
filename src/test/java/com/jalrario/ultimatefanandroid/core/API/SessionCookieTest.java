package com.jalrario.ultimatefanandroid.core.API;

import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Utils.CookieSessionHandler;
import com.jalrario.ultimatefanandroid.core.API.Utils.PersistentExpireAwareCookieStore;
import com.jalrario.ultimatefanandroid.core.API.Utils.VolleyNetworking;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session is the server's cookie: kept across starts, dropped when it expires or on sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SessionCookieTest {
    private final URI server = URI.create(VersionManager.SERVER_URL);

    private static HttpCookie cookie(String name, long maxAge) {
        HttpCookie cookie = new HttpCookie(name, "v-" + name);
        cookie.setPath("/");
        cookie.setMaxAge(maxAge);
        return cookie;
    }

    @Test
    public void sessionCookieLastsAcrossStartsUntilRemoved() {
        assertFalse(Session.isAuth());
        VolleyNetworking.getCookieManager().getCookieStore().add(server, cookie("sessionid", 3600));
        assertTrue(Session.isAuth());

        // A new store over the same preferences is what the next start of the app sees.
        PersistentExpireAwareCookieStore next = new PersistentExpireAwareCookieStore(RuntimeEnvironment.getApplication());
        assertEquals("v-sessionid", next.get(server).get(0).getValue());

        CookieSessionHandler.removeCookie();
        assertFalse(Session.isAuth());
        assertTrue(new PersistentExpireAwareCookieStore(RuntimeEnvironment.getApplication()).get(server).isEmpty());
    }

    @Test
    public void expiredCookiesAreNoSession() throws InterruptedException {
        VolleyNetworking.getCookieManager().getCookieStore().add(server, cookie("short", 1));
        assertTrue(Session.isAuth());
        // Ages count in whole seconds, so a one-second cookie is gone after two.
        Thread.sleep(2100);
        assertFalse(Session.isAuth());

        // Max-Age 0 is the server's way of deleting a cookie it set before.
        VolleyNetworking.getCookieManager().getCookieStore().add(server, cookie("sessionid", 3600));
        VolleyNetworking.getCookieManager().getCookieStore().add(server, cookie("sessionid", 0));
        assertFalse(Session.isAuth());
    }
}
