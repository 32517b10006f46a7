/*
 * Hosts a tabbed pager for choosing a game type for one match, and jumps to the party screen when
 * a party for that match already exists. newInstance stores the match id and match state in the
 * arguments, and onViewCreated reads them to build the pager adapter, link the tabs and ask the
 * fixtures retriever to update the match. onMatchChanged passes each new match to that adapter.
 * While resumed, the fragment is registered with the shared parties storage, which is asked for
 * its last collection and an update. Both kinds of parties notification run checkForParty.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.party.listeners.OnPartiesChangedListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.ViewModels.PartySideMenuItem;
import com.jalrario.ultimatefanandroid.events.BasicPartiesContainer;
import com.jalrario.ultimatefanandroid.events.OpenPartyScreenEvent;
import com.jalrario.ultimatefanandroid.home.adapters.SelectGameTypePagerAdapter;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

public class SelectGameTypeFragment extends MatchBaseFragment implements OnPartiesChangedListener {

    public static final String TAG = SelectGameTypeFragment.class.getSimpleName();

    private static final String KEY_MATCH_STATE = "matchState";

    private SelectGameTypePagerAdapter selectGameTypePagerAdapter;

    private ViewPager viewPager;
    private MaterialTabs pagerTabs;

    /**
     * putSerializable relies on addMatchId having already given the fragment an arguments bundle,
     * so the match id must be added first.
     */
    public static Fragment newInstance(long matchId, MatchState matchState) {
        Fragment fragment = new SelectGameTypeFragment();
        FixtureBaseFragment.addMatchId(fragment, matchId);
        fragment.getArguments().putSerializable(KEY_MATCH_STATE, matchState);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the options-menu callback below is not called, and the fixtures menu
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_game_type, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the two requests, so notifications they trigger can reach this
        // fragment; onPause unregisters, so no party callbacks arrive while it is not in the
        // foreground.
        MultiplePartiesStorage.DEFAULT.register(this);
        MultiplePartiesStorage.DEFAULT.getLastCollection();
        MultiplePartiesStorage.DEFAULT.updateParties();
    }

    @Override
    public void onPause() {
        MultiplePartiesStorage.DEFAULT.unregister(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.select_private_public_game_pager);
        pagerTabs = (MaterialTabs) view.findViewById(R.id.select_private_public_game_pager_tabs);

        selectGameTypePagerAdapter = new SelectGameTypePagerAdapter(
                view.getContext(),
                getExtraMatchId(),
                (MatchState) getArguments().getSerializable(KEY_MATCH_STATE));
        viewPager.setAdapter(selectGameTypePagerAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        pagerTabs.setViewPager(viewPager);
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fixtures, menu);
    }

    @Override
    protected void onMatchChanged(Match match) {
        selectGameTypePagerAdapter.setMatch(match);
    }

    @Override
    public void onPartyCollectionChanged(BasicPartiesContainer container) {
        checkForParty(container);
    }

    @Override
    public void onPartiesObjectChanged(BasicPartiesContainer container) {
        checkForParty(container);
    }

    /**
     * Scans the parties in order and opens the party screen for the first one that has extended
     * details and whose concise match id equals this fragment's match id, then stops, so at most
     * one event is posted. For example, with parties A (no extended details) and B (extended,
     * match 42) and this fragment on match 42, A is skipped and B is opened. An empty list posts
     * nothing.
     */
    private void checkForParty(BasicPartiesContainer container) {
        for (int i = 0; i < container.getParties().size(); i++) {
            if (container.getParties().get(i).getPartyExtended() != null)
                if (container.getParties().get(i).getPartyConcise().getOptaMatchId() == getExtraMatchId()) {
                    //open party already went in
                    EventBus.getDefault().post(new OpenPartyScreenEvent(container.getParties().get(i).getPartyConcise(), true));
                    return;
                }

        }
    }
}
