/*
 * Shows the play-fixture view for one match: newInstance puts the match id into the arguments, and
 * onViewCreated hands that id to the inflated view.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.fixtures.ViewPlayFixture;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

public class StartContestGameFragment extends FixtureBaseFragment implements ChangeableFragment {
    public static final String TAG = StartContestGameFragment.class.getSimpleName();

    public static Fragment newInstance(long matchId) {
        Fragment fragment = new StartContestGameFragment();
        addMatchId(fragment, matchId);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_play_fixture, container, false);
    }

    /**
     * The cast relies on the root of the view_play_fixture layout being a ViewPlayFixture. The id
     * is read from arguments set by newInstance.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ViewPlayFixture)view).setOptaMatchId(getExtraMatchId());
    }

    /**
     * The action bar shows this label while the schedule-game screen is visible.
     */
    @Override
    public String getActionBarLabel() {
        return getString(R.string.label_schedule_game);
    }

}
