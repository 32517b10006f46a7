/*
 * Builds a competition's flag image URL from its numeric id.
 */
package com.jalrario.ultimatefanandroid.Utils;

import java.util.Locale;

public class CountryFlagRetriever {

    public final static String COMPETITION_FLAG_URL_FORMAT = "https://competition-flags.example/%d.png";

    public static String getCompetitionFlagUrl(long competitionId) {
        // Locale.ENGLISH keeps the id in ASCII digits whatever the device locale.
        return String.format(Locale.ENGLISH, COMPETITION_FLAG_URL_FORMAT, competitionId);
    }
}
