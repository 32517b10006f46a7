/*
 * Models an achievement group as Gson reads it: title, icon, reward total, level progress, lock
 * state and the DetailedAchievement items inside it. It has getters only and is Serializable like
 * its items, so a group and its list can be serialized together when the list implementation
 * allows it.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAchievement implements Serializable {

    /**
     * The JSON id is stored as the group id and is read through getGroupId.
     */
    @SerializedName("id")
    @Expose
    private int groupId;
    @SerializedName("icon_url")
    @Expose
    private String iconUrl;
    @SerializedName("total_rewards")
    @Expose
    private int totalRewards;
    @SerializedName("current_level")
    @Expose
    private int currentLevel;
    @SerializedName("max_level")
    @Expose
    private int maxLevel;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Stays null when detailed_achievements is absent, so callers must check it before iterating.
     */
    @SerializedName("detailed_achievements")
    @Expose
    private List<DetailedAchievement> detailedAchievements = null;
    /**
     * Boxed Integer, so a missing or null locked_by_group_id stays null rather than becoming 0.
     */
    @SerializedName("locked_by_group_id")
    @Expose
    private Integer lockedByGroupId;
    @SerializedName("locked")
    @Expose
    private boolean locked;

    public String getTitle() {
        return title;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getTotalRewards() {
        return totalRewards;
    }

    public List<DetailedAchievement> getDetailedAchievements() {
        return detailedAchievements;
    }

    public boolean isLocked() {
        return locked;
    }

    public Integer getLockedByGroupId() {
        return lockedByGroupId;
    }
}
