package com.jalrario.ultimatefanandroid.Utils;

import org.joda.time.DateTime;

/**
 * A time range that counts towards a total. A null bound leaves that side open.
 */
public class PositiveConstraint {

    private final DateTime start;
    private final DateTime end;

    public PositiveConstraint(DateTime start, DateTime end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Whole seconds shared by this range and the window from..to; 0 when they do not meet.
     */
    public int secondsOverlap(DateTime from, DateTime to) {
        long overlapStart = start == null ? from.getMillis() : Math.max(start.getMillis(), from.getMillis());
        long overlapEnd = end == null ? to.getMillis() : Math.min(end.getMillis(), to.getMillis());
        if (overlapEnd <= overlapStart) {
            return 0;
        }
        return (int) ((overlapEnd - overlapStart) / 1000);
    }
}
