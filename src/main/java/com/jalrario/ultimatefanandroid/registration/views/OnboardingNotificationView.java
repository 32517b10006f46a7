/*
 * Callback contract for a view that shows onboarding notifications. The logic uses it to push back
 * the favourite team, a fixture to display, crest and team data, or a fixture-fetch error message.
 */
package com.jalrario.ultimatefanandroid.registration.views;

import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;

/**
 * Communicating backwards to the implementing view
 */

public interface OnboardingNotificationView {
    void setFavoriteTeam(long favoriteTeamId, String favoriteTeamName);
    void updateFixtureData(FixtureVM fixtureVM);
    void setFavoriteTeams(TeamCrestModel crestModel, Team team);
    void onFixturesFetchFailed(String error);
}
