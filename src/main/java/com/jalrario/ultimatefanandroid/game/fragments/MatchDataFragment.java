/*
 * Shows the party's match in a MatchDataHolderView, which is the root of the inflated layout.
 * Party events are received but ignored; only match changes update the view.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.game.ui.MatchDataHolderView;

/**
 * @name Match Data Fragment
 * @description Shows the data of the party's match.
 */
public class MatchDataFragment extends BasePartyFragment {

    private MatchDataHolderView view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root element must be a MatchDataHolderView, or this cast throws
        // ClassCastException.
        view = (MatchDataHolderView) inflater.inflate(R.layout.fragment_match_data, container, false);
        return view;
    }

    /**
     * This screen shows match data only, so party updates need no handling.
     */
    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
    }

    @Override
    protected void onMatchChanged(Match match) {
        view.setMatch(match);
    }
}
