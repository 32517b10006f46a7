/*
 * Shows the same benefit pages as the purchase screen, without auto-scroll or purchase controls.
 * It inflates its children and binds a new BuydDiamondClubBenefitsAdapter to the pager and its dot
 * indicator.
 */
package com.jalrario.ultimatefanandroid.home.wallet;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jalrario.ultimatefanandroid.R;
import com.viewpagerindicator.CirclePageIndicator;

public class ViewDiamondClubBenefits extends ConstraintLayout {
    private ViewPager benefitsPager;
    private BuydDiamondClubBenefitsAdapter benefitsPagerAdapter;
    private CirclePageIndicator pagerIndicator;

    public ViewDiamondClubBenefits(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_diamond_club_benefits_internal, this, true);
        benefitsPager = findViewById(R.id.buy_diamond_benefits_pager);
        pagerIndicator = findViewById(R.id.buy_diamond_benefits_pager_indicator);
        benefitsPagerAdapter = new BuydDiamondClubBenefitsAdapter();
        benefitsPager.setAdapter(benefitsPagerAdapter);
        // The indicator is bound only after the adapter is set, because it reads the page count
        // from the pager it is given.
        pagerIndicator.setViewPager(benefitsPager);
    }
}
