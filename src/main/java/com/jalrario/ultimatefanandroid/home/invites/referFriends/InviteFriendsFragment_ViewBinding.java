/*
 * Connects InviteFriendsFragment to its inflated view. The constructor finds the ViewReferApp by
 * id and stores it in the fragment, and unbind drops both references.
 */
package com.jalrario.ultimatefanandroid.home.invites.referFriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.ui.ViewReferApp;

public class InviteFriendsFragment_ViewBinding implements Unbinder {
    private InviteFriendsFragment target;

    @UiThread
    public InviteFriendsFragment_ViewBinding(final InviteFriendsFragment target, final View source) {
        this.target = target;

        // Throws instead of leaving the field null if the id is missing or the view found is not a
        // ViewReferApp.
        target.inviteFriendsView = Utils.findRequiredViewAsType(source, R.id.wallet_referral_view, "field 'inviteFriendsView'", ViewReferApp.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final InviteFriendsFragment target = this.target;
        // unbind works once; a second call finds target already null and throws.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        target.inviteFriendsView = null;
    }
}
