/*
 * Event carrying one notification side-menu item. The item is fixed at construction in a final
 * field and read back through getItem.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.ViewModels.NotificationSideMenuItem;

public class DismissPusherNotification {

    private final NotificationSideMenuItem item;

    public DismissPusherNotification(NotificationSideMenuItem item) {
        this.item = item;
    }

    public NotificationSideMenuItem getItem() {
        return item;
    }
}
