/*
 * Pager adapter for the pre-draft screen. The PagerHandler array decides the pages and their
 * order; each handler supplies the fragment, title, analytics title and tab icon for its page.
 * getItem adds the party id, the public flag and the match id to the arguments of whatever
 * fragment a handler creates. It also acts as a MaterialTabs provider: it inflates an icon tab per
 * page and tints it accent or white as selection changes.
 */
package com.jalrario.ultimatefanandroid.game.predraft;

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
import com.jalrario.ultimatefanandroid.game.fragments.MatchDataFragment;

import io.karim.MaterialTabs;

public class PreDraftAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {

    /**
     * Opponents page. Its fragment starts with no arguments of its own, so getItem creates a
     * bundle for it.
     */
    public static final PagerHandler PREDRAFT_HANDLER = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            return new PreDraftRoomFragment();
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.pre_draft_opponents_title);
        }

        @Override
        public String getAnalyticsTitle() {
            return "PreDraft: Opponents";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_play_tab;
        }
    };

    /**
     * Chat page. Its fragment is created with two flags set to false. getItem reuses this existing
     * bundle, so the flags survive next to the shared keys.
     */
    public static final PagerHandler CHAT_HANDLER = new PagerHandler() {
        @Override
        public Fragment getFragment() {
            Fragment frag = PartyChatFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("thisPartyShouldntShowMessageBox", false);
            bundle.putBoolean("thisIsPublicPartyChat", false);

            frag.setArguments(bundle);

            return frag;
        }

        @Override
        public String getPagerTitle(Context context) {
            return context.getResources().getString(R.string.pre_draft_chat_page_title);
        }

        @Override
        public String getAnalyticsTitle() {
            return "PreDraft: Chat";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_chat;
        }
    };

    /**
     * Match info page, identified by the info string and icon.
     */
    public static final PagerHandler MATCH_DATA_HANDLER = new PagerHandler() {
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
            return "PreDraft: Match Info";
        }

        @Override
        public int getPageIcon() {
            return R.drawable.ic_info_tab;
        }
    };

    private final Context mContext;
    /**
     * Page position indexes this array directly. A position outside its length throws
     * ArrayIndexOutOfBoundsException.
     */
    private final PagerHandler[] pagerHandler;
    /**
     * The party id, public flag and match id are copied into the arguments of every page fragment.
     */
    private final String partyId;
    private final boolean isPublicParty;
    private final long optaMatchId;

    public PreDraftAdapter(final Context context, final FragmentManager fm, final PagerHandler[] handlers, boolean isPublicParty, String partyId, long optaMatchId) {
        super(fm);
        this.mContext = context;
        this.pagerHandler = handlers;
        this.isPublicParty = isPublicParty;
        this.partyId = partyId;
        this.optaMatchId = optaMatchId;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment already exists for the position.
        // The handler creates a new fragment on each call, and any arguments it set are kept and
        // extended rather than replaced.
        Fragment newFragment = getItemForPosition(position).getFragment();
        Bundle args = newFragment.getArguments();
        args = args == null ? new Bundle() : args;

        args.putString("partyId", partyId);
        args.putBoolean("key_is_public_party", isPublicParty);
        args.putLong("key_match_id", optaMatchId);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PagerHandler item = getItemForPosition(position);
        return item.getPagerTitle(mContext);
    }

    @Override
    public int getCount() {
        // One page per handler, so the three handlers built by PreDraftFragment give three pages.
        return pagerHandler.length;
    }

    private PagerHandler getItemForPosition(int position) {
        return pagerHandler[position];
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View tab = inflater.inflate(R.layout.tabs_icon_view, parent, false);
        ImageView iconIv = (ImageView) tab.findViewById(R.id.tab_icon_iv);

        // An icon id of -1 means no icon, and the layout's default image is left in place.
        if (getItemForPosition(position).getPageIcon() != -1) {
            iconIv.setImageResource(getItemForPosition(position).getPageIcon());
        }

        return tab;
    }

    @Override
    public void onCustomTabViewSelected(View view, int position, boolean selected) {
        ImageView iconIv = (ImageView) view.findViewById(R.id.tab_icon_iv);
        // The selected tab's icon is tinted with the accent colour. onCustomTabViewUnselected
        // resets it to white, so exactly one tab shows the accent.
        iconIv.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.accent));
    }

    @Override
    public void onCustomTabViewUnselected(View view, int position, boolean selected) {
        ImageView iconIv = (ImageView) view.findViewById(R.id.tab_icon_iv);
        iconIv.setColorFilter(Color.WHITE);
    }

    /**
     * Analytics title of the page at the given index.
     */
    public String getAnalyticsTitle(final int pageIndex) {
        return pagerHandler[pageIndex].getAnalyticsTitle();
    }
}
