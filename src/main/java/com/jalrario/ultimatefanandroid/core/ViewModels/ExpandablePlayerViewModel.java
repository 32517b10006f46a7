/*
 * Wraps a player view model with an expanded flag, which starts false and is changed through
 * setExpanded, so a list can track which rows are open.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.Domain.party.viewModels.PlayerViewModel;

public class ExpandablePlayerViewModel {
    private boolean expanded;
    private PlayerViewModel player;

    public ExpandablePlayerViewModel(PlayerViewModel player) {
        this.player = player;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public PlayerViewModel getPlayer() {
        return player;
    }
}
