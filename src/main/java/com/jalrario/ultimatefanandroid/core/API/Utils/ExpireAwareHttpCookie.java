/*
 * Pairs an HttpCookie with a creation time in epoch milliseconds and derives expiry from maxAge.
 * Equality and hashing depend only on the wrapped cookie.
 */
package com.jalrario.ultimatefanandroid.core.API.Utils;

import java.net.HttpCookie;

/**
 * Wraps cookie with timestamp when this cookie was received.
 * Allows to determine if a cookie has expired based on its maxAge.
 */
public class ExpireAwareHttpCookie {

    protected HttpCookie cookie;
    protected long whenCreated;

    public ExpireAwareHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
        whenCreated = System.currentTimeMillis();
    }

    /**
     * Takes the creation time from the caller instead of the current clock.
     */
    public ExpireAwareHttpCookie(HttpCookie cookie, long whenCreated) {
        this.cookie = cookie;
        this.whenCreated = whenCreated;
    }

    public boolean hasExpired() {
        long maxAge = cookie.getMaxAge();
        // A maxAge of -1, the HttpCookie default, never expires here.
        if (maxAge == -1) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Age is truncated to whole seconds, and expiry needs a strictly greater age. With maxAge
        // 60, the cookie is still live at 60,999 ms and expired from 61,000 ms; with maxAge 0 it
        // stays live for its first second.
        long age = (now - whenCreated) / 1000;
        return age > maxAge;
    }

    public HttpCookie getCookie() {
        return cookie;
    }

    public long getWhenCreated() {
        return whenCreated;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HttpCookie) {
            return cookie.equals((HttpCookie)o);
        }
        if (o instanceof ExpireAwareHttpCookie) {
            return cookie.equals(((ExpireAwareHttpCookie) o).cookie);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }
}
