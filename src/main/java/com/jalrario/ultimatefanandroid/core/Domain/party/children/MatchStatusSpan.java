/*
 * Holds one match phase together with the start and end instant of that phase. A missing bound is
 * replaced by an open bound, so the getters never return null.
 */
package com.jalrario.ultimatefanandroid.core.Domain.party.children;

import org.joda.time.DateTime;

public class MatchStatusSpan {
    DateTime start;
    DateTime end;
    MatchState state;

    public MatchStatusSpan(Long start, Long end, MatchState state) {
        if (start != null) {
            this.start = new DateTime(start);
        } else {
            // A null start becomes the earliest instant a long can hold in epoch milliseconds, so
            // the span has no lower limit.
            this.start = new DateTime(Long.MIN_VALUE);
        }
        if (end != null) {
            this.end = new DateTime(end);
        } else {
            // A null end becomes a fixed far-future date, built in the default time zone, so the
            // span stays open at the top.
            this.end = new DateTime(2213, 10, 10, 0, 0);//some time in the future, very far
        }
        this.state = state;
    }

    /**
     * Same null handling as the other constructor, but a given DateTime is stored as is.
     */
    public MatchStatusSpan(DateTime start, DateTime end, MatchState state) {
        if (start != null) {
            this.start = start;
        } else {
            this.start = new DateTime(Long.MIN_VALUE);
        }
        if (end != null) {
            this.end = end;
        } else {
            this.end = new DateTime(2213, 10, 10, 0, 0);//some time in the future, very far
        }
        this.state = state;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }

    public MatchState getState() {
        return state;
    }
}
