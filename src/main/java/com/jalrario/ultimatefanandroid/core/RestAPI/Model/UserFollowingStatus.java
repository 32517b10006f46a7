/*
 * Holds whether the users follow each other in either direction, read by Gson from is_follower and
 * is_following. Both flags stay false when their key is absent.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.SerializedName;

public class UserFollowingStatus {

    @SerializedName("is_follower")
    private boolean isFollower;
    @SerializedName("is_following")
    private boolean isFollowing;

    public boolean isFollower() {
        return isFollower;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

}
