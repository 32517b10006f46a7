package com.jalrario.ultimatefanandroid.home.adapters;

/**
 * One entry of the navigation drawer: a menu item id (the MultiplePartiesPresenter menu
 * constants), its title and icon, plus the selected and info-icon flags that NavDrawerAdapter
 * sets and reads on every bind.
 */
public class TitleDraweritem {

    private final int id;
    private final String title;
    /**
     * NavDrawerAdapter.NO_ICON (-1) when the item has no icon.
     */
    private final int iconRes;
    private boolean selected;
    private boolean showInfoIcon;

    public TitleDraweritem(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowInfoIcon() {
        return showInfoIcon;
    }

    public void setShowInfoIcon(boolean showInfoIcon) {
        this.showInfoIcon = showInfoIcon;
    }
}
