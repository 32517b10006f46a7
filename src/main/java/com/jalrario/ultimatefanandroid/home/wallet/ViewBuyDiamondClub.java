/*
 * Custom layout for the Diamond Club purchase screen. It inflates its children, creates a
 * BuyDiamondClubPresenter as its action listener, and shows one subscription option and a buy
 * button once the presenter delivers options. A benefits pager turns itself every three seconds
 * through a Handler while the window is visible, and this stops once the user drags it. Detaching
 * from the window is passed on to the presenter so it can end the billing connection.
 */
package com.jalrario.ultimatefanandroid.home.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.wallet.diamondclub.ViewDiamondClubSubOption;
import com.jalrario.ultimatefanandroid.ui.UFLButton;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ViewBuyDiamondClub extends ConstraintLayout implements BuyDiamondClubContract.View, View.OnClickListener {
    /**
     * Milliseconds between automatic page turns, used for the first post and for every repost.
     */
    private static final long DELAY_BETWEEN_AUTO_SCROLL = 3000;
    /**
     * Set on the first drag and not cleared in this class; after that, timer starts and ticks no
     * longer scroll.
     */
    public boolean userDraggedBenefits;
    private ViewPager benefitsPager;
    private BuydDiamondClubBenefitsAdapter benefitsPagerAdapter;
    private UFLButton buyBtn;
    private CirclePageIndicator pagerIndicator;
    private BuyDiamondClubContract.ActionListener actionListener;
    /**
     * Starts true and is not changed in this class, so window visibility alone decides the timer.
     */
    private boolean isPageCurrentlySelected = true;
    private Handler handler;
    private ViewDiamondClubSubOption subscriptionOption;
    private View progress;

    public ViewBuyDiamondClub(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // The presenter is created after init, so the child views exist before any options can
        // arrive.
        actionListener = new BuyDiamondClubPresenter(this, context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_buy_diamond_club_internal, this, true);
        benefitsPager = findViewById(R.id.buy_diamond_pager);
        pagerIndicator = findViewById(R.id.buy_diamond_pager_indicator);
        subscriptionOption = findViewById(R.id.buy_diamond_pager_subscription_option);
        buyBtn = findViewById(R.id.buy_diamond_pager_subscription_buy_btn);
        progress = findViewById(R.id.buy_diamond_pager_subscription_progress);
        benefitsPagerAdapter = new BuydDiamondClubBenefitsAdapter();
        benefitsPager.setAdapter(benefitsPagerAdapter);
        pagerIndicator.setViewPager(benefitsPager);

        buyBtn.setOnClickListener(this);

        // once the user drags the benefits pager, auto scrolling stops
        pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userDraggedBenefits = true;
                }
            }
        });

        handler = new Handler();
    }

    @Override
    public void onSubscriptionOptionsChanged(List<BuyDiamondClubPresenter.SubscriptionOptionVM> option) {
        // Skips the update if the view has lost its context by the time the billing callback
        // arrives.
        if (getContext() == null) {
            return;
        }
        progress.setVisibility(View.GONE);
        buyBtn.setVisibility(View.VISIBLE);
        // Only the first option is shown, which is the longest after the presenter's sort; the
        // list must not be empty.
        subscriptionOption.onSubscriptionOptionChanged(option.get(0));
        // The label is chosen in order: manage if the subscription is active and auto-renewing,
        // otherwise free trial if the SKU has a trial period, otherwise join.
        buyBtn.setText(option.get(0).isHasActiveSubscription() ? R.string.manage :
                !TextUtils.isEmpty(option.get(0).getSkuDetails().getFreeTrialPeriod()) ?
                        R.string.free_trial : R.string.join_the_club);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buy_diamond_pager_subscription_buy_btn) {
            // The view's context must be an Activity, because the billing flow is launched from
            // it; the option bought is the one held by the option view.
            actionListener.onBuyBtnClicked((Activity) getContext(), subscriptionOption.getOptionVM());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        actionListener.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Hiding the window stops the timer and showing it restarts it, so no ticks run while the
        // screen is hidden.
        manageAutoScrollTimer(visibility == View.VISIBLE && isPageCurrentlySelected);
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Auto scroll only when active page and visible
     */
    private void manageAutoScrollTimer(boolean shouldEnable) {
        if (shouldEnable && !userDraggedBenefits) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    public void startTimer() {
        // Clearing every pending callback first keeps a single tick queued, even if the timer is
        // started several times.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, DELAY_BETWEEN_AUTO_SCROLL);
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            if (getContext() == null) {
                return;
            }
            // Each run posts itself again, which forms the loop. Once the user has dragged, it
            // neither scrolls nor posts again, and the loop ends.
            if (!userDraggedBenefits) {
                scrollToNextPage();
                handler.postDelayed(runnable, DELAY_BETWEEN_AUTO_SCROLL);
            }
        }
    };

    private void scrollToNextPage() {
        // Wraps to the first page after the last: with 4 pages, index 3 leads to 0.
        int nextPageIndex = benefitsPager.getCurrentItem() + 1 < benefitsPagerAdapter.getCount() ? benefitsPager.getCurrentItem() + 1 : 0;
        benefitsPager.setCurrentItem(nextPageIndex, true);
    }
}
