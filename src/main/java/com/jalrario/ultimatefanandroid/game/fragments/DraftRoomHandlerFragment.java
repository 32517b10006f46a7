/*
 * Root of the draft room: it waits for the party delivered through BasePartyFragment's event bus,
 * then builds one DraftRoomAdapter from the party's id, public flag and getExtraMatchId, and binds
 * it to a ViewPager with tabs. Later party events leave that adapter alone. If the views are
 * rebuilt while the fragment keeps its adapter, onViewCreated binds the existing adapter to the
 * new pager. Switching pages hides the keyboard.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.game.adapters.DraftRoomAdapter;

import io.karim.MaterialTabs;

/**
 * @name DraftRoomHandlerFragment
 * @description Is the root fragment of the draft room.
 */
public class DraftRoomHandlerFragment extends BasePartyFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "DraftRoomHandlerFragment";
    DraftRoomAdapter draftRoomAdapter;

    private ViewPager viewPager;
    private MaterialTabs pagerTabs;
    /**
     * Filled in onCreate from the same argument the base class reads into its own partyId.
     */
    private String partyId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null || getArguments().getString(KEY_PARTY_ID) == null) {
            throw new RuntimeException("PartyId must be provided");
        }
        partyId = getArguments().getString(KEY_PARTY_ID);
    }

    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
        // Without this guard, setUpAdapter would call getActivity() and getChildFragmentManager()
        // on a detached fragment.
        if (isAdded()) {
            // Builds the adapter only on the first party event, so a refreshed party does not
            // recreate the child pages.
            if (draftRoomAdapter == null) {
                setUpAdapter(partyObject);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draft_waiting_room, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assignViews(view);
        // Covers view recreation when the adapter already exists; on a first creation the adapter
        // is still null and setUpAdapter binds it when the party arrives.
        if (draftRoomAdapter != null) {
            viewPager.setAdapter(draftRoomAdapter);
            // Keeps up to two pages on each side of the current one alive instead of destroying
            // them.
            viewPager.setOffscreenPageLimit(2);
            pagerTabs.setViewPager(viewPager);
            pagerTabs.setOnPageChangeListener(this);
        }
    }

    private void setUpAdapter(PartyExtended partyObject) {
        // Pages are built with the child fragment manager, so they are nested inside this
        // fragment.
        draftRoomAdapter = new DraftRoomAdapter(getActivity().getBaseContext(), getChildFragmentManager(), partyObject.getParty().getId(), partyObject.getParty().isPublicGame(), getExtraMatchId());
        viewPager.setAdapter(draftRoomAdapter);
        viewPager.setOffscreenPageLimit(2);
        pagerTabs.setViewPager(viewPager);
        pagerTabs.setOnPageChangeListener(this);
    }

    /**
     * Match updates are not used by this screen.
     */
    @Override
    protected void onMatchChanged(Match match) {

    }

    private void assignViews(View view) {
        viewPager = ((ViewPager) view.findViewById(R.id.draft_room_pager));
        pagerTabs = (MaterialTabs) view.findViewById(R.id.draft_room_tabs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any keyboard opened on one page is closed when another page is selected.
        hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
