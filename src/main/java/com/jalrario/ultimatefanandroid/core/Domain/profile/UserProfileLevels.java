/*
 * Built by Jackson from a JSON array of arrays, turning each inner array into a UserProfileLevel
 * at the same index, so order is kept.
 */
package com.jalrario.ultimatefanandroid.core.Domain.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserProfileLevels {

    private UserProfileLevel[] levels;

    @JsonCreator
    public UserProfileLevels(Object[] levels) {
        this.levels = new UserProfileLevel[levels.length];

        for (int i = 0; i < levels.length; i++) {
            // Each element must be an Object[] or this cast throws ClassCastException. How the
            // inner values are read is left to the UserProfileLevel constructor.
            Object[] levelInfo = (Object[]) levels[i];
            this.levels[i] = new UserProfileLevel(levelInfo);
        }

    }

    public UserProfileLevel[] getLevels() {
        return levels;
    }

    public void setLevels(UserProfileLevel[] levels) {
        this.levels = levels;
    }
}
