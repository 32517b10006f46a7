package com.jalrario.ultimatefanandroid.home.wallet;

import android.app.Activity;

import java.util.List;

/**
 * Contract between the Diamond Club purchase view and its presenter.
 */

interface BuyDiamondClubContract {
    /**
     * Implemented by the purchase screen. It receives options sorted by months, longest first, and
     * shows only the first.
     */
    interface View {
        void onSubscriptionOptionsChanged(List<BuyDiamondClubPresenter.SubscriptionOptionVM> options);
    }

    interface ActionListener {
        /**
         * Can say either if it is the first time, or force reloading is required
         */
        void loadData(boolean isFirstAttempt);

        /**
         * Launches the store purchase flow for this option from the given activity.
         */
        void onBuyBtnClicked(Activity activity, BuyDiamondClubPresenter.SubscriptionOptionVM option);

        void onDetachedFromWindow();
    }
}
