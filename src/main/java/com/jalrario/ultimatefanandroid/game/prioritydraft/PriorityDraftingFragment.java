/*
 * Binds ViewPriorityDraft to a PriorityDraftingVM. In onCreate the fragment gets a view model
 * scoped to itself and starts it with the match id from the arguments. onCreateView inflates the
 * view and hands it the view model. onViewCreated then observes the match, footballers and both
 * teams. A SUCCESS result is passed to the view and an ERROR result is shown as a toast. The
 * observers use priorityDraftView, so they must be registered after onCreateView has set it.
 */
package com.jalrario.ultimatefanandroid.game.prioritydraft;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Footballer;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.home.fragments.FixtureBaseFragment;
import com.jalrario.ultimatefanandroid.home.fragments.MatchBaseFragment;
import com.jalrario.ultimatefanandroid.repository.Resource;
import com.jalrario.ultimatefanandroid.repository.Status;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.List;

/**
 * Priority draft of one match, before the lineups are in: the user picks players from both teams
 * (ViewPriorityDraft) and then goes on to order them. The data comes from PriorityDraftingVM.
 */
public class PriorityDraftingFragment extends MatchBaseFragment {

    /**
     * Tag the host can use to find or add this fragment.
     */
    public static final String TAG = PriorityDraftingFragment.class.getSimpleName();

    private PriorityDraftingVM viewModel;
    private ViewPriorityDraft priorityDraftView;

    /**
     * The match id is stored in the fragment's arguments, which Android restores when it recreates
     * the fragment, and it is read back through getExtraMatchId.
     */
    public static Fragment newInstance(long optaMatchId) {
        Fragment fragment = new PriorityDraftingFragment();
        FixtureBaseFragment.addMatchId(fragment, optaMatchId);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NewInstanceFactory builds the view model through its no-argument constructor. The store
        // belongs to this fragment, so the same instance is returned after a configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PriorityDraftingVM.class);
        // Runs on every onCreate, including one that follows a recreation in which the view model
        // was kept.
        viewModel.init(getExtraMatchId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a ViewPriorityDraft, or this cast throws ClassCastException.
        priorityDraftView = (ViewPriorityDraft) inflater.inflate(R.layout.fragment_priority_drafting, container, false);
        priorityDraftView.setViewModel(viewModel);
        return priorityDraftView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers tied to the view's lifecycle are removed when the view is destroyed. This
        // keeps them from piling up when the view is recreated while the fragment lives on.
        viewModel.getMatch().observe(getViewLifecycleOwner(), new Observer<Resource<Match>>() {
            @Override
            public void onChanged(@Nullable Resource<Match> match) {
                if (match == null) return;
                // Any status other than SUCCESS or ERROR, such as a load in progress, is ignored,
                // and the view keeps its last data.
                if (match.status == Status.SUCCESS) {
                    priorityDraftView.matchModelChanged(match.data);
                } else if (match.status == Status.ERROR) {
                    showError(match);
                }
            }
        });
        viewModel.getFootballers().observe(getViewLifecycleOwner(), new Observer<Resource<List<Footballer>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<Footballer>> footballers) {
                if (footballers == null) return;
                if (footballers.status == Status.SUCCESS) {
                    priorityDraftView.onFootballersModelChanged(footballers.data);
                } else if (footballers.status == Status.ERROR) {
                    showError(footballers);
                }
            }
        });
        viewModel.getHomeTeam().observe(getViewLifecycleOwner(), new Observer<Resource<Team>>() {
            @Override
            public void onChanged(@Nullable Resource<Team> team) {
                // The whole Resource is passed on, status included, so the view decides how to
                // treat loading or errors for the teams.
                if (team != null) priorityDraftView.homeTeamChanged(team);
            }
        });
        viewModel.getAwayTeam().observe(getViewLifecycleOwner(), new Observer<Resource<Team>>() {
            @Override
            public void onChanged(@Nullable Resource<Team> team) {
                if (team != null) priorityDraftView.awayTeamChanged(team);
            }
        });
        // Keeps the host's match header up to date.
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());
    }

    /**
     * The toast is skipped when the fragment is detached, because getContext is then null, or when
     * the resource carries no message.
     */
    private void showError(Resource<?> resource) {
        if (getContext() != null && resource.message != null) {
            CustomAlertView.makeToast(getContext(), resource.message.getMessage());
        }
    }

    /**
     * The screen's own match comes from the view model; fixture updates only serve the host.
     */
    @Override
    protected void onMatchChanged(Match match) {
    }
}
