/*
 * Shows a find-friends tip whose title, description and button text come from the
 * FindFriendsTipView XML attributes. The layout is inflated into this vertical LinearLayout and
 * its children bound through ButterKnife before the attributes are read, so the text setters have
 * views to write to. Tapping the title closes the tip, either through a caller-supplied listener
 * or by hiding the view. Tapping the button posts an OpenFindFriendsScreenEvent on the default
 * EventBus.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.events.OpenFindFriendsScreenEvent;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

public class FindFriendsTipView extends LinearLayout {

    @BindView(R.id.tip_title)
    TextView tipTitle;
    @BindView(R.id.tip_desc)
    TextView tipDesc;
    @BindView(R.id.tip_btn_connect_with)
    UFLButton tipBtn;

    /**
     * Optional; when null, onClose falls back to hiding this view itself.
     */
    private View.OnClickListener dismissListener;

    public FindFriendsTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_find_friends_tip, this, true);
        // Must run after inflate, because binding looks up the child views by id inside this
        // layout.
        ButterKnife.bind(this);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FindFriendsTipView,
                0, 0);

        try {
            int titleStringResId = a.getResourceId(R.styleable.FindFriendsTipView_tipTitle, 0);
            int descStringResId = a.getResourceId(R.styleable.FindFriendsTipView_tipDescription, 0);
            int btnStringResId = a.getResourceId(R.styleable.FindFriendsTipView_tipButtonText, 0);

            tipTitle.setText(titleStringResId);
            tipDesc.setText(descStringResId);
            tipBtn.setText(btnStringResId);

        } finally {
            // Recycling in finally returns the TypedArray even if one of the setText calls throws.
            a.recycle();
        }
    }

    public void setDismissListener(View.OnClickListener listener) {
        dismissListener = listener;
    }

    @OnClick(R.id.tip_title)
    void onClose(View view) {
        if(dismissListener != null) {
            dismissListener.onClick(view);
        } else {
            setVisibility(GONE);
        }
    }

    @OnClick(R.id.tip_btn_connect_with)
    void onBtnTipClicked() {
        EventBus.getDefault().post(new OpenFindFriendsScreenEvent("FindFriendsTip"));
    }
}
