/*
 * Renders the navigation drawer's menu as a RecyclerView list of TitleDraweritem rows and reports
 * taps through OnMenuItemClicked with the tapped item's id. Selection and the orange info marker
 * are stored as flags on the items themselves. setCurrentSelection maps the shown fragment to a
 * menu id and flags the matching item. onBindViewHolder recomputes the info flag from the unread
 * inbox count and a first-time preference before each row is drawn. None of the setters here
 * notify the RecyclerView, so new data, counts or selection appear only when rows are next bound.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;
import com.jalrario.ultimatefanandroid.home.fragments.AboutFragment;
import com.jalrario.ultimatefanandroid.home.fragments.DocumentViewerFragment;
import com.jalrario.ultimatefanandroid.home.fragments.LanguageSettingFragment;
import com.jalrario.ultimatefanandroid.home.fragments.MyWalletFragment;
import com.jalrario.ultimatefanandroid.home.fragments.SettingsFragment;
import com.jalrario.ultimatefanandroid.home.tutorial.HowToPlayMenuFragment;
import com.jalrario.ultimatefanandroid.ui.presenters.MultiplePartiesPresenter;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.MenuItemViewHolder> {

    /**
     * Sentinel id passed to setItemSelected when the fragment matches no menu entry; it clears
     * every selection unless some item has id -1.
     */
    public static final int NO_ICON = -1;
    public static final int DRAWER_APP_INBOX = 1;
    public static final int DRAWER_HOW_TO_PLAY_ITEM  = 2;

    /**
     * Holds the caller's list directly, since setData swaps the reference without copying.
     */
    private List<TitleDraweritem> menuItems = new ArrayList<>();
    private Context context;
    private OnMenuItemClicked onMenuItemClickedListener;
    /**
     * Read during binding, where any value above zero flags the item with id 18.
     */
    private int unReadAppInboxMsgsCount = 0;

    public void setData(List<TitleDraweritem> menuItems){
        this.menuItems = menuItems;
    }

    public List<TitleDraweritem> getData(){
        return  this.menuItems;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onBindViewHolder can read the first-time preference; a holder is always created
        // before it is bound, so the field is set by then.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_drawer_group, parent, false);
        return new MenuItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        // 18: app inbox item, 15: how to play item
        if ((menuItems.get(position).getId() == 18 &&  unReadAppInboxMsgsCount > 0) || (menuItems.get(position).getId() == 15 && PreferencesManager.getIsFirstTimeForUser(context, "INFO_DRAWER_HOW_TO_PLAY")))
            menuItems.get(position).setShowInfoIcon(true);
        else
            menuItems.get(position).setShowInfoIcon(false);

        holder.bindData(menuItems.get(position), onMenuItemClickedListener);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Example: a LanguageSettingFragment or AboutFragment still highlights the settings entry,
     * since all four settings-related screens map to MENU_SETTINGS.
     */
    public void setCurrentSelection(Fragment fragment) {
        if (fragment instanceof FixturesFragment){
            setItemSelected(MultiplePartiesPresenter.FIXTURES);
        } else if (fragment instanceof HowToPlayMenuFragment) {
            setItemSelected(MultiplePartiesPresenter.MENU_HOW_TO_PLAY);
        }else if (fragment instanceof MyWalletFragment){
            setItemSelected(MultiplePartiesPresenter.DIAMOND_CLUB);
        }else if (fragment instanceof SettingsFragment || fragment instanceof LanguageSettingFragment || fragment instanceof AboutFragment || fragment instanceof DocumentViewerFragment){
            setItemSelected(MultiplePartiesPresenter.MENU_SETTINGS);
        }else{
            setItemSelected(NO_ICON);
        }

    }

    /**
     * Compares every item, so the previous selection is cleared in the same pass; several items
     * sharing the id would all be selected.
     */
    private void setItemSelected(int id){
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setSelected(((menuItems.get(i)).getId() == id) );
        }
    }

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View root;
        private int menuItemId;
        OnMenuItemClicked onMenuItemClickedListener;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nav_drawer_group_tv_name);
            icon = (ImageView) itemView.findViewById(R.id.nav_drawer_group_icon);
            this.root = itemView;

            // The listener is attached once per holder and reads menuItemId and the listener field
            // at click time, so after recycling it reports the id of the item most recently bound.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClickedListener.onMenuItemClicked(menuItemId);
                }
            });
        }

        public void bindData(TitleDraweritem menuItem, OnMenuItemClicked onMenuItemClickedListener){
            this.onMenuItemClickedListener = onMenuItemClickedListener;
            this.menuItemId = menuItem.getId();
            this.title.setText(menuItem.getTitle());
            // With the info flag set, the info artwork replaces the menu icon and both branches
            // below are skipped, leaving it in place.
            if (menuItem.isShowInfoIcon())
               showInfoIcon();
            this.title.setAlpha(menuItem.isSelected()? 1:0.5f);
            root.setSelected(menuItem.isSelected());
            // An icon resource of -1 means no icon; the image and background are then cleared so a
            // recycled holder does not keep the previous row's icon.
            if (menuItem.getIconRes() != -1 && !menuItem.isShowInfoIcon()) {
                icon.setImageResource(menuItem.getIconRes());
                icon.setBackgroundResource(0);
            }else if (!menuItem.isShowInfoIcon()){
                icon.setBackgroundResource(0);
                icon.setImageDrawable(null);
            }
            // Unselected rows are dimmed to half opacity, but the info marker always shows at full
            // opacity.
            icon.setAlpha(menuItem.isSelected() || menuItem.isShowInfoIcon()? 1:0.5f);
        }

        private void showInfoIcon(){
            icon.setBackgroundResource(R.drawable.info_orange_circle_bg);
            icon.setImageResource(R.drawable.ic_onboarding_info);
        }
    }



    public void setOnMemuItemClicked(OnMenuItemClicked onMenuItemClicked){
        this.onMenuItemClickedListener = onMenuItemClicked;
    }

    public void setUnReadAppInboxMsgsCount(int unReadAppInboxMsgsCount) {
        this.unReadAppInboxMsgsCount = unReadAppInboxMsgsCount;
    }

    public interface OnMenuItemClicked{
        void onMenuItemClicked(int menutItemId);
    }
}
