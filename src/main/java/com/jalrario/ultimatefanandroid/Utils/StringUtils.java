/*
 * Static string helpers: null or empty checks, random lowercase text, localized labels for player
 * positions and point counts, ordinal suffixes, message timestamps, packing a version name into a
 * numeric API version string, and small text cleanups and debug dumps. The methods are independent
 * of each other, except that getAPIVersion uses stripNonDigits and getPointsSuffix uses
 * getPointsSuffixResId.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.jalrario.ultimatefanandroid.R;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;

public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() <= 0;
    }

    /**
     * Each character is picked uniformly from the 26 lowercase ASCII letters, using a new Random
     * per call; a length of zero or less yields an empty string.
     */
    public static String generateRandomString(int length) {
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    public static String expandPlayerPositionAbbreviation(String positionAbbr, Context context) {
        return expandPlayerPositionAbbreviation(positionAbbr, context, false);
    }

    /**
     * Codes match case-sensitively; null and any code other than G, D, M or F map to the same
     * "other" string, whatever showAbbreviation is.
     */
    public static String expandPlayerPositionAbbreviation(String positionAbbr, Context context, boolean showAbbreviation) {
        if (positionAbbr == null) {
            return context.getString(R.string.other);
        }

        int resId = -1;
        switch (positionAbbr) {
            case "G":
                resId = showAbbreviation ? R.string.gk : R.string.goalkeeper;
                break;
            case "D":
                resId = showAbbreviation ? R.string.def : R.string.defender;
                break;
            case "M":
                resId = showAbbreviation ? R.string.mid : R.string.midfielder;
                break;
            case "F":
                resId = showAbbreviation ? R.string.fwd : R.string.forward;
                break;
            default:
                resId = R.string.other;
                break;
        }

        return context.getString(resId);
    }

    /**
     * The 11 to 13 check runs first so that 11, 12 and 113 get "th" rather than "st", "nd" or
     * "rd"; for example, 21 gives "st" and 102 gives "nd". Negative input has a negative remainder
     * and so gets "th".
     */
    public static String getPositionSuffix(int position) {
        if (position % 100 >= 11 && position % 100 <= 13) {
            return "th";
        }

        switch (position % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    public static String getFormattedDateForMessage(DateTime date, DateTime now) {
        String dateStr = "";
        // Anything before midnight at the start of now's day shows the time plus the date;
        // anything from that midnight on, future times included, shows only hours and minutes.
        if (date.isBefore(now.withTimeAtStartOfDay().getMillis())) {
            dateStr = date.toString("HH:mm dd MMM YYYY");
        } else {
            dateStr = date.toString("HH:mm");
        }
        return dateStr;
    }

    public static String getPointsSuffix(int points, Context context) {
        return context.getString(StringUtils.getPointsSuffixResId(points));
    }

    @StringRes
    public static int getPointsSuffixResId(int points) {
        // Only exactly 1 is singular; 0 and negatives use the plural.
        return points == 1 ? R.string.pt : R.string.pts;
    }

    /**
     * Splits on every non-digit and keeps at most the first three tokens. The first is left as is;
     * later ones are clamped to 0..99 and padded to two digits, and empty ones become 00. For
     * example, "1.2.3" gives "10203", "2.150" gives "299" and "1..4" gives "10004".
     */
    public static String getAPIVersion(String versionName) {
        String[] versionTokens = versionName.split("\\D|\\.");
        String apiVersion = "";

        for (int i = 0; i < versionTokens.length && i < 3; i++) {
            if (i > 0) {
                String token = StringUtils.stripNonDigits(versionTokens[i]);
                if (!token.isEmpty()) {
                    int version = Integer.valueOf(token);
                    if (version > 99) {
                        version = 99;
                    }

                    versionTokens[i] = version < 10 ? ("0" + version) : String.valueOf(version);
                } else {
                    versionTokens[i] = "00";
                }
            }

            apiVersion = apiVersion.concat(versionTokens[i]);
        }

        return apiVersion;
    }

    /**
     * Keeps only the characters '0' through '9' (codes 48 to 57), in their order.
     */
    public static String stripNonDigits(final CharSequence input) {
        final StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            if (c > 47 && c < 58) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String capitalizeFirstLetters(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        // Splitting on single whitespace characters leaves empty tokens wherever whitespace
        // repeats. Skipping those and joining with one space collapses the runs, so "a  b\tc"
        // becomes "A B C". Only the first letter of each word changes.
        String[] words = source.split("\\s");
        String result = "";
        for (int i = 0; i < words.length; i++) {
            if (words[i] != null && !words[i].isEmpty()) {
                result += " " + Character.toUpperCase(words[i].charAt(0))
                        + words[i].substring(1);
            }
        }
        return result.trim();
    }

    public static String removeHTMLAmpChar(String source) {
        if (source == null) {
            return source;
        } else {
            if (source.contains("&amp;")) {
                // One pass only, so "&amp;amp;" becomes "&amp;".
                return source.replace("&amp;", "&");
            } else {
                return source;
            }
        }
    }

    public static String formatNumber(int input) {
        String language = Locale.getDefault().getISO3Language();
        // When the default locale's language is French, numbers are grouped by English rules, so
        // 12345 gives "12,345"; every other locale uses its own format.
        if (language.equals(Locale.FRANCE.getISO3Language())) {
            return NumberFormat.getNumberInstance(Locale.ENGLISH).format(input);
        }
        return NumberFormat.getNumberInstance().format(input);
    }

    public static String bundleToString(Bundle b) {
        if (b == null) {
            return null;
        }
        // Produces text such as "Bundle{ id => 5; }Bundle"; an empty bundle gives "Bundle{
        // }Bundle".
        String bundleString = "Bundle{";
        for (String key : b.keySet()) {
            bundleString += " " + key + " => " + b.get(key) + ";";
        }
        bundleString += " }Bundle";

        return bundleString;
    }
}
