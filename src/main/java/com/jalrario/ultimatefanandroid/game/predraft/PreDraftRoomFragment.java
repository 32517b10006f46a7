/*
 * Shows the waiting room before a draft: a list of member games, a countdown to the draft start,
 * and a bottom action button whose look comes from PreDraftRoomPresenter. Party and match data
 * arrive through the BasePartyFragment callbacks onPartyObjectRetrieved and onMatchChanged. Both
 * feed displayData, which re-initialises the presenter and may start the countdown timer. The
 * presenter answers through the PreDraftRoomView methods to refill the list and restyle the
 * buttons, and InviteFriendToPartyPresenter supplies the share link for the invite button, fetched
 * only when the session user is the party admin. A main-button click either opens a dialog whose
 * OK result comes back through onActivityResult, or calls the presenter directly. The progress
 * spinner shown meanwhile is hidden again by the presenter's success or error callback.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.Domain.party.Party;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PreDraftGameVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.GameFriendInviteEvent;
import com.jalrario.ultimatefanandroid.events.OpenPriorityDraftingScreenEvent;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendPresenter;
import com.jalrario.ultimatefanandroid.home.invites.InviteFriendToPartyPresenter;
import com.jalrario.ultimatefanandroid.home.presenters.FriendReferralPresenter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class PreDraftRoomFragment extends BasePartyFragment implements SwipeRefreshLayout.OnRefreshListener, PreDraftRoomView, InviteFriendPresenter.InviteFriendView {

    /**
     * Capacity of a party in games: the adapter is fixed to this size, and the invite button is
     * disabled once the list reaches it. For example, 4 games keeps invites enabled and 5 disables
     * them.
     */
    public static final int FIXED_PUBLIC_GAME_SIZE = 5;

    /**
     * 5 * 60 * 1000 = 300,000 ms, which is five minutes; added to a public party's creation time
     * to get its draft start.
     */
    public static final long MILLIS_IN_FUTURE = 5 * 60 * 1000;

    public static final int TYPE_GROUP = 0;
    public static final int TYPE_PUBLIC = 1;
    private static final int MINIMUM_NUMBER_OF_PLAYERS = 2;
    /**
     * These two request codes tell apart the two dialog results in onActivityResult, so they must
     * differ from each other.
     */
    private static final int REQ_CODE_JOIN_PUBLIC_GAME = 89;
    private static final int REQ_CODE_PRIVATE_GAME_REWARDS = 91;
    private PreDraftMemberAdapter mAdapter;
    private RecyclerView mGroupMembersRv;
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView lineupsExplanation;
    private TextView startDraftCountdown;
    private View actionBtnsContainer;
    private PreDraftRoomPresenter presenter;

    private CountDownTimer countDownTimer;
    private View headerContainer;
    private UFLButton mainActionBtn;
    private TextView explanationTv;
    private View mainActionBtnProgress;
    private View inviteActionBtnProgress;
    /**
     * Created inside setUpBottomViewPositionController, then added in onResume and removed in
     * onPause; both fields stay null outside HomeActivity.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;
    /**
     * Held weakly so this fragment does not keep the activity's app bar reachable.
     */
    private WeakReference<AppBarLayout> appBarLayoutRef;
    /**
     * At most one draft timer runs, because manageStartDraftCountdown cancels the previous one
     * before starting another.
     */
    private CountDownTimer startDraftCountDownTimer;
    private View inviteActionBtn;
    private InviteFriendToPartyPresenter friendInvitePresenter;
    /**
     * Last party received, sent along with the share text when the invite button is tapped.
     */
    private PartyExtended party;


    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_predraft_room, null);
        assignViews(v);
        mGroupMembersRv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The room presenter gets its view only in onViewCreated, while the invite presenter is
        // attached right away.
        presenter = new PreDraftRoomPresenter();
        friendInvitePresenter = new InviteFriendToPartyPresenter(new FriendReferralPresenter());
        friendInvitePresenter.setView(this);
        return v;
    }

    private void assignViews(View v) {
        mGroupMembersRv = (RecyclerView) v.findViewById(R.id.group_members_rv);
        mSwipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        lineupsExplanation = (TextView) v.findViewById(R.id.predraft_room_lineups_explanation);
        startDraftCountdown = (TextView) v.findViewById(R.id.predraft_room_draft_countdown);
        headerContainer = v.findViewById(R.id.predraft_start_draft_container);
        actionBtnsContainer = v.findViewById(R.id.predraft_room_bottom_btns_container);
        inviteActionBtn = v.findViewById(R.id.predraft_room_invite_action_btn);
        inviteActionBtnProgress = v.findViewById(R.id.predraft_room_invite_action_btn_progress);
        mainActionBtn = (UFLButton) v.findViewById(R.id.predraft_room_start_action_btn);
        mainActionBtnProgress = v.findViewById(R.id.predraft_room_start_action_btn_progress);
        explanationTv = (TextView) v.findViewById(R.id.predraft_room_explanation);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before any party or match data can reach displayData, which calls into the
        // presenter.
        presenter.setView(this);
        mAdapter = new PreDraftMemberAdapter(getActivity().getBaseContext());
        mGroupMembersRv.setAdapter(mAdapter);
        // The adapter size is fixed for private parties as well as public ones.
        mAdapter.setFixedSize(FIXED_PUBLIC_GAME_SIZE);
        mSwipeRefresh.setOnRefreshListener(this);
        // Posted so the spinner is set through the view's message queue; it stays on until the
        // party arrives or a refresh request fails.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        mainActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the presenter holds both the match and the party view
                // model.
                if (presenter.getMatch() == null || presenter.getPartyVM() == null) {
                    return;
                }
                // With lineups there are three cases: an admin alone is offered a public game, a
                // full party starts at once, and any other party sees the rewards dialog first.
                // Without lineups the tap opens priority drafting for this match instead.
                if (presenter.getMatch().hasLineups()) {
                    if (presenter.isAdminAlone()) {
                        UFLDialog flDialog = UFLDialog.createJoinPublicFromPrivateGameDialog();
                        flDialog.setTargetFragment(PreDraftRoomFragment.this, REQ_CODE_JOIN_PUBLIC_GAME);
                        flDialog.show(getFragmentManager(), UFLDialog.TAG);
                    } else if (presenter.isGameFull()) {
                        showMainActionBtnProgress(true);
                        presenter.onStartPrivatePartyLiveDraftClicked();
                    } else {
                        // The dialog gets the current member count; its OK result continues in
                        // onActivityResult with the same start call as the full-party case.
                        UFLDialog flDialog = UFLDialog.createPrivateGameRewardScheme(getExtraMatchId(), presenter.getUsersInPartyAmount());
                        flDialog.setTargetFragment(PreDraftRoomFragment.this, REQ_CODE_PRIVATE_GAME_REWARDS);
                        flDialog.show(getFragmentManager(), UFLDialog.TAG);
                    }
                } else {
                    EventBus.getDefault().post(new OpenPriorityDraftingScreenEvent(presenter.getMatch().getMatch().getMatchId()));
                }
            }
        });
        // Run after the button listeners are set, so the container it moves is already wired.
        setUpBottomViewPositionController();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers are stopped so their ticks do not write to views of a destroyed layout.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (startDraftCountDownTimer != null) {
            startDraftCountDownTimer.cancel();
            startDraftCountDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is kept here; onResume starts a fresh timer through
        // manageStartDraftCountdown, which cancels this one again.
        if (startDraftCountDownTimer != null) {
            startDraftCountDownTimer.cancel();
        }
        // The listener is detached while paused so app bar movement in the background does not
        // shift the buttons.
        if(appBarLayoutRef != null && appBarLayoutRef.get() != null) {
            appBarLayoutRef.get().removeOnOffsetChangedListener(appBarOffsetListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(appBarLayoutRef != null && appBarLayoutRef.get() != null) {
            appBarLayoutRef.get().addOnOffsetChangedListener(appBarOffsetListener);
        }
        if (getPartyObject() != null) {
            // The timer stopped in onPause restarts from the public start time for public games,
            // or else from the party's draft countdown target. If that target is null, it stays
            // stopped until displayData runs again.
            manageStartDraftCountdown(getPartyObject().getParty().isPublicGame()
                    ? getPublicTargetTime(getPartyObject())
                    : getPartyObject().getParty().getDraftCountdownTarget());
        }
    }


    @Override
    protected void onPartyObjectRetrieved(PartyExtended partyObject) {
        // The retrieval can finish after the fragment is detached, when its views and context are
        // gone.
        if (this.isAdded()) {
            this.party = partyObject;
            // The admin id is compared as a long with the session user's id. For the admin the
            // link fetch starts and its progress shows until onLinkReady or onLinkError; everyone
            // else loses both invite views.
            if(partyObject.getParty().getAdminUserId() == Session.getActiveSession().getUser().getUserId().getUserId().longValue()) {
                friendInvitePresenter.onPartyChanged(getContext(), partyObject);
            }else {
                inviteActionBtnProgress.setVisibility(View.GONE);
                inviteActionBtn.setVisibility(View.GONE);
            }
            displayData(getMatch(), partyObject);
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void onMatchChanged(Match match) {
        // The argument is unused; the stored match and party are redisplayed together so neither
        // is shown stale.
        displayData(getMatch(), getPartyObject());
    }

    @Override
    public void onGamesChanged(List<PreDraftGameVM> games) {
        if (this.isAdded()) {
            mAdapter.clear();
            mAdapter.setMembers(games);
            mAdapter.notifyDataSetChanged();
            // Enabled only while fewer than FIXED_PUBLIC_GAME_SIZE games are listed.
            inviteActionBtn.setEnabled(games.size() < FIXED_PUBLIC_GAME_SIZE);
        }
    }

    @Override
    public void onPrivatePartyDraftCountdownStarted() {
        if(getContext() == null)  {
            return;
        }
        showMainActionBtnProgress(false);
    }

    /**
     * The spinner and the button swap places: true hides the button and shows the spinner, false
     * does the reverse.
     */
    private void showMainActionBtnProgress(boolean show) {
        mainActionBtnProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        mainActionBtn.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPrivatePartyDraftCountdownStartError(String errorMsg) {
        if(getContext() == null) {
            return;
        }
        showMainActionBtnProgress(false);
        CustomAlertView.makeToast(getContext(), errorMsg);
    }


    @Override
    public void onJoinPublicGameFromPrivatePartyError(String errorMessage) {
        if(getContext() == null)  {
            return;
        }
        showMainActionBtnProgress(false);
        CustomAlertView.makeToast(getContext(), errorMessage);
    }

    @Override
    public void onJoinPublicGameFromPrivateParty() {
        if(getContext() == null) {
            return;
        }
        showMainActionBtnProgress(false);
    }

    @Override
    public void onViewModelChanged(PreDraftRoomPresenter.PreDraftRoomViewModel viewModel) {
        if(getContext() == null) {
            return;
        }
        // Each Boolean has three states: null gives INVISIBLE, which keeps the layout space, true
        // gives VISIBLE and false gives GONE. A null main-button flag also shows the progress
        // spinner in its place.
        actionBtnsContainer.setVisibility(viewModel.getShowMainBtnContainer() != null ? (viewModel.getShowMainBtnContainer() ? View.VISIBLE : View.GONE) : View.INVISIBLE);
        mainActionBtn.setVisibility(viewModel.getShowMainBtn() != null ? (viewModel.getShowMainBtn() ? View.VISIBLE : View.GONE) : View.INVISIBLE);
        mainActionBtnProgress.setVisibility(viewModel.getShowMainBtn() == null ? View.VISIBLE : View.GONE);
        mainActionBtn.setText(viewModel.getMainBtnLabelRes());
        mainActionBtn.setBtnBackround(viewModel.getMainBtnBackGroundDrawable());
        explanationTv.setBackgroundColor(ContextCompat.getColor(getContext(), viewModel.getPrivatePartyExplanationBgColor()));
        explanationTv.setVisibility(viewModel.getPrivatePartyExplanationVisibility());
        String explanationText = null;
        // The explanation is built in order of preference: a literal argument string, then an
        // argument resource when it is not -1, then the format resource alone. For example, an
        // argument of "3" fills the format's placeholder with 3.
        if (viewModel.getPrivatePartyExplanationArgumentString() != null) {
            explanationText = explanationTv.getContext().getString(viewModel.getPrivatePartyExplanationStringRes(), viewModel.getPrivatePartyExplanationArgumentString());
        } else if (viewModel.getPrivatePartyExplanationArgumentStringRes() != -1) {
            explanationText = explanationTv.getContext().getString(viewModel.getPrivatePartyExplanationStringRes(), explanationTv.getContext().getString(viewModel.getPrivatePartyExplanationArgumentStringRes()));
        } else {
            explanationText = explanationTv.getContext().getString(viewModel.getPrivatePartyExplanationStringRes());
        }
        explanationTv.setText(explanationText);
    }

    private void displayData(@Nullable MatchVM match, @Nullable PartyExtended partyExtended) {
        if (partyExtended != null) {
            // Re-initialised on every party update so the presenter's state matches the latest
            // party.
            presenter.init(new PartyVM(partyExtended));
            // Public games always hide the bottom buttons and count down to creation plus five
            // minutes. Private games count down only in DraftCountdown status, when the buttons
            // are hidden; in any other status the buttons show and no timer starts here.
            if (partyExtended.getParty().isPublicGame()) {
                actionBtnsContainer.setVisibility(View.GONE);
                lineupsExplanation.setText(R.string.predraft_screen_public_desc);
                manageStartDraftCountdown(getPublicTargetTime(partyExtended));
            } else {
                actionBtnsContainer.setVisibility(partyExtended.getParty().getStatus() == PartyState.DraftCountdown? View.GONE : View.VISIBLE);
                if (partyExtended.getParty().getStatus() == PartyState.DraftCountdown) {
                    lineupsExplanation.setText(R.string.countdown_draft_starts_in);
                    manageStartDraftCountdown(partyExtended.getParty().getDraftCountdownTarget());
                }
            }
        }
        if (match != null) {
            presenter.onMatchChanged(match);
        }
    }

    private void manageStartDraftCountdown(DateTime targetTime) {
        // Without a target the header and countdown views are left as they are.
        if (targetTime == null) {
            return;
        }
        startDraftCountdown.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.VISIBLE);

        // When the target has already passed, no timer starts; the text shows 00:00 and the party
        // is refreshed at once.
        if (targetTime.isBeforeNow()) {
            startDraftCountdown.setText("00:00");
            updateParty();
        } else {
            // Milliseconds from now to the target become the timer length, ticking once per 1000
            // ms.
            Interval interval = new Interval(new DateTime(), targetTime);
            Duration periodToTarget = interval.toDuration();
            if (startDraftCountDownTimer != null) {
                startDraftCountDownTimer.cancel();
            }

            startDraftCountDownTimer = new CountDownTimer(periodToTarget.getMillis(), 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows minutes and leftover seconds. For example, 125,000 ms gives 2 minutes
                    // and 125 - 120 = 5 seconds, so "02:05". Minutes are not wrapped into hours,
                    // so 75 minutes prints "75:00".
                    String hms = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                    );
                    startDraftCountdown.setText(hms);
                }

                // Ends the same way as a past target: 00:00 is shown and updateParty is called.
                public void onFinish() {
                    startDraftCountdown.setText("00:00");
                    updateParty();
                }
            };
            startDraftCountDownTimer.start();
        }
    }

    private boolean showStartDraftButton(Party party, UserId me) {
        if (party.getPublicGame()) {
            return false;
        } else {
            return party.getOwnerId().equals(me) || party.getGames().size() == FIXED_PUBLIC_GAME_SIZE;
        }
    }

    @Override
    public void onRefresh() {
        // The fixture and the party are refreshed separately.
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());
        // Both the fixture and the party are requested again. The spinner is cleared when the
        // party arrives, or when the party request fails.
        partyRetriever.updateParty(null, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
        mSwipeRefresh.setRefreshing(true);
    }


    private DateTime getPublicTargetTime(PartyExtended partyExtended) {
        // For example, a party created at 12:00:00 starts its draft at 12:05:00.
        return partyExtended.getParty().getCreated().plus(MILLIS_IN_FUTURE);
    }

    // Keeps the bottom buttons in place while the home app bar collapses or expands.
    public void setUpBottomViewPositionController() {
        // The app bar is looked up in HomeActivity only; in any other host the buttons are never
        // translated.
        if (!(getContext() instanceof HomeActivity)) {
            return;
        }

        appBarLayoutRef = new WeakReference<>((AppBarLayout) ((Activity) getContext()).findViewById(R.id.activity_home_appbar));
        // If the theme defines actionBarSize, that height replaces the 56 dp default.
        final int defaultHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.match_header_expanded_h);
        int tabLayoutHeight = (int)(PxConvertion.convertDpToPixel(56, getContext()));
        TypedValue typedValue = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            tabLayoutHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        // The range is usually negative. For example, a 56 px bar and a 200 px header give 56 -
        // 200 = -144.
        final int appBarScrollableRange = tabLayoutHeight - defaultHeaderViewHeight;
        // The subscription runs synchronously, so the first value is emitted and
        // appBarOffsetListener is assigned before this method returns, ahead of the onResume that
        // adds it.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(appBarScrollableRange);
                appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when the app bar is expanded and negative as it
                        // collapses. With the -144 range, an offset of 0 gives a translation of
                        // -144, lifting the buttons, while an offset of -144 gives 0.
                        subscriber.onNext(appBarScrollableRange - verticalOffset);
                    }
                };
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer delta) {
                // The value is used directly as a vertical translation in pixels.
                actionBtnsContainer.setTranslationY(delta);
            }
        });
    }

    @Override
    public void onLinkReady() {
        // The link can arrive after the fragment is detached.
        if(isAdded()) {
            inviteActionBtnProgress.setVisibility(View.GONE);
            inviteActionBtn.setVisibility(View.VISIBLE);
            // The click listener is set only once a link exists, so earlier taps do nothing.
            inviteActionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.DEFAULT.track("Private_Game_Invite_Intent");
                    // The share text is read from the presenter at tap time, along with the last
                    // stored party.
                    EventBus.getDefault().post(new GameFriendInviteEvent(friendInvitePresenter.getShareText(), party));
                }
            });
        }
    }

    /**
     * The progress stops; the next party change fetches the link again.
     */
    @Override
    public void onLinkError(String message) {
        if (isAdded()) {
            inviteActionBtnProgress.setVisibility(View.GONE);
            CustomAlertView.makeToast(getContext(), message);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result acts: joining a public game, or starting the private draft after the
        // rewards dialog. The spinner stays until the presenter's callback; other codes or results
        // go to the superclass.
        if (requestCode == REQ_CODE_JOIN_PUBLIC_GAME && resultCode == Activity.RESULT_OK) {
            showMainActionBtnProgress(true);
            presenter.onJoinPublicDraftFromPrivateParty();
        } else if (requestCode == REQ_CODE_PRIVATE_GAME_REWARDS && resultCode == Activity.RESULT_OK) {
            showMainActionBtnProgress(true);
            presenter.onStartPrivatePartyLiveDraftClicked();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
