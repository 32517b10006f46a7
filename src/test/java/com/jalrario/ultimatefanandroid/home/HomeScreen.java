package com.jalrario.ultimatefanandroid.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of a user who just signed up, looked at and touched as a finger would. */
public final class HomeScreen {

    public final ActivityController<HomeActivity> controller;
    public final HomeActivity activity;
    private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    private HomeScreen(ActivityController<HomeActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** A fresh stand-in world, a new account (the privacy notice accepted at sign-up) and its home screen. */
    public static HomeScreen open(String username) {
        AppTestSupport.startServer();
        AppTestSupport.signUp(username);
        PreferencesManager.setShouldShow(org.robolectric.RuntimeEnvironment.getApplication(), PreferencesManager.KEY_SHOULD_SHOW_GDPR, false);
        return new HomeScreen(Robolectric.buildActivity(HomeActivity.class).setup());
    }

    /** Home leaves the screen, so it no longer answers events meant for the next test's home. */
    public void close() {
        AppTestSupport.close(controller);
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    public String title() {
        CharSequence title = activity.getSupportActionBar().getTitle();
        return title == null ? null : title.toString();
    }

    /** The toolbar's left button: the side-menu button on first screens, the back arrow on the others. */
    public void tapToolbarButton() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.home_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                frames(400);
                return;
            }
        }
        throw new AssertionError("no toolbar button");
    }

    /** Lets the clock run for ms while the screen is drawn, so animations and delayed posts go on. */
    public void frames(long ms) {
        for (long t = 0; t < ms; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** Waits for a text to show on the screen or in a dialog over it. */
    public void waitForText(final String text) {
        AppTestSupport.waitFor(() -> texts().contains(text), 30000);
    }

    /** Taps the shown view with the text (or the clickable row around it), dialogs first. */
    public void tap(String text) {
        View v = null;
        for (View root : windows()) {
            if (v == null) v = find(root, text);
        }
        assertNotNull("nothing shows " + text + " in " + texts(), v);
        click(v);
    }

    /** Taps the view with the text inside the view with the id. */
    public void tapIn(int id, String text) {
        View v = find(activity.findViewById(id), text);
        assertNotNull("nothing shows " + text + " in " + texts(activity.findViewById(id), new ArrayList<String>()), v);
        click(v);
    }

    private static void click(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id, dialogs first. */
    public void tap(int id) {
        View v = null;
        for (View root : windows()) {
            if (v == null) v = root.findViewById(id);
        }
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown, dialogs first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) texts(root, out);
        return out;
    }

    public static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private List<View> windows() {
        List<View> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) list.add(0, d.getWindow().getDecorView());
        }
        list.add(activity.getWindow().getDecorView());
        return list;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
