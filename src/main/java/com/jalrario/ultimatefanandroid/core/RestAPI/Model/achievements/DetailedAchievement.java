/*
 * Models a single achievement within a category, filled by Gson and read-only: title, description,
 * icon, reward, progress points and the locked, claimed and complete flags. It implements
 * Serializable and its fields are only primitives and Strings, so instances can go through Java
 * serialization as they are.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailedAchievement implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("reward")
    @Expose
    private int reward;
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    /**
     * Progress arrives as current_points and max_points but is stored and returned as levels, so
     * getCurrentLevel and getMaxLevel hand back these point counts.
     */
    @SerializedName("current_points")
    @Expose
    private int currentLevel;
    @SerializedName("max_points")
    @Expose
    private int maxLevel;
    @SerializedName("icon_url")
    @Expose
    private String iconUrl;
    @SerializedName("description")
    @Expose
    private String desc;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("category_title")
    @Expose
    private String categoryHeaderTitile;
    @SerializedName("locked")
    @Expose
    private boolean locked;
    @SerializedName("claimed")
    @Expose
    private boolean claimed;
    @SerializedName("complete")
    @Expose
    private boolean complete;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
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

    public String getCategoryHeaderTitile() {
        return categoryHeaderTitile;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getReward() {
        return reward;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Returns the JSON id; there is no getter named getId, so callers use this one for the item's
     * id.
     */
    public int getAchievementItemId() {
        return id;
    }

}
