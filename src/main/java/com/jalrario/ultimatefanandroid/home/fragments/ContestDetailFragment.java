/*
 * Shows one contest with its leaderboards and refreshes it on request. newInstance stores a
 * ContestViewModel in the arguments, and onCreate reads it back. onViewCreated binds it to the
 * contest row and to a tabbed ViewPager of leaderboards, and wires a matches button that posts a
 * fixtures event and a rewards button that opens a dialog. While attached, the fragment is
 * registered on the default EventBus. An UpdateContestDetailScreenEvent chains two callback
 * requests, wrapped as bolts Tasks: first the contest is re-fetched, then the current user's
 * participant entry. The results are applied to the row and adapter only if the fragment is still
 * added.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Continuation;
import bolts.Task;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.APIConstants;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.contest.ContestViewModel;
import com.jalrario.ultimatefanandroid.events.OpenContestFixturesScreenEvent;
import com.jalrario.ultimatefanandroid.events.UpdateContestDetailScreenEvent;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.home.adapters.ContestDetailLeaderboardsAdapter;
import com.jalrario.ultimatefanandroid.home.ui.RowContest;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

/**
 * fragment which displays contest detail with leaderboards
 * <p/>
 */
public class ContestDetailFragment extends BaseFragment implements ChangeableFragment {

    public static final String TAG = ContestDetailFragment.class.getSimpleName();

    /**
     * Argument key for the serialized ContestViewModel, not for a bare id.
     */
    private static final String KEY_CONTEST_ITEM = "contest_id_key";

    private UFLButton matchesBtn;
    private UFLButton rewardsBtn;
    private ViewPager leaderboardsVp;
    private ContestDetailLeaderboardsAdapter contestLeaderboardsAdapter;
    private ContestViewModel contestViewModel;
    private RowContest contestRow;
    private MaterialTabs tabs;

    /**
     * Passing the model through arguments lets it survive fragment recreation, because the
     * framework restores arguments. The model must therefore be Serializable.
     */
    public static Fragment newInstance(ContestViewModel contestViewModel) {
        Fragment frag = new ContestDetailFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_CONTEST_ITEM, contestViewModel);
        frag.setArguments(extras);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails fast when the fragment was built without newInstance, so later code can assume
        // contestViewModel is non-null.
        if (getArguments() == null || getArguments().getSerializable(KEY_CONTEST_ITEM) == null) {
            throw new RuntimeException("PLease use new instance method to construct fragment");
        }
        contestViewModel = (ContestViewModel) getArguments().getSerializable(KEY_CONTEST_ITEM);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with unregister in onDetach, so bus events reach this fragment
        // only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Subscriber method found by greenrobot EventBus's onEvent naming convention; each matching
     * post triggers a fresh refresh.
     */
    public void onEvent(UpdateContestDetailScreenEvent event) {
        updateContestItem();
    }

    private void updateContestItem() {
        // onSuccessTask runs only when the contest fetch succeeds; a fetch error skips it and
        // flows to continueWith. On success, contestViewModel is replaced before the participant
        // request starts, so the later participant is set on the new model.
        getContestItem().onSuccessTask(new Continuation<ContestListItem, Task<ContestParticipant>>() {
            @Override
            public Task<ContestParticipant> then(Task<ContestListItem> contestListItemTask) throws Exception {
                contestViewModel = new ContestViewModel(contestListItemTask.getResult());
                return getUserParticipantProfile(contestListItemTask.getResult().getId());
            }
        }).continueWith(new Continuation<ContestParticipant, Object>() {
            @Override
            public Object then(Task<ContestParticipant> contestParticipantTask) throws Exception {

                // Once the fragment has been removed, the result is dropped: getContext() and the
                // views would no longer be usable.
                if (isAdded()) {
                    if (contestParticipantTask.isFaulted()) {
                        // Errors from either request arrive here, because both error listeners
                        // complete their task with a FailedAPIResponse.
                        FailedAPIResponse error = (FailedAPIResponse) contestParticipantTask.getError();
                        CustomAlertView.makeToast(getContext(), error.getMessage());
                    } else {
                        // The participant may be null when the user has no entry in this contest;
                        // see getUserParticipantProfile.
                        contestViewModel.setContestParticipant(contestParticipantTask.getResult());
                        contestRow.setContest(contestViewModel);
                        contestLeaderboardsAdapter.updateContestItem(contestViewModel.getContestListItem());
                    }
                }
                return null;
            }
        });
    }

    private Task<ContestListItem> getContestItem() {
        // Adapts the callback-style request to a Task. The task completes when the success
        // listener calls setResult or the error listener calls setError.
        final Task<ContestListItem>.TaskCompletionSource taskMain = Task.create();
        new PartyRequests().getContest(contestViewModel.getContestListItem().getId(), new ResponseListener<SuccessAPIResponseWithData<ContestListItem>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ContestListItem> response) {
                taskMain.setResult(response.getData());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                taskMain.setError(error);
            }
        });
        return taskMain.getTask();
    }

    private Task<ContestParticipant> getUserParticipantProfile(int contestId) {
        final Task<ContestParticipant>.TaskCompletionSource taskMain = Task.create();
        // The participants URL is built from the contest id, the default page size and the active
        // session user's id, so an active session with a user is required here.
        new PartyRequests().getContestParticipants(PartyRequests.getContesParticipantstUrl(contestId, APIConstants.DEFAULT_RESULTS_PAGE_SIZE, Session.getActiveSession().getUser().getUserId()), new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                // The first result is used only when count is above zero. For example, count 0
                // yields a null result rather than an error.
                taskMain.setResult(response.getData().getCount() > 0 ? response.getData().getResults().get(0) : null);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                taskMain.setError(error);
            }
        });
        return taskMain.getTask();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; view lookup and binding happen in onViewCreated, once the view exists.
        return inflater.inflate(R.layout.fragment_contest_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contestRow = (RowContest) view.findViewById(R.id.contest_detail_contest);
        leaderboardsVp = (ViewPager) view.findViewById(R.id.contest_detail_leaderboard_vp);
        tabs = (MaterialTabs) view.findViewById(R.id.contest_detail_leaderboards_pager_tabs);
        // The adapter starts from the contest passed in arguments. Later refreshes push a new item
        // into this same adapter instead of replacing it.
        contestLeaderboardsAdapter = new ContestDetailLeaderboardsAdapter(view.getContext(), contestViewModel.getContestListItem());
        leaderboardsVp.setAdapter(contestLeaderboardsAdapter);
        // The tabs are bound after the adapter is set, so the strip can read the pager's pages.
        tabs.setViewPager(leaderboardsVp);
        contestRow.setContest(contestViewModel);

        matchesBtn = (UFLButton) view.findViewById(R.id.contest_detail_matches_btn);
        rewardsBtn = (UFLButton) view.findViewById(R.id.contest_detail_rewards_btn);

        matchesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads contestViewModel at click time, so after a refresh it posts the refreshed
                // contest's id.
                EventBus.getDefault().post(new OpenContestFixturesScreenEvent(contestViewModel.getContestListItem().getId()));
            }
        });

        rewardsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardsDialog();
            }
        });
    }

    private void showRewardsDialog() {
        // The dialog receives only the contest id and is shown under its TAG on this fragment's
        // manager.
        UFLDialog uflDialog = UFLDialog.createContestRewardsDialog(contestViewModel.getContestListItem().getId());
        uflDialog.show(getFragmentManager(),UFLDialog.TAG);
    }


    @Override
    public String getActionBarLabel() {
        return getString(R.string.contests);
    }
}
