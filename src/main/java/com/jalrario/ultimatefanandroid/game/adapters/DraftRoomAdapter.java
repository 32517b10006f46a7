/*
 * Serves the three pages of the draft room (drafting, chat and match info) to a view pager, and
 * supplies the icon tabs for a MaterialTabs strip. Each page fragment is built on request with the
 * party id and match id as arguments. Page titles are read once from string resources in the
 * constructor. Tab icons are inflated per position and tinted by the selection callbacks.
 * pageTitlesRes, analyticsTitle, pageIconRes and the cases in getFragment are matched by index,
 * and getCount takes its value from pageTitlesRes, so adding a page means extending all four
 * together.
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
import com.jalrario.ultimatefanandroid.game.activities.DraftFragment;
import com.jalrario.ultimatefanandroid.game.chat.PartyChatFragment;
import com.jalrario.ultimatefanandroid.game.fragments.MatchDataFragment;

import io.karim.MaterialTabs;

public class DraftRoomAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {

  /**
   * Its length is the page count, and the order sets which fragment, icon and analytics label go
   * with each position.
   */
  private final int[] pageTitlesRes = {
      R.string.drafting, R.string.pre_draft_chat_page_title, R.string.info
  };

  /**
   * Matched by index to the pages; getAnalyticsLabel returns these strings unchanged.
   */
  private final String[] analyticsTitle = {
      "Draft: Oppontents", "Draft: Chat", "Draft: Match Info"
  };

  private final String partyId;
  private final long optaMatchId;
  private final boolean isPublicParty;
  /**
   * Filled in the constructor so that getPageTitle needs no Context later.
   */
  private String[] pageTitles;

  private final int[] pageIconRes = {
      R.drawable.ic_play, R.drawable.ic_chat,  R.drawable.ic_info_tab
  };


  public DraftRoomAdapter(Context context, FragmentManager fragmentManager, String partyId, boolean isPublicParty, long optaMatchId) {
    super(fragmentManager);
    this.partyId = partyId;
    this.isPublicParty = isPublicParty;
    this.optaMatchId = optaMatchId;

    pageTitles = new String[pageTitlesRes.length];
    for (int i = 0; i < pageTitlesRes.length; i++) {
      pageTitles[i] = context.getString(pageTitlesRes[i]);
    }
  }

  @Override
  public Fragment getItem(int position) {
    return getFragment(position);
  }

  /**
   * Each call returns a new fragment whose arguments carry "partyId" and "key_match_id". The chat
   * page also gets the public-party flag and a message-box flag set to false.
   */
  private Fragment getFragment(int position) {
    Fragment fragment = null;
    Bundle bundle;
    switch (position) {
      case 0:
        fragment = new DraftFragment();
        bundle = new Bundle();
        bundle.putString("partyId", partyId);
        bundle.putLong("key_match_id", optaMatchId);
        fragment.setArguments(bundle);
        break;

      case 1:
        fragment = PartyChatFragment.getInstance();
        bundle = new Bundle();
        bundle.putBoolean("thisPartyShouldntShowMessageBox", false);
        bundle.putBoolean("thisIsPublicPartyChat", isPublicParty);
        bundle.putString("partyId", partyId);
        bundle.putLong("key_match_id", optaMatchId);
        fragment.setArguments(bundle);
        break;
      case 2:
        fragment = new MatchDataFragment();
        bundle = new Bundle();
        bundle.putString("partyId", partyId);
        bundle.putString("partyId", partyId);
        bundle.putLong("key_match_id", optaMatchId);
        fragment.setArguments(bundle);
        break;
      // getCount returns 3, so the pager only asks for positions 0 to 2; any other position
      // throws.
      default:
        throw new RuntimeException("Unsuported amount of pages");
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return pageTitlesRes.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return pageTitles[position];
  }

  @Override
  public View getCustomTabView(ViewGroup parent, int position) {
    // attachToRoot is false because the tab strip adds the returned view to the parent itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabs_icon_view, parent, false);
    ImageView tabIconIv = (ImageView) view.findViewById(R.id.tab_icon_iv);
    tabIconIv.setImageResource(pageIconRes[position]);
    return view;
  }

  /**
   * Gives the chosen tab's icon the accent colour; onCustomTabViewUnselected sets it back to
   * white.
   */
  @Override
  public void onCustomTabViewSelected(View view, int position, boolean selected) {
    ((ImageView) view.findViewById(R.id.tab_icon_iv)).setColorFilter(ContextCompat.getColor(view.getContext(), R.color.accent));
  }

  @Override
  public void onCustomTabViewUnselected(View view, int position, boolean selected) {
    ((ImageView) view.findViewById(R.id.tab_icon_iv)).setColorFilter(Color.WHITE);
  }

  /**
   * Indexes analyticsTitle directly, so a position outside 0 to 2 throws
   * ArrayIndexOutOfBoundsException.
   */
  public String getAnalyticsLabel(int mPosition) {
    return analyticsTitle[mPosition];
  }
}
