/*
 * Drives the friends tab of the home screen under Robolectric against the server the tests run on.
 * Each test opens home as a signed-up user with HomeScreen.open, then sets up other accounts and
 * their follows through OtherPhone sessions. It then taps the friends button and checks the
 * pager's pages by the texts they show. page, texts and rowOf find a page, collect its texts and
 * find the list row holding a name, and json parses server answers. Lists load asynchronously, so
 * checks poll with waitFor for up to 10 s.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport.OtherPhone;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.events.OpenFriendReferralScreenEvent;
import com.jalrario.ultimatefanandroid.home.HomeScreen;
import com.jalrario.ultimatefanandroid.home.fragments.UserProfileHostFragment;
import com.jalrario.ultimatefanandroid.home.invites.referFriends.InviteFriendsFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import static com.jalrario.ultimatefanandroid.AppTestSupport.withText;
import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends tab: followers and mutual followers, finding people and following them from the
 * results, and inviting friends with the referral link.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsHolderFragmentTest {

    /**
     * Set by each test and read by settle; stays null if HomeScreen.open fails, so settle skips
     * the close.
     */
    private HomeScreen home;

    /** Answers still on their way land before the next test resets the stand-in, which would sign the next user out. */
    @After
    public void settle() {
        if (home != null) home.close();
    }

    /**
     * The tests read child 0 as the referral page, 1 as the friends list and 2 as find-friends.
     * This relies on the pager having added its children in page order, and gives null while a
     * child is not yet added.
     */
    private View page(int position) {
        return ((ViewPager) home.activity.findViewById(R.id.friends_holder_view_pager)).getChildAt(position);
    }

    /**
     * A fresh list on every call, so repeated polls inside waitFor never pile up texts from
     * earlier reads.
     */
    private static List<String> texts(View v) {
        return HomeScreen.texts(v, new ArrayList<String>());
    }

    /**
     * Finds the view showing name, then climbs parents until reaching the one whose parent is
     * list, which is the list item holding it. Gives null when the name is not shown.
     */
    private static View rowOf(View list, String name) {
        View v = withText(list, name);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /**
     * Wraps the checked JSON exception so parsing can sit inside expressions; a malformed answer
     * fails the test with IllegalStateException.
     */
    private static JSONObject json(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * bob and carl follow ann and ann follows carl back, so carl is mutual and bob only a
     * follower. bella has no link to ann, so she turns up only in search, with a follow button.
     */
    @Test
    public void followersAreListedAndPeopleFoundFollowedAndOpened() throws Exception {
        home = HomeScreen.open("ann");
        // Ann's numeric id from the app's active session, turned into text for the follow request.
        String annId = String.valueOf(Session.getActiveSession().getUser().getUserId().getUserId());
        OtherPhone me = new OtherPhone().logIn("ann");
        new OtherPhone().signUp("bob").post("rest/follow/", "user_id", annId);
        OtherPhone carl = new OtherPhone().signUp("carl");
        carl.post("rest/follow/", "user_id", annId);
        // The id is taken from the first search result, so this counts on "carl" matching carl
        // first.
        long carlId = json(me.post("groups/search_user/", "name", "carl")).getJSONArray("result").getJSONObject(0).getLong("user_id");
        me.post("rest/follow/", "user_id", String.valueOf(carlId));
        new OtherPhone().signUp("bella");

        home.tap(R.id.nav_bar_friends);
        assertTrue(home.current() instanceof FriendsHolderFragment);
        // Not a Diamond Club member: referral, friends and find-friends pages.
        assertEquals(3, ((ViewPager) home.activity.findViewById(R.id.friends_holder_view_pager)).getAdapter().getCount());
        // bob is the last entry, so waiting for him means the whole list has loaded before it is
        // compared.
        waitFor(() -> texts(page(1)).contains("bob"), 10000);
        assertEquals("[Mutual followers, carl, Followers, bob]", texts(page(1)).toString());

        TextView search = (TextView) page(2).findViewById(R.id.friends_search);
        search.setText("b");
        View results = page(2).findViewById(R.id.friends_rv);
        waitFor(() -> texts(results).contains("bella") && texts(results).contains("bob"), 10000);
        // carl and ann lack a "b" and must be filtered out; the message prints the actual list on
        // failure.
        assertTrue(texts(results).toString(), !texts(results).contains("carl") && !texts(results).contains("ann"));

        rowOf(results, "bella").findViewById(R.id.follow_btn).performClick();
        // The follow goes through asynchronously. Once bella's button is visible again, the server
        // itself is asked whether ann now follows her.
        waitFor(() -> rowOf(results, "bella").findViewById(R.id.follow_btn).getVisibility() == View.VISIBLE, 10000);
        assertTrue(json(me.post("groups/search_user/", "name", "bella")).getJSONArray("result").getJSONObject(0).getBoolean("is_following"));

        // Tapping bob's name rather than his button opens his profile, where "Follow" shows ann
        // does not follow him.
        withText(rowOf(results, "bob"), "bob").performClick();
        waitFor(() -> home.current() instanceof UserProfileHostFragment && home.texts().contains("Follow"), 10000);
        assertTrue(home.texts().contains("bob"));
    }

    @Test
    public void friendsAreInvitedWithTheReferralLinkAndTheReferralsCount() throws Exception {
        home = HomeScreen.open("ann");
        OtherPhone me = new OtherPhone().logIn("ann");
        // The referral token the server holds for ann, which the shared link must carry.
        String token = json(me.get("rest/profiles_new/" + Session.getActiveSession().getUser().getUserId().getUserId() + "/")).getString("refferal_token");

        home.tap(R.id.nav_bar_friends);
        // The invite button shows once the link is made.
        waitFor(() -> texts(page(0)).contains("Friend finishes a game") && page(0).findViewById(R.id.invite_firend_invite_btn).isShown(), 10000);
        assertEquals("[Invite, Rewards, Friend signs up, 50, Friend finishes a game, 100]", texts(page(0)).toString());
        page(0).findViewById(R.id.invite_firend_invite_btn).performClick();
        // Robolectric records started activities instead of launching them; the one recorded is a
        // chooser wrapping the actual send intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" com.jalrario://open?ref_token=" + token));

        // A friend who installed through the link counts on the referral campaign.
        new OtherPhone().signUp("bob").post("purchases/friend_refferal/record/", "token", token);
        // Posting the event on the default EventBus opens the referral screen from outside the
        // tab, and the wait checks that bob's recorded referral shows as one invitation.
        EventBus.getDefault().post(new OpenFriendReferralScreenEvent("Friends"));
        waitFor(() -> home.current() instanceof InviteFriendsFragment && home.texts().contains("1 invitation"), 10000);
    }

    @Test
    public void withoutTheTranslationsNoLinkIsMadeAndTheErrorShows() {
        // Saved and restored in finally, so later tests get the default locale back even when an
        // assertion here fails.
        Locale before = Locale.getDefault();
        // The stand-in has no Turkish translations, whose texts the invitation is made of.
        Locale.setDefault(new Locale("tr"));
        try {
            home = HomeScreen.open("cem");
            home.tap(R.id.nav_bar_friends);
            // With no link made, only the error view shows: neither the progress view nor the
            // invite button.
            waitFor(() -> page(0).findViewById(R.id.invite_firend_invite_btn_error).isShown(), 10000);
            assertFalse(page(0).findViewById(R.id.invite_firend_invite_btn_progress).isShown());
            assertFalse(page(0).findViewById(R.id.invite_firend_invite_btn).isShown());
        } finally {
            Locale.setDefault(before);
        }
    }
}
