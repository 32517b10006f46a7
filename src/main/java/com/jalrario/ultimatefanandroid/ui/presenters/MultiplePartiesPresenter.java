/*
 * Acts as the navigation and party-tracking presenter behind HomeActivity: each open method finds
 * a fragment already held by the FragmentManager under a tag, or builds a new one, and hands it to
 * the view's showFragment. It also tracks which party screen is current, subscribes to that
 * party's retriever event bus, and reopens the party in the view whenever a matching PartyExtended
 * event arrives. While a party with a match is open, a CountDownTimer asks the shared
 * FixturesNewRetriever to refresh that fixture. setView must come before any navigation call, and
 * onAttachedToWindow and onDetachedFromWindow must be called in pairs so the storage, event bus
 * and fixture registrations are added and removed together.
 */
package com.jalrario.ultimatefanandroid.ui.presenters;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.contest.ContestViewModel;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.party.MultiplePartiesStorage;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.Domain.party.listeners.OnPartiesChangedListener;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameResultVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyExtended;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.core.StateManager;
import com.jalrario.ultimatefanandroid.core.ViewModels.PartySideMenuItem;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.events.BasicPartiesContainer;
import com.jalrario.ultimatefanandroid.events.GameFriendInviteEvent;
import com.jalrario.ultimatefanandroid.events.OpenFindFriendsScreenEvent;
import com.jalrario.ultimatefanandroid.game.activities.GameHandlerFragment;
import com.jalrario.ultimatefanandroid.game.draft.DraftHandlerFragment;
import com.jalrario.ultimatefanandroid.game.fragments.BasePartyFragment;
import com.jalrario.ultimatefanandroid.game.fragments.WaitingForPublicGameFragment;
import com.jalrario.ultimatefanandroid.game.interfaces.OnCurrentPartyChanged;
import com.jalrario.ultimatefanandroid.game.predraft.PreDraftFragment;
import com.jalrario.ultimatefanandroid.game.predraft.invite.GameInviteFriendsFragment;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftingFragment;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftingOrderFragment;
import com.jalrario.ultimatefanandroid.game.rank.VerifiedAccountFollowersGameRankFragment;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.AboutFragment;
import com.jalrario.ultimatefanandroid.home.fragments.ContestDetailFragment;
import com.jalrario.ultimatefanandroid.home.fragments.ContestFixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.DocumentViewerFragment;
import com.jalrario.ultimatefanandroid.home.fragments.GameResultsFragment;
import com.jalrario.ultimatefanandroid.home.fragments.LanguageSettingFragment;
import com.jalrario.ultimatefanandroid.home.fragments.MyWalletFragment;
import com.jalrario.ultimatefanandroid.home.fragments.PointScoringFragment;
import com.jalrario.ultimatefanandroid.home.fragments.SelectGameTypeFragment;
import com.jalrario.ultimatefanandroid.home.fragments.SettingsFragment;
import com.jalrario.ultimatefanandroid.home.fragments.StartContestGameFragment;
import com.jalrario.ultimatefanandroid.home.fragments.UserProfileHostFragment;
import com.jalrario.ultimatefanandroid.home.friends.FriendsHolderFragment;
import com.jalrario.ultimatefanandroid.home.invites.referFriends.FriendsFragment;
import com.jalrario.ultimatefanandroid.home.invites.referFriends.InviteFriendsFragment;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardContainerAdapter;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardFragment;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardPresenter;
import com.jalrario.ultimatefanandroid.home.notificationCenter.NotificationCenterFragment;
import com.jalrario.ultimatefanandroid.home.profile.UserComparisonFragment;
import com.jalrario.ultimatefanandroid.home.profile.achievements.AchievementsDetailedFragment;
import com.jalrario.ultimatefanandroid.home.profile.achievements.UserAchievementVM;
import com.jalrario.ultimatefanandroid.home.tutorial.DataScoutExplanationFragment;
import com.jalrario.ultimatefanandroid.home.tutorial.HowToPlayMenuFragment;
import com.jalrario.ultimatefanandroid.home.tutorial.TutorialFragment;
import com.jalrario.ultimatefanandroid.home.wallet.ModalMyWalletFragment;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.registration.fragments.ChangePasswordFragment;
import com.jalrario.ultimatefanandroid.stats.FootballerStatsFragment;
import com.jalrario.ultimatefanandroid.stats.team.TeamStatsFragment;
import com.uservoice.uservoicesdk.UserVoice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Shared state: currentPartyId, currentPartyRetriever and optaMatchId describe the open party
 * screen, and almost every non-party open method calls gamePlayLeft to clear them before showing
 * its fragment.
 */
