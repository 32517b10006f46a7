/*
 * Builds team crest image addresses by putting a numeric team id into a fixed URL template,
 * returned as a String or as a java.net.URL.
 */
package com.jalrario.ultimatefanandroid.core.Domain.utils;

import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TeamCrestURLRetriever {

    public TeamCrestURLRetriever() {}

    public final static String CREST_URL_FORMAT = "https://team-badges.example/%d.png";

    public static URL getTeamCrestURL(TeamId teamId) throws MalformedURLException {
        // A null teamId throws NullPointerException here.
        return new URL(getTeamCrestString(teamId.getTeamId().longValue()));
    }

    public static URL getTeamCrestURL(long id) throws MalformedURLException {
        return new URL(getTeamCrestString(id));
    }

    public static String getTeamCrestString(long id) {
        // Locale.ENGLISH keeps %d as ASCII digits on any device locale, so id 42 gives
        // ".../42.png".
        return String.format(Locale.ENGLISH, CREST_URL_FORMAT, id);
    }
}
