/*
 * Runs the screen where the user drafts a footballer. A DraftPickPresenter feeds the candidate
 * list into a sticky-header list, and each party fetch re-syncs a countdown and re-initialises the
 * presenter. A pick arrives as a DraftFootballerPickVM on the default EventBus, which the fragment
 * is registered to only while resumed; the pick is sent to the server, and the party is fetched
 * again on success or failure. Alongside this, a bottom prompt offering player averages is managed
 * through shared flags. These flags record whether the prompt has been set up, whether it is on
 * screen, whether a show or hide animation is running, and whether averages are already unlocked.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import bolts.Task;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.AnimationHelper;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.game.draft.DraftPickPresenter;
import com.jalrario.ultimatefanandroid.game.draft.DraftPickView;
import com.jalrario.ultimatefanandroid.game.draft.PickPlayersAdapter;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.game.ui.PlayerAvgsPromptView;
import com.jalrario.ultimatefanandroid.game.ui.TimeCounter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.listeners.SwipeDismissTouchListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class DraftPickFragment extends BasePartyFragment implements SwipeRefreshLayout.OnRefreshListener, DraftPickView {

    public static final String TAG = "DraftPickFragment";
    private StickyListHeadersListView lvPlayers;
    private PickPlayersAdapter pickPlayersAdapter;
    private DraftPickPresenter presenter;
    private SwipeRefreshLayout swipeContainer;
    private TimeCounter timeCounter;
    /**
     * Set once the averages prompt has been prepared; until then scrolling never shows or hides
     * it.
     */
    private boolean purchasePlayerAvgsPromptShown;
    /**
     * Whether the prompt is currently shown at the bottom; keeps show and hide animations paired.
     */
    private boolean avgsPromptShown;
    private PlayerAvgsPromptView promptView;
    private View root;
    /**
     * Toggled by promptShowHideAnimationListener so scroll and click handlers do not start a new
     * animation while one is running.
     */
    private boolean animationRunning;
    /**
     * Once true, averages are unlocked and all prompt logic stops.
     */
    private boolean showPlayerAvgs;

    /**
     * Shared by every show and hide started with it, so animationRunning reflects any of those
     * animations still in progress.
     */
    Animator.AnimatorListener promptShowHideAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animationRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animationRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animationRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root is assigned before assignViews because the prompt view is looked up through root,
        // not through the method's parameter.
        root = inflater.inflate(R.layout.fragment_draft_pick, container, false);
        assignViews(root);
        swipeContainer.setOnRefreshListener(this);
        presenter = new DraftPickPresenter();
        presenter.setView(this);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached here; refreshPlayer then shows the spinner and requests the
        // party, whose arrival feeds the presenter.
        pickPlayersAdapter = new PickPlayersAdapter();
        lvPlayers.setAdapter(pickPlayersAdapter);
        refreshPlayer();
    }

    private void assignViews(View view) {
        lvPlayers = (StickyListHeadersListView) view.findViewById(R.id.fragment_draft_pick_list);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.fragment_draft_pick_swipe_container);
        timeCounter = (TimeCounter) view.findViewById(R.id.draft_time_counter);
        promptView = (PlayerAvgsPromptView) root.findViewById(R.id.fragment_draft_pick_prompt);

        lvPlayers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll updates are ignored until the prompt has been set up, while an animation
                // runs, or once averages are unlocked.
                if (!purchasePlayerAvgsPromptShown || animationRunning || showPlayerAvgs) return;

                boolean shouldBeVisible = isAveragesPromptShouldBeVisible(firstVisibleItem, visibleItemCount, totalItemCount);
                // The prompt slides in only if it is hidden and the user has not dismissed it for
                // this party and user.
                if (shouldBeVisible && !avgsPromptShown && !PreferencesManager.isPlayerAveragesPromptDismissed(view.getContext(), presenter.getPartyId(), Session.getActiveSession().getUser().getUserId())) {
                    AnimationHelper.showFromBottom(promptView, promptShowHideAnimationListener);
                    avgsPromptShown = true;
                } else if (!shouldBeVisible && avgsPromptShown) {
                    AnimationHelper.hideToBottom(promptView, promptShowHideAnimationListener);
                    avgsPromptShown = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshPlayer();
        forceDraft();
    }

    /**
     * Wraps the force-pick request in a bolts Task that completes with 1 on success or fails with
     * the FailedAPIResponse. onRefresh ignores the returned task.
     */
    private Task<Integer> forceDraft() {
        final Task<Integer>.TaskCompletionSource taskMain = Task.create();
        new PartyRequests().forcePick(getPartyObject().getParty().getId(), getPartyObject().getParty().getVersion(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse res) {
                taskMain.setResult(1);
            }

        }, new ErrorResponseListener() {

            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                taskMain.setError(error);
            }
        });

        return taskMain.getTask();
    }

    private void refreshPlayer() {
        // setRefreshing is posted to the layout's message queue rather than called at once.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
            }
        });
        updateParty();
    }

    @Override
    protected void onPartyObjectRetrieved(PartyExtended partyObject) {
        if (!isAdded())
            return;
        // The spinner is stopped on any party arrival, whether from pull-to-refresh, a pick or the
        // initial load.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
            }
        });
        PartyVM partyVM = new PartyVM(partyObject);
        // Remaining pick time is scaled by 1000 before syncing the counter; 25 becomes 25000.
        timeCounter.syncTime(partyObject.getParty().getId(), 40000, partyVM.getTimeLeftForDraftPick() * 1000);

        presenter.init(partyVM);
    }

    @Override
    protected void onMatchChanged(Match match) {
        // The presenter gets every match change. The prompt branch only runs while averages are
        // locked and the fragment is attached.
        presenter.setMatch(new MatchVM(match));
        if (!showPlayerAvgs && isAdded()) {
            // The purchase prompt is offered only once per fragment instance, and only if the user
            // has neither dismissed nor obtained averages for this party. If averages were
            // obtained earlier, they are switched on directly without a prompt.
            if (!purchasePlayerAvgsPromptShown
                    && !PreferencesManager.isPlayerAveragesPromptDismissed(getActivity(), getPartyId(), Session.getActiveSession().getUser().getUserId())
                    && !PreferencesManager.isPlayerAveragesPromptObtained(getContext(), getPartyId(), Session.getActiveSession().getUser().getUserId())) {
                showPurchasePlayerAvgPrompt();
            } else if (PreferencesManager.isPlayerAveragesPromptObtained(getContext(), getPartyId(), Session.getActiveSession().getUser().getUserId()) && !showPlayerAvgs) {
                showPlayerAvgs = true;
                showPlayerAvgs();
            }
        }
    }

    private void showPurchasePlayerAvgPrompt() {
        // Set first so later match changes do not set up the prompt a second time.
        purchasePlayerAvgsPromptShown = true;
        promptView.setNeededCloseData(partyId, Session.getActiveSession().getUser().getUserId());

        // promptView was itself found by this id, so the swipe-to-dismiss listener is attached to
        // the prompt view itself.
        promptView.findViewById(R.id.fragment_draft_pick_prompt).setOnTouchListener(new SwipeDismissTouchListener(promptView,
                null,
                new SwipeDismissTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(Object token) {
                        return true;
                    }

                    @Override
                    public void onDismiss(View view, Object token) {
                        // Dismissal is saved only while attached; the saved flag keeps the prompt
                        // from reappearing on scroll or on the next match change.
                        if (isAdded()) {
                            view.setVisibility(View.GONE);
                            promptView.setPlayerAveragesPromptDismissed();
                        }
                    }
                }));

        promptView.post(new Runnable() {
            @Override
            public void run() {
                // If another animation is still running, the prompt is not shown now; the scroll
                // handler can show it later.
                if (!animationRunning) {
                    AnimationHelper.showFromBottom(promptView, promptShowHideAnimationListener);
                    avgsPromptShown = true;
                }

                promptView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the prompt's button unlocks averages: the list is redrawn with
                        // them, and the grant is saved per party and user. The prompt is also
                        // marked dismissed and slid away. That hide passes no listener, so
                        // animationRunning is not changed by it.
                        if (v.getId() == R.id.avgs_prompt_btn) {
                            if (isAdded()) {
                                showPlayerAvgs = true;
                                showPlayerAvgs();
                                PreferencesManager.setPlayerAveragesPromptObtained(getActivity(), partyId, Session.getActiveSession().getUser().getUserId());
                                promptView.setPlayerAveragesPromptDismissed();
                                if (!animationRunning) {
                                    AnimationHelper.hideToBottom(promptView, null);
                                    avgsPromptShown = false;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus registration is tied to onResume and onPause, so picks posted while paused are
        // not handled. The isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * The bus finds this handler by its onEvent name and the DraftFootballerPickVM parameter type.
     */
    public void onEvent(final DraftFootballerPickVM footballerPickVM) {
        playerPicked(footballerPickVM);
    }

    private void playerPicked(final DraftFootballerPickVM footballerPickVM) {
        showProgress(true);
        // Only the footballer id and party id are sent; the updated draft state comes back through
        // the updateParty that follows.
        new PartyRequests().pickFootballer(getPartyId(), footballerPickVM.getFootballer().getId(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse res) {
                Timber.i("Draft player success, res: " + res);
                // The analytics event carries the drafted footballer's id as a string attribute.
                Map<String, String> eventAttributes = new HashMap<>();
                eventAttributes.put("footballerId", String.valueOf(footballerPickVM.getFootballer().getId()));
                Analytics.DEFAULT.track("Footballer Drafted", eventAttributes);
                updateParty();
                Timber.d("picking player success");
            }

        }, new ErrorResponseListener() {

            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                Timber.e(error.getCause(), "picking player failed!");
                // The party is re-fetched even on failure, before the attached check, so local
                // state re-syncs with the server. The toast needs an attached activity.
                updateParty();
                if (!isAdded()) {
                    return;
                }
                CustomAlertView.makeToast(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onDetach() {
        // The progress indicator started for a pick is turned off when the fragment detaches.
        showProgress(false);
        super.onDetach();
    }

    public void showPlayerAvgs() {
        // The flag lives in the adapter, so rows show averages from the next redraw onward.
        pickPlayersAdapter.setShowPlayerAvgs(true);
        pickPlayersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFootballersDataChange(List<DraftFootballerPickVM> data) {
        // Presenter data is dropped after detach, since the list belongs to the fragment's views.
        if (!isAdded())
            return;
        pickPlayersAdapter.setData(data);
        pickPlayersAdapter.notifyDataSetChanged();
    }


    /**
     * True while the last visible row is more than one row before the end. With 20 rows and 8
     * visible, a first visible row of 10 gives 18 < 19, so the prompt shows; a first row of 11
     * gives 19 < 19, so it hides.
     */
    private boolean isAveragesPromptShouldBeVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return firstVisibleItem + visibleItemCount < totalItemCount - 1;
    }

}
