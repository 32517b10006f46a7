/*
 * Wraps a numeric player id as a Serializable value; equals compares the Long values, and toString
 * prints the number.
 */
package com.jalrario.ultimatefanandroid.core.Domain.id;

import java.io.Serializable;
import java.util.Locale;

public class PlayerId implements Serializable {

    private Long mId;

    public PlayerId(Long id) {
        mId = id;
    }

    public Long getUserId() {
        return mId;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the digits plain ASCII whatever the device locale, so 42 prints as
        // "42".
        return String.format(Locale.ENGLISH, "%d", mId);
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof PlayerId) {
            return mId.equals(((PlayerId) object).getUserId());
        }

        return false;
    }
}
