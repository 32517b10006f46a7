/*
 * Feeds a ViewPager from a fixed array of four benefit pages, each made of an icon, a title and a
 * description resource. instantiateItem inflates a new page for the position, fills it from the
 * array and adds it to the container. destroyItem removes it again. isViewFromObject works because
 * the page view itself is returned as the key object.
 */
package com.jalrario.ultimatefanandroid.home.wallet;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;

class BuydDiamondClubBenefitsAdapter extends PagerAdapter {
    private final DiamondClubBenefitsVM[] pages = {
            new DiamondClubBenefitsVM(R.drawable.ic_diamond_club_big, R.string.full_match_access, R.string.access_to_all_dc_matches),
            new DiamondClubBenefitsVM(R.drawable.ic_data_scout, R.string.data_scout, R.string.diamondclub_priv2),
            new DiamondClubBenefitsVM(R.drawable.ic_ad_free, R.string.ad_free, R.string.diamondclub_priv3),
            new DiamondClubBenefitsVM(R.drawable.ic_dc_powerup_boost, R.string.diamond_club_auto_boost, R.string.diamondclub_priv4)
    };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View pageView = LayoutInflater.from(context).inflate(R.layout.page_buy_diamond_club_benefits, container, false);

        TextView headerTitle = pageView.findViewById(R.id.page_diamond_benefits_header_title);
        ImageView pageIcon = pageView.findViewById(R.id.page_diamond_benefits_icon);
        TextView pageTitle = pageView.findViewById(R.id.page_diamond_benefits_title);
        TextView pageDescription = pageView.findViewById(R.id.page_diamond_benefits_desc);

        // Only the first page shows the header title; all other pages hide it with GONE, so it
        // takes no space.
        headerTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The position indexes the array directly, so it must lie between 0 and getCount() - 1.
        pageIcon.setImageResource(pages[position].iconResId);
        pageTitle.setText(pages[position].titleResId);
        pageDescription.setText(pages[position].descResId);

        container.addView(pageView);
        // The inflated view doubles as the key object, which isViewFromObject compares by
        // identity.
        return pageView;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * Uses the View-typed destroyItem overload and casts the container to ViewPager, so this
     * adapter must be attached to a ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Holds the drawable id and the two string ids that make up one page.
     */
    public static class DiamondClubBenefitsVM {
        private final
        @DrawableRes
        int iconResId;
        private final
        @StringRes
        int titleResId;
        private final
        @StringRes
        int descResId;

        public DiamondClubBenefitsVM(int iconResId, int titleResId, int descResId) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.descResId = descResId;
        }
    }
}
