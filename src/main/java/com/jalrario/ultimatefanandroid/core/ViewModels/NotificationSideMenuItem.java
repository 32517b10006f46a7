/*
 * Base for side menu entries that come from notifications. Equality and hash code rest only on the
 * notification id and the exact runtime class.
 */
package com.jalrario.ultimatefanandroid.core.ViewModels;

import com.jalrario.ultimatefanandroid.core.Domain.SideMenuItemModel;

public abstract class NotificationSideMenuItem extends SideMenuItemModel {
    public abstract String getUserName();

    public abstract String getDisplayPicture();

    public abstract long getNotificationId();

    public abstract long getGroupId();
    public abstract Boolean isAccepted();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass check, two different subclasses holding the same id are still
        // unequal.
        if (o == null || getClass() != o.getClass()) return false;
        NotificationSideMenuItem that = (NotificationSideMenuItem) o;
        return getNotificationId() == that.getNotificationId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getNotificationId()).hashCode();
    }
}
