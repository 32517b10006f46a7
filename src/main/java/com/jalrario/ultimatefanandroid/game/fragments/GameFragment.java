/*
 * Shows the in-match screen for the user's party: a vertical list that merges a header of player
 * and power-up cards, the game feed events and a footer with the kick-off time. Party updates
 * arrive through onPartyObjectRetrieved, which recomputes the current picks, starts a
 * GameFeedPresenter that answers through onFootballerActionsChanged, and fetches power-up match
 * info once. Match updates arrive through onMatchChanged, which refreshes the power-up cards and
 * plays the whistle sounds. Trade and power-up attempts from the power-up dialog are passed to the
 * parent GameHandlerFragment, and their results dismiss the dialog and call updateParty. Three
 * first-time onboarding popups are chained through preference flags: match screen, then point
 * scoring, then power-ups.
 */
package com.jalrario.ultimatefanandroid.game.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.Utils.SoundsPlayer;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.PowerUpsMatchInfo;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ActionType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedActionItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameFeedPowerUpItemVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.GameVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.game.activities.GameHandlerFragment;
import com.jalrario.ultimatefanandroid.game.adapters.GameFeedAdapter;
import com.jalrario.ultimatefanandroid.game.presenters.GameFeedPresenter;
import com.jalrario.ultimatefanandroid.game.ui.NewCardPowerUpView;
import com.jalrario.ultimatefanandroid.game.ui.NewGamePlayersCardsView;
import com.jalrario.ultimatefanandroid.game.ui.PowerUpPartialView;
import com.jalrario.ultimatefanandroid.game.ui.TradePartialView;
import com.jalrario.ultimatefanandroid.home.adapters.MergeRecyclerAdapter;
import com.jalrario.ultimatefanandroid.home.ads.AdmostMediator;
import com.jalrario.ultimatefanandroid.ui.NewPlayerCard;
import com.jalrario.ultimatefanandroid.ui.UFLPartialViewDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class GameFragment extends BasePartyFragment implements SwipeRefreshLayout.OnRefreshListener,
        PowerUpPartialView.PowerUpUseResultListener, TradePartialView.OnTradeExecutedListener, GameFeedPresenter.GameFeedView {
    public static final String TIME_PATTERN = "hh:mm a";
    /**
     * Feed list; its adapter is a MergeRecyclerAdapter built in onViewCreated, not
     * mGameFeedAdapter alone.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Middle section of the merged list, holding the feed items; it also decides which items are
     * new enough to play a sound.
     */
    private GameFeedAdapter mGameFeedAdapter;
    //For Dynamic Game Time
    private View mFooterView;
    /**
     * Footer label that shows the kick-off time only while the match has not started.
     */
    private TextView mGameStartTV;
    private NewGamePlayersCardsView playersCardsView;
    /**
     * Header row of the merged list; besides the player cards it hosts the onboarding info views
     * added in onCreateView.
     */
    private ViewGroup playersCardsViewContainer;
    /**
     * Limits the game-screen analytics check to one run per fragment instance.
     */
    private boolean isAdjustEventAlreadyChecked;
    /**
     * Set while a power-up list request is in flight, so party updates arriving meanwhile do not
     * start a second request.
     */
    private boolean matchInfoCallRunning;
    /**
     * Power-up data for the match, fetched once and passed to the dialog when it is first built.
     */
    private PowerUpsMatchInfo matchInfo;

    /**
     * Built lazily on the first tap of the power-up button and reused afterwards, with its party
     * refreshed on each show and on each party update.
     */
    private DialogPlus powerUpsDialog;
    /**
     * Each whistle flag makes its sound play at most once per fragment instance.
     */
    private boolean isMatchKickOffSoundWorked;
    private boolean isMatchEndedSoundWorked;
    /**
     * Picks for the user's current game, with index 0 for the left card and 1 for the right card;
     * set on each party update.
     */
    private PartyFootballerPick[] currentFootballerPicks;
    /**
     * Called when the power-up info popup is closed; it must be set before that popup can be
     * closed.
     */
    private View.OnClickListener powerUpInfoListener;
    private TextView powerUpInfoTitle;
    private TextView powerUpInfoBody;
    private View powerUpInfoClose;
    private View powerUpInfoParent;
    private TextView matchScreenInfoTitle;
    private TextView matchScreenInfoBody;
    private View infoIconClose;
    private View matchScreenInfoParent;
    private View pointScorringOnboardingInfo;
    /**
     * Coordinator layout of the host activity, held weakly; the point-scoring popup is added to it
     * rather than to this fragment's views.
     */
    private WeakReference<CoordinatorLayout> mainHomeContainer;
    private View root;
    private NewCardPowerUpView leftPowerUpCard;
    private NewCardPowerUpView rightPowerUpCard;
    //Powerup button
    private ImageView powerUpLightningImg;


    public GameFragment() {
        // Required empty public constructor
    }


    /**
     * The dialog is created only once, so later taps reuse the matchInfo it was created with and
     * only get the latest party pushed in before showing. When the host context implements
     * AdmostMediator, its isAdmostVideoAdReady is also called on each tap.
     */
    private View.OnClickListener powerUpButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (powerUpsDialog == null) {
                // This fragment is both the power-up result listener and the trade listener for
                // the dialog.
                powerUpsDialog = UFLPartialViewDialog.createPowerUpDialog(matchInfo, getMatch(), getContext(),
                        new PartyVM(getPartyObject()), GameFragment.this, GameFragment.this);
            }
            UFLPartialViewDialog.updatePartyInPowerUpPartialView(powerUpsDialog, new PartyVM(getPartyObject()));
            powerUpsDialog.show();

            if (getContext() instanceof AdmostMediator)
                ((AdmostMediator) getContext()).isAdmostVideoAdReady();
        }
    };

    public static Fragment newInstance() {
        return new GameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are assigned in this order because the header is inflated against recyclerView,
        // which must already be found, and the onboarding views are placed inside that header.
        root = inflater.inflate(R.layout.fragment_game_main, container, false);
        assignViews(root);
        // The header is inflated with the list as parent only for its layout params and is not
        // attached; the merged adapter adds it in onViewCreated.
        playersCardsViewContainer = (ViewGroup) inflater.inflate(R.layout.view_game_feed_players_cards, recyclerView, false);
        assignPowerUpsInfoViews(playersCardsViewContainer);
        assignMatchScreenInfoViews(playersCardsViewContainer);
        assignNewDesignViews(playersCardsViewContainer);
        playersCardsView = (NewGamePlayersCardsView) playersCardsViewContainer.findViewById(R.id.game_feed_cards);

        mFooterView = inflater.inflate(R.layout.view_game_feed_footer, container, false);
        mGameStartTV = (TextView) mFooterView.findViewById(R.id.game_feed_tv_start);
        // Loads the feed sounds up front so that later SoundsPlayer.playSound calls for goals,
        // cards and whistles can play them.
        SoundsPlayer.loadGameFeedSounds(getContext());
        return root;
    }

    /**
     * Builds the power-up info popup views only while its first-time flag is still set; the fields
     * stay null otherwise.
     */
    private void assignPowerUpsInfoViews(ViewGroup container) {
        if (PreferencesManager.getIsFirstTimeForUser(getContext(), "INFO_MATCH_POWERUPS_POINTS")) {
            // With attachToRoot true, inflate returns the container itself, so the lookups below
            // search the whole header.
            View inflatedView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.onboarding_info_view, container, true);

            this.powerUpInfoParent = inflatedView.findViewById(R.id.info_parent);
            powerUpInfoParent.setLayoutParams(getLinearParamsWithMargins(8, 0));
            this.powerUpInfoTitle = (TextView) inflatedView.findViewById(R.id.info_title);
            this.powerUpInfoBody = (TextView) inflatedView.findViewById(R.id.info_body);
            this.powerUpInfoClose = inflatedView.findViewById(R.id.info_close);
        }

        // Shows the popup right away only once the point-scoring popup has been dismissed;
        // otherwise that popup's close button shows it later.
        if (PreferencesManager.getIsFirstTimeForUser(getContext(), "INFO_MATCH_POWERUPS_POINTS")
                && !PreferencesManager.getIsFirstTimeForUser(getContext(), "INFO_MATCH_SCREEN_POINTS")) {
            showPowerUpInfo();
        }
    }

    private void assignNewDesignViews(View root) {
        leftPowerUpCard = (NewCardPowerUpView) root.findViewById(R.id.left_powerup_card);
        rightPowerUpCard = (NewCardPowerUpView) root.findViewById(R.id.right_powerup_card);
        powerUpLightningImg = (ImageView) root.findViewById(R.id.power_up_lightning_img);

    }

    public void setPowerUpInfoListener(View.OnClickListener listener) {
        this.powerUpInfoListener = listener;
    }

    public void showPowerUpInfo() {
        powerUpInfo();
    }

    /**
     * Fills the popup and wires its close button, which hides the popup, records the first-time
     * flag so it is not built again, and notifies powerUpInfoListener.
     */
    private void powerUpInfo() {
        powerUpInfoTitle.setText(R.string.powerups_button_lbl);
        powerUpInfoBody.setText(R.string.powerups_desc);
        powerUpInfoParent.setVisibility(View.VISIBLE);
        powerUpInfoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                powerUpInfoParent.setVisibility(View.GONE);
                PreferencesManager.setIsFirstTimeForUser(getContext(), "INFO_MATCH_POWERUPS_POINTS");
                powerUpInfoListener.onClick(powerUpInfoClose);
            }
        });
    }


    private void assignViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_game_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        mSwipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The merged adapter shows its sections in the order they are added: header cards, then
        // feed items, then the footer.
        mGameFeedAdapter = new GameFeedAdapter(getActivity().getBaseContext());
        MergeRecyclerAdapter adapter = new MergeRecyclerAdapter(getContext());
        adapter.addView(playersCardsViewContainer);
        adapter.addAdapter(mGameFeedAdapter);
        adapter.addView(mFooterView);
        recyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this);
        powerUpLightningImg.setOnClickListener(powerUpButtonClickListener);
        // Covers a later visit where the match-screen popup was already dismissed but the
        // point-scoring popup was not.
        showPointScoringOnboardingInfo(view.getContext());
    }

    /**
     * First popup in the chain; closing it records the INFO_MATCH_SCREEN flag and then tries the
     * point-scoring popup, whose check needs that flag already recorded.
     */
    private void assignMatchScreenInfoViews(ViewGroup container) {
        if (PreferencesManager.getIsFirstTimeForUser(getActivity(), "INFO_MATCH_SCREEN")) {
            // Inflated detached and then added, so inflate returns the popup view itself rather
            // than the container.
            View inflatedView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.onboarding_info_view, container, false);
            container.addView(inflatedView);

            this.matchScreenInfoParent = inflatedView.findViewById(R.id.info_parent);
            matchScreenInfoParent.setLayoutParams(getLinearParamsWithMargins(4, 8));
            this.matchScreenInfoTitle = (TextView) inflatedView.findViewById(R.id.info_title);
            this.matchScreenInfoBody = (TextView) inflatedView.findViewById(R.id.info_body);
            this.infoIconClose = inflatedView.findViewById(R.id.info_close);

            matchScreenInfoTitle.setText(R.string.match_screen);
            matchScreenInfoBody.setText(R.string.match_screen_desc);
            matchScreenInfoParent.setVisibility(View.VISIBLE);
            infoIconClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    matchScreenInfoParent.setVisibility(View.GONE);
                    PreferencesManager.setIsFirstTimeForUser(getActivity(), "INFO_MATCH_SCREEN");
                    showPointScoringOnboardingInfo(v.getContext());
                }
            });
        }
    }

    //this info popup is shown once, after the match screen info has been closed
    private void showPointScoringOnboardingInfo(Context context) {
        if (PreferencesManager.getIsFirstTimeForUser(context, "INFO_MATCH_SCREEN_POINTS")
                && !PreferencesManager.getIsFirstTimeForUser(context, "INFO_MATCH_SCREEN")) {

            // Requires the host context to be an Activity whose layout contains
            // home_coordinator_layout, since the popup is inflated against and added to that view.
            mainHomeContainer = new WeakReference<CoordinatorLayout>((CoordinatorLayout) ((Activity) getContext()).findViewById(R.id.home_coordinator_layout));
            pointScorringOnboardingInfo = LayoutInflater.from(context)
                    .inflate(R.layout.onboarding_point_scorring_info_view, mainHomeContainer.get(), false);

            View info_parent = pointScorringOnboardingInfo.findViewById(R.id.info_parent);
            TextView info_title = (TextView) pointScorringOnboardingInfo.findViewById(R.id.info_title);
            TextView info_body = (TextView) pointScorringOnboardingInfo.findViewById(R.id.info_body);
            View info_close = pointScorringOnboardingInfo.findViewById(R.id.info_close);

            info_parent.setVisibility(View.VISIBLE);
            info_title.setText(R.string.points_scoring);
            info_body.setText(R.string.points_scoring_desc);

            info_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the flag first, then starts the power-up popup, whose own check
                    // depends on this flag, and finally detaches this popup from the coordinator.
                    PreferencesManager.setIsFirstTimeForUser(v.getContext(), "INFO_MATCH_SCREEN_POINTS"); //save preference
                    showPowerUpInfo();
                    mainHomeContainer.get().removeView(pointScorringOnboardingInfo); //remove from childview
                }
            });
            mainHomeContainer.get().addView(pointScorringOnboardingInfo); //since this is out of hierarchy add at root
        }
    }

    @Override
    public void onStop() {
        // The popup lives in the activity's view tree, so it is hidden here while the fragment is
        // stopped and shown again in onStart.
        if (pointScorringOnboardingInfo != null && mainHomeContainer != null && mainHomeContainer.get() != null)
            pointScorringOnboardingInfo.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes the popup from the activity's coordinator so it does not outlive this fragment.
        if (pointScorringOnboardingInfo != null && mainHomeContainer != null && mainHomeContainer.get() != null)
            mainHomeContainer.get().removeView(pointScorringOnboardingInfo);
        super.onDestroy();
    }

    /**
     * Both margins are dp values converted to pixels and truncated to int; start and end get the
     * same margin. For example, (4, 8) gives 4dp on the sides and 8dp above and below.
     */
    private LinearLayout.LayoutParams getLinearParamsWithMargins(int margin, int topBottomMarginDp) {
        int px = (int) PxConvertion.convertDpToPixel(margin, getContext());
        int topBottomMarginPx = (int) PxConvertion.convertDpToPixel(topBottomMarginDp, getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(px, topBottomMarginPx, px, topBottomMarginPx);
        return lp;
    }

    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
        // Party results can arrive after the fragment is detached; they are ignored then.
        if (isAdded()) {

            //Getting PICKS related data
            PartyVM party = new PartyVM(partyObject);
            // Looks up the game of the signed-in user within the party, then that game's current
            // picks.
            GameVM game = new GameVM(party.getGame(Session.getActiveSession().getUser().getUserId().getUserId()));
            currentFootballerPicks = party.getCurrentFootballerPicks(game.getGame().getId());
            playersCardsView.populateView(party);

            // A new presenter is started on every party update with the picks, the user's
            // influenced power-ups, the substitution summary and the match id; it answers through
            // onFootballerActionsChanged and showFeedProgress.
            new GameFeedPresenter(GameFragment.this).init(currentFootballerPicks, party.getInfluencedPowerups(Session.getActiveSession().getUser().getUserId().getUserId()), party.getSubsSummary(game.getGame().getId()), partyObject.getParty().getOptaMatchId());

            // Ends a pull-to-refresh on success; the failure path ends it in onRefresh.
            mSwipeRefresh.setRefreshing(false);

            if (powerUpsDialog != null)
                UFLPartialViewDialog.updatePartyInPowerUpPartialView(powerUpsDialog, party);

            // currentFootballerPicks is already assigned above, which showMatchInfoRelatedData
            // needs on both branches. If the request fails, matchInfo stays null and the next
            // party update tries again.
            if (matchInfo == null)
                getMatchInfo(party.getOptaMatchId(), partyObject.getParty().getMultiplier());
            else
                showMatchInfoRelatedData();

            checkForGameScreenAdjustEvent(String.valueOf(party.getOptaMatchId()));
        }

    }

    /**
     * Runs the visit tracking only on the first party update this fragment receives.
     */
    public void checkForGameScreenAdjustEvent(String optaMatchId) {
        if (!isAdjustEventAlreadyChecked) {
            isAdjustEventAlreadyChecked = true;
            sendGameScreenAdjustEvent(optaMatchId);
        }
    }

    /**
     * Keeps a stored set of viewed match ids and sends an event when a new id brings the count to
     * 1, 2, 5, 10 or 20. For example, with {A} stored, visiting B gives size 2 and sends the
     * second event, while revisiting A adds nothing and sends nothing. Once the stored set grows
     * past 20, no more ids are added.
     */
    private void sendGameScreenAdjustEvent(String optaMatchId) {
        Set<String> visitedMatchGames = PreferencesManager.getSavedGames(getContext());
        if (visitedMatchGames.size() <= 20 && !visitedMatchGames.contains(optaMatchId)) {
            visitedMatchGames.add(optaMatchId);
            PreferencesManager.setSavedGames(getContext(), visitedMatchGames);
            switch (visitedMatchGames.size()) {
                case 1:
                    // first match game viewed
                    Analytics.sendAdjustEvent("cqgemx");
                    break;
                case 2:
                    // second match game viewed
                    Analytics.sendAdjustEvent("n7rgyi");
                    break;
                case 5:
                    // fifth match game viewed
                    Analytics.sendAdjustEvent("hxfs9l");
                    break;
                case 10:
                    // tenth match game viewed
                    Analytics.sendAdjustEvent("hieuv3");
                    break;
                case 20:
                    // twentieth match game viewed
                    Analytics.sendAdjustEvent("83notz");
                    break;
            }
        }
    }

    private void getMatchInfo(long optaId, int multipler) {
        if (!matchInfoCallRunning) {
            matchInfoCallRunning = true;
            // Both callbacks clear the in-flight flag so a later party update can request again.
            new PartyRequests().getPowerUpList(optaId, multipler,
                    new ResponseListener<SuccessAPIResponseWithData<PowerUpsMatchInfo>>() {
                        @Override
                        public void onResponse(SuccessAPIResponseWithData<PowerUpsMatchInfo> response) {
                            matchInfoCallRunning = false;
                            matchInfo = response.getData();
                            showMatchInfoRelatedData();
                        }
                    }, new ErrorResponseListener() {
                        @Override
                        public void onErrorResponse(FailedAPIResponse error) {
                            matchInfoCallRunning = false;

                        }
                    });
        }
    }

    @Override
    public void onStart() {
        if (pointScorringOnboardingInfo != null && mainHomeContainer != null && mainHomeContainer.get() != null)
            pointScorringOnboardingInfo.setVisibility(View.VISIBLE);
        super.onStart();
    }


    @Override
    protected void onMatchChanged(Match match) {
        if (isAdded()) {
            showMatchRelatedData(match);
            playersCardsView.onMatchChanged(match);

            mGameFeedAdapter.setMatch(match);
            mGameFeedAdapter.notifyDataSetChanged();

            // Kick-off whistle plays when an update arrives no later than one minute after the
            // first-half start, including before it. For example, with the first half starting at
            // 12:00, an update at 12:00:30 plays it, while one at 12:02 does not. The ended
            // whistle is only considered when that first branch is not taken.
            if (match.getFirstHalfStart() != null && (match.getFirstHalfStart().plusMinutes(1).isEqualNow() || match.getFirstHalfStart().plusMinutes(1).isAfterNow())
                    && !isMatchKickOffSoundWorked) {
                SoundsPlayer.playSound(R.raw.kick_off_whistle, 0);
                isMatchKickOffSoundWorked = true;
            } else if (match.getStatus().equals(MatchState.Ended) && !isMatchEndedSoundWorked) {
                SoundsPlayer.playSound(R.raw.matchended_whistle, 0);
                isMatchEndedSoundWorked = true;
            }
        }

    }

    public void showMatchInfoRelatedData() {
        // The power-up button appears only when both picks exist; it stays visible once shown.
        if (isAdded() && currentFootballerPicks[0] != null && currentFootballerPicks[1] != null) {
            powerUpLightningImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the footer time as 24-hour HH:mm, then refreshes both power-up cards from the
     * current party. The button image is updated last because it reads the active state the card
     * checks just set.
     */
    private void showMatchRelatedData(Match match) {
        PartyVM party = new PartyVM(getPartyObject());
        GameVM game = new GameVM(party.getGame(Session.getActiveSession().getUser().getUserId().getUserId()));
        if (match.getMatchTime().isAfterNow()) {
            mGameStartTV.setText(match.getMatchTime().toString("HH:mm"));
            mGameStartTV.setVisibility(View.VISIBLE);
        } else {
            mGameStartTV.setVisibility(View.GONE);
        }
        // Recomputed here from the latest party object rather than taken from the field, so the
        // cards match the party being shown.
        PartyFootballerPick[] currentFootballerPicks = party.getCurrentFootballerPicks(game.getGame().getId());
        checkPowerUpForPlayer(getPartyObject(), currentFootballerPicks[0],
                match, leftPowerUpCard, playersCardsView.getPlayerCardLeft());
        checkPowerUpForPlayer(getPartyObject(), currentFootballerPicks[1],
                match, rightPowerUpCard, playersCardsView.getPlayerCardRight());
        handlePowerUpImgState();
    }

    /**
     * With an active power-up, the card gets its countdown, which is timeLeft scaled by 1000 (so
     * 90 becomes 90000), and the player card is frozen only for a Freeze power-up. Without one,
     * the card is cleared and deactivated and the player is unfrozen.
     */
    private void checkPowerUpForPlayer(PartyExtended partyObject, PartyFootballerPick pick, Match match, NewCardPowerUpView powerUpCard, NewPlayerCard playerCard) {
        boolean shouldRun = shouldPowerupTimerRun(match.getStatus());

        PowerUpVM powerUp = new PartyVM(partyObject).getCurrentPowerUp(pick);

        if (powerUp != null) {
            powerUpCard.initView(powerUp, powerUp.timeLeft(match) * 1000, shouldRun);
            powerUpCard.setActive(true);
            playerCard.setFrozen(powerUp.getPowerUp().getPowerUpType() == PowerUpType.Freeze);
        } else {
            powerUpCard.clear();
            powerUpCard.setActive(false);
            playerCard.setFrozen(false);
        }
    }

    /**
     * Timer runs only in the in-play states listed; every other state, such as Ended, returns
     * false.
     */
    private boolean shouldPowerupTimerRun(MatchState status) {
        switch (status) {
            case FirstX:
            case SecondX:
            case FirstHalf:
            case SecondHalf:
            case Penalties:
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onRefresh() {
        // Passes null for the success listener; a successful update comes back through
        // onPartyObjectRetrieved, which ends the refreshing indicator.
        partyRetriever.updateParty(null, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The button shows as active when at least one of the two cards has a power-up.
     */
    private void handlePowerUpImgState() {
        if (rightPowerUpCard.isActive() || leftPowerUpCard.isActive())
            powerUpLightningImg.setImageResource(R.drawable.ic_powerup_btn_active);
        else
            powerUpLightningImg.setImageResource(R.drawable.ic_powerup_btn_inactive);
    }


    /**
     * Player's trade is executed. Deselect all players and refresh party
     */
    @Override
    public void onTradeExecuted() {
        // Selections are cleared even if the fragment is detached; the dialog is only dismissed
        // while the fragment is attached.
        playersCardsView.unSelectAll();
        if (isAdded() && powerUpsDialog != null)
            powerUpsDialog.dismiss();
        updateParty();
    }

    /**
     * Must only be called after the power-up dialog has been created by a tap on the power-up
     * button.
     */
    public void resetPowerUpPartialViewNavigation() {
        if (powerUpsDialog.getHolderView() instanceof PowerUpPartialView)
            ((PowerUpPartialView) powerUpsDialog.getHolderView()).goBackInNavigation();
    }

    @Override
    public void onPowerUpUseResult(int resultCode, Intent data) {
        // The dialog closes only on a successful result, but the party is refreshed for any result
        // code.
        if (resultCode == Activity.RESULT_OK && powerUpsDialog != null)
            powerUpsDialog.dismiss();
        updateParty();
    }

    /**
     * Handles footballer trade attempt
     */
    @Override
    public void onTradeAttempt(int index, long footballerToId) {
        // Requires this fragment to be nested inside a GameHandlerFragment, which performs the
        // trade.
        GameHandlerFragment parentGFragment = (GameHandlerFragment) getParentFragment();
        parentGFragment.onTradeAttempt(index, footballerToId);
    }

    /**
     * Handles PowerUp use attempt
     */
    @Override
    public void onPowerUpUseAttempt(PowerUpType type, long footballerId, int usedX) {
        // Like trades, the power-up use is carried out by the parent GameHandlerFragment.
        GameHandlerFragment parentGFragment = (GameHandlerFragment) getParentFragment();
        parentGFragment.onPowerUpUseAttempt(type, footballerId, usedX);
    }

    /**
     * Scrolls the feed to the top position
     */
    public void scrollScreenToTop() {
        // Safe to call before the view exists or after detach; it does nothing then.
        if (recyclerView != null && isAdded()) {
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onFootballerActionsChanged(List<GameFeedItemVM> gameFeedItems) {
        if (isAdded()) {
            Timber.d("GAME FEED settingData:: " + gameFeedItems.size());
            //send the List of game feed events to adapter
            mGameFeedAdapter.setdata(gameFeedItems, getPartyObject());
            mGameFeedAdapter.notifyDataSetChanged();

            // The adapter's first-load flag makes sure the initial list of past events never plays
            // sounds.
            if (mGameFeedAdapter.isFirstTimeDataLoaded()) {
                // first load plays no sounds
                mGameFeedAdapter.setFirstTimeDataLoaded(false);
            } else {
                // Sounds play only when the item count grows. A refresh that reorders, edits or
                // removes items without adding any stays silent.
                if (gameFeedItems.size() > mGameFeedAdapter.getOldLoadedDataSize()) {
                    //find the new binding events
                    handleSoundsForEvents(gameFeedItems.subList(0, gameFeedItems.size() - mGameFeedAdapter.getOldLoadedDataSize()));
                }
            }
        }

    }

    /**
     * Goals play the crowd sound, second-yellow and red cards share the red-card whistle, and
     * other action types stay silent. A power-up item plays the activation sound unless it marks
     * the end of a power-up.
     */
    private void handleSoundsForEvents(List<GameFeedItemVM> newGameFeedEvents) {
        Timber.d("GAME FEED handleSoundsForEvents::" + newGameFeedEvents.size());
        for (GameFeedItemVM fItemVM : newGameFeedEvents) {
            if (fItemVM instanceof GameFeedActionItemVM) {
                //red card or goal event
                int actionId = (int) ((GameFeedActionItemVM) fItemVM).getActionType().getId();
                switch (actionId) {
                    case ActionType.GOAL_SCORED_ID://goal
                        SoundsPlayer.playSound(R.raw.crowd_sound, 0);
                        break;
                    case ActionType.SECOND_YELLOW_CARD_ID://red card
                    case ActionType.RED_CARD_ID:
                        SoundsPlayer.playSound(R.raw.redcard_whistle, 0);
                        break;
                }
            } else if (fItemVM instanceof GameFeedPowerUpItemVM) {
                //activate powerup
                if (!(((GameFeedPowerUpItemVM) fItemVM).isEndEvent())) {
                    SoundsPlayer.playSound(R.raw.activate_soundsparkllc, 0);
                }
            }

        }
    }

    @Override
    public void showFeedProgress(boolean visible) {
        // Redraws the whole feed so the progress row shows or hides.
        mGameFeedAdapter.showProgress(visible);
        mGameFeedAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the power-up dialog after a power-up has run, without refreshing the party.
     */
    public void onPowerUpExecuted() {
        if (isAdded() && powerUpsDialog != null)
            powerUpsDialog.dismiss();
    }
}
