package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * One level band, sent by the server as a JSON array rather than an object. The array's values are
 * kept in the order received.
 */
public class UserProfileLevel {

    private final Object[] levelInfo;

    @JsonCreator
    public UserProfileLevel(Object[] levelInfo) {
        this.levelInfo = levelInfo;
    }
}
