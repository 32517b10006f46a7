package com.jalrario.ultimatefanandroid.home.wallet;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.fragments.MyWalletFragment;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Diamond Club screen: the club's benefits and its price, and a store where no purchase goes through, so the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DiamondClubTest {

    @Test
    public void walletFromTheBottomBarShowsTheClubsPriceButNoPurchaseGoesThrough() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("walt");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.nav_bar_wallet_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof MyWalletFragment);
        assertEquals("Diamond Club", home.getSupportActionBar().getTitle());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.buy_diamond_pager)).getAdapter().getCount());
        // The store has answered: the monthly subscription is on sale, so Join shows with its price.
        UFLButton join = home.findViewById(R.id.buy_diamond_pager_subscription_buy_btn);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.buy_diamond_pager_subscription_progress).getVisibility());
        assertEquals("Join the club", join.getText().toString());
        assertNotNull(AppTestSupport.withText(home.getWindow().getDecorView(), "USD 4.99/mo"));

        // Joining: the store's purchase flow ends without a purchase, so the user stays unpaid.
        join.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] refreshed = new boolean[1];
        Session.getActiveSession().updateUserProfile(response -> refreshed[0] = true, null);
        AppTestSupport.waitFor(() -> refreshed[0], 10000);
        assertFalse(ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil()));
    }
}
