/*
 * Builds one leaderboard page per tab, each from the same layout, and pairs every position with a
 * title and a CoinsLeaderboardType. The Global and Friends tabs are always present, while Country
 * and Team are added only when the user model has a country or favourite team. The three arrays
 * therefore stay the same length and share indexes.
 */
package com.jalrario.ultimatefanandroid.home.leaderboards;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.SettingsProvider;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardContainerAdapter extends PagerAdapter {


    /**
     * Each type carries a prefix string that is stored in fragment arguments and turned back into
     * a type by fromValue.
     */
    public enum CoinsLeaderboardType {
        GLOBAL("gobal"), FRIENDS("friends"), COUNTRY("country"), FAV_TEAM("team");

        private String prefix;

        CoinsLeaderboardType(final String val) {
            prefix = val;
        }

        public String getPrefix() {
            return prefix;
        }

        /**
         * Matches the prefix exactly; an unknown or null value gives null, which getTabPosition
         * maps to the first tab.
         */
        public static CoinsLeaderboardType fromValue(String val) {
            for (int i = 0; i < CoinsLeaderboardType.values().length; i++) {
                if (CoinsLeaderboardType.values()[i].getPrefix().equals(val)) {
                    return CoinsLeaderboardType.values()[i];
                }
            }
            return null;
        }
    }

    private int[] pages;
    private final LeaderboardPresenter.LeaderboardTimeSpan leaderboardTimeSpan;
    private CoinsLeaderboardType[] leaderboards ;
    private final BasicUserModel userModel;
    private String[] pageTitles;

    public LeaderboardContainerAdapter(final Context context, final BasicUserModel mUserModel, final LeaderboardPresenter.LeaderboardTimeSpan leaderboardTimeSpan) {
        this.userModel = mUserModel;
        this.leaderboardTimeSpan = leaderboardTimeSpan;

        List<String> titles = new ArrayList<>();
        List<CoinsLeaderboardType> leaderboards = new ArrayList<>();
        leaderboards.add(CoinsLeaderboardType.GLOBAL);
        leaderboards.add(CoinsLeaderboardType.FRIENDS);
        // Counts tabs. For a user with a favourite team but no country it goes from 2 to 3, giving
        // the titles Global, Friends, Team.
        int size = 2;
        // Only the first tab's title depends on the global setting; its type is GLOBAL either way.
        titles.add(SettingsProvider.getInstance().isNationOnAvatar()?context.getString(R.string.wc_rank):context.getString(R.string.global_leaderboard_tab_title));
        titles.add(context.getString(R.string.friends_title));

        if (mUserModel.getCountry() != null)
        {
            size = 3;
            titles.add(context.getString(R.string.country));
            leaderboards.add(CoinsLeaderboardType.COUNTRY);
        }

        if (mUserModel.getFavoriteTeamId() != null)
        {
            size++;
            titles.add(context.getString(R.string.team));
            leaderboards.add(CoinsLeaderboardType.FAV_TEAM);
        }

        // Every page uses the same layout, so pages only fixes the tab count and the layout to
        // inflate.
        pages = new int[size];
        for (int i = 0; i < pages.length; i++)
        {
            pages[i] = R.layout.view_leaderboards;
        }

        this.pageTitles = new String[titles.size()];
        this.pageTitles = titles.toArray(this.pageTitles);

        this.leaderboards = new CoinsLeaderboardType[leaderboards.size()];
        this.leaderboards = leaderboards.toArray(this.leaderboards);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        // Pages are keyed by the view itself, because instantiateItem returns the inflated view as
        // its object.
        return view == ((View) o);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return StringUtils.capitalizeFirstLetters(pageTitles[position]);
    }

    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The layout's root must be a ViewLeaderboard or this cast fails. The page is configured
        // with the user, the time span and this position's type before it is added.
        ViewLeaderboard itemView = (ViewLeaderboard) inflater.inflate(pages[position], container, false);
        itemView.initView(userModel, leaderboardTimeSpan, leaderboards[position]);
        container.addView(itemView);
        return itemView;
    }

    /**
     * Maps a type to its tab index. Null, or a type with no tab, such as COUNTRY for a user
     * without a country, falls back to 0.
     */
    public int getTabPosition(final CoinsLeaderboardType leaderboardType) {

        if (leaderboardType == null)
            return 0;

        for (int i = 0; i < leaderboards.length; i++)
        {
            if (leaderboards[i] == leaderboardType) return i;
        }
        return 0;

    }
}
