/*
 * View model for one row of the detailed-achievements list, which can be either an achievement
 * item or a section header. An item wraps a DetailedAchievement together with the profile owner's
 * id. A header holds only a title. The getters that read detailedAchievement throw a
 * NullPointerException on a header, so only getHeaderTitle, getUserId and isOwnProfile are usable
 * on one.
 */
package com.jalrario.ultimatefanandroid.home.profile.achievements;

import com.jalrario.ultimatefanandroid.core.RestAPI.Model.achievements.DetailedAchievement;

class UserDetailedAchievementVM {
    private final DetailedAchievement detailedAchievement;
    private final String headerTitle;
    private final long userId; // id of the user owner of the profile

    /**
     * Item row; headerTitle stays null.
     */
    public UserDetailedAchievementVM(long userId, DetailedAchievement achievement){
        this.detailedAchievement = achievement;
        this.headerTitle = null;
        this.userId = userId;
    }

    /**
     * Header row; userId is 0, so isOwnProfile is true only for an id of 0.
     */
    public UserDetailedAchievementVM(String headerTitle){
        this.detailedAchievement = null;
        this.headerTitle = headerTitle;
        this.userId = 0;
    }

    public String getTitle() { return detailedAchievement.getTitle(); }

    public String getIconUrl() { return detailedAchievement.getIconUrl(); }

    public int getCurrentLevel() { return detailedAchievement.getCurrentLevel(); }

    public int getMaxLevel() { return detailedAchievement.getMaxLevel(); }

    public int getReward() { return detailedAchievement.getReward(); }

    public String getDesc() { return detailedAchievement.getDesc(); }

    public String getHeaderTitle(){
        return headerTitle;
    }

    /**
     * An entry has a reward waiting only when it is complete and not yet claimed.
     */
    public boolean hasUnclaimedReward(){
        return detailedAchievement.isComplete() && !detailedAchievement.isClaimed();
    }

    public int getAchievementItemId(){
        return detailedAchievement.getAchievementItemId();
    }

    public long getUserId(){
        return userId;
    }

    public boolean isOwnProfile(long profileOwnerId) { return userId == profileOwnerId; }
}
