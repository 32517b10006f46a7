package com.jalrario.ultimatefanandroid.core.Domain;

import com.jalrario.ultimatefanandroid.core.Domain.party.RightDrawerItemState;

import rx.Observable;

/**
 * Base of the items shown in the side menu. An item is identified by its id; its version comes
 * from the server and its state tracks the fetch of the item's full data.
 */
public abstract class SideMenuItemModel {

    private String id;
    protected int version;
    private RightDrawerItemState state = RightDrawerItemState.EMPTY;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public RightDrawerItemState getState() {
        return state;
    }

    public void setState(RightDrawerItemState state) {
        this.state = state;
    }

    /**
     * Marks the held data as out of date, for example after the server reported a new version.
     */
    public void setNeedUpdate() {
        this.state = RightDrawerItemState.VERSION_CHANGED;
    }

    /**
     * True until the item's full data has been fetched once.
     */
    public boolean isEmpty() {
        return state == RightDrawerItemState.EMPTY;
    }

    /**
     * An empty item and one marked by setNeedUpdate both need fetching.
     */
    public boolean isUpdateNeeded() {
        return isEmpty() || state == RightDrawerItemState.VERSION_CHANGED;
    }

    public abstract Observable updateItem();

    /**
     * Items of the same class with the same id are equal, whatever their version or state, so a
     * refreshed list can be matched against the held one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SideMenuItemModel that = (SideMenuItemModel) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
