/*
 * Constructing this event tracks a friend-invite intent for the option name, then discards the
 * name, since the class has no fields.
 */
package com.jalrario.ultimatefanandroid.events;

import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

public class OpenFriendReferralScreenEvent {

    public OpenFriendReferralScreenEvent(String optionname) {
        Analytics
                .DEFAULT
                .trackFriendInviteIntent(optionname);
    }
}
