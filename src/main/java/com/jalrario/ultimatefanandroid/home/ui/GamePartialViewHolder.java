/*
 * Callbacks a view offers: attachment check, invitation badge, context.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;

public interface GamePartialViewHolder {
    boolean isAttached();
    void showPartyInvitationsBadge(int invitations);

    Context getContext();
}
