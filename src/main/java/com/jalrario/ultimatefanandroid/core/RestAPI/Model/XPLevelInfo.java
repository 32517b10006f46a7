/*
 * Describes one XP level as Gson reads it: its id, level number, required XP, total XP and token
 * reward, all read-only through getters.
 */
package com.jalrario.ultimatefanandroid.core.RestAPI.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XPLevelInfo {

    /**
     * A key missing from the response leaves its int at 0, since Gson only assigns the keys it
     * finds.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("level")
    @Expose
    private int level;
    @SerializedName("required_xp")
    @Expose
    private int requiredXp;
    @SerializedName("total_xp")
    @Expose
    private int totalXp;
    @SerializedName("token_reward")
    @Expose
    private int tokenReward;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getRequiredXp() {
        return requiredXp;
    }

    public int getTotalXp() {
        return totalXp;
    }

    public int getTokenReward() {
        return tokenReward;
    }
}