public class MultiplePartiesPresenter implements OnPartiesChangedListener, FixturesNewRetriever.FixturesNewSubscriber {
    /**
     * Id of the party whose screen is showing, or null when none is. Only handlePartyChange sets
     * it to a party id, and gamePlayLeft resets it to null.
     */
    private String currentPartyId;
    /**
     * Shared storage that supplies party retrievers and cached parties, and calls this presenter
     * back as an OnPartiesChangedListener between onAttachedToWindow and onDetachedFromWindow.
     */
    private MultiplePartiesStorage mmStorage;
    /**
     * Retriever of the current party; this presenter is registered on its event bus to receive
     * PartyExtended events. gamePlayLeft unregisters from it but keeps the reference, so
     * onAttachedToWindow can register on it again later.
     */
    private SpecificPartyRetriever currentPartyRetriever;
    private HomeActivity view;
    private StateManager stateManager;
    /**
     * Built by startMatchUpdateCountDown but only started from onFixturesChanged; may be null
     * before the first party with a match is opened.
     */
    private CountDownTimer countDownTimer;
    /**
     * Match id of the fixture being refreshed for the open party; -1 means no fixture refresh is
     * wanted.
     */
    private long optaMatchId = -1;
    //Menu Item
    public static final int REFER_FRIEND = 9;
    /**
     * Position codes that displayView switches on; FIXTURES, DIAMOND_CLUB and REFER_FRIEND run
     * their own openers, while the MENU_ codes handled there show a fragment directly.
     */
    public static final int FIXTURES = 10;
    public static final int VIEW_CREATE_PRIVATE_GAME = 11;
    public static final int MENU_POINT_SCORING = 13;
    public static final int MENU_HOW_TO_PLAY = 15;
    public static final int MENU_ABOUT = 16;
    public static final int MENU_SETTINGS = 17;
    public static final int DIAMOND_CLUB = 8;
    public static final int APP_INBOX = 18;
    public static final int MENU_SUPPORT = 3;

    /**
     * Match id for which the matchmaking screen is waiting; non-null only between
     * openMatchMakingScreen and a checkAppState call for a fragment that is not
     * WaitingForPublicGameFragment.
     */
    private Long waitingForPublicMatchId;
    /**
     * Builds the three tags under which openParty can show a party, each being the fragment TAG
     * with the party id appended; for party "42" the first is PreDraftFragment.TAG + "42", so
     * callers can find any party screen by id.
     */
    public static String[] getPossibleGameFragmentTags(String partyId){
       return new String[]{
               PreDraftFragment.TAG + partyId,
               DraftHandlerFragment.TAG + partyId,
               GameHandlerFragment.TAG + partyId
       };
    }

    /**
     * Every navigation method calls methods on this view, so it has to be set before any of them
     * runs.
     */
    public void setView(HomeActivity view) {
        this.view = view;
    }

    /**
     * Notified in registration order each time the current party id changes, including to null;
     * there is no removal method, so listeners stay for the presenter's lifetime.
     */
    private List<OnCurrentPartyChanged> currentPartyChangedListeners = new ArrayList<>();

    /**
     * 15 seconds between fixture refreshes; startMatchUpdateCountDown derives a tick of 15000 / 3
     * = 5000 ms from it, but only onFinish does anything.
     */
    private static final long MATCH_UPDATE_INTERVAL_MILIS = 15 * 1000;

    /**
     * Binds the process-wide party storage and state manager singletons; the view is attached
     * separately through setView.
     */
    public MultiplePartiesPresenter(){
        mmStorage = MultiplePartiesStorage.DEFAULT;
        stateManager = StateManager.STATE_MANAGER;
    }

