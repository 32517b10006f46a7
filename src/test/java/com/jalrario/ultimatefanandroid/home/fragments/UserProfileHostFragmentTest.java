/*
 * Tests the profile screens through HomeScreen, with other clients made by OtherPhone talking to
 * the server over REST. One client logs in as the same user to read the server's profile record,
 * and others sign up as second fans. Screens the profile starts for a result are not run by
 * Robolectric by themselves. runForResult builds the started activity, runs the test's steps on
 * it, waits for it to finish and hands its result back to home. The settings popup is a separate
 * window, so pickFromSettings searches the window manager's roots rather than home's decor view.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.PartyObservables;
import com.jalrario.ultimatefanandroid.home.HomeScreen;
import com.jalrario.ultimatefanandroid.home.activities.ChangeUsernameActivity;
import com.jalrario.ultimatefanandroid.home.profile.UserComparisonFragment;
import com.jalrario.ultimatefanandroid.home.profile.achievements.AchievementsDetailedFragment;
import com.jalrario.ultimatefanandroid.registration.activities.PickFavoriteTeamActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.withText;
import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screens reached from home: the own profile with its achievements, results and
 * settings popup (name, favourite club, picture), and another fan's profile with follow and compare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserProfileHostFragmentTest {

    /**
     * Set by each test, directly or through openOwnProfile.
     */
    private HomeScreen home;

    /** Answers still on their way land before the next test resets the stand-in, which would sign the next user out. */
    @After
    public void settle() {
        // Without a HomeScreen, as when open failed, there is nothing to close.
        if (home != null) home.close();
    }

    /**
     * Waiting for the user's name ensures the profile content has loaded before the test goes on.
     */
    private void openOwnProfile(String username) {
        home = HomeScreen.open(username);
        home.tap(R.id.nav_bar_profile_container);
        home.waitForText(username);
        assertTrue(home.current() instanceof UserProfileHostFragment);
    }

    /**
     * The numeric id of the signed-in user, used to build the profile REST path the tests read.
     */
    private static long myId() {
        return Session.getActiveSession().getUser().getUserId().getUserId();
    }

    /**
     * Wraps the checked JSONException as an unchecked one, so this can be called inside waitFor
     * lambdas.
     */
    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The id of a fan, as someone else finds them. */
    private static long idOf(OtherPhone finder, String username) {
        // Takes user_id from the first search result. With no result, getJSONObject(0) throws and
        // the test fails with IllegalStateException.
        try {
            return json(finder.post("groups/search_user/", "name", username)).getJSONArray("result").getJSONObject(0).getLong("user_id");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MenuItem menuItem(int id) {
        // findItem returns null when the toolbar menu lacks the item, which is how the compare
        // menu's absence is checked.
        return ((Toolbar) home.activity.findViewById(R.id.home_toolbar)).getMenu().findItem(id);
    }

    /** Picks the entry of the profile's settings popup (a window of its own) as a finger would. */
    private void pickFromSettings(String entry) {
        // Tapping the profile's clickable zone opens the popup.
        home.tap(R.id.profile_clickable_zone);
        // The global window list holds every window root, including popups outside the activity's
        // decor view. Only shown roots whose class name contains "Popup" are searched.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.isShown() && root.getClass().getName().contains("Popup") ? withText(root, entry) : null;
            while (v != null && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            // v is now the row that is a direct child of the list, or null when no AdapterView
            // holds the text. performItemClick needs that row and its position.
            if (v != null) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                // The click goes through the AdapterView, so its OnItemClickListener gets it as
                // from a real tap. Idling runs what the listener posted.
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the settings popup shows no " + entry);
    }

    private interface Steps<A> {
        /**
         * Typed to the screen's class, so lambdas call its own methods without casts.
         */
        void on(A activity);
    }

    /** The screen the profile started for a result, run until it finishes, its result handed back. */
    private <A extends Activity> void runForResult(Class<A> cls, Steps<A> steps) {
        // Takes the next activity home started for a result, and fails unless it is for cls.
        IntentForResult started = shadowOf(home.activity).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        ActivityController<A> screen = Robolectric.buildActivity(cls, started.intent).setup();
        steps.on(screen.get());
        // Up to 10 s, since a screen may finish only after a server reply.
        waitFor(() -> screen.get().isFinishing(), 10000);
        // Delivers the screen's result code and data to home, as onActivityResult would receive
        // them.
        shadowOf(home.activity).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        // Torn down after its result is handed back.
        screen.pause().stop().destroy();
    }

    @Test
    public void ownProfileFromHomeShowsAchievementsClaimsARewardAndChangesTheClub() {
        home = HomeScreen.open("ann");
        // The same user on a second client, so the test can read ann's profile from the server.
        // bob is followed over REST so that achievement level is complete.
        OtherPhone me = new OtherPhone().logIn("ann");
        new OtherPhone().signUp("bob");
        me.post("rest/follow/", "user_id", String.valueOf(idOf(me, "bob")));
        home.tap(R.id.nav_bar_profile_container);
        home.waitForText("Getting started");
        home.waitForText("ann");
        assertTrue(home.current() instanceof UserProfileHostFragment);
        List<String> shown = home.texts();
        assertTrue(shown.toString(), shown.contains("ann") && shown.contains("Regular") && shown.contains("Results"));
        // The own profile has no follow button and no compare menu.
        assertFalse(home.activity.findViewById(R.id.user_profile_follow_btn).isShown());
        // The compare item is absent from the menu on the own profile.
        assertNull(menuItem(R.id.action_user_comparison));

        home.tap("Getting started");
        waitFor(() -> home.current() instanceof AchievementsDetailedFragment && home.texts().contains("Claim"), 10000);
        // Only the complete level can be claimed: a fan is followed, no club is picked yet.
        assertEquals(1, Collections.frequency(home.texts(), "Claim"));
        home.tap("Claim");
        waitFor(() -> !home.texts().contains("Claim"), 10000);
        // The claim reaches the server asynchronously: the profile's current_xp is polled until it
        // reads 10.
        waitFor(() -> json(me.get("rest/profiles_new/" + myId() + "/")).optInt("current_xp") == 10, 10000);

        home.activity.onBackPressed();
        waitFor(() -> home.current() instanceof UserProfileHostFragment, 10000);
        pickFromSettings("Change favourite team");
        runForResult(PickFavoriteTeamActivity.class, pick -> {
            // The extra is read with default true, so only an explicit false, meaning outside
            // registration, passes.
            assertFalse(pick.getIntent().getBooleanExtra(PickFavoriteTeamActivity.KEY_REGISTRATION_FLOW, true));
            waitFor(() -> withText(pick.getWindow().getDecorView(), "Northgate United") != null, 10000);
            View crest = withText(pick.getWindow().getDecorView(), "Northgate United");
            while (!crest.isClickable()) crest = (View) crest.getParent();
            // The click goes to the nearest clickable ancestor of the club's name, then the pick
            // button submits.
            crest.performClick();
            pick.findViewById(R.id.signup_pick_btn).performClick();
        });
        // The server's record now holds the club the picker sent.
        assertEquals(2L, json(me.get("rest/profiles_new/" + myId() + "/")).optLong("favorite_team"));
        // The session's user has the club now, which the leaderboards read for their club board.
        assertEquals(2L, (long) Session.getActiveSession().getUser().getFavoriteTeamId().getTeamId());
    }

    @Test
    public void aFinishedGameOpensItsResultFromTheProfileResults() {
        home = HomeScreen.open("ann");
        // A one-element array, because a lambda can only assign into captured state, not to a
        // captured local.
        final PartyConcise[] created = new PartyConcise[1];
        // Creates the private game through the app's own request code, as ann.
        PartyObservables.createPrivateGame(9002).subscribe(p -> created[0] = p);
        waitFor(() -> created[0] != null, 10000);
        OtherPhone me = new OtherPhone().logIn("ann");
        me.post("stand-in/finish_drafts/");
        // Finishing the drafts and then ending the match gives the game a result.
        me.post("stand-in/match/9002/end/");
        // The expected score and XP are read from the server's party record, from its first game.
        JSONObject game = json(me.get("rest/party/" + created[0].getId() + "/")).optJSONArray("games").optJSONObject(0);

        home.tap(R.id.nav_bar_profile_container);
        // The results row is awaited before it is tapped.
        home.waitForText("CBF");
        home.tap("CBF");
        waitFor(() -> home.current() instanceof GameResultsFragment && home.texts().contains("Global rank: 1 / 1")
                && home.texts().contains("Congratulations ann!"), 10000);
        List<String> shown = home.texts();
        // The shown texts are built from the server's values; a final_score of 42 would show "42
        // pts".
        assertTrue(shown.toString(), shown.contains("Winner") && shown.contains(game.optInt("final_score") + " pts")
                && shown.contains("You gained " + game.optInt("xp_earned") + " XP"));
    }

    @Test
    public void anotherFansProfileFromTheLeaderboardIsFollowedUnfollowedAndCompared() {
        home = HomeScreen.open("ann");
        OtherPhone bob = new OtherPhone().signUp("bob");
        // bob's id is found through a client logged in as ann.
        long bobId = idOf(new OtherPhone().logIn("ann"), "bob");
        // bob plays and finishes a game, so he appears on the leaderboard.
        bob.post("rest/privparty/", "match_id", "9002");
        bob.post("stand-in/finish_drafts/");
        bob.post("stand-in/match/9002/end/");

        home.tap(R.id.nav_bar_leaderboards);
        home.waitForText("bob");
        View row = withText(home.activity.findViewById(R.id.coins_leaderboards_rv), "bob");
        while (row.findViewById(R.id.user_avatar_img) == null) row = (View) row.getParent();
        // The walk climbs from bob's name to the row holding the avatar. Tapping the avatar opens
        // his profile.
        row.findViewById(R.id.user_avatar_img).performClick();
        waitFor(() -> home.current() instanceof UserProfileHostFragment && home.texts().contains("Follow"), 10000);
        assertTrue(home.texts().contains("bob"));
        // The compare item is added only once the other fan's profile has loaded, so it is polled.
        waitFor(() -> menuItem(R.id.action_user_comparison) != null, 10000);

        home.tap("Follow");
        home.waitForText("Unfollow");
        // The follow is recorded on bob's side: his requests JSON carries ann's display name.
        assertTrue(bob.get("rest/follow/" + bobId + "/requests/").contains("\"display_name_field\":\"ann\""));
        home.tap("Unfollow");
        home.waitForText("Follow");
        // After unfollowing, ann's name is gone from bob's requests.
        assertFalse(bob.get("rest/follow/" + bobId + "/requests/").contains("\"ann\""));

        // Dispatches the menu item as if selected from the toolbar.
        shadowOf(home.activity).clickMenuItem(R.id.action_user_comparison);
        waitFor(() -> home.current() instanceof UserComparisonFragment && home.texts().contains("Games played"), 10000);
        // ann on the left, bob (one game played) on the right.
        waitFor(() -> {
            List<String> t = home.texts();
            // The values flank the label: ann's 0 on the left, bob's 1 on the right.
            int i = t.indexOf("Games played");
            return t.get(i - 1).equals("0") && t.get(i + 1).equals("1");
        }, 10000);
        List<String> shown = home.texts();
        // Names appear in the same left-to-right order.
        assertTrue(shown.toString(), shown.indexOf("ann") < shown.indexOf("bob"));
    }

    @Test
    public void aNewNameMustBeGivenAndFreeBeforeItIsSaved() {
        openOwnProfile("ann");
        new OtherPhone().signUp("bob");
        OtherPhone me = new OtherPhone().logIn("ann");
        pickFromSettings("Change username");
        runForResult(ChangeUsernameActivity.class, screen -> {
            TextView name = (TextView) screen.findViewById(R.id.change_username_et);
            TextView save = (TextView) screen.findViewById(R.id.change_username_btn_save);
            assertEquals("ann", name.getText().toString());
            name.setText("");
            save.performClick();
            // An empty name is refused locally; the message shows in the save button's text.
            assertEquals("Please enter a username", save.getText().toString());
            name.setText("bob");
            save.performClick();
            // A taken name is refused only after the server replies, so it is polled.
            waitFor(() -> save.getText().toString().equals("This name is already taken."), 10000);
            // The screen stays open after a refused name.
            assertFalse(screen.isFinishing());
            name.setText("Annie");
            save.performClick();
        });
        // After the result is handed back, both the session and the server hold the new name.
        assertEquals("Annie", Session.getActiveSession().getUser().getDisplayName());
        assertEquals("Annie", json(me.get("rest/profiles_new/" + myId() + "/")).optString("display_name_field"));
        // The title is restored to "Profile" after the screen returns.
        assertEquals("Profile", home.title());
    }

    @Test
    public void aPictureChosenFromTheGalleryIsUploadedAndShown() throws Exception {
        openOwnProfile("ann");
        OtherPhone me = new OtherPhone().logIn("ann");
        // An 8x8 PNG in the cache directory serves as the picture the gallery returns.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFFCC3333);
        try (FileOutputStream out = new FileOutputStream(png)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Without the storage permission the profile asks for it first, and opens the gallery once it is granted.
        pickFromSettings("Choose from gallery");
        // The profile asked for READ_EXTERNAL_STORAGE first.
        PermissionsRequest asked = shadowOf(home.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The permission is granted in the shadow application, and the callback is invoked by
        // hand, since the request only records it.
        home.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult gallery = shadowOf(home.activity).getNextStartedActivityForResult();
        // Other started-for-result intents are skipped until the GET_CONTENT one. It is null when
        // there is none, and assertNotNull then fails.
        while (gallery != null && !Intent.ACTION_GET_CONTENT.equals(gallery.intent.getAction())) {
            gallery = shadowOf(home.activity).getNextStartedActivityForResult();
        }
        assertNotNull(gallery);
        // The file Uri is returned as the gallery's pick.
        shadowOf(home.activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // Waits up to 15 s for the upload: both the server record and the session must have a
        // picture.
        waitFor(() -> !json(me.get("rest/profiles_new/" + myId() + "/")).isNull("display_picture")
                && Session.getActiveSession().getUser().getDisplayPicture() != null, 15000);
        String picture = json(me.get("rest/profiles_new/" + myId() + "/")).optString("display_picture");
        // The session's picture equals the server's display_picture string.
        assertEquals(picture, Session.getActiveSession().getUser().getDisplayPicture());
        assertTrue(home.current() instanceof UserProfileHostFragment);
    }
}
