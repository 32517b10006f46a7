/*
 * Binds ViewPriorityDraftOrder to a PriorityDraftingVM for one match. newInstance stores the match
 * id and the ids of the picked footballers in the arguments, and onCreateView hands those ids to
 * the view. onViewCreated then observes the match and its footballers, so the view can match the
 * ids against full footballer data. A SUCCESS result is passed to the view and an ERROR result is
 * shown as a toast. The view must be set in onCreateView before the observers run, because they
 * call it.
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
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.home.fragments.FixtureBaseFragment;
import com.jalrario.ultimatefanandroid.home.fragments.MatchBaseFragment;
import com.jalrario.ultimatefanandroid.repository.Resource;
import com.jalrario.ultimatefanandroid.repository.Status;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.List;

/**
 * Second step of the priority draft: the picked players, in the order the user drags them into,
 * saved as the match's priority queue (ViewPriorityDraftOrder). Only the footballer ids of the
 * picks are kept in the arguments; the rows are rebuilt from the match's footballers.
 */
public class PriorityDraftingOrderFragment extends MatchBaseFragment {

    public static final String TAG = PriorityDraftingOrderFragment.class.getSimpleName();

    /**
     * Arguments key of the picked footballer ids. The same key must be used to write them in
     * newInstance and to read them in onCreateView.
     */
    private static final String KEY_FOOTBALLER_PICKS = "footballer_picks";

    private PriorityDraftingVM viewModel;
    private ViewPriorityDraftOrder priorityDraftOrderView;

    /**
     * The picks are cut down to footballer ids, in order. For example, picks with ids 12, 40 and 7
     * are stored as the array {12, 40, 7}.
     */
    public static Fragment newInstance(long optaMatchId, List<DraftFootballerPickVM> footballerPicks) {
        Fragment fragment = new PriorityDraftingOrderFragment();
        FixtureBaseFragment.addMatchId(fragment, optaMatchId);
        long[] footballerIds = new long[footballerPicks.size()];
        for (int i = 0; i < footballerPicks.size(); i++) {
            footballerIds[i] = footballerPicks.get(i).getFootballer().getId();
        }
        // getArguments must not be null here, so addMatchId has to run before this line.
        fragment.getArguments().putLongArray(KEY_FOOTBALLER_PICKS, footballerIds);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has the same view model class as the first draft step, but this fragment gets its
        // own instance scoped to itself.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PriorityDraftingVM.class);
        viewModel.init(getExtraMatchId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        priorityDraftOrderView = (ViewPriorityDraftOrder) inflater.inflate(R.layout.fragment_priority_drafting_order, container, false);
        // A missing array becomes an empty one, so the view always gets an array and not null.
        long[] footballerIds = getArguments().getLongArray(KEY_FOOTBALLER_PICKS);
        priorityDraftOrderView.setFootballerPicks(footballerIds != null ? footballerIds : new long[0]);
        return priorityDraftOrderView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers tied to the view's lifecycle are removed when the view is destroyed, so a
        // recreated view does not get them twice.
        viewModel.getMatch().observe(getViewLifecycleOwner(), new Observer<Resource<Match>>() {
            @Override
            public void onChanged(@Nullable Resource<Match> match) {
                if (match == null) return;
                // Only SUCCESS and ERROR are acted on. Any other status leaves the view as it was.
                if (match.status == Status.SUCCESS) {
                    priorityDraftOrderView.matchModelChanged(match.data);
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
                    priorityDraftOrderView.onFootballersModelChanged(footballers.data);
                } else if (footballers.status == Status.ERROR) {
                    showError(footballers);
                }
            }
        });
        // Keeps the host's match header up to date.
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());
    }

    /**
     * Nothing is shown when the fragment is detached and has no context, or when the resource
     * carries no message.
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
