package com.jalrario.ultimatefanandroid.Utils;

import java.util.Locale;

public class OrdinalsHelper {

    /**
     * The number followed by its English suffix, for example "1st", "12th", "23rd".
     */
    public static String getOrdinal(int number) {
        return String.format(Locale.ENGLISH, "%d%s", number, getSuffix(number));
    }

    /**
     * Only the last two digits decide, so 111 takes "th" like 11 does.
     */
    public static String getSuffix(int number) {
        return StringUtils.getPositionSuffix(Math.abs(number) % 100);
    }
}
