package com.jalrario.ultimatefanandroid.game.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.game.GameScreens;
import com.jalrario.ultimatefanandroid.game.fragments.GameFragment;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.ui.PowerUpPartialView;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.ui.NewPlayerCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** A private game on the match that is on now (9001, RIV - NGU), drafted at once by the stand-in and opened as the app opens a party. */
final class LiveGame {

    String partyId;
    OtherPhone me;
    HomeActivity home;
    View decor;
    private ActivityController<HomeActivity> controller;

    /** The other players of the game, in the order they joined. */
    final List<OtherPhone> others = new ArrayList<>();

    /** Signs up, creates a game on the live match (with other players joining), drafts and opens the game screen. */
    static LiveGame open(String username, String... others) {
        return create(username, others).draftAndShow();
    }

    /** Signs up and creates a game on the live match that the others join. */
    static LiveGame create(String username, String... others) {
        return new LiveGame(username, others);
    }

    private LiveGame(String username, String... others) {
        AppTestSupport.startServer();
        AppTestSupport.signUp(username);
        me = new OtherPhone().logIn(username);
        final PartyConcise[] created = new PartyConcise[1];
        PartyObservables.createPrivateGame(9001).subscribe(p -> created[0] = p);
        waitFor(() -> created[0] != null, 10000);
        partyId = created[0].getId();
        for (String other : others) {
            this.others.add(new OtherPhone().signUp(other));
            this.others.get(this.others.size() - 1).post("rest/privparty/" + partyId + "/join/");
        }
    }

    /** The stand-in finishes every draft now, and the app opens this game as it opens a party from a notification. */
    LiveGame draftAndShow() {
        me.post("stand-in/finish_drafts/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity.addPartyId(partyId, intent);
        HomeActivity.addOptaMatchId(9001, intent);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        decor = home.getWindow().getDecorView();
        waitFor(() -> gameFragment() != null && texts(gameFragment().getView()).contains(myNames().get(1)), 30000);
        return this;
    }

    /** Shows a page of the game screen: 0 feed, 1 rank, 2 match info, 3 trends, 4 chat. */
    View page(int position) {
        ViewPager pager = decor.findViewById(R.id.activity_game_vp);
        pager.setCurrentItem(position);
        waitFor(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView() != null, 10000);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Lays a list out whole, as if scrolled through, so that all its rows are on screen, and ends the frame. */
    static void layOutWhole(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        list.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** The phone turns: the activity is made again from its saved state. */
    void recreate() {
        controller.recreate();
        home = controller.get();
        decor = home.getWindow().getDecorView();
    }

    /** The screen closes while the user stays signed in, as when back leaves the app. */
    void destroy() {
        controller.pause().stop().destroy();
    }

    /** Closes the screen, so nothing of this game keeps asking the stand-in once the next test resets it. */
    void close() {
        AppTestSupport.close(controller);
    }

    JSONObject party() {
        try {
            return new JSONObject(me.get("rest/party/" + partyId + "/"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long myUserId() {
        return Session.getActiveSession().getUser().getUserId().getUserId();
    }

    /** The short names of my current picks, by card position, as the server has them. */
    List<String> myNames() {
        try {
            JSONObject party = party();
            long myGame = -1;
            for (int i = 0; i < party.getJSONArray("games").length(); i++) {
                JSONObject g = party.getJSONArray("games").getJSONObject(i);
                myGame = g.getLong("user") == myUserId() ? g.getLong("id") : myGame;
            }
            String[] names = new String[2];
            JSONArray picks = party.getJSONArray("picks");
            for (int i = 0; i < picks.length(); i++) {
                JSONObject k = picks.getJSONObject(i);
                if (k.getLong("game") == myGame && k.isNull("end")) {
                    names[k.getInt("position") - 1] = new JSONObject(me.get("rest/footballer/" + k.getLong("footballer") + "/")).getString("known_name");
                }
            }
            List<String> list = new ArrayList<>();
            list.add(names[0]);
            list.add(names[1]);
            return list;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    GameFragment gameFragment() {
        Fragment handler = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        if (!(handler instanceof GameHandlerFragment) || handler.getView() == null) return null;
        for (Fragment f : handler.getChildFragmentManager().getFragments()) {
            if (f instanceof GameFragment && f.getView() != null) return (GameFragment) f;
        }
        return null;
    }

    /** The feed's rows, scrolled to its end, after a pull to refresh. */
    List<String> refreshedFeed(final String expected) {
        gameFragment().onRefresh();
        final RecyclerView feed = decor.findViewById(R.id.fragment_game_rv);
        waitFor(() -> {
            layOutWhole(feed);
            return texts(feed).contains(expected);
        }, 15000);
        return texts(feed);
    }

    NewPlayerCard card(View parent, String name) {
        for (int id : new int[]{R.id.game_player_card_left, R.id.game_player_card_right}) {
            NewPlayerCard card = parent.findViewById(id);
            if (texts(card).contains(name)) return card;
        }
        throw new AssertionError("no card of " + name + " in " + texts(parent));
    }

    /** Opens the power-up sheet from the lightning button, once the match has come (its header shows). */
    PowerUpPartialView openPowerUps() {
        waitFor(() -> decor.findViewById(R.id.power_up_lightning_img).isShown() && decor.findViewById(R.id.home_match_header).isShown(), 30000);
        decor.findViewById(R.id.power_up_lightning_img).performClick();
        waitFor(() -> find(decor, PowerUpPartialView.class) != null && withText(find(decor, PowerUpPartialView.class), "Trade") != null, 10000);
        return find(decor, PowerUpPartialView.class);
    }

    /** Answers the video-ad warning with "watch the ad"; the ad stand-in plays it to the end. */
    void watchAd() {
        waitFor(() -> adButton() != null, 10000);
        adButton().performClick();
    }

    View adButton() {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(UFLDialog.TAG);
        if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) return null;
        return ((DialogFragment) f).getDialog().findViewById(R.id.view_dialog_ad_warning_cancel);
    }

    interface IntentMatch {
        boolean is(Intent intent);
    }

    /** Waits for the app to start an activity with an intent that matches, passing over other ones (a flash message). */
    static Intent started(IntentMatch match) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Intent i = app.getNextStartedActivity(); i != null && found[0] == null; i = app.getNextStartedActivity()) {
                found[0] = match.is(i) ? i : null;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    // ---------------------------------------------------------------- views

    static List<String> texts(View v) {
        return GameScreens.texts(v);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View withText(View v, String text) {
        return GameScreens.withText(v, text);
    }

    static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }
}
