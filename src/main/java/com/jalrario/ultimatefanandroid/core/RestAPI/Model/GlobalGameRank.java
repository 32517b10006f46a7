/*
 * Gson model of a ranking response: the current user's entry, a list of leader entries and a total
 * user count, each read from its JSON key.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalGameRank {

    @SerializedName("current_user")
    @Expose
    private FollowingGameRank currentUser;

    /**
     * Left null when the JSON has no "leaders" key, so getLeaders can return null and callers must
     * check before iterating.
     */
    @SerializedName("leaders")
    @Expose
    private List<FollowingGameRank> leaders = null;

    @SerializedName("users_count")
    @Expose
    private int usersCount;

    public List<FollowingGameRank> getLeaders() {
        return leaders;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public FollowingGameRank getCurrentUser() {
        return currentUser;
    }

}
