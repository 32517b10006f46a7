/*
 * Fragment for the pre-draft phase of a party. It hosts a ViewPager with opponents, chat and match
 * info pages behind MaterialTabs. The adapter is built once the view exists. It uses the
 * public-party flag from the arguments when present, otherwise the stored concise party.
 * onPartyObjectRetrieved builds the adapter only if none exists yet. Changing page hides the soft
 * keyboard.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PagerHandler;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;

import io.karim.MaterialTabs;

public class PreDraftFragment extends BasePartyFragment implements ViewPager.OnPageChangeListener {
    public static final int REQUEST_CODE_LEAVE_PARTY = 1;

    //Main views
    private ViewGroup root;

    private ViewPager mPredraftVp;
    private PreDraftAdapter mPreDraftAdapter;
    private MaterialTabs pagerTabs;


    private boolean isAnalyticsHandled = false;

    public static final String TAG = PreDraftFragment.class.getSimpleName();

    public PreDraftFragment() {
    }

    public static Fragment getInstance() {
        return new PreDraftFragment();
    }

    @Override
    public boolean isGameFragment() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_predraft, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assignViews(view);

        Bundle args = getArguments();
        // An explicit flag in the arguments takes precedence. Otherwise the flag is read from the
        // stored concise party for partyId.
        if (args != null && args.containsKey("key_is_public_party")) {
            setAdapters(args.getBoolean("key_is_public_party", false));
        } else {
            setAdapters(MultiplePartiesStorage.DEFAULT.getPartyConcise(partyId).isPublicGame());
        }
    }

    private void setAdapters(boolean isPublicParty) {
        // The array order fixes the page order: opponents at 0, chat at 1, match info at 2.
        PagerHandler[] pagerHandlers = new PagerHandler[]{PreDraftAdapter.PREDRAFT_HANDLER, PreDraftAdapter.CHAT_HANDLER, PreDraftAdapter.MATCH_DATA_HANDLER};
        mPreDraftAdapter = new PreDraftAdapter(getActivity().getBaseContext(), getChildFragmentManager(), pagerHandlers, isPublicParty, partyId, getExtraMatchId());

        mPredraftVp.setAdapter(mPreDraftAdapter);
        // The limit equals the page count, 3 here. All pages stay alive, so swiping never
        // recreates the chat or the other fragments.
        mPredraftVp.setOffscreenPageLimit(mPreDraftAdapter.getCount());
        pagerTabs.setViewPager(mPredraftVp);
        // The listener is set on the tabs object, which receives the page change events and calls
        // onPageSelected here.
        pagerTabs.setOnPageChangeListener(this);
    }

    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyVM) {
        // Builds the adapter only when the fragment is attached, no adapter exists yet, and the
        // party is non-null. An adapter already set in onViewCreated is never replaced.
        if (isAdded() && mPreDraftAdapter == null && partyVM != null) {
            setAdapters(partyVM.getParty().isPublicGame());
        }
    }

    @Override
    protected void onMatchChanged(Match match) {

    }

    private void assignViews(View view) {
        //Main views
        mPredraftVp = (ViewPager) view.findViewById(R.id.predraft_vp);
        root = (ViewGroup) view.findViewById(R.id.predraft_root);
        pagerTabs = (MaterialTabs) view.findViewById(R.id.predraft_pager_tabs);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Closes any open keyboard on every page change, for example one left open by the chat
        // page.
        hideKeyboard();
    }
}
