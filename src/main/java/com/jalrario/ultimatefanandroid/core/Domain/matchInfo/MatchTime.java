/*
 * Turns period timestamps into match-clock values. getMatchTime builds a live "mm:ss" string or a
 * label for the current state, from the current wall time and that period's start.
 * getActionMatchTime works out which period an action belongs to by comparing it with the Match
 * period start times, latest first. It then takes that period's start and adds the minutes elapsed
 * since it to a fixed offset for the period. All methods are static and keep no state.
 */
package com.jalrario.ultimatefanandroid.core.Domain.matchInfo;

import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

import timber.log.Timber;

public class MatchTime {

    /**
     * Running periods give "mm:ss" counted from that period's start plus a fixed offset: 0, 45, 90
     * or 105 minutes. Breaks and the end give a label, and unknown states give "-:-". A null
     * matchState throws NullPointerException at the switch.
     */
    public static String getMatchTime(MatchState matchState, DateTime currentMatchPeriodTime) {

        switch (matchState) {
            // Unknown is a listed case and shows "00:00", like Pregame and Lineups; only states
            // with no case here, such as BreakP, reach the "-:-" default.
            case Unknown:
                return "00:00";
            case Pregame:
                return "00:00";
            case FirstHalf:
                return matchTimeSincePeriodByAddingMinutes(0, currentMatchPeriodTime);
            case HalfTime:
                return "HT";
            case SecondHalf:
                return matchTimeSincePeriodByAddingMinutes(45, currentMatchPeriodTime);
            // The break before extra time is labelled "FT", while the break between the two extra
            // periods is labelled "HT".
            case BreakX1:
                return "FT";
            case FirstX:
                return matchTimeSincePeriodByAddingMinutes(90, currentMatchPeriodTime);
            case BreakX2:
                return "HT";
            case SecondX:
                return matchTimeSincePeriodByAddingMinutes(105, currentMatchPeriodTime);
            case Penalties:
                return "PK";
            case Ended:
                return "FT";
            case Lineups:
                return "00:00";
            default:
                return "-:-";
        }
    }

