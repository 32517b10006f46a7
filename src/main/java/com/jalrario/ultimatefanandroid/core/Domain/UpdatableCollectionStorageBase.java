/*
 * Base for stores that keep a list of side menu items in step with fresh lists from the server.
 * handleData merges a new list into the stored one. It marks items whose version changed, adds new
 * items, drops missing ones and returns a bit mask of what happened. When anything changed, it
 * calls dataChanged and then asks the subclass to update items: those needing an update when the
 * collection is shown, otherwise only the empty ones.
 */
package com.jalrario.ultimatefanandroid.core.Domain;

import com.jalrario.ultimatefanandroid.core.Domain.party.RightDrawerItemState;

import java.util.ArrayList;
import java.util.List;

public abstract class UpdatableCollectionStorageBase {

    /**
     * The flags are separate bits combined with |; for example, an addition plus a removal gives 2
     * | 4 = 6.
     */
    protected static final int COLLECTION_NOT_CHANGED = 0;
    protected static final int COLLECTION_OBJECT_VER_CHANGED = 1;
    protected static final int COLLECTION_ITEM_ADDED = 2;
    protected static final int COLLECTION_ITEM_REMOVED = 4;


    // merges newItems into items and returns a bit mask of the COLLECTION_* changes
    protected  <T extends SideMenuItemModel> int handleData(List<T> newItems, List<T> items) {
        int changed = COLLECTION_NOT_CHANGED;

        // A null list counts as no change and leaves items untouched. An empty list instead
        // removes every item through retainAll.
        if (newItems == null)
            return COLLECTION_NOT_CHANGED;

        for (T item : newItems) {

            // Items are matched by equals. The existing entry is kept and only its version is
            // copied over, so its state survives.
            if (items.contains(item)) {
                SideMenuItemModel existingItem = items.get(items.indexOf(item));
                if (existingItem.getVersion() != item.getVersion()) {
                    existingItem.setVersion(item.getVersion());
                    existingItem.setNeedUpdate();
                    changed |= COLLECTION_OBJECT_VER_CHANGED;
                }
            } else {
                // New items start EMPTY, so updateEmptyObjects picks them up while the collection
                // is hidden.
                item.setState(RightDrawerItemState.EMPTY);
                items.add(item);
                changed |= COLLECTION_ITEM_ADDED;
            }
        }

        // Drops stored items that are absent from newItems; retainAll returns true if at least one
        // was removed.
        if (items.retainAll(newItems))
            changed |= COLLECTION_ITEM_REMOVED;

        if (changed != COLLECTION_NOT_CHANGED) {
            dataChanged();
        }

        if (changed != COLLECTION_NOT_CHANGED) {
            if (isCollectionShown()) {
                updateObjects(items);
            } else {
                updateEmptyObjects(items);
            }
        }

        return changed;
    }

    /**
     * Passes on only the items still in the EMPTY state, and skips the call when there are none.
     */
    private <T extends SideMenuItemModel> void updateEmptyObjects(List<T> objects) {
        List<SideMenuItemModel> objectsToUpdate = new ArrayList<>();

        for (T item : objects) {
            if (item.isEmpty()) {
                objectsToUpdate.add(item);
            }
        }

        if (objectsToUpdate.size() == 0)
            return;
        updateItems(objectsToUpdate);
    }

    /**
     * Passes on the items marked as needing an update. Unlike updateEmptyObjects, it calls
     * updateItems even when that list is empty.
     */
    public <T extends SideMenuItemModel> void updateObjects(List<T> objects) {
        List<SideMenuItemModel> objectsToUpdate = new ArrayList<>();

        for (T item : objects) {
            if (item.isUpdateNeeded()) {
                objectsToUpdate.add(item);
            }
        }

        updateItems(objectsToUpdate);
    }

    protected abstract void updateItems(List<SideMenuItemModel> objects);

    protected abstract boolean isCollectionShown();

    protected abstract void dataChanged();
}
