/*
 * Shows one step of a tutorial for a given match. newInstance packs the tutorial id and the match
 * id into the argument bundle, and onCreate refuses to go on unless both are present. onCreateView
 * inflates a ViewTutorial and hands it both ids. The view then drives the step through its own
 * presenter. The fragment also asks FixturesNewRetriever.DEFAULT to refresh the fixture for
 * getExtraMatchId(), both while creating the view and after it is created.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.home.fragments.MatchBaseFragment;

public class TutorialFragment extends MatchBaseFragment {
    private static final String KEY_TUTORIAL_ID = "tutorial_id";
    public static final String TAG = "TutorialFragment";

    public TutorialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate, so a missing bundle, or either id left at the -1
        // default, throws before the base class runs. A real id of -1 is also rejected.
        if(getArguments() == null || getArguments().getInt(KEY_TUTORIAL_ID, -1) == -1 || getArguments().getLong("key_match_id", -1) == -1) {
            throw new RuntimeException("Tutorial id is needed");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());
        // The cast needs the root of view_tutorial_container to be a ViewTutorial, or it throws
        // ClassCastException.
        ViewTutorial result = (ViewTutorial) inflater.inflate(R.layout.view_tutorial_container, container, false);
        // These reads need no defaults because onCreate has already proved that both keys hold
        // values other than -1.
        result.setTutorialId(getArguments().getInt(KEY_TUTORIAL_ID), getArguments().getLong("key_match_id"));
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());

    }

    /**
     * Match updates are ignored because the tutorial content depends only on the ids given at
     * creation.
     */
    @Override
    protected void onMatchChanged(Match match) {

    }

    /**
     * "key_match_id" must stay the same literal that onCreate checks, or every new instance would
     * throw in onCreate.
     */
    public static Fragment newInstance(int tutorialId, long matchId) {
        Fragment result = new TutorialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TUTORIAL_ID, tutorialId);
        bundle.putLong("key_match_id", matchId);
        result.setArguments(bundle);
        return result;
    }
}
