/*
 * Base for avatar presenters. inflateView stores the avatar view and lets a subclass inflate its
 * layout into it. setUser stores the user, runs the subclass hook, then loads the picture. A click
 * posts an event to open the stored user's profile. inflateView must run before setUser or
 * setEmptyUser, because both use the stored view.
 */
package com.jalrario.ultimatefanandroid.ui.presenters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.events.OpenUserProfileEvent;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

import de.greenrobot.event.EventBus;

public abstract class UFLAvatarPresenter
{
    protected UFLAvatarView view;
    protected BasicUserModel user;

    public View inflateView(LayoutInflater layoutInflater, UFLAvatarView parent)
    {
        view = parent;
        return renderView(layoutInflater, parent);
    }

    protected abstract View renderView(LayoutInflater layoutInflater, ViewGroup parent);

    public void setUser(BasicUserModel user)
    {
        this.user = user;
        // The hook runs after user is assigned, so subclasses can read it.
        onUserSet();
        view.loadAvatar(user.getDisplayPicture());
    }

    public BasicUserModel getUser()
    {
        return user;
    }

    protected abstract void onUserSet();

    public void onAvatarClicked()
    {
        EventBus.getDefault().post(new OpenUserProfileEvent(user));
    }

    public void setEmptyUser()
    {
        // Only the picture is cleared. user keeps its earlier value, so a later click still opens
        // that profile.
        view.loadAvatar(null);
    }
}
