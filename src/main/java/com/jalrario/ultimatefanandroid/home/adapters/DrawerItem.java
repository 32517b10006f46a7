/*
 * Declares a selectable menu entry with a title, id and icon resource, plus children of type T
 * read by index and count.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

public interface DrawerItem<T> {

    public String getTitle();

    public boolean isSelected();

    public void setSelected(boolean selected);

    public int getId();

    public int getIconResId();

    public T getChild(int position);

    public int getChildsCount();

}
