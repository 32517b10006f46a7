package com.jalrario.ultimatefanandroid.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;

/** What the game screens' tests share: opening a party as a push or link does, and reading and touching the screen. */
public final class GameScreens {

    private static final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    private GameScreens() {
    }

    /** A private game of the match created by the signed-in user, as the fixture's "create private game" does. */
    public static String createPrivateGame(long optaMatchId) {
        final PartyConcise[] created = new PartyConcise[1];
        PartyObservables.createPrivateGame(optaMatchId).subscribe(p -> created[0] = p);
        waitFor(() -> created[0] != null, 10000);
        return created[0].getId();
    }

    /** Home, opened on the party's screen. */
    public static HomeActivity openParty(String partyId, long optaMatchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity.addPartyId(partyId, intent);
        HomeActivity.addOptaMatchId(optaMatchId, intent);
        return open(intent);
    }

    /** Home, started by the intent; close() ends it. */
    public static HomeActivity open(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Ends the activities a test opened, so that nothing of them (bus subscribers, polls) acts on the next
     * test's world; call it after each test.
     */
    public static void close() {
        if (Session.getActiveSession() != null) AppTestSupport.answerRequestsInFlight();
        for (ActivityController<HomeActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        AppTestSupport.endSession();
    }

    /** The party as the server has it now. */
    public static JsonObject party(OtherPhone phone, String partyId) {
        return new JsonParser().parse(phone.get("rest/party/" + partyId + "/")).getAsJsonObject();
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest ancestor that takes clicks (a list row). */
    public static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** The shown views with the id, in screen order. */
    public static List<View> withId(View v, int id) {
        List<View> out = new ArrayList<>();
        collect(v, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The row (an ancestor of the view) that holds a view with the id. */
    public static View rowWith(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    /** The window of the topmost dialog shown, or null. */
    public static View dialog() {
        View top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) top = d.getWindow().getDecorView();
        }
        return top;
    }

    /** A finger drags the view down from its top and lets go, as to refresh a list. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 610, 0));
    }
}
