/*
 * Enum of access pass kinds. Each kind has a string id that toString returns and that fromId
 * matches when Jackson reads JSON.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonCreator;

import timber.log.Timber;

public enum AccessPassType {
    DAY("day");

    private String id;

    AccessPassType(String id) {
        this.id = id;
    }


    @Override
    public String toString() {
        return this.id;
    }

    @JsonCreator
    public static AccessPassType fromId(String id) throws IllegalArgumentException {
        // Linear scan with an exact, case-sensitive equals. An unknown or null id logs an error
        // and returns null instead of throwing.
        for (AccessPassType type : AccessPassType.values()) {
            if (type.toString().equals(id)) {
                Timber.i("MM access pass found: " + id);
                return type;
            }
        }
        Timber.e(new RuntimeException("AccessPassTypeNotFound"), "Couln't find access pass type for id: " + id);
        return null;
    }

}
