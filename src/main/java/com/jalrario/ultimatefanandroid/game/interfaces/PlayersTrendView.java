/*
 * View contract that receives a fresh list of PlayersTrendVM items for footballer data.
 */
package com.jalrario.ultimatefanandroid.game.interfaces;

import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PlayersTrendVM;

import java.util.List;

public interface PlayersTrendView {

    void onFootballersDataChanged(List<PlayersTrendVM> footballerVMs);
}
