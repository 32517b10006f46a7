/*
 * Hosts a match's game screen as a tabbed ViewPager of child pages, and swaps in a six-page set
 * with a finished-game results tab once the party reaches the Finished state. Users outside the
 * diamond-club check must watch a rewarded video ad before a power-up or footballer trade is sent.
 * The request is stored as a pending execution, an ad warning dialog is shown (at once, or when
 * the host reports an ad ready), and the request is sent on the ad reward or after a 3-second
 * wait. Pending requests are carried across recreation through the saved-instance Bundle. The host
 * context must implement AdmostMediator, which calls back into this fragment between
 * onActivityCreated and onDestroyView.
 */
package com.jalrario.ultimatefanandroid.game.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PagerHandler;
import com.jalrario.ultimatefanandroid.Utils.ShareTextHelper;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.APIConstants;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ExecutePowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Game;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameResultVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyRequests;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.OpenMyWalletEvent;
import com.jalrario.ultimatefanandroid.events.OpenPointScoringFragmentEvent;
import com.jalrario.ultimatefanandroid.game.adapters.GameViewPagerAdapter;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.game.fragments.GameFragment;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.home.ads.AdmostMediator;
import com.jalrario.ultimatefanandroid.home.ads.AdmostPresenter;
import com.jalrario.ultimatefanandroid.home.ads.MatchAccessAdWarningDialogPresenter;
import com.jalrario.ultimatefanandroid.home.fragments.GameResultsFragment;
import com.jalrario.ultimatefanandroid.home.presenters.RateAppPresenter;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

import de.greenrobot.event.EventBus;

import io.karim.MaterialTabs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Acts as the pager's page-change listener (to hide the keyboard), as the view holder that
 * RateAppPresenter calls to show its popup, and as the ad event listener registered with the host.
 */
public class GameHandlerFragment extends BasePartyFragment implements ViewPager.OnPageChangeListener, RateAppPresenter.RateAppPresenterViewHolder, AdmostPresenter.AdmostEventListener {

    public static final String TAG = "GameHandlerFragment";

    /**
     * After a power-up or trade attempt with no video ad ready, the fragment waits this long (3 s)
     * for an ad-ready callback before sending the request without an ad.
     */
    private static final long WAIT_FOR_AD_DELAY_MILLIS = 3000;

    /**
     * Matches the chat page's index in the six-entry handler arrays built in
     * showGameRecordPagerAdapter (fifth entry), and in the default five-page set built in
     * onCreateView.
     */
    public static final int POSITION_OF_CHAT = 4;
    /**
     * Matches the index of gameRecordPagerHandler, the sixth and last entry appended when the game
     * is finished.
     */
    public static final int GAME_RESULT_POSITION = 5;

    /**
     * GAME_FRAGMENT is the first entry of every handler array built here; showPowerUpsInfo casts
     * the page at this index to GameFragment.
     */
    public static final int GAME_FRAGMENT_POSITION = 0;

    /**
     * Request code for the power-up/trade ad warning dialog; onActivityResult tells all dialog and
     * share results apart only by their codes, so these values must stay distinct.
     */
    private static final int REQ_CODE_POWERUP_VIDEO_AD_DIALOG = 19;

    /**
     * Request code passed to ShareGameActivity for a draft share; onActivityResult maps it to the
     * "Draft_Share" analytics type.
     */
    private static final int SHARE_DRAFT = 0;
    /**
     * SHARE_GAMEPLAY and SHARE_FINISH both map to the "Gameplay" analytics type.
     */
    private static final int SHARE_GAMEPLAY = 2;
    private static final int SHARE_FINISH = 3;
    /**
     * A successful result with this code starts building the draft share text and then shares it
     * with SHARE_DRAFT.
     */
    private static final int SHARE_TEAM_REQUEST = 5;

    /**
     * Target request code of the video boost dialog; a RESULT_OK with it asks the host to show a
     * video ad.
     */
    private static final int VIDEO_BOOST_POWERUP_PROMPT = 9;
    private static final int SHARE_POWERUP_DIALOG_PROMPT = 8;
    /**
     * Permission request code checked in onRequestPermissionsResult to resume a share that was
     * waiting for storage permission.
     */
    private static final int REQ_CODE_EXTERNAL_STORAGE_PERMISSION = 132;
    private static final int AD_WARNING_DIALOG = 11;

    /**
     * Created lazily on the first popup request and reused afterwards, so its isAdded check can
     * stop the same dialog being added twice.
     */
    private UFLDialog rateAppDialog;

