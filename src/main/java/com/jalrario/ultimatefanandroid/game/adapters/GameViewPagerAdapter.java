/*
 * Backs the game screen's tabbed pager: each PagerHandler constant supplies one page's fragment,
 * title, analytics label and tab icon, and the adapter turns an array of them into pages. The
 * constructor and setPagerHandler build one fragment per handler up front into items, kept
 * index-for-index with pagerHandler. getItem adds the party id and match id to each fragment's
 * arguments before the pager attaches it, and instantiateItem writes back whichever fragment the
 * pager actually attached. Item ids are offset whenever the handler set changes, so the pager
 * creates new pages rather than re-attaching old ones.
 */
package com.jalrario.ultimatefanandroid.game.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PagerHandler;
import com.jalrario.ultimatefanandroid.game.chat.PartyChatFragment;
import com.jalrario.ultimatefanandroid.game.fragments.GameFragment;
import com.jalrario.ultimatefanandroid.game.fragments.GameRankFragment;
import com.jalrario.ultimatefanandroid.game.fragments.MatchDataFragment;
import com.jalrario.ultimatefanandroid.game.fragments.PlayersTrendFragment;
import com.jalrario.ultimatefanandroid.home.fragments.GameResultsFragment;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameViewPagerAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {

    /**
     * Feed page; GameFragment is also the only page type that receives the power-up info click
     * listener in getItem and instantiateItem.
     */
    public static final PagerHandler GAME_FRAGMENT = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            return GameFragment.newInstance();
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.game_page_feed_title);
        }

        @Override
        public String getAnalyticsTitle() {
            return "Game: Feed";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_play_tab;
        }
    };
    public static final PagerHandler TRENDS_FRAGMENT = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            return new PlayersTrendFragment();
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.game_page_trend_title);
        }

        @Override
        public String getAnalyticsTitle() {
            return "Game: Trend";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_trend_tab;
        }
    };
    public static final PagerHandler RANK_FRAGMENT = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            return new GameRankFragment();
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.game_page_rank_title);
        }

        @Override
        public String getAnalyticsTitle() {
            return "Game: Rank";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_rank_tab;
        }

    };
    /**
     * Match info page; its title reuses the generic info string rather than a game-specific one.
     */
    public static final PagerHandler MATCH_DATA_FRAGMENT = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            return new MatchDataFragment();
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.info);
        }

        @Override
        public String getAnalyticsTitle() {
            return "Game: Match Info";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_info_tab;
        }

    };
    /**
     * Party chat page; it differs from PUBLIC_CHAT_FRAGMENT only in the thisIsPublicPartyChat flag
     * being false. getItem later adds partyId and key_match_id to this same bundle, so these flags
     * are kept.
     */
    public static final PagerHandler GROUP_GAME_CHAT_FRAGMENT = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            Fragment fr = PartyChatFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("thisPartyShouldntShowMessageBox", false);
            bundle.putBoolean("thisIsPublicPartyChat", false);
            fr.setArguments(bundle);
            return fr;
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.game_page_chat_title);
        }

        @Override
        public String getAnalyticsTitle() {
            return "Game: Chat";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_chat;
        }
    };
    /**
     * Public chat page; it shares the analytics label "Game: Chat" and the chat icon with the
     * party chat page, so the two are told apart only by title and the public flag.
     */
    public static final PagerHandler PUBLIC_CHAT_FRAGMENT = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            Fragment fr = PartyChatFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("thisPartyShouldntShowMessageBox", false);
            bundle.putBoolean("thisIsPublicPartyChat", true);
            fr.setArguments(bundle);
            return fr;
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getString(R.string.game_public_chat);
        }

        @Override
        public String getAnalyticsTitle() {
            return "Game: Chat";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_chat;
        }
    };


    /**
     * Handed to every page in getItem as the "partyId" argument.
     */
    private final String partyId;
    /**
     * Handed to every page in getItem as the "key_match_id" argument.
     */
    private final long optaMatchId;
    /**
     * Decides the page count, titles, icons and analytics labels; its order must match items.
     */
    private PagerHandler[] pagerHandler;
    /**
     * Fragments built by populateItems, one per handler in the same order, later replaced by the
     * instances the pager really attaches.
     */
    private List<Fragment> items;
    private Context mContext;

    private View.OnClickListener powerupsInfoClicked;
    /**
     * Added to each position to form item ids; it only grows, so ids used by an earlier handler
     * set are not reused by a different one.
     */
    private long idOffset;

    public GameViewPagerAdapter(Context context, FragmentManager fm, PagerHandler[] items, String partyId, long optaMatchId) {
        super(fm);
        this.mContext = context;
        this.pagerHandler = items;
        this.partyId = partyId;
        this.optaMatchId = optaMatchId;
        populateItems(items);
    }

    public void setPowerupsInfoClicked(View.OnClickListener powerupsInfoClicked) {
        this.powerupsInfoClicked = powerupsInfoClicked;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as gone on each
     * notifyDataSetChanged and ask for all pages again, which is what lets a new handler set
     * replace the old pages.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * This rebuilds every fragment for the new handlers. The pager only picks them up after the
     * caller calls notifyDataSetChanged. Other handlers get new item ids, so their pages are not
     * the old fragments re-attached; the same handlers keep the ids and the pages already added.
     */
    public void setPagerHandler(PagerHandler[] items){
        // Arrays.equals compares the handlers element by element, so passing the same constants in
        // the same order keeps the offset; any other array moves it past the old ids. Example:
        // three old handlers with ids 0 to 2 and a different new set give an offset of 3, so the
        // new ids start at 3.
        if (!Arrays.equals(this.pagerHandler, items)) idOffset += this.pagerHandler.length;
        this.pagerHandler = items;
        populateItems(items);
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment comes from the list built ahead of time, not from the handler, so a
        // handler's getFragment is called only in populateItems.
        Fragment fragment = items.get(position);
        // The power-up info listener must be set through setPowerupsInfoClicked before the
        // pager asks for this page.
        if (fragment instanceof GameFragment){
            ((GameFragment) fragment).setPowerUpInfoListener(powerupsInfoClicked);
        }
        // Existing arguments are reused instead of replaced, so values a handler put in (such as
        // the chat flags) stay next to the party and match ids.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) bundle = new Bundle();
        bundle.putString("partyId",partyId);
        bundle.putLong("key_match_id", optaMatchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags attached fragments by this id, so a changed id makes it call
        // getItem instead of reusing a fragment it already holds.
        return idOffset + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can return a fragment the FragmentManager already had under this item's tag
        // instead of the one from getItem, so the listener is applied again here and that instance
        // is stored.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof GameFragment){
            ((GameFragment) fragment).setPowerUpInfoListener(powerupsInfoClicked);
        }
        // Keeps items pointing at the attached fragment, so getFragment and isInGameFinishedState
        // see the page that is on screen.
        items.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pagerHandler.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItemForPosition(position).getPagerTitle(mContext);
    }

    private PagerHandler getItemForPosition(int position) {
        return pagerHandler[position];
    }

    /**
     * Calls every handler's getFragment once and replaces the list as a whole; an empty array
     * gives an empty list and zero pages.
     */
    private void populateItems(PagerHandler[] items) {
        this.items = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            this.items.add(items[i].getFragment());
        }
    }

    public Fragment getFragment(int currentItem) {
        return items.get(currentItem);
    }

    /**
     * Reports true as soon as any built or attached page is a GameResultsFragment, and false for
     * an empty list.
     */
    public boolean isInGameFinishedState() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof GameResultsFragment) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tabs_icon_view, parent, false);
        ImageView iv = (ImageView) view.findViewById(R.id.tab_icon_iv);
        // A handler returning -1 leaves the tab without an image, showing whatever the layout sets
        // by default.
        if (getItemForPosition(position).getPageIcon() != -1)
            iv.setImageResource(getItemForPosition(position).getPageIcon());
        return view;
    }

    @Override
    public void onCustomTabViewSelected(View view, int position, boolean selected) {
        ImageView iv = (ImageView) view.findViewById(R.id.tab_icon_iv );
        // The tint is set regardless of the selected argument; selection shows the accent color
        // and onCustomTabViewUnselected puts white back.
        iv.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.accent));
    }

    @Override
    public void onCustomTabViewUnselected(View view, int position, boolean selected) {
        ImageView iv = (ImageView) view.findViewById(R.id.tab_icon_iv);
        iv.setColorFilter(Color.WHITE);
    }

    public String getAnalyticsTitle(int position) {
        return pagerHandler[position].getAnalyticsTitle();
    }
}
