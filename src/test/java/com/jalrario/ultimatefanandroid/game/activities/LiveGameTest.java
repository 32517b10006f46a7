package com.jalrario.ultimatefanandroid.game.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Providers.SpecificPartyRetriever;
import com.jalrario.ultimatefanandroid.core.Domain.id.PartyId;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.ui.NewCardPowerUpView;
import com.jalrario.ultimatefanandroid.game.ui.PowerUpPartialView;
import com.jalrario.ultimatefanandroid.game.ui.TradePartialView;
import com.jalrario.ultimatefanandroid.game.ui.ViewRateApp;
import com.jalrario.ultimatefanandroid.ui.NewPlayerCard;
import com.jalrario.ultimatefanandroid.home.fragments.GameResultsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.click;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.find;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.texts;
import static com.jalrario.ultimatefanandroid.game.activities.LiveGame.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live game screen (GameHandlerFragment, GameFragment) of a private game on the match that is on
 * now, with the stand-in's clock moved on where the match has to play on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGameTest {

    private LiveGame g;

    @After
    public void closeGame() {
        if (g != null) g.close();
    }

    @Test
    public void followsTheLiveMatch() throws Exception {
        g = LiveGame.open("live_ana");
        waitFor(() -> texts(g.gameFragment().getView()).containsAll(g.myNames()), 30000);
        // the score header over the game: RIV 1 - 0 NGU
        waitFor(() -> g.decor.findViewById(R.id.home_match_header).isShown(), 20000);
        assertEquals("1", ((TextView) g.decor.findViewById(R.id.view_match_header_home_score)).getText().toString());

        // 20 minutes on, M. Haddad's shot on target (38') is in the feed and on his card
        g.me.post("stand-in/clock/advance/", "minutes", "20");
        List<String> feed = g.refreshedFeed("+3 pts");
        assertTrue(feed.toString(), feed.contains(" 38'"));
        waitFor(() -> texts(g.card(g.gameFragment().getView(), "M. Haddad")).contains("3"), 30000);

        // Two refreshes at once of a game that is gone: both hear that it failed.
        SpecificPartyRetriever gone = new SpecificPartyRetriever(new PartyId("no-such-party"));
        final int[] failed = new int[1];
        gone.updateParty(null, error -> failed[0]++);
        gone.updateParty(null, error -> failed[0]++);
        waitFor(() -> failed[0] == 2, 10000);

        // Once closed, the screen asks no more for the match, whatever changes in the fixtures.
        g.destroy();
        final int[] answers = new int[1];
        FixturesNewRetriever.FixturesNewSubscriber counter = new FixturesNewRetriever.FixturesNewSubscriber() {
            @Override
            public void onFixturesChanged(FixturesVM fixtures) {
                answers[0]++;
            }

            @Override
            public void onFixtureRetrieveError(FailedAPIResponse error) {
                answers[0]++;
            }
        };
        FixturesNewRetriever.DEFAULT.registerFixtureListener(counter);
        FixturesNewRetriever.DEFAULT.notifyFixtureSubscribers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppTestSupport.answerRequestsInFlight();
        FixturesNewRetriever.DEFAULT.unregisterFixtureListener(counter);
        assertEquals(1, answers[0]);
    }

    @Test
    public void doublePowerUpDoublesThePointsOfTheCard() throws Exception {
        g = LiveGame.open("pu_ana");
        g.me.post("stand-in/clock/advance/", "minutes", "15");
        PowerUpPartialView sheet = g.openPowerUps();
        click(withText(sheet, "Double"));
        View cards = sheet.findViewById(R.id.powerup_list_players_cards);
        waitFor(() -> cards.isShown() && texts(cards).contains("M. Haddad"), 30000);
        // a finger on the card's centre, over its jersey
        NewPlayerCard card = g.card(cards, "M. Haddad");
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, card.getWidth() / 2f, card.getHeight() / 2f, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, card.getWidth() / 2f, card.getHeight() / 2f, 0));
        g.watchAd();
        waitFor(() -> g.party().optJSONArray("powerups").length() == 1, 10000);
        JSONObject used = g.party().getJSONArray("powerups").getJSONObject(0);
        assertEquals("d", used.getString("powerup_type"));
        // the sheet closes and the card shows the running power-up
        waitFor(() -> !sheet.isShown(), 10000);
        NewCardPowerUpView timer = g.decor.findViewById(used.getInt("position") == 1 ? R.id.left_powerup_card : R.id.right_powerup_card);
        waitFor(timer::isActive, 20000);

        // his shot on target (38') scores double while the power-up runs
        g.me.post("stand-in/clock/advance/", "minutes", "5");
        g.refreshedFeed("+6 pts (x2)");
        waitFor(() -> texts(g.card(g.gameFragment().getView(), "M. Haddad")).contains("6"), 30000);

        // each power-up once per game: its row now reads "Used"
        View row = withText(g.openPowerUps(), "Double");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(texts(row).toString(), texts(row).contains(g.home.getString(R.string.used)));
    }

    @Test
    public void freezeStopsAnOpponentsPlayer() throws Exception {
        g = LiveGame.open("fr_ana", "fr_ben");
        PowerUpPartialView sheet = g.openPowerUps();
        click(withText(sheet, "Freeze"));
        // the targets are the opponents' players, each with its owner
        RecyclerView targets = sheet.findViewById(R.id.powerup_list_other_players_rv);
        waitFor(() -> targets.isShown() && targets.getAdapter().getItemCount() == 2 && texts(targets).contains("fr_ben"), 10000);
        targets.getLayoutManager().findViewByPosition(0).findViewById(R.id.game_player_button).performClick();
        g.watchAd();
        waitFor(() -> g.party().optJSONArray("powerups").length() == 1, 10000);
        JSONObject frozen = g.party().getJSONArray("powerups").getJSONObject(0);
        assertEquals("f", frozen.getString("powerup_type"));
        assertEquals(g.party().getJSONArray("games").getJSONObject(1).getLong("id"), frozen.getLong("game"));
    }

    @Test
    public void tradeSwapsACardForAPlayerNobodyHas() throws Exception {
        g = LiveGame.open("tr_ana", "tr_ben");
        PowerUpPartialView sheet = g.openPowerUps();
        click(withText(sheet, "Trade"));
        TradePartialView trade = find(sheet, TradePartialView.class);
        RecyclerView list = trade.findViewById(R.id.trade_list_players_rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && withText(list, "Select") != null && !texts(list).contains(""), 10000);
        // only players in the line-up whom nobody holds are offered: 14 in the match, 2 on the bench, 4 drafted
        assertEquals(8, list.getAdapter().getItemCount());
        JSONArray picks = g.party().getJSONArray("picks");
        for (int i = 0; i < picks.length(); i++) {
            String name = new JSONObject(g.me.get("rest/footballer/" + picks.getJSONObject(i).getLong("footballer") + "/")).getString("known_name");
            assertFalse(name, texts(list).contains(name));
        }
        // a player is only taken in for a card chosen first
        click(withText(list, "Select"));
        assertEquals(g.home.getString(R.string.trade_no_player_selected_err), ShadowToast.getTextOfLatestToast());
        assertEquals(4, g.party().getJSONArray("picks").length());

        String out = g.myNames().get(0);
        g.card(trade, out).performClick();
        View firstRow = list.getLayoutManager().findViewByPosition(0);
        String in = ((TextView) firstRow.findViewById(R.id.game_player_name)).getText().toString();
        firstRow.findViewById(R.id.game_player_button).performClick();
        g.watchAd();
        waitFor(() -> g.party().optJSONArray("swaps").length() == 1, 10000);
        assertEquals(Arrays.asList(in, g.myNames().get(1)), g.myNames());
        waitFor(() -> texts(g.gameFragment().getView()).contains(in), 15000);
        assertFalse(texts(g.gameFragment().getView()).contains(out));
    }

    @Test
    public void powerUpsTipClosesAfterThePhoneTurns() throws Exception {
        g = LiveGame.create("tip_ana");
        // the match-screen tips were seen before, so the game screen shows the power-ups tip
        PreferencesManager.setIsFirstTimeForUser(RuntimeEnvironment.getApplication(), "INFO_MATCH_SCREEN");
        PreferencesManager.setIsFirstTimeForUser(RuntimeEnvironment.getApplication(), "INFO_MATCH_SCREEN_POINTS");
        g.draftAndShow();
        g.recreate();
        waitFor(() -> g.gameFragment() != null && g.gameFragment().getView().findViewById(R.id.info_parent).isShown(), 30000);
        // closing it leads on to the live-ranking tip of the game screen
        g.gameFragment().getView().findViewById(R.id.info_close).performClick();
        assertFalse(g.gameFragment().getView().findViewById(R.id.info_parent).isShown());
        assertTrue(withText(g.decor, g.home.getString(R.string.live_ranking)) != null);
    }

    @Test
    public void finishedGameShowsTheResultAndPaysTheCoinsOnce() throws Exception {
        g = LiveGame.open("fin_ana", "fin_ben");
        // two games played before on this phone: this one is the third, after which the app asks for a rating
        PreferencesManager prefs = new PreferencesManager(g.home);
        prefs.addGamePlayedRecord(Session.getActiveSession().getUser().getUserId(), "earlier-1");
        prefs.addGamePlayedRecord(Session.getActiveSession().getUser().getUserId(), "earlier-2");
        int tokens = new JSONObject(g.me.get("purchases/token_balance/")).getInt("result");
        // the match ends, and a tablet of the same user claims the coins, maybe before this phone asks
        g.me.post("stand-in/match/9001/end/");
        JSONObject myGame = g.party().getJSONArray("games").getJSONObject(0);
        assertEquals(LiveGame.myUserId(), myGame.getLong("user"));
        assertTrue(new JSONObject(g.me.get("rest/game/" + myGame.getLong("id") + "/request_coin_rewards/")).getBoolean("success"));

        // the finished page is added and shown; this phone's own claim, if sent, is refused (400) and changes nothing
        waitFor(() -> {
            Fragment handler = g.home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
            for (Fragment f : handler.getChildFragmentManager().getFragments()) {
                if (f instanceof GameResultsFragment && f.getView() != null && f.getView().isShown()) return true;
            }
            return false;
        }, 20000);
        assertEquals(tokens + myGame.getInt("coin_reward"), new JSONObject(g.me.get("purchases/token_balance/")).getInt("result"));

        // rate the app: five stars lead to the store
        waitFor(() -> rateView() != null, 10000);
        RatingBar stars = rateView().findViewById(R.id.rate_app_rating_bar);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);
        rateView().findViewById(R.id.rate_app_btn_positive).performClick();
        Intent store = LiveGame.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("market://details?id=" + g.home.getPackageName(), store.getDataString());
        assertTrue(prefs.isUserFeedbackGiven(Session.getActiveSession().getUser().getUserId()));
    }

    private ViewRateApp rateView() {
        Fragment f = g.home.getSupportFragmentManager().findFragmentByTag(UFLDialog.TAG);
        if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) return null;
        return find(((DialogFragment) f).getDialog().getWindow().getDecorView(), ViewRateApp.class);
    }

    @Test
    public void shareTheDraftThroughAnInstalledApp() throws Exception {
        g = LiveGame.open("share_ana");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitter);

        // the share prompt's yes (request 5) makes a screenshot and the draft's share text, and opens the share screen
        Fragment handler = g.home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        handler.onActivityResult(5, Activity.RESULT_OK, null);
        Intent shareIntent = LiveGame.started(i -> ShareGameActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals("My draft for #RIV", shareIntent.getStringExtra(ShareGameActivity.SHARE_TEXT));

        // e-mail and the installed twitter are offered; twitter gets the text and the screenshot
        ActivityController<ShareGameActivity> share = Robolectric.buildActivity(ShareGameActivity.class, shareIntent).setup();
        ViewGroup buttons = share.get().findViewById(R.id.share_game_container);
        assertEquals(2, buttons.getChildCount());
        buttons.getChildAt(1).performClick();
        Intent tweet = shadowOf(share.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("My draft for #RIV", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
        shadowOf(share.get()).receiveResult(tweet, Activity.RESULT_OK, null);
        assertTrue(share.get().isFinishing());
        assertEquals("Twitter", shadowOf(share.get()).getResultIntent().getStringExtra(ShareGameActivity.CHANNEL));
    }
}
