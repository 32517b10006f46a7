/*
 * Collects start and end windows and adds up, over all windows, what
 * PositiveConstraint.secondsOverlap returns for the span from the fixed beginning to the current
 * moment.
 */
package com.jalrario.ultimatefanandroid.Utils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class TimeInConstraintsHelper {

    private final ArrayList<PositiveConstraint> positiveConstraints;
    private final DateTime mBeginning;

    public TimeInConstraintsHelper(DateTime mBeginning) {
        this.mBeginning = mBeginning;
        this.positiveConstraints = new ArrayList<>();
    }


    public void addPositiveConstraint(DateTime start, DateTime end) {
        PositiveConstraint c = new PositiveConstraint(start, end);
        positiveConstraints.add(c);
    }

    public int totalSecondsToNow() {
        int result = 0;
        // Read once, so every window is measured against the same instant; with no windows the
        // total is 0.
        DateTime now = new DateTime();
        for (PositiveConstraint p : positiveConstraints) {
            result += p.secondsOverlap(mBeginning, now);
        }
        return result;
    }

}
