/*
 * View contract for a screen showing teams and their footballers. It receives the team array, has
 * separate error callbacks for the team fetch and the footballer fetch, and gets a list of string
 * keys with left and right maps of lineup footballers. It also exposes a Context.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.TeamLineupFootballerVM;

import java.util.List;
import java.util.Map;

public interface PreDraftTeamsView {
    void onTeamsDataChange(@NonNull Team[] teams);

    void onFetchTeamsError(@NonNull FailedAPIResponse failedAPIResponse);

    void onFetchFootballersError(@NonNull FailedAPIResponse failedAPIResponse);

    void showFootballers(@NonNull List<String> subList, @NonNull Map<String, List<TeamLineupFootballerVM>> leftMap, @NonNull Map<String, List<TeamLineupFootballerVM>> rightMap);

    Context getContext();
}
