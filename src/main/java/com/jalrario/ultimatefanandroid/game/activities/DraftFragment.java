/*
 * Shows a party's draft order as two rounds in one scrolling list. Two DraftQueueAdapter
 * instances, each under its own round header, are joined by a MergeRecyclerAdapter. A
 * DraftPresenter is created with the view and attached to the fragment once the adapters exist.
 * When the party object arrives, the presenter is initialised with it and reports the game list
 * back through onGamesChanged, which splits the list between the two rounds. Pull-to-refresh
 * re-fetches the party and asks the server to force the pending pick.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameDraftVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.game.draft.DefaultGameViewModelWrapper;
import com.jalrario.ultimatefanandroid.game.draft.DraftQueueAdapter;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.game.predraft.DraftPresenter;
import com.jalrario.ultimatefanandroid.game.predraft.DraftView;
import com.jalrario.ultimatefanandroid.home.adapters.MergeRecyclerAdapter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.List;

import timber.log.Timber;

public class DraftFragment extends BasePartyFragment implements SwipeRefreshLayout.OnRefreshListener, DraftView {
    public static final String TAG = "DraftFragment";


    /**
     * Single list that holds both round headers and both round adapters through the merged
     * adapter.
     */
    private RecyclerView mDraftMainRv;
    /**
     * Holds the first half of the draft queue, shown under the round 1 header.
     */
    private DraftQueueAdapter mAdapter;
    /**
     * Holds the second half of the draft queue, shown under the round 2 header; its numbering
     * continues from the first adapter.
     */
    private DraftQueueAdapter mAdapterReverse;

    private TextView mHeader1;
    private TextView mHeader2;

    private MergeRecyclerAdapter mMainAdapter;

    private DraftPresenter presenter;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.i("nav Draft fragment on create: ");
        View view = inflater.inflate(R.layout.fragment_draft_main, container, false);
        // Headers are inflated standalone and fed to the merged adapter as plain views, so they
        // scroll with the rows.
        mHeader1 = (TextView) inflater.inflate(R.layout.lobby_header_view, container, false);
        mHeader2 = (TextView) inflater.inflate(R.layout.lobby_header_view, container, false);
        // Fills the shared header format with the round number, 1 here and 2 for the second
        // header.
        mHeader1.setText(String.format(getString(R.string.draft_round_list_header), 1));
        mHeader2.setText(String.format(getString(R.string.draft_round_list_header), 2));

        assignViews(view);
        mDraftMainRv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The presenter gets its view only in onViewCreated, after both adapters exist, because
        // its callback fills those adapters.
        presenter = new DraftPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeLayout.setOnRefreshListener(this);

        Context context = getActivity().getBaseContext();

        // The first round maps a 0-based adapter position to a 1-based pick number: position 0
        // shows as pick 1.
        mAdapter = new DraftQueueAdapter(context, new DefaultGameViewModelWrapper() {
            @Override
            public PartyFootballerPick getPickedPlayer(GameDraftVM match) {
                return match.getFootballerPick();
            }

            @Override
            public int getRealPosition(GameDraftVM game, int position) {
                return position + 1;
            }
        }, partyId);

        // The second round continues numbering after the first: with 5 rows in round 1, position 0
        // here shows as pick 6. The count is read when each row is numbered, so it follows the
        // first adapter's current size.
        mAdapterReverse = new DraftQueueAdapter(context, new DefaultGameViewModelWrapper() {
            @Override
            public PartyFootballerPick getPickedPlayer(GameDraftVM match) {
                return match.getFootballerPick();
            }

            @Override
            public int getRealPosition(GameDraftVM game, int position) {
                return position + mAdapter.getItemCount() + 1;
            }
        }, partyId);

        // Order of additions sets display order: header 1, round 1 rows, header 2, round 2 rows.
        mMainAdapter = new MergeRecyclerAdapter();
        mMainAdapter.addView(mHeader1);
        mMainAdapter.addAdapter(mAdapter);

        mMainAdapter.addView(mHeader2);
        mMainAdapter.addAdapter(mAdapterReverse);
        mDraftMainRv.setAdapter(mMainAdapter);

        presenter.setView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showData(List<GameDraftVM> draftQueue, long partyId) {
        //resetting adapters
        mAdapter.clear();
        // Both adapters are cleared before new data so rows from an earlier, longer queue do not
        // linger.
        mAdapterReverse.clear();

        // Integer halving puts the extra item of an odd list into round 2: 11 games give 5 in
        // round 1 and 6 in round 2. An empty list leaves both rounds empty.
        int index = draftQueue.size() / 2;

        // subList returns views backed by draftQueue rather than new lists.
        mAdapter.setData(draftQueue.subList(0, index), partyId);
        mAdapterReverse.setData(draftQueue.subList(index, draftQueue.size()), partyId);

        // Only the merged adapter is notified, once, after both halves are set, so header and row
        // positions are recomputed together.
        mMainAdapter.notifyDataSetChanged();
    }





    private void assignViews(View view) {
        mDraftMainRv = (RecyclerView) view.findViewById(R.id.draft_main_rv);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
    }

    @Override
    protected void onMatchChanged(Match match) {
    }

    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
        // Skips the update when the fragment is detached or no party came back, since the
        // presenter would drive views that may be gone.
        if (!isAdded() || partyObject == null) {
            return;
        }
        presenter.init(new PartyVM(partyObject));

    }

    @Override
    public void onRefresh() {
        updateParty();
        // Sends the party's current version with the force-pick request; this relies on a party
        // object having already been loaded.
        new PartyRequests().forcePick(getPartyId(), getPartyObject().getParty().getVersion(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse res) {
                // The reply can arrive after the fragment has left its activity, so views are
                // touched only while it is still added.
                if (!isAdded()) {
                    return;
                }
                mSwipeLayout.setRefreshing(false);
            }
        }, new ErrorResponseListener() {

            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                if (!isAdded()) {
                    return;
                }
                mSwipeLayout.setRefreshing(false);
                // On failure the spinner is stopped as well, and the server's message is shown as
                // a toast.
                CustomAlertView.makeToast(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onGamesChanged(List<GameDraftVM> matches, long partyId) {
        // Presenter results are dropped when the fragment is detached, because the adapters belong
        // to views that may no longer exist.
        if (!isAdded()) {
            return;
        }

        showData(matches, partyId);
    }
}