    /**
     * Handler for the finished-game results page; it stays null until showGameResult builds it,
     * and onGameFinished treats a non-null value as "results page already built".
     */
    private PagerHandler gameRecordPagerHandler;

    private boolean showingAdWarningAd = false;
    /**
     * Set while a power-up waits for an ad. Whichever clears it first, the ad-ready callback or
     * the delayed runnable, acts; the other then does nothing.
     */
    private boolean waitingWithPowerUpForAd = false;
    /**
     * When true, the next ad-ready callback opens the video boost prompt and clears it.
     */
    private boolean waitingWithPowerUpBoostForAd = false;
    /**
     * Trade counterpart of waitingWithPowerUpForAd, consumed either by the ad-ready callback or by
     * the delayed runnable in onTradeAttempt.
     */
    private boolean waitingWIthTradeForAd = false;
    private MaterialTabs viewPagerIndicator;
    private ViewPager gameViewPager;
    private GameViewPagerAdapter gameViewPagerAdapter;
    private View liveRankingInfoParent;
    private TextView liveRankingInfoTitle;
    private TextView liveRankingInfoBody;
    private View liveRankingInfoClose;
    /**
     * Share arguments held while the permission dialog is open, so onRequestPermissionsResult can
     * start the share with them afterwards.
     */
    private String permissionRequestShareText;
    private int permissionRequestRequestCode;
    /**
     * Saved in onSaveInstanceState and restored in onCreateView, so an ad reward that arrives
     * after recreation can still run the request. executePowerUp and executeTrade null these
     * first, so a later reward does not repeat them.
     */
    private PendingPowerUpExecution pendingPowerUpExecution;
    private PendingTradeExecution pendingTradeExecution;

    public static Fragment getInstance() {
        return new GameHandlerFragment();
    }

    /**
     * Reports a completed draft with the party's public flag, its match id and the number of
     * active games counted by PartyVM.
     */
    private static void sendAnalytics(@NonNull PartyExtended partyObject) {
        Analytics.DEFAULT.trackDraftComplete(partyObject.getParty().isPublicGame(), partyObject.getParty().getOptaMatchId(), new PartyVM(partyObject).getActiveGames().size());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        assignViews(view);
        setHasOptionsMenu(true);
        // The adapter survives view recreation as long as the fragment instance does, so it is
        // built only once. It starts with an empty handler array that is filled a few lines below.
        if (gameViewPagerAdapter == null) {
            gameViewPagerAdapter = new GameViewPagerAdapter(getActivity().getBaseContext(), getChildFragmentManager(), new PagerHandler[0], partyId, getExtraMatchId());
            gameViewPagerAdapter.setPowerupsInfoClicked(powerUpsInfoClicked);
        }
        gameViewPager.setAdapter(gameViewPagerAdapter);
        gameViewPager.setCurrentItem(GAME_FRAGMENT_POSITION);
        // Keeps every page alive offscreen, so switching tabs does not recreate child fragments.
        gameViewPager.setOffscreenPageLimit(gameViewPagerAdapter.getCount());
        // Default five-page set for a running game: game, rank, match data, trends and public
        // chat.
        PagerHandler[] pagerHandlers = new PagerHandler[]{GameViewPagerAdapter.GAME_FRAGMENT, GameViewPagerAdapter.RANK_FRAGMENT, GameViewPagerAdapter.MATCH_DATA_FRAGMENT, GameViewPagerAdapter.TRENDS_FRAGMENT, GameViewPagerAdapter.PUBLIC_CHAT_FRAGMENT};
        gameViewPagerAdapter.setPagerHandler(pagerHandlers);
        gameViewPagerAdapter.notifyDataSetChanged();
        viewPagerIndicator.setViewPager(gameViewPager);
        // The page-change listener is set on the tab indicator rather than on the pager, because
        // the indicator takes the pager's listener slot once it is bound.
        viewPagerIndicator.setOnPageChangeListener(this);
        Timber.d("subs onCreateView: " + savedInstanceState);
        // Restores requests that were waiting on an ad when the fragment's state was saved, for
        // example before an ad activity covered it.
        if (savedInstanceState != null) {
            pendingPowerUpExecution = (PendingPowerUpExecution) savedInstanceState.getSerializable("pendingPowerUpExecution");
            pendingTradeExecution = (PendingTradeExecution) savedInstanceState.getSerializable("pendingTradeExecution");
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_info, menu);
    }

