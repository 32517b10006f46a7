package com.jalrario.ultimatefanandroid.home.wallet;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.home.fragments.MyWalletFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Diamond Club screen: the club's benefits, and a store that sells nothing here, so the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class DiamondClubTest {

    @Test
    public void walletFromTheBottomBarShowsTheClubButNoPurchaseGoesThrough() {
        AppTestSupport.startServer();
        AppTestSupport.signUp("walt");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.nav_bar_wallet_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof MyWalletFragment);
        assertEquals("Diamond Club", home.getSupportActionBar().getTitle());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.buy_diamond_pager)).getAdapter().getCount());
        // The store has answered: no subscription on sale, so no buy button, only the waiting wheel.
        assertEquals(View.GONE, home.findViewById(R.id.buy_diamond_pager_subscription_buy_btn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.buy_diamond_pager_subscription_progress).getVisibility());

        // Buying the monthly subscription anyway: the store refuses, nothing reaches the view or the server.
        List<List<BuyDiamondClubPresenter.SubscriptionOptionVM>> shown = new ArrayList<>();
        BuyDiamondClubPresenter presenter = new BuyDiamondClubPresenter(shown::add, home);
        shadowOf(Looper.getMainLooper()).idle();
        presenter.onBuyBtnClicked(home, new BuyDiamondClubPresenter.SubscriptionOptionVM(
                skuDetails(BuyDiamondClubPresenter.DIAMOND_SUB_1M), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isEmpty());

        final boolean[] refreshed = new boolean[1];
        Session.getActiveSession().updateUserProfile(response -> refreshed[0] = true, null);
        AppTestSupport.waitFor(() -> refreshed[0], 10000);
        assertFalse(ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil()));
    }

    private static SkuDetails skuDetails(String sku) {
        try {
            return new SkuDetails("{\"productId\":\"" + sku + "\",\"price_amount_micros\":4990000}");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
