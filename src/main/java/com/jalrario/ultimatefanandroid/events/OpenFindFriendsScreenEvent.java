/*
 * Building this event records a friend-invite intent on the default Analytics instance. The option
 * name is not kept afterwards.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

public class OpenFindFriendsScreenEvent {

    public OpenFindFriendsScreenEvent(String optionname) {
        Analytics
                .DEFAULT
                .trackFriendInviteIntent(optionname);
    }
}
