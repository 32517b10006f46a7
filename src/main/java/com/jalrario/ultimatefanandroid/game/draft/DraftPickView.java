/*
 * Callback through which DraftPickPresenter delivers the current list of pickable footballers
 * whenever it changes.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;

import java.util.List;

public interface DraftPickView {

    public void onFootballersDataChange(List<DraftFootballerPickVM> footballersForPick);

}
