/*
 * Shows a pull-to-refresh list of contests. It loads the contest list, keeps active contests plus
 * recently ended ones that have no successor, fills the adapter, and then asks whether the current
 * user takes part in each shown contest. Loading starts from the constructor and again on every
 * swipe refresh, both through getContests. A Bolts chain runs the list request, the filter and the
 * per-contest membership requests in order. A final step always stops the spinner, shows a toast
 * for the first error if any, and sorts and redraws the adapter. Request callbacks are turned into
 * tasks through TaskCompletionSource, and adapter updates are skipped when getContext returns
 * null.
 */
package com.jalrario.ultimatefanandroid.home.contest;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import bolts.AggregateException;
import bolts.Continuation;
import bolts.Task;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestParticipant;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.adapters.ContestsAdapter;
import com.jalrario.ultimatefanandroid.home.presenters.ContestsPresenter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import java.util.ArrayList;
import java.util.List;

public class ViewContestHome extends CoordinatorLayout implements ContestsPresenter.ContestsHomeView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The presenter receives this view during field initialisation, before the constructor body
     * calls init.
     */
    private final ContestsPresenter contestsPresenter = new ContestsPresenter(this);

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView contestsRv;
    private ContestsAdapter contestsAdapter;

    public ViewContestHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_contest_home_internal, this, true);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.contests_swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        contestsRv = (RecyclerView) findViewById(R.id.contests_rv);
        contestsRv.setLayoutManager(new LinearLayoutManager(getContext()));

        contestsAdapter = new ContestsAdapter();
        contestsRv.setAdapter(contestsAdapter);

        getContests();
    }

    /**
     * Turns the callback-style contest list request into a Task that succeeds with the response's
     * data page or fails with the FailedAPIResponse.
     */
    private Task<DataResponsePage<ContestListItem>> getContestsTask(){
        final Task<DataResponsePage<ContestListItem>>.TaskCompletionSource taskMain = Task.<DataResponsePage<ContestListItem>>create();
        PartyRequests partyRequests = new PartyRequests();

        partyRequests.getContestList(PartyRequests.URL_CONTESTS, new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestListItem>>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestListItem>> response) {
                taskMain.setResult(response.getData());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                taskMain.setError(response);
            }
        });
        return taskMain.getTask();
    }

    private void getContests() {
        // The spinner change is posted to the view's message queue instead of being set directly
        // while init is still constructing the view.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });

        // onSuccessTask skips this step when the list request fails, so the fault passes straight
        // to continueWith below.
        getContestsTask().onSuccessTask(new Continuation<DataResponsePage<ContestListItem>, Task<Void>>() {
            @Override
            public Task<Void> then(Task<DataResponsePage<ContestListItem>> task) throws Exception {
                List<ContestListItem> contestsList = filterOutContests(task.getResult().getResults());
                if (getContext() != null) {
                    contestsAdapter.setItems(contestsList);
                }
                // The next step in the chain waits for every membership request started here.
                return checkContestMembership(contestsList);
            }
        }).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) throws Exception {
                // This step runs after success or after a failure at any earlier step, so the
                // spinner is cleared whenever a context is available.
                if (getContext() != null) {
                    swipeRefresh.setRefreshing(false);
                    if (task.isFaulted()) {
                        // Errors set in this chain come from setError in the two request helpers,
                        // as FailedAPIResponse values; whenAll wraps several in an AggregateException.
                        Exception e = task.getError();
                        if (e instanceof AggregateException) {
                            e = ((AggregateException) e).getErrors().get(0);
                        }
                        CustomAlertView.makeToast(getContext(), e.getMessage());
                    }
                    // Sorting and redrawing happen once, after all membership results have reached
                    // the adapter, and also after an error, using whatever items were set.
                    contestsAdapter.sortContestList();
                    contestsAdapter.notifyDataSetChanged();
                }
                return null;
            }
        });
    }

    /**
     * Starts one participant request per contest at the same time. whenAll finishes when all
     * requests have finished and faults if any of them failed; with an empty list it finishes at
     * once.
     */
    private Task<Void> checkContestMembership(List<ContestListItem> contestsList) {
        List<Task<ContestParticipant>> tasks = new ArrayList<>();
        for (int i = 0; i < contestsList.size(); i++) {
            tasks.add(checkIfUserParticipantTask(contestsList.get(i)));
        }
        return Task.whenAll(tasks);
    }

    /**
     * Asks for up to 20 participants of the contest, passing the active session's user id to the
     * URL builder. It resolves to the first returned participant, or to null when the count is
     * zero.
     */
    private Task<ContestParticipant> checkIfUserParticipantTask(final ContestListItem contestListItem) {
        final Task<ContestParticipant>.TaskCompletionSource taskMain = Task.<ContestParticipant>create();

        PartyRequests partyRequests = new PartyRequests();
        int nbParticipants = 20;
        partyRequests.getContestParticipants(
                PartyRequests.getContesParticipantstUrl(contestListItem.getId(), nbParticipants, Session.getActiveSession().getUser().getUserId()),
                new ResponseListener<SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<DataResponsePage<ContestParticipant>> response) {
                        if (getContext() != null) {
                            // Each contest's membership reaches the adapter as soon as its own
                            // response arrives, before the other requests finish.
                            contestsAdapter.membershipResolved(contestListItem, response.getData().getCount() > 0 ? response.getData().getResults().get(0) : null);
                        }
                        taskMain.setResult(response.getData().getCount() > 0 ? response.getData().getResults().get(0) : null);
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {
                        taskMain.setError(response);
                    }
                });
        return taskMain.getTask();
    }

    /**
     * Keeps contests that are running now and contests that ended within the last 24 hours, and
     * drops contests that have not started or that ended earlier. Each recently ended contest is
     * added only if no running contest names it as its previous contest. For example, a contest
     * that ended 10 hours ago has an end plus 24 hours that is still 14 hours ahead, so it is kept
     * unless an active contest lists its id as previousContestId.
     */
    private List<ContestListItem> filterOutContests(List<ContestListItem> contests) {
        List<ContestListItem> activeContests = new ArrayList<>();
        List<ContestListItem> recentlyEndedContests = new ArrayList<>();
        for (int i = 0; i < contests.size(); i++) {
            if (contests.get(i).getFromDt().isBeforeNow() && contests.get(i).getToDt().isAfterNow()) {
                activeContests.add(contests.get(i));
            } else if (contests.get(i).getToDt().isBeforeNow() && contests.get(i).getToDt().plusHours(24).isAfterNow()) {
                recentlyEndedContests.add(contests.get(i));
            }
        }
        // Recently ended contests are placed after all active ones, in their original order.
        for (int i = 0; i < recentlyEndedContests.size(); i++) {
            if (!hasSuccessorContest(activeContests, recentlyEndedContests.get(i))) {
                activeContests.add(recentlyEndedContests.get(i));
            }
        }
        return activeContests;
    }

    /**
     * Returns true when some contest in the list records the given contest's id as its previous
     * contest id; a null previous id never matches.
     */
    private boolean hasSuccessorContest(List<ContestListItem> contests, ContestListItem contest) {
        for (int i = 0; i < contests.size(); i++) {
            if (contests.get(i).getPreviousContestId() != null && contest.getId() == contests.get(i).getPreviousContestId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A swipe reloads the whole list and repeats every membership check.
     */
    @Override
    public void onRefresh() {
        getContests();
    }
}
