/*
 * Lets a page view receive the id of the profile it shows.
 */
package com.jalrario.ultimatefanandroid.home.profile;

public interface UserIdDependantView {
    void setUserId(long userId);
}
