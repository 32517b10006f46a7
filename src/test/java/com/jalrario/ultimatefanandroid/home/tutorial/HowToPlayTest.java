/*
 * Drives a real HomeActivity in Robolectric against the test server that AppTestSupport starts,
 * signed in as a freshly signed-up user. Each test builds the activity into the shared home and
 * controller fields, which every helper reads, and tearDown closes it afterwards. The menu test
 * opens the how-to-play menu and reads row icons by title. It then clicks a row and inspects the
 * intent that click started, switches the default locale to Spanish and reopens the menu. The
 * tutorial test opens home on a match, plays its public pre-draft through both tutorial pages, and
 * checks that a second visit skips them.
 */
package com.jalrario.ultimatefanandroid.home.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.prioritydraft.PriorityDraftingFragment;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.ui.presenters.MultiplePartiesPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static com.jalrario.ultimatefanandroid.AppTestSupport.withText;
import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How to play: the server's videos in the device language, the data scout explanation, and the
 * priority-draft tutorial shown once before the first pre-draft.
 */
@RunWith(RobolectricTestRunner.class)
public class HowToPlayTest {

    /**
     * Set only after controller has built the activity, so the helpers below must not run before a
     * test has done that.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        // The controller stays null if a test fails before building the activity, so nothing is
        // closed then.
        if (controller != null) AppTestSupport.close(controller);
        // Locale.setDefault is JVM-wide, and the menu test switches it to Spanish, so it is put
        // back here or later tests would run in Spanish.
        Locale.setDefault(Locale.US);
    }

    /**
     * Whatever fragment the home container shows now, or null when it shows none.
     */
    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** The clickable view showing that text (a row, a button), or null. */
    private static View row(View root, String text) {
        // A title is usually a TextView inside a clickable row, so the loop climbs parents until
        // it reaches the view that takes the click; a missing text leaves v null and the method
        // returns null.
        View v = withText(root, text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private int iconOf(String title) {
        // Relies on row finding the title, so an absent title ends in a NullPointerException
        // rather than a failed assert.
        ImageView icon = row(home.findViewById(R.id.menu_items_container), title).findViewById(R.id.row_how_to_play_menu_item_icon);
        // getCreatedFromResId gives back the drawable's resource id, which the tests compare with
        // R.drawable constants to tell the orange icon from the black one.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void openMenu() {
        home.onMenuItemClicked(MultiplePartiesPresenter.MENU_HOW_TO_PLAY);
        // "Using power-ups" serves as the sign that the server's list has arrived; it has no
        // Spanish version, so the wait also works after the locale switch.
        waitFor(() -> row(home.findViewById(R.id.menu_items_container), "Using power-ups") != null, 10000);
    }

    @Test
    public void menuShowsTheServersVideosInTheDeviceLanguageAndPlaysThem() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("hugo");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        openMenu();
        assertTrue(current() instanceof HowToPlayMenuFragment);
        assertEquals("How to play", home.getSupportActionBar().getTitle());
        assertNotNull(row(home.findViewById(R.id.menu_items_container), "How to draft"));
        // The introduction is marked until the user has watched it.
        assertEquals(R.drawable.ic_play_circle_outline_orange_24dp, iconOf("What is the game?"));
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, iconOf("How to draft"));

        row(home.findViewById(R.id.menu_items_container), "What is the game?").performClick();
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // read only once.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenYouTubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("howto000000", video.getStringExtra(FullScreenYouTubeVideoActivity.KEY_YOUTUBE_VIDEO_ID));
        // The click itself marks the introduction as seen; this is why the icon is black once the
        // menu is reopened in Spanish.
        assertFalse(PreferencesManager.getIsFirstTimeForUser(home, "INFO_HOW_TO_PLAY_VIDEO"));
        // The player closes with OK once the video has played to its end.
        Activity player = Robolectric.buildActivity(FullScreenYouTubeVideoActivity.class, video).setup().get();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

        // In Spanish, a video that has a Spanish version shows it; the others stay in English.
        Locale.setDefault(new Locale("es"));
        // Leaving for the fixtures screen first makes openMenu show a fresh menu, built under the
        // new locale.
        home.onMenuItemClicked(MultiplePartiesPresenter.FIXTURES);
        openMenu();
        assertNotNull(row(home.findViewById(R.id.menu_items_container), "Cómo elegir jugadores"));
        // The Spanish title replaces the English one rather than adding a second row.
        assertNull(row(home.findViewById(R.id.menu_items_container), "How to draft"));
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, iconOf("What is the game?"));

        home.findViewById(R.id.htp_draft_scout).performClick();
        // Idling the main looper runs the posted fragment transaction before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof DataScoutExplanationFragment);
        assertNotNull(withText(current().getView(), "140"));
    }

    /** Asks for the public pre-draft of the match and watches the video the free access asks for. */
    private void playPublic() {
        // The create button must be both in the layout and shown before it can be clicked, since
        // it appears only once the match has loaded.
        waitFor(() -> home.findViewById(R.id.play_fixture_create_predraft) != null
                && home.findViewById(R.id.play_fixture_create_predraft).isShown(), 10000);
        home.findViewById(R.id.play_fixture_create_predraft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog draws in its own window, so the row is searched in the dialog's decor view,
        // not in the activity's.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(UFLDialog.TAG);
        row(dialog.getDialog().getWindow().getDecorView(), "Watch a video").performClick();
    }

    @Test
    public void priorityDraftTutorialComesOnceBeforeTheFirstPreDraft() {
        AppTestSupport.startServer();
        // The id is kept because the tutorial flags are stored per user.
        long userId = AppTestSupport.signUp("tess").getUser().getUserId().getUserId();
        // A match a day away, without lineups: playing it means pre-drafting.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Match 9003 opens home directly on that match; per the comment above, playing it means
        // pre-drafting.
        HomeActivity.addOptaMatchId(9003, open);
        controller = Robolectric.buildActivity(HomeActivity.class, open).setup();
        home = controller.get();

        playPublic();
        waitFor(() -> current() instanceof TutorialFragment, 10000);
        home.findViewById(R.id.tutorial_action_btn).performClick();
        // The tutorial fragment is reused for its second page, so the wait checks the tutorial_id
        // argument and not just the fragment class.
        waitFor(() -> current() instanceof TutorialFragment && current().getArguments().getInt("tutorial_id") == 1, 10000);
        home.findViewById(R.id.tutorial_action_btn).performClick();
        waitFor(() -> current() instanceof PriorityDraftingFragment, 10000);
        // Pages 0 and 1 are both recorded as shown, which is what lets the second visit skip them.
        assertTrue(PreferencesManager.isPriorityDraftingTutorialShown(0, userId, home));
        assertTrue(PreferencesManager.isPriorityDraftingTutorialShown(1, userId, home));

        // The next time the pre-draft opens at once.
        home.onMenuItemClicked(MultiplePartiesPresenter.FIXTURES);
        // Redelivering the same intent reopens the match, as if the user came back to it.
        controller.newIntent(open);
        playPublic();
        waitFor(() -> current() instanceof PriorityDraftingFragment, 10000);
    }
}
