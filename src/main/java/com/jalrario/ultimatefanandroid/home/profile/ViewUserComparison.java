/*
 * Inflates the user comparison layout into itself and adds no other behaviour, so whatever the
 * comparison shows comes entirely from that layout's contents.
 */
package com.jalrario.ultimatefanandroid.home.profile;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jalrario.ultimatefanandroid.R;

/**
 * User comparison view
 */
public class ViewUserComparison extends ConstraintLayout {

    public ViewUserComparison(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_user_comparison, this, true);
    }
}