    private static String matchTimeSincePeriodByAddingMinutes(Integer minutesToAdd, DateTime currentPeriodStartTime) {
        // The offset is added to the current time, so the interval runs from the period start to
        // now plus the offset. Example: second half started at 10:00:00 and now is 10:12:30; with
        // 45 added the span is 57 min 30 s, giving "57:30".
        DateTime currentTime = new DateTime().plusMinutes(minutesToAdd);
        Duration duration;
        try {
            // Joda's Interval rejects an end before its start, which happens when the period start
            // lies further in the future than the added offset; the clock then shows "-:-".
            duration = new Interval(currentPeriodStartTime, currentTime).toDuration();
        } catch (IllegalArgumentException ex) {
            Timber.e("currentTime: " + currentTime);
            Timber.e("currentPeriodStartTime: " + currentPeriodStartTime);
            Timber.e("added minutes: " + minutesToAdd);
            Timber.e(ex, "End time smaller than start");
            return "-:-";
        }

        // Both values are truncated whole units, so seconds is the remainder 0 to 59; past 99
        // minutes the field simply widens, e.g. "105:07".
        Long minutes = duration.getStandardMinutes();
        Long seconds = duration.getStandardSeconds() - minutes * 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Gives the whole match minute of an action, using the latest period that started before it.
     * Offsets are 0, 45, 90, 105 and 120. Break states are never chosen here, so those branches
     * fall to the default of 0.
     */
    public static int getActionMatchTime(DateTime actionDateTime, Match match) {
        // The period is worked out from the stored timestamps, not from the match's live state, so
        // past actions keep their minute after the match moves on.
        MatchState matchState = getEventMatchState(actionDateTime, match);

        switch (matchState) {
            case Unknown:
                return 0;
            case Pregame:
                return 0;
            case FirstHalf:
                return actionMatchTimeMinutes(actionDateTime, 0, getMatchStateStartTime(matchState, match));
            case SecondHalf:
                return actionMatchTimeMinutes(actionDateTime, 45, getMatchStateStartTime(matchState, match));
            case FirstX:
                return actionMatchTimeMinutes(actionDateTime, 90, getMatchStateStartTime(matchState, match));
            case SecondX:
                return actionMatchTimeMinutes(actionDateTime, 105, getMatchStateStartTime(matchState, match));
            // Penalties start at minute 120; the minute keeps counting from there.
            case Penalties:
                return actionMatchTimeMinutes(actionDateTime, 120, getMatchStateStartTime(matchState, match));
            case Lineups:
                return 0;
            default:
                return 0;
        }
    }

    private static int actionMatchTimeMinutes(DateTime actionDateTime, int baseDuration, DateTime currentMatchStateTime) {
        // Cannot throw here, because getEventMatchState picks a period only when the action is
        // strictly after that period's start, and the start passed in is that same timestamp.
        // Example: 30 min 59 s into the second half gives 45 + 30 = 75.
        Interval interval = new Interval(currentMatchStateTime, actionDateTime);
        return baseDuration + (int) interval.toDuration().getStandardMinutes();
    }

    /**
     * Periods are tested from latest to earliest, because an action in a later period is also
     * after every earlier start; testing the first half first would place every action in it. If
     * no start is set or the action is not after any start, an error is logged and Pregame is
     * returned, which gives minute 0.
     */
    private static MatchState getEventMatchState(DateTime actionDateTime, Match match) {
        if (isActionFromMatchPeriod(actionDateTime, match.getPenaltiesStart())) {
            return MatchState.Penalties;
        } else if (isActionFromMatchPeriod(actionDateTime, match.getX2Start())) {
            return MatchState.SecondX;
        } else if (isActionFromMatchPeriod(actionDateTime, match.getX1Start())) {
            return MatchState.FirstX;
        } else if (isActionFromMatchPeriod(actionDateTime, match.getSecondHalfStart())) {
            return MatchState.SecondHalf;
        } else if (isActionFromMatchPeriod(actionDateTime, match.getFirstHalfStart())) {
            return MatchState.FirstHalf;
        }
        Timber.e("Invalid match state for action");
        return MatchState.Pregame;
    }

    private static boolean isActionFromMatchPeriod(DateTime actionDateTime, DateTime matchStateStartTime) {
        // A missing start never matches, and the comparison is strict, so an action at exactly a
        // period's start is not counted in that period.
        return matchStateStartTime != null && actionDateTime.isAfter(matchStateStartTime);
    }

    /**
     * A break begins where the period before it ends, so break states return that period's end
     * time. Pre-match states have no start, and any state without a case, such as Ended, returns
     * the match end.
     */
    private static DateTime getMatchStateStartTime(MatchState matchState, Match match) {
        switch (matchState) {
            case Unknown:
                return null;
            case Pregame:
                return null;
            case Lineups:
                return null;
            case FirstHalf:
                return match.getFirstHalfStart();
            case HalfTime:
                return match.getFirstHalfEnd();
            case SecondHalf:
                return match.getSecondHalfStart();
            case BreakX1:
                return match.getSecondHalfEnd();
            case FirstX:
                return match.getX1Start();
            case BreakX2:
                return match.getX1End();
            case SecondX:
                return match.getX2Start();
            case Penalties:
                return match.getPenaltiesStart();
            case BreakP:
                return match.getX2End();
            default:
                return match.getEnded();
        }
    }

    /**
     * Pre-match states and HalfTime return the first-half start; each break ends when the next
     * period starts; unlisted states return the match end.
     */
    private static DateTime getMatchStateEndTime(MatchState matchState, Match match) {
        switch (matchState) {
            case Unknown:
            case Pregame:
            case Lineups:
                return match.getFirstHalfStart();
            case FirstHalf:
                return match.getFirstHalfEnd();
            case HalfTime:
                return match.getFirstHalfStart();
            case SecondHalf:
                return match.getSecondHalfEnd();
            case BreakX1:
                return match.getX1Start();
            case FirstX:
                return match.getX1End();
            case BreakX2:
                return match.getX2Start();
            case SecondX:
                return match.getX2End();
            case BreakP:
                return match.getPenaltiesStart();
            default:
                return match.getEnded();
        }
    }

}
