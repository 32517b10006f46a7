/*
 * Event carrying a user achievement view model. The reference is stored in a final field and
 * returned exactly as given to the constructor.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.home.profile.achievements.UserAchievementVM;

public class OpenAchievementDetailedScreenEvent {
    private final UserAchievementVM userAchievementVM;

    public OpenAchievementDetailedScreenEvent(UserAchievementVM userAchievementVM) {
        this.userAchievementVM = userAchievementVM;
    }

    public UserAchievementVM getUserAchievementVM() {
        return userAchievementVM;
    }
}
