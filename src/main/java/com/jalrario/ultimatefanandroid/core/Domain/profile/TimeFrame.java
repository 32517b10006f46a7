/*
 * Enum of the two time frames a badge can cover, month and season, each read from a one-letter
 * code.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonCreator;

import timber.log.Timber;

public enum TimeFrame {
    Month("m"),
    Season("s");
    private String code;

    TimeFrame(String code) {
        this.code = code;
    }

    @JsonCreator
    public static TimeFrame fromId(String id) throws IllegalArgumentException {
        // An unmatched or null code logs an error and returns null, so a badge with an unknown
        // frame still parses.
        for (TimeFrame frame : TimeFrame.values()) {
            if (frame.getCode().equals(id)) {
                return frame;
            }
        }

        Timber.e(new RuntimeException("TimeFrame Not Found"), "Could't find TimeFrame for id: " + id);
        return null;
    }

    public String getCode() {
        return code;
    }
}
