/*
 * Wraps one UserAchievement for display, passing its title, icon, levels, total reward and
 * detailed entries straight through, and adds the profile owner's id plus the achievement that has
 * to be completed first. Locked state and unclaimed-reward state are derived here rather than read
 * directly.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements.DetailedAchievement;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements.UserAchievement;

import java.io.Serializable;
import java.util.List;

public class UserAchievementVM implements Serializable {
    private final UserAchievement userAchievement;
    private final long userId; // id of the user owner of the profile
    /**
     * Null when the achievement has no locking group id or no achievement in the same list matched
     * it.
     */
    private final UserAchievement requiredCompleteAchievement;

    public UserAchievementVM(long userId, UserAchievement achievement, UserAchievement requiredCompleteAchievement){
        this.userId = userId;
        this.userAchievement = achievement;
        this.requiredCompleteAchievement = requiredCompleteAchievement;
    }

    public String getTitle() { return userAchievement.getTitle(); }

    public String getIconUrl() { return userAchievement.getIconUrl(); }

    public int getCurrentLevel() { return userAchievement.getCurrentLevel(); }

    public int getMaxLevel() { return userAchievement.getMaxLevel(); }

    public int getTotalReward() { return userAchievement.getTotalRewards(); }

    public List<DetailedAchievement> getDetailedAchievements() { return userAchievement.getDetailedAchievements(); }

    /**
     * All three conditions must hold, so a lock whose group could not be resolved in the list
     * shows as unlocked.
     */
    public boolean isLocked(){ return userAchievement.isLocked() && userAchievement.getLockedByGroupId() != null && requiredCompleteAchievement != null;  }

    /**
     * Call only when isLocked() is true; otherwise requiredCompleteAchievement may be null and
     * this throws a NullPointerException.
     */
    public String getLockedByGroupTitle(){
        return requiredCompleteAchievement.getTitle();
    }

    /**
     * Returns true at the first entry that is complete but not claimed; an empty list gives false.
     */
    public boolean hasUnclaimedRewards(){
        for (int i = 0; i < userAchievement.getDetailedAchievements().size(); i++) {
            if(userAchievement.getDetailedAchievements().get(i).isComplete() && !userAchievement.getDetailedAchievements().get(i).isClaimed()){
                return true;
            }
        }
        return false;
    }

    public long getUserId(){
        return userId;
    }

    public boolean isOwnProfile(long profileOwnerId) { return userId == profileOwnerId; }
}
