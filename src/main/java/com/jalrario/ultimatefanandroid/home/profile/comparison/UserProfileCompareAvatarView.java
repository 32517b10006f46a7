package com.jalrario.ultimatefanandroid.home.profile.comparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.interfaces.BasicUserModel;
import com.jalrario.ultimatefanandroid.ui.UFLAvatarView;

/**
 * One side of the profile comparison header: the user's avatar with the display name under it.
 */
public class UserProfileCompareAvatarView extends LinearLayout {

    private UFLAvatarView avatar;
    private TextView name;

    public UserProfileCompareAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_profile_compare_avatar_internal, this, true);
        avatar = (UFLAvatarView) findViewById(R.id.user_profile_compare_avatar);
        name = (TextView) findViewById(R.id.user_profile_compare_avatar_name);
    }

    /**
     * Takes the own User as well as another user's ProfileREST, both being BasicUserModels.
     */
    public void setUser(BasicUserModel user) {
        avatar.setUser(user);
        name.setText(user.getDisplayName());
    }
}