    /**
     * Chooses the screen from the party state: Waiting and DraftCountdown map to the pre-draft
     * screen, Drafting to the draft screen, Gameplay and Finished to the game screen; any other
     * state shows nothing and leaves the fixture refresh untouched. The fragment is swapped in
     * when the container is empty, holds a fragment of another class, or holds the same class for
     * a different party; if it already shows this screen for this party, nothing is replaced.
     */
    public void openParty(String partyId, PartyState partyType,  long matchId, boolean isPublicParty, boolean addToBackStack, FragmentManager supportFragmentManager) {
        Fragment fragment = null;
        String tag = null;
        boolean isGameFragment = false;
        switch (partyType) {

            case Waiting:
            case DraftCountdown:
                fragment = PreDraftFragment.getInstance();
                tag = PreDraftFragment.TAG;
                isGameFragment = false;
                break;
            // A draft screen already held under the bare DraftHandlerFragment.TAG is reused;
            // otherwise a new one is created.
            case Drafting:
                tag = DraftHandlerFragment.TAG;
                fragment = supportFragmentManager.findFragmentByTag(tag);
                if(fragment == null){
                    fragment = DraftHandlerFragment.getInstance();
                }
                isGameFragment = false;
                break;
            case Gameplay:
            case Finished:
                tag = GameHandlerFragment.TAG;
                fragment = GameHandlerFragment.getInstance();
                isGameFragment = true;
                break;
            default:
                break;
        }

        if (fragment != null) {
            // The party id is appended only after the lookups above, so every shown party screen
            // carries a per-party tag, matching getPossibleGameFragmentTags.
            tag = tag + partyId;
            Fragment currentFragment = supportFragmentManager.findFragmentById(R.id.home_fragment_container);
            Timber.i("nav currentFragment: " + currentFragment + ", fragment: " + fragment);
            //check if fragment is different
            if(currentFragment == null){
                Timber.i("nav change fragment case no fragment");
                changeFragment(fragment, isGameFragment, tag,  partyId, matchId, isPublicParty, addToBackStack);
            }else if(!currentFragment.getClass().isInstance(fragment) ){
                // fragment and current fragment are of different types - switch
                Timber.i("nav change fragment case different current fragment");
                changeFragment(fragment, isGameFragment, tag,  partyId, matchId, isPublicParty, addToBackStack);
            }else if(currentFragment.getClass().isInstance(fragment) && (currentPartyId == null || !currentPartyId.equals(partyId))){
                // fragment and current fragment are of the same type but for a different party - create new
                Timber.i("nav change fragment case same fragment different party");
                changeFragment(fragment, isGameFragment, tag,  partyId, matchId, isPublicParty, addToBackStack);
            }else if(!currentFragment.getClass().isInstance(fragment) && currentPartyId != null  && currentPartyId.equals(partyId)){
                //fragment and currentFragment are not of the same type and the same party - switch
                Timber.i("nav change fragment case different screen same party");
                changeFragment(fragment, isGameFragment, tag,  partyId, matchId, isPublicParty, addToBackStack);
            }

            // Runs even when no fragment was swapped, so reopening the same party still records
            // its match and rebuilds the refresh timer.
            optaMatchId = matchId;
            startMatchUpdateCountDown();
        }
    }

    /**
     * Switches the party subscription first so listeners and the event bus point at the new party
     * before the fragment appears. The bundle keys "partyId", "key_match_id" and
     * "key_is_public_party" are what the party fragments are given, and they overwrite any
     * arguments on a reused fragment.
     */
    private void changeFragment(Fragment fragment, boolean isGameFragment, String tag, String partyId,  long matchId, boolean isPublicParty, boolean addToBackStack){
        handlePartyChange(partyId);
        Bundle bundle = new Bundle();
        bundle.putString("partyId", partyId);
        bundle.putLong("key_match_id", matchId);
        bundle.putBoolean("key_is_public_party", isPublicParty);
        fragment.setArguments(bundle);
        view.showFragment(fragment, isGameFragment, tag, addToBackStack);
    }