    /**
     * The info item posts OpenPointScoringFragmentEvent on the default EventBus for another
     * component to handle; every other item goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_info) {
            EventBus.getDefault().post(new OpenPointScoringFragmentEvent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assumes the page at GAME_FRAGMENT_POSITION is a GameFragment; the cast throws if the adapter
     * put anything else there.
     */
    public void showPowerUpsInfo() {
        ((GameFragment) gameViewPagerAdapter.getFragment(GAME_FRAGMENT_POSITION)).showPowerUpInfo();
    }


    /**
     * Handed to the adapter in onCreateView; a click shows the live-ranking info panel through
     * showLiveRankingInfo.
     */
    View.OnClickListener powerUpsInfoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLiveRankingInfo();
        }
    };

    /**
     * Shows the live-ranking hint only while it is still a first-time hint and the power-ups
     * points hint has already been seen, so the two hints appear one after the other. Closing the
     * panel hides it and marks the hint as seen, so later calls from assignViews or clicks do
     * nothing.
     */
    private void showLiveRankingInfo() {
        if (PreferencesManager.getIsFirstTimeForUser(getActivity(), "INFO_MATCH_LIVE_RANKING")
                && !PreferencesManager.getIsFirstTimeForUser(getActivity(), "INFO_MATCH_POWERUPS_POINTS")) {

            liveRankingInfoTitle.setText(R.string.live_ranking);
            liveRankingInfoBody.setText(R.string.live_ranking_desc);
            liveRankingInfoParent.setVisibility(View.VISIBLE);
            liveRankingInfoClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveRankingInfoParent.setVisibility(View.GONE);
                    PreferencesManager.setIsFirstTimeForUser(getActivity(), "INFO_MATCH_LIVE_RANKING");
                }
            });
        }
    }

    @Override
    public void onDetach() {
        Timber.d("onDetach");
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        Timber.d("onAttach");
        super.onAttach(context);
        // Fails fast at attach time, because onActivityCreated, onDestroyView and the ad paths all
        // cast the context to AdmostMediator.
        if (!(context instanceof AdmostMediator)) {
            throw new IllegalStateException("Contet must implement admost mediator");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AdmostMediator) getContext()).setAdmostEventListener(null);
        Timber.d("subs onDestroyView");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AdmostMediator) getContext()).setAdmostEventListener(this);
        Timber.d("subs onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("subs onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("subs onStop");
    }

    /**
     * A positive adAvailable picks the video boost dialog with VIDEO_BOOST_POWERUP_PROMPT; zero or
     * less picks the share boost dialog with SHARE_POWERUP_DIALOG_PROMPT. The only caller shown
     * passes 1. commitAllowingStateLoss lets the dialog be added even after state was saved, such
     * as when an ad callback arrives late, at the cost of losing it if the activity is recreated.
     */
    private void showPowerUpBoostPromptDialog(int adAvailable) {
        DialogFragment powerUpPromptDialog;
        int REQ_CODE;
        if (adAvailable > 0) {
            powerUpPromptDialog = UFLDialog.createVideoAdBoostPowerUpDialog();
            REQ_CODE = VIDEO_BOOST_POWERUP_PROMPT;
        } else {
            powerUpPromptDialog = UFLDialog.createShareBoostPowerUpDialog();
            REQ_CODE = SHARE_POWERUP_DIALOG_PROMPT;
        }

        powerUpPromptDialog.setTargetFragment(GameHandlerFragment.this, REQ_CODE);
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.add(powerUpPromptDialog, UFLDialog.TAG);
        fm.commitAllowingStateLoss();
    }

    /**
     * When write permission is denied, asks for write storage permission (plus read storage, see
     * below) and stashes the arguments for onRequestPermissionsResult. Otherwise it opens the
     * share activity at once. Stashing after requestPermissions is enough because the result is
     * delivered later.
     */
    private void shareScreen(String shareText, int requestCode) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // READ_EXTERNAL_STORAGE only exists from API 16, so it is requested only above
            // ICE_CREAM_SANDWICH_MR1 (API 15).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQ_CODE_EXTERNAL_STORAGE_PERMISSION);
            permissionRequestShareText = shareText;
            permissionRequestRequestCode = requestCode;
        } else {
            startShareScreenActivity(shareText, requestCode);
        }
    }

    /**
     * Attaches a screenshot of the activity only when write permission is granted; the text is
     * always attached. The result comes back to onActivityResult under the given requestCode.
     */
    private void startShareScreenActivity(String shareText, int requestCode) {
        Intent shareGameIntent = new Intent(getActivity(), ShareGameActivity.class);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ShareGameActivity.addScreenShotOfActivity(getActivity(), shareGameIntent);
        }
        ShareGameActivity.addTextToShare(shareText, shareGameIntent);
        startActivityForResult(shareGameIntent, requestCode);
    }

    /**
     * Ignored while the fragment is not added. Draft analytics are sent once per party and user:
     * the preference flag is checked, then set right after sending.
     */
    @Override
    protected void onPartyObjectRetrieved(@Nullable PartyExtended partyObject) {
        if (isAdded()) {
            if (partyObject != null) {
                updateViewPagerAdapterPages(partyObject);
            }

            if (partyObject != null && !PreferencesManager.isGameScreenAnalyticsForPartyHandled(getActivity(), partyObject.getParty().getId(), Session.getActiveSession().getUser().getUserId())) {
                sendAnalytics(partyObject);
                PreferencesManager.setGameScreenAnalyticsForPartyHandled(getActivity(), partyObject.getParty().getId(), Session.getActiveSession().getUser().getUserId());
            }
        }
    }

    @Override
    protected void onMatchChanged(Match match) {

    }

    /**
     * Success is only logged. A 400 error is logged as "can't reward", and any other error status
     * is dropped without logging.
     */
    private void requestPartyReward(long partyId) {
        new PartyRequests().requestPartyReward(partyId, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                Timber.d("Rewarded: " + response.getRawResponse());
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                if (error.getStatusCode() == 400) {
                    Timber.d("Cant reward party: " + error.getResponseMessage());
                }
            }
        });
    }

    /**
     * Only the Finished state changes the pages; every other state leaves the current page set as
     * it is.
     */
    private void updateViewPagerAdapterPages(PartyExtended partyExtended) {
        if (partyExtended.getParty().getStatus() == PartyState.Finished) {
            onGameFinished();
        }
    }

    /**
     * Calls showLiveRankingInfo only after binding, because it writes to the info views bound just
     * above.
     */
    private void assignViews(View view) {
        viewPagerIndicator = (MaterialTabs) view.findViewById(R.id.activity_game_pager_tabs);
        gameViewPager = (ViewPager) view.findViewById(R.id.activity_game_vp);
        liveRankingInfoParent = view.findViewById(R.id.info_parent);
        liveRankingInfoTitle = (TextView) view.findViewById(R.id.info_title);
        liveRankingInfoBody = (TextView) view.findViewById(R.id.info_body);
        liveRankingInfoClose = view.findViewById(R.id.info_close);
        showLiveRankingInfo();

    }


    /**
     * The adapter's finished-state flag guards against rebuilding pages twice. With a results
     * handler already built, only the six-page list is reapplied; otherwise showGameResult builds
     * it and selects it. RateAppPresenter is told about the game on every call, and it calls back
     * showRateAppPopup according to RATE_APP_POPUP_EVERY_X_GAMES.
     */
    public void onGameFinished() {
        if (gameViewPagerAdapter != null && !gameViewPagerAdapter.isInGameFinishedState()) {
            if (gameRecordPagerHandler != null) {
                PagerHandler[] handlers = showGameRecordPagerAdapter();
                gameViewPagerAdapter.setPagerHandler(handlers);
                gameViewPagerAdapter.notifyDataSetChanged();
            } else {
                showGameResult();
            }
        }
        RateAppPresenter rateAppPresenter = new RateAppPresenter(new PreferencesManager(getContext()), this, APIConstants.RATE_APP_POPUP_EVERY_X_GAMES, Session.getActiveSession().getUser().getUserId());
        rateAppPresenter.gamePlayed(partyId);
    }

    /**
     * Builds six handlers. Index 4 is the public chat for public games and the group chat
     * otherwise; index 5 is gameRecordPagerHandler. Requires getPartyObject() to be non-null and
     * gameRecordPagerHandler to be set already.
     */
    @NonNull
    private PagerHandler[] showGameRecordPagerAdapter() {
        return getPartyObject().getParty().isPublicGame() ?
                new PagerHandler[]{GameViewPagerAdapter.GAME_FRAGMENT, GameViewPagerAdapter.RANK_FRAGMENT, GameViewPagerAdapter.MATCH_DATA_FRAGMENT, GameViewPagerAdapter.TRENDS_FRAGMENT, GameViewPagerAdapter.PUBLIC_CHAT_FRAGMENT, gameRecordPagerHandler} :
                new PagerHandler[]{GameViewPagerAdapter.GAME_FRAGMENT, GameViewPagerAdapter.RANK_FRAGMENT, GameViewPagerAdapter.MATCH_DATA_FRAGMENT, GameViewPagerAdapter.TRENDS_FRAGMENT, GameViewPagerAdapter.GROUP_GAME_CHAT_FRAGMENT, gameRecordPagerHandler};
    }

    /**
     * Adds the finished game results page to the pager, shows it and requests the party reward if not yet processed.
     */
    private void showGameResult() {
        // Picks the current user's game from the party view model by user id; it is captured for
        // the page factory and the reward check below.
        final Game game = new PartyVM(getPartyObject()).getGame(Session.getActiveSession().getUser().getUserId().getUserId());
        // Each getFragment call builds a fresh GameResultsFragment from the captured game and the
        // party's match id.
        gameRecordPagerHandler = new PagerHandler() {
            @Override
            public Fragment getFragment() {
                return GameResultsFragment.newInstance(new GameResultVM(game, getPartyObject().getParty().getOptaMatchId()), false);
            }

            @Override
            public String getPagerTitle(Context context) {
                return getString(R.string.label_finished_game);
            }

            @Override
            public String getAnalyticsTitle() {
                return "Game: Finish Screen";
            }

            @Override
            public int getPageIcon() {
                return R.drawable.ic_finish_tab;
            }
        };
        PagerHandler[] handlers = showGameRecordPagerAdapter();
        gameViewPagerAdapter.setPagerHandler(handlers);
        gameViewPagerAdapter.notifyDataSetChanged();
        // Raises the offscreen limit to the new page count and selects the last page; with six
        // pages that is item 5, the results tab.
        gameViewPager.setOffscreenPageLimit(gameViewPagerAdapter.getCount());
        gameViewPager.setCurrentItem(gameViewPagerAdapter.getCount() - 1);
        // Asks the server for the reward only when the game is not marked processed, passing the
        // game's id as requestPartyReward's argument.
        if (!game.isRewardProcessed()) {
            requestPartyReward(game.getId());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Hides the keyboard on every tab change, so it does not stay open after leaving a page with
     * text input such as chat.
     */
    @Override
    public void onPageSelected(int position) {
        Timber.d("<debugtips> position selected :: " + position);
        hideKeyboard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the draft share text is built asynchronously and then shared under
        // SHARE_DRAFT; a text-building error is ignored.
        if (requestCode == SHARE_TEAM_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                ShareTextHelper.getDraftShareTextRx(new PartyVM(getPartyObject()), new ShareTextHelper.OnShareTextReadyListener() {
                    @Override
                    public void onShareTextReady(String shareText) {
                        shareScreen(shareText, SHARE_DRAFT);
                    }

                    @Override
                    public void onShareTextError() {

                    }
                });
            }

        } else if (requestCode == VIDEO_BOOST_POWERUP_PROMPT) {
            // RESULT_OK asks the host to show its video ad. Any other result clears the stored
            // response power-up id for this user and party, and opens the wallet when the dialog
            // set OPEN_DC.
            if (resultCode == Activity.RESULT_OK) {
                ((AdmostMediator) getContext()).showAdmostVideoAd();
            } else {
                PreferencesManager.removeResponsePowerUpId(getContext(), Session.getActiveSession().getUser().getUserId(), getPartyId());
                boolean openDC = data.getBooleanExtra("OPEN_DC", false);
                if (openDC) {
                    EventBus.getDefault().post(new OpenMyWalletEvent(true, "ad_warning_power_up_boost"));
                }
            }
        } else if (requestCode == REQ_CODE_POWERUP_VIDEO_AD_DIALOG) {
            // Cancelling only hides the progress indicator and leaves any pending power-up or
            // trade set. A RESULT_OK reads the dialog's choice: joining opens the wallet, and
            // viewing shows the video ad, whose reward arrives in onAdmostVideoAdRewarded.
            if (resultCode == Activity.RESULT_CANCELED) {
                showProgress(false);
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                int dialogResult = data.getIntExtra("ad_warning_result", -1);
                if (dialogResult == MatchAccessAdWarningDialogPresenter.RESULT_JOIN_DC) {
                    EventBus.getDefault().post(new OpenMyWalletEvent(true, "ad_warning_power_up"));
                } else if (dialogResult == MatchAccessAdWarningDialogPresenter.RESULT_VIEW_AD) {
                    AdmostPresenter.DEFAULT.showVideoAd();
                }
            }


        } else {
            // Any other request code is treated as a share result: SHARE_DRAFT becomes
            // "Draft_Share", SHARE_GAMEPLAY and SHARE_FINISH become "Gameplay", and other codes
            // leave the map empty.
            Map<String, String> properties = new HashMap<>();
            switch (requestCode) {
                case SHARE_DRAFT:
                    properties.put("type", "Draft_Share");
                    break;
                case SHARE_GAMEPLAY:
                case SHARE_FINISH:
                    properties.put("type", "Gameplay");
            }

            // Without a party object the share analytics cannot be attributed, so an error is
            // logged and the method returns.
            if (getPartyObject() == null) {
                Timber.e(new RuntimeException("Party object null. Cannot send analytics data"), "Couldn't send analytics about share action");
                return;
            }


        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both pending classes are Serializable, so a request waiting on an ad survives the
        // fragment being recreated while the ad is shown.
        outState.putSerializable("pendingPowerUpExecution", pendingPowerUpExecution);
        outState.putSerializable("pendingTradeExecution", pendingTradeExecution);
        Timber.d("sub onSaveInstanceState outState: " + outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CODE_EXTERNAL_STORAGE_PERMISSION) {
            // Only grantResults[0] (write storage) is checked. Both branches open the share
            // activity; on denial a toast is shown first, and startShareScreenActivity then
            // rechecks the permission and skips the screenshot.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startShareScreenActivity(permissionRequestShareText, permissionRequestRequestCode);
            } else {
                CustomAlertView.makeToast(getContext(), R.string.err_no_write_external_storage_permission);
                startShareScreenActivity(permissionRequestShareText, permissionRequestRequestCode);
            }
            // Clears the stashed text so a later permission result cannot reuse it.
            permissionRequestShareText = null;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void showRateAppPopup() {
        // Reuses one dialog instance; the isAdded check keeps repeated presenter calls from adding
        // it a second time.
        if (rateAppDialog == null) {
            rateAppDialog = UFLDialog.createRatePopupDialog();
        }
        if (!rateAppDialog.isAdded()) {
            Timber.d("dialog show rate popup");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(rateAppDialog, UFLDialog.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAdmostVideoAdAvailabilityChanged(boolean isAdmostPowerUpVideoAdReady, String mediatorAdId) {
        Timber.d("subs powerup onAdmostPowerUpVideoAdAvailabilityChanged: " + isAdmostPowerUpVideoAdReady + ", waitingWithPowerUpForAd: " + waitingWithPowerUpForAd + ",pendingPowerUpExecution:" + pendingPowerUpExecution);
        // Each waiting flag is consumed at most once, and only when an ad is ready and the
        // fragment is added. Clearing the flag here makes the delayed runnable skip its no-ad
        // fallback. Power-ups and trades use the same warning dialog and request code.
        if (isAdmostPowerUpVideoAdReady && waitingWithPowerUpForAd && pendingPowerUpExecution != null && isAdded()) {
            showPowerUpVideoAdWarning();
            waitingWithPowerUpForAd = false;
            showProgress(false);
        }
        if (isAdmostPowerUpVideoAdReady && waitingWIthTradeForAd && pendingTradeExecution != null && isAdded()) {
            showPowerUpVideoAdWarning();
            waitingWIthTradeForAd = false;
            showProgress(false);
        }
        // waitingWithPowerUpBoostForAd needs no pending request; a ready ad opens the video
        // variant of the boost prompt.
        if (isAdmostPowerUpVideoAdReady && waitingWithPowerUpBoostForAd && isAdded()) {
            waitingWithPowerUpBoostForAd = false;
            showPowerUpBoostPromptDialog(1);
        }
    }

    @Override
    public void onAdmostVideoAdRewarded(String mediatorAdId) {
        Timber.d("subs powerup rewarded pendingPowerUpExecution: " + pendingPowerUpExecution);
        // Runs whichever request is pending; if both a power-up and a trade are pending, both are
        // sent. Each execute method nulls its field, so a second reward does nothing.
        if (pendingPowerUpExecution != null) {
            executePowerUp(PowerUpType.fromId(pendingPowerUpExecution.getPowerUpTypeId()), pendingPowerUpExecution.getGameId(), pendingPowerUpExecution.getCardPosition());
        }
        if (pendingTradeExecution != null) {
            executeTrade(pendingTradeExecution.getFootballerPickIdToTrade(), pendingTradeExecution.getFootballerId());
        }
    }

    public void watchAdToExecutePowerup(PowerUpType powerUpTypeId, long gameId, int cardPosition) {
        // The type is stored through toString and converted back with PowerUpType.fromId, so both
        // must agree on the same id string.
        pendingPowerUpExecution = new PendingPowerUpExecution(powerUpTypeId.toString(), gameId, cardPosition);
        // With an ad ready the warning dialog opens at once. Otherwise a spinner shows and the
        // power-up is sent without an ad after 3 s, unless an ad-ready callback clears
        // waitingWithPowerUpForAd first.
        if (AdmostPresenter.DEFAULT.isVideoReady()) {
            showPowerUpVideoAdWarning();
        } else {
            showProgress(true);
            waitingWithPowerUpForAd = true;
            // If no ad becomes available in time, the power-up is executed without one
            gameViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && waitingWithPowerUpForAd) {
                        showProgress(false);
                        executePowerUp(PowerUpType.fromId(pendingPowerUpExecution.getPowerUpTypeId()), pendingPowerUpExecution.getGameId(), pendingPowerUpExecution.getCardPosition());
                        waitingWithPowerUpForAd = false;
                    }
                }
            }, WAIT_FOR_AD_DELAY_MILLIS);
        }
    }

    /**
     * Users for whom ProfileVM.isInDiamondClub holds skip the ad and send the power-up at once;
     * everyone else goes through watchAdToExecutePowerup.
     */
    public void onPowerUpUseAttempt(PowerUpType powerUpTypeId, long gameId, int cardPosition) {
        if (ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())) {
            executePowerUp(powerUpTypeId, gameId, cardPosition);
        } else {
            watchAdToExecutePowerup(powerUpTypeId, gameId, cardPosition);
        }
    }

    /**
     * Clears the pending power-up before the request, so a repeated reward or timeout cannot send
     * it twice.
     */
    private void executePowerUp(PowerUpType powerUpTypeId, long gameId, int cardPosition) {
        pendingPowerUpExecution = null;
        Timber.d("subs executre powerup: " + powerUpTypeId + gameId + cardPosition);
        Timber.d("subs executre powerup waitingWithPowerUpForAd: " + waitingWithPowerUpForAd + ",pendingPowerUpExecution " + pendingPowerUpExecution);
        showProgress(true);
        new PartyRequests().executePowerUp(powerUpTypeId, gameId, cardPosition, new ResponseListener<SuccessAPIResponseWithData<ExecutePowerUp>>() {
            @Override
            public void onResponse(SuccessAPIResponseWithData<ExecutePowerUp> response) {
                // The party is refreshed on success and on failure even if the fragment has
                // detached; UI updates happen only while a context is still available.
                updateParty();
                Timber.i("subs powerup executed fragment isAdded: " + isAdded());
                if (getContext() != null) {
                    showProgress(false);
                    onPowerUpExecutionSuccess(response.getData());
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                Timber.e("Self inflicted power up us fail: " + error);
                updateParty();
                if (getContext() != null) {
                    // A failure opens the video boost dialog under VIDEO_BOOST_POWERUP_PROMPT, so
                    // its result is handled like the boost prompt in onActivityResult, and shows
                    // the error message as a toast.
                    showPowerUpAdWarningDialog(VIDEO_BOOST_POWERUP_PROMPT);
                    CustomAlertView.makeToast(getContext(), error.getMessage());
                    showProgress(false);
                }
            }
        });
    }

    /**
     * Notifies only the first GameFragment found among the child fragments and stops there, unlike
     * onTradeExecutionSuccess, which notifies each one.
     */
    private void onPowerUpExecutionSuccess(ExecutePowerUp response) {
        for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
            if (getChildFragmentManager().getFragments().get(i) instanceof GameFragment) {
                ((GameFragment) getChildFragmentManager().getFragments().get(i)).onPowerUpExecuted();
                break;
            }
        }
    }

    /**
     * Opens the same video boost dialog as showPowerUpBoostPromptDialog, with the caller's request
     * code as the target code.
     */
    private void showPowerUpAdWarningDialog(int adWarningDialog) {
        DialogFragment powerUpAdWarningDialog = UFLDialog.createVideoAdBoostPowerUpDialog();
        powerUpAdWarningDialog.setTargetFragment(GameHandlerFragment.this, adWarningDialog);
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.add(powerUpAdWarningDialog, UFLDialog.TAG);
        fm.commitAllowingStateLoss();
    }

    @Override
    public void onAdmostInterstitialAvailabilityChanged(boolean isAdmostInterstitialAdReady, String mediatorAdId) {

    }

    @Override
    public void onAdmostInterstitialClosed() {

    }

    @Override
    public void onAdmostInterstitialShown() {

    }

    /**
     * Mirrors the power-up path: diamond-club users trade at once, others wait for an ad. When no
     * ad is ready, the delayed runnable sends the trade if the flag is still set; executeTrade's
     * callbacks then hide the spinner. If an ad callback already cleared the flag, the runnable
     * only hides the spinner.
     */
    public void onTradeAttempt(int footballerPickIdToTrade, long footballerId) {
        if (ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil())) {
            executeTrade(footballerPickIdToTrade, footballerId);
        } else {
            if (AdmostPresenter.DEFAULT.isVideoReady()) {
                showPowerUpVideoAdWarning();
                pendingTradeExecution = new PendingTradeExecution(footballerPickIdToTrade, footballerId);
            } else {
                showProgress(true);
                waitingWIthTradeForAd = true;
                pendingTradeExecution = new PendingTradeExecution(footballerPickIdToTrade, footballerId);
                gameViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            if (waitingWIthTradeForAd) {
                                executeTrade(pendingTradeExecution.getFootballerPickIdToTrade(), pendingTradeExecution.getFootballerId());
                                waitingWIthTradeForAd = false;
                            } else {
                                showProgress(false);
                            }
                        }
                    }
                }, WAIT_FOR_AD_DELAY_MILLIS);
            }

        }
    }

    /**
     * Its result comes back under REQ_CODE_POWERUP_VIDEO_AD_DIALOG, where the user either opens
     * the wallet or starts the video ad.
     */
    private void showPowerUpVideoAdWarning() {
        DialogFragment powerUpPromptDialog = UFLDialog.createPowerUpAdWarningDialog();
        powerUpPromptDialog.setTargetFragment(GameHandlerFragment.this, REQ_CODE_POWERUP_VIDEO_AD_DIALOG);
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.add(powerUpPromptDialog, UFLDialog.TAG);
        fm.commitAllowingStateLoss();
    }

    @Override
    public boolean isGameFragment() {
        return true;
    }

    /**
     * Clears the pending trade first so a later reward cannot resend it. Success hides progress
     * only while added but still runs onTradeExecutionSuccess; errors are logged and shown only
     * while added.
     */
    private void executeTrade(int footballerPickIdToTrade, long footballerId) {
        showProgress(true);
        pendingTradeExecution = null;
        new PartyRequests().swapFootballerPick(footballerPickIdToTrade, footballerId, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                if (isAdded()) {
                    showProgress(false);
                }
                onTradeExecutionSuccess();

            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                if (isAdded()) {
                    showProgress(false);
                    Timber.e(error.getCause(), "Trade failed");
                    CustomAlertView.makeToast(getContext(), error.getMessage());
                }
            }
        });
    }

    /**
     * The party is refreshed even when detached; while added, each GameFragment among the child
     * fragments is notified.
     */
    private void onTradeExecutionSuccess() {
        updateParty();
        if (isAdded()) {
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                if (getChildFragmentManager().getFragments().get(i) instanceof GameFragment) {
                    ((GameFragment) getChildFragmentManager().getFragments().get(i)).onTradeExecuted();
                }
            }
        }
    }

    /**
     * Holds a trade's pick id and footballer id between the attempt and the ad reward or timeout;
     * it is Serializable so it can be stored in the saved-instance Bundle.
     */
    private static class PendingTradeExecution implements Serializable {
        private int footballerPickIdToTrade;
        private long footballerId;

        public PendingTradeExecution(int footballerPickIdToTrade, long footballerId) {
            this.footballerPickIdToTrade = footballerPickIdToTrade;
            this.footballerId = footballerId;
        }

        public int getFootballerPickIdToTrade() {
            return footballerPickIdToTrade;
        }

        public long getFootballerId() {
            return footballerId;
        }

        @Override
        public String toString() {
            return "PendingTradeExecution{" +
                    "footballerPickIdToTrade=" + footballerPickIdToTrade +
                    ", footballerId=" + footballerId +
                    '}';
        }
    }

    /**
     * Holds a power-up request while it waits for an ad; the type is kept as its string id so the
     * object serializes into the Bundle, and PowerUpType.fromId turns it back into a type.
     */
    private static class PendingPowerUpExecution implements Serializable {

        private String powerUpTypeId;
        private long gameId;
        private int cardPosition;

        public PendingPowerUpExecution(String powerUpTypeId, long gameId, int cardPosition) {
            this.powerUpTypeId = powerUpTypeId;
            this.gameId = gameId;
            this.cardPosition = cardPosition;
        }

        public String getPowerUpTypeId() {
            return powerUpTypeId;
        }

        public long getGameId() {
            return gameId;
        }

        public int getCardPosition() {
            return cardPosition;
        }

        @Override
        public String toString() {
            return "PendingPowerUpExecution{" +
                    "powerUpTypeId='" + powerUpTypeId + '\'' +
                    ", gameId=" + gameId +
                    ", cardPosition=" + cardPosition +
                    '}';
        }
    }
}
