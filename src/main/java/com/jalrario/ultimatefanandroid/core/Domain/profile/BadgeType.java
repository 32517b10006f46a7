/*
 * Enum of profile badge kinds, best-in and top-ten across several scopes. Each kind maps from a
 * three-letter code that Jackson reads through fromId.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonCreator;

import timber.log.Timber;

public enum BadgeType {
    BestInWorld("biw"),
    BestInCountry("bic"),
    BestInTeam("bit"),
    BestGroup("big"),

    TopTenWorld("ttw"),
    TopTenCountry("ttc"),
    TopTenTeam("ttt"),
    TopTenGroup("ttg");

    private String code;

    BadgeType(String code) {
        this.code = code;
    }

    @JsonCreator
    public static BadgeType fromId(String id) throws IllegalArgumentException {
        // Exact, case-sensitive match on the code. No match, including a null id, logs an error
        // and yields null rather than throwing.
        for (BadgeType type : BadgeType.values()) {
            if (type.getCode().equals(id)) {
                return type;
            }
        }
        Timber.e(new RuntimeException("Profile Badge Not Found"), "Could't find profile badge for id: " + id);
        return null;
    }

    public String getCode() {
        return code;
    }

}