    /**
     * Does nothing when the id is unchanged, which avoids registering twice on the same event bus.
     * Otherwise it leaves the old party's bus before joining the new one, so PartyExtended events
     * only ever arrive from one party, then notifies listeners with the new id.
     */
    private void handlePartyChange(String partyId){
        if (currentPartyId == null || !currentPartyId.equals(partyId)) {
            if(currentPartyRetriever != null){
                currentPartyRetriever.getEventBus().unregister(this);
            }
            currentPartyRetriever = mmStorage.getOrCreatePartyRetriever(new PartyId(partyId));
            currentPartyRetriever.getEventBus().register(this);
            currentPartyId = partyId;
            notifyOnCurrentPartyChangedListeners();
        }
    }



    //////////////party listener
    public void onEvent(PartyExtended party) {
        // Received through the current retriever's event bus; events for other parties are logged
        // and ignored. The state manager is updated before the view reopens the party so the view
        // sees the new state.
        Timber.i("nav Party event: " + party.getParty().getId() + ", current " + currentPartyId);
        if (currentPartyId != null && currentPartyId.equals(party.getParty().getId())) {
            stateManager.updateAppState(party);
            view.openParty(party.getParty(), false);
        }
    }

    /**
     * Re-establishes the subscriptions removed by onDetachedFromWindow. The isRegistered check
     * prevents a second registration on the retriever's bus, since greenrobot EventBus rejects
     * registering the same subscriber twice.
     */
    public void onAttachedToWindow() {
        mmStorage.register(this);
        if(currentPartyRetriever != null){
            Timber.i("MM mm presenter registered to : " + currentPartyRetriever.getPartyId() );
            if(!currentPartyRetriever.getEventBus().isRegistered(this)) {
                currentPartyRetriever.getEventBus().register(this);
            }
        }

        FixturesNewRetriever.DEFAULT.registerFixtureListener(this);

        // optaMatchId survives detachment, so a party that was open when the window went away gets
        // a fresh refresh timer here.
        if(optaMatchId != -1){
            startMatchUpdateCountDown();
        }
    }

    /**
     * Replaces any previous timer with a new one of 15 seconds but does not start it;
     * onFixturesChanged starts it. When it finishes it asks for the fixture to be refreshed, and
     * each later onFixturesChanged call starts the timer again from a full 15 seconds.
     */
    private void startMatchUpdateCountDown(){
        cancelMatchUpdateCountDown();
        countDownTimer = new CountDownTimer(MATCH_UPDATE_INTERVAL_MILIS, MATCH_UPDATE_INTERVAL_MILIS/3) {
            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
                // optaMatchId is read when the timer finishes, not when it is built, so a reset to
                // -1 in between suppresses the refresh.
                if(optaMatchId != -1){
                    FixturesNewRetriever.DEFAULT.updateFixture(optaMatchId);
                }
            }
        };
    }

    /**
     * Undoes every registration done in onAttachedToWindow and stops the timer, but keeps
     * optaMatchId and the current party so a later attach can resume them.
     */
    public void onDetachedFromWindow() {
        mmStorage.unregister(this);
        if(currentPartyRetriever != null){
            Timber.i("MM mm presenter unregistered from : " + currentPartyRetriever.getPartyId() );
            currentPartyRetriever.getEventBus().unregister(this);
        }
        FixturesNewRetriever.DEFAULT.unregisterFixtureListener(this);
        cancelMatchUpdateCountDown();
    }

    /**
     * Called whenever the user moves to a screen that is not a party screen: it stops party
     * events, tells listeners the current party is now null, and stops fixture refreshes by
     * resetting optaMatchId to -1 and cancelling the timer.
     */
    public void gamePlayLeft() {
        if(currentPartyRetriever != null){
            currentPartyRetriever.getEventBus().unregister(this);
        }
        currentPartyId = null;
        notifyOnCurrentPartyChangedListeners();

        //cancel the fixtures update,
        optaMatchId = -1;
        cancelMatchUpdateCountDown();
    }

    @Override
    public void onPartyCollectionChanged(BasicPartiesContainer matchdayData) {
        // Asks the current retriever to reload the party when the storage marks the current party
        // as needing an update; when currentPartyId is null no id matches, so no update is
        // requested.
        for (PartySideMenuItem p : matchdayData.getParties()) {
            if(p.getId().equals(currentPartyId)){
                if(p.isUpdateNeeded()){
                    currentPartyRetriever.updateParty();
                }
            }
        }
    }

    @Override
    public void onPartiesObjectChanged(BasicPartiesContainer matchdayData) {
        if(waitingForPublicMatchId != null) {
            for (PartySideMenuItem p : matchdayData.getParties()) {
                if (p.getPartyConcise() != null && FixturesNewRetriever.DEFAULT.getFixtureFromMemoryCache(p.getPartyConcise().getOptaMatchId()) != null) {
                    long optaId = p.getPartyConcise().getOptaMatchId();
                    if (optaId == waitingForPublicMatchId) {
                        boolean isEmptyFixture = p.isEmpty();
                        if (!isEmptyFixture) {
                            // joining match maker screen switching to a normal screen

                            view.openParty(p.getPartyConcise(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a drawer position to a screen. DIAMOND_CLUB, REFER_FRIEND and FIXTURES delegate to
     * their own openers or post an event and close the drawer themselves; the MENU_ cases reuse or
     * create their fragment and clear the party state. Positions not listed in the switch leave
     * fragment null and do nothing.
     */
    public void displayView(int position, FragmentManager supportFragmentManager) {
        // update the main content by replacing fragments
        Fragment fragment = null;
        String tag = null;
        boolean addToBackStack = false;

        switch (position) {
            case DIAMOND_CLUB:
                openMyWallet(supportFragmentManager);
                view.closeLeftDrawer();
                fragment = null;
                break;
            case REFER_FRIEND:
                fragment = null;
                // Posted to the default EventBus with "Profile" as its argument; no fragment is
                // shown here.
                EventBus.getDefault().post(new OpenFindFriendsScreenEvent("Profile"));
                view.closeLeftDrawer();
                break;
            case FIXTURES:
                openFixturesFragment(supportFragmentManager);
                view.closeLeftDrawer();
                fragment = null;
                break;
            case MENU_POINT_SCORING:
                fragment = supportFragmentManager.findFragmentByTag(PointScoringFragment.TAG);
                if (fragment == null) {
                    fragment = new PointScoringFragment();
                }
                tag = PointScoringFragment.TAG;
                gamePlayLeft();
                break;
            case MENU_HOW_TO_PLAY:
                fragment = supportFragmentManager.findFragmentByTag(HowToPlayMenuFragment.TAG);
                if (fragment == null) {
                    fragment = new HowToPlayMenuFragment();
                }
                tag = HowToPlayMenuFragment.TAG;
                gamePlayLeft();
                break;

            case MENU_ABOUT:
                fragment = supportFragmentManager.findFragmentByTag(AboutFragment.TAG);
                if (fragment == null) {
                    fragment = new AboutFragment();
                }
                tag = AboutFragment.TAG;
                gamePlayLeft();
                break;
            case MENU_SETTINGS:
                fragment = supportFragmentManager.findFragmentByTag(SettingsFragment.TAG);
                if (fragment == null) {
                    fragment = new SettingsFragment();
                }
                tag = SettingsFragment.TAG;
                gamePlayLeft();
                break;

        }

        // Only the MENU_ cases reach this, always without a back stack entry.
        if (fragment != null) {
            view.showFragment(fragment, true, tag, addToBackStack);
            view.closeLeftDrawer();
        }
    }

    /**
     * The tag carries the user id, so each user's profile keeps its own fragment; a second open
     * for user 7 reuses the one tagged UserProfileHostFragment.TAG + "7".
     */
    public void openUserProfile(BasicUserModel user, FragmentManager supportFragmentManager) {
        String tag = UserProfileHostFragment.TAG + user.getUserId().toString();
        gamePlayLeft();

        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        if(fragment == null){
            fragment = UserProfileHostFragment.getInstance(user);
        }
        view.showFragment(fragment, true, tag, false);

        view.closeLeftDrawer();
    }

    //////////////current party change listener
    public void addOnCurrentPartyChangeListener(OnCurrentPartyChanged listener) {
        currentPartyChangedListeners.add(listener);
    }

    /**
     * Passes the current value of currentPartyId, so after gamePlayLeft listeners receive null.
     */
    private void notifyOnCurrentPartyChangedListeners() {
        for (OnCurrentPartyChanged listener : currentPartyChangedListeners) {
            listener.currentPartyChanged(currentPartyId);
        }
    }



    /**
     * Goes through handlePartyChange, so it also moves the event bus subscription and notifies
     * listeners when the id differs.
     */
    public void setCurrentPartyId(String currentPartyId) {
        handlePartyChange(currentPartyId);
    }

    /**
     * The left party's id is not used; leaving any party lands on the fixtures screen.
     */
    public void onPartyLeft(String leftPartyId, FragmentManager supportFragmentManager) {
        openFixturesFragment(supportFragmentManager);
    }


    /**
     * Returns early when the fixtures screen is already in the container, in which case
     * gamePlayLeft is not run either.
     */
    public void openFixturesFragment(FragmentManager supportFragmentManager) {
        Fragment currentFragment = supportFragmentManager.findFragmentById(R.id.home_fragment_container);
        if(currentFragment instanceof FixturesFragment){
            return;
        }
        Fragment fragment = null;
        fragment = supportFragmentManager.findFragmentByTag(FixturesFragment.TAG);
        if (fragment == null) {
            fragment = new FixturesFragment();
        }

        gamePlayLeft();
        view.showFragment(fragment, true, FixturesFragment.TAG, false);
    }

    /**
     * Gives the wallet fragment a non-null arguments bundle, keeping any it already had.
     */
    public void openMyWallet(FragmentManager supportFragmentManager) {
        Fragment fragment;
        fragment = supportFragmentManager.findFragmentByTag(MyWalletFragment.TAG);
        if (fragment == null) {
            fragment = new MyWalletFragment();
        }
        Bundle args = fragment.getArguments();
        if(args == null){
            args = new Bundle();
        }

        fragment.setArguments(args);
        gamePlayLeft();
        view.showFragment(fragment, true, MyWalletFragment.TAG, false);
    }

    /**
     * Besides showing the modal wallet, records a "BuyDiamondClubScreen" analytics event whose
     * "from" property names the screen the user came from.
     */
    public void openModalMyWallet(FragmentManager supportFragmentManager, String fromScreenAnalyticsCLSIdentifier) {
        Fragment fragment;
        fragment = supportFragmentManager.findFragmentByTag(ModalMyWalletFragment.TAG);
        if (fragment == null) {
            fragment = new ModalMyWalletFragment();
        }

        gamePlayLeft();
        view.showFragment(fragment, true, ModalMyWalletFragment.TAG, false);

        Map<String, String> properties = new HashMap<>();
        properties.put("from", fromScreenAnalyticsCLSIdentifier);
        Analytics.DEFAULT.track("BuyDiamondClubScreen", properties);
    }

    public void openNotificationCenter(FragmentManager supportFragmentManager) {
        Fragment fragment;
        fragment = supportFragmentManager.findFragmentByTag(NotificationCenterFragment.TAG);
        if (fragment == null) {
            fragment = new NotificationCenterFragment();
        }

        gamePlayLeft();
        view.showFragment(fragment, true, NotificationCenterFragment.TAG, false);
    }

    public void openPointScoringScreen(FragmentManager supportFragmentManager) {
        Fragment fragment;
        fragment = supportFragmentManager.findFragmentByTag(PointScoringFragment.TAG);
        if (fragment == null) {
            fragment = new PointScoringFragment();
        }
        gamePlayLeft();
        view.showFragment(fragment, true, PointScoringFragment.TAG, false);
    }


    /**
     * Meant to be called with the fragment now in the container so the presenter's state matches
     * it: a party fragment makes its party current and feeds the cached party to the state
     * manager, anything else, including null, clears the party and passes null.
     */
    public void checkAppState(@Nullable Fragment fragmentById) {
        stateManager.updateAppState((fragmentById instanceof BasePartyFragment ? mmStorage.getParty(((BasePartyFragment) fragmentById).getArgumentsPartyId()) : null));
        if(fragmentById instanceof BasePartyFragment){
            handlePartyChange(((BasePartyFragment)fragmentById).getArgumentsPartyId());
        }else{
            gamePlayLeft();
        }

        // Keeps the awaited match only while the matchmaking screen is the one showing, so
        // onPartiesObjectChanged stops reacting once the user moves away.
        if(!(fragmentById instanceof WaitingForPublicGameFragment)){
            waitingForPublicMatchId = null;
        }
    }

    /**
     * The awaited id is stored before gamePlayLeft, which does not touch it; unlike most screens
     * here, this one is added to the back stack.
     */
    public void openMatchMakingScreen(FragmentManager supportFragmentManager, long matchId) {
        waitingForPublicMatchId = matchId;
        Fragment fragment = supportFragmentManager.findFragmentByTag(WaitingForPublicGameFragment.TAG);
        if (fragment == null) {
            fragment = new WaitingForPublicGameFragment();
        }
        gamePlayLeft();
        view.showFragment(fragment, false, WaitingForPublicGameFragment.TAG, true);
    }

    /**
     * Same pattern as the other open methods: look up by tag, create only if missing, clear the
     * party state, then show. Arguments given here only reach a newly created fragment; a reused
     * one keeps its own. The match id in the tag gives each match its own fragment.
     */
    public void openScheduleGameScreen(long matchId, MatchState matchState, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = SelectGameTypeFragment.TAG + matchId;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = SelectGameTypeFragment.newInstance(matchId, matchState);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * The tag has no suffix, so a GameResultsFragment already held by the manager is shown as it
     * is.
     */
    public void openGameResultsFragment(GameResultVM model, boolean isViewerMode, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = GameResultsFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = GameResultsFragment.newInstance(model, isViewerMode);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    public void openFriendReferralFragment(FragmentManager supportFragmentManager) {
        openInviteFriends(supportFragmentManager);
    }

    /**
     * Only forwards to openGameInviteFriends.
     */
    public void openGameInviteFriendsFragment(FragmentManager supportFragmentManager, GameFriendInviteEvent inviteEvent) {
        openGameInviteFriends(supportFragmentManager, inviteEvent);
    }

    public void openDocumentViewerFragment(int documentType, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = DocumentViewerFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = DocumentViewerFragment.newInstance(documentType);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * Passes the activity as the context for the UserVoice screen, then clears the party state.
     */
    public void openUserVoice() {
        UserVoice.launchUserVoice(view);
        gamePlayLeft();
    }

    public void openLanguageSettingsScreen(FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = LanguageSettingFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new LanguageSettingFragment();
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    public void openContestDetailScreen(ContestViewModel model, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = ContestDetailFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ContestDetailFragment.newInstance(model);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * One tag for every contest, so the contest id is only used when no ContestFixturesFragment
     * exists yet.
     */
    public void openContestFixturesScreen(int contestId, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = ContestFixturesFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ContestFixturesFragment.newInstance(contestId);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * The contest id in the tag keeps one start screen per contest.
     */
    public void openScheduleContestGameScreen(long contestId, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = StartContestGameFragment.TAG + contestId;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = StartContestGameFragment.newInstance(contestId);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    public void openChangePasswordScreen(String resetPasswordToken, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = ChangePasswordFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = ChangePasswordFragment.getInstance(resetPasswordToken);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * Tagged by the user's id, so the time span and coins type are only applied when that user's
     * leaderboard fragment is first created.
     */
    public void openLeaderboardsFragment(BasicUserModel user, LeaderboardPresenter.LeaderboardTimeSpan timeSpan, LeaderboardContainerAdapter.CoinsLeaderboardType coinsLeaderboardType, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = LeaderboardFragment.TAG + user.getUserId().getUserId();
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = LeaderboardFragment.newInstance(user, coinsLeaderboardType, timeSpan);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * One priority drafting fragment per match id.
     */
    public void openPriorityDraftingScreen(long matchId, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = PriorityDraftingFragment.TAG + matchId;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = PriorityDraftingFragment.newInstance(matchId);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * One ordering fragment per team id; the pick list is passed only to a newly created fragment.
     */
    public void openPriorityDraftingOrderScreen(long teamId, List<DraftFootballerPickVM> draftFootballerPickVMs, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = PriorityDraftingOrderFragment.TAG + teamId;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = PriorityDraftingOrderFragment.newInstance(teamId, draftFootballerPickVMs);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * Each chapter has its own fragment, and unlike most screens it passes false for the second
     * showFragment argument.
     */
    public void openTutorialScreen(int chapter, long gameBundleId, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = TutorialFragment.TAG + chapter;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = TutorialFragment.newInstance(chapter, gameBundleId);
        }
        gamePlayLeft();
        view.showFragment(fragment, false, tag, false);
    }

    public void openConnectWithFriendsScreen(FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = FriendsFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new FriendsFragment();
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    public void openInviteFriends(FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = InviteFriendsFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new InviteFriendsFragment();
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }
    /**
     * Unlike the other open methods, does not call gamePlayLeft, so the current party subscription
     * and fixture refresh stay active behind this screen.
     */
    public void openGameInviteFriends(FragmentManager supportFragmentManager, GameFriendInviteEvent inviteEvent) {
        Fragment fragment;
        String tag = GameInviteFriendsFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = GameInviteFriendsFragment.newInstance(inviteEvent.getInviteFriendContent(), inviteEvent.getParty());
        }

        view.showFragment(fragment, true, tag, false);
    }

    /**
     * A single tag, so the game and user ids only apply when the fragment is first created.
     */
    public void openVerifiedAccountFollowersGameRank(long gameId, long userId, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = VerifiedAccountFollowersGameRankFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = VerifiedAccountFollowersGameRankFragment.newInstance(gameId, userId);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    public void openDraftScoutExplanationScreen(FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = DataScoutExplanationFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new DataScoutExplanationFragment();
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * The tag uses the signing's team id, so stats opened for the same team id share one fragment.
     */
    public void openFootballerStatsScreen(FootballerSigning footballerSigning, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = FootballerStatsFragment.TAG + footballerSigning.getTeamId();
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = FootballerStatsFragment.newInstance(footballerSigning);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * One fragment per competition team id; season, competition and club ids go only to a new
     * fragment.
     */
    public void openTeamStatsScreen(long competitionTeamId, long seasonId, long competitionId, long clubId, FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = TeamStatsFragment.TAG + competitionTeamId;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = TeamStatsFragment.newInstance(competitionTeamId, seasonId, competitionId, clubId);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * Fixture errors are ignored; the timer is not restarted, so refreshing pauses until a later
     * onFixturesChanged call.
     */
    @Override
    public void onFixtureRetrieveError(FailedAPIResponse error) {
        return;
    }

    /**
     * Cancelling before starting resets the timer to a full 15 seconds, so each fixture change
     * pushes the next refresh back to 15 seconds later.
     */
    @Override
    public void onFixturesChanged(FixturesVM fixturesVM) {
        // because this listens to all events instead of 1 fixture
        // only restart check if optaMatchId is set
        if(countDownTimer != null && optaMatchId != -1){
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Does nothing before the first timer is built.
     */
    private void cancelMatchUpdateCountDown(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Same screen as the MENU_HOW_TO_PLAY drawer entry, reached without closing the drawer.
     */
    public void openHowToPlayMenuScreen(FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = HowToPlayMenuFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new HowToPlayMenuFragment();
        }

        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * Friends holder screen with a single shared tag; clears the party state first.
     */
    public void openFriendsHolder(FragmentManager supportFragmentManager) {
        Fragment fragment;
        String tag = FriendsHolderFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new FriendsHolderFragment();
        }

        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * One tag for all achievements, so the selected achievement is only passed when no detail
     * fragment exists yet.
     */
    public void openAchievementDetailedScreen(FragmentManager supportFragmentManager, UserAchievementVM selectedAchievement) {
        Fragment fragment;
        String tag = AchievementsDetailedFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = AchievementsDetailedFragment.newInstance(selectedAchievement);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }

    /**
     * One tag for all users, so the user id only reaches a newly created comparison fragment.
     */
    public void openUserComparisonScreen(FragmentManager supportFragmentManager, long userId) {
        Fragment fragment;
        String tag = UserComparisonFragment.TAG;
        fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = UserComparisonFragment.newInstance(userId);
        }
        gamePlayLeft();
        view.showFragment(fragment, true, tag, false);
    }
}
