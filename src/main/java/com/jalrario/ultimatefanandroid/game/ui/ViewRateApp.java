/*
 * A rating popup with a rating bar and two buttons, which stores the user's choice in preferences
 * under the active session's user id. A user rating tracks the value, shows the buttons and sets
 * text matching whether the rating reaches the threshold. The positive button records feedback as
 * given, dismisses the dialog, then opens the store page or posts an event for the feedback
 * screen. The negative button dismisses the dialog and records a refusal.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.game.interfaces.UFLDialogDismissListener;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

public class ViewRateApp extends LinearLayout {
    /**
     * Ratings of 4 or 5 count as acceptable, while 3.5 and below lead to feedback instead.
     */
    private static final float ACCEPTABLE_RATING = 4;

    private RatingBar ratingBar;
    private TextView bottomTv;
    private UFLButton btnPositive, btnNegative;
    private View btnsContainer;
    private float userRating;
    private UFLDialogDismissListener dialogDismissListener;


    public ViewRateApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_rate_app_popup_internal, this, true);
        assignViews();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ignores rating changes set in code, so only a user's choice is tracked and
                // changes the buttons and text.
                if (fromUser)
                    reactOnUserRating(rating);
            }
        });

        btnPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the dialog is dismissed or the target is opened. It is
                // saved under the active session user's id, so the session must have a user.
                markFeedbackGiven(v.getContext());
                if (dialogDismissListener != null)
                    dialogDismissListener.dismissDialog();
                // `userRating` starts at 0, so if no rating was chosen this takes the feedback
                // branch.
                if (isRatingAcceptable()) {
                    openGooglePlay(v.getContext());
                } else {
                    // open UserVoice Screen
                    EventBus.getDefault().post(new OpenUserVoiceScreenEvent());
                }
            }
        });

        btnNegative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDismissListener != null)
                    dialogDismissListener.dismissDialog();
                // Unlike the positive button, the dialog is dismissed first and the refusal is
                // saved afterwards.
                markeUserRefusedToGiveFeedback(v.getContext());
            }
        });
    }

    private void markeUserRefusedToGiveFeedback(Context context) {
        PreferencesManager prefs = new PreferencesManager(context);
        prefs.setUserRefusedToGiveFeedback(Session.getActiveSession().getUser().getUserId());
    }

    private void markFeedbackGiven(Context context) {
        PreferencesManager prefs = new PreferencesManager(context);
        prefs.setUserRatingGiven(Session.getActiveSession().getUser().getUserId());
    }

    private void openGooglePlay(Context context) {
        final String appPackageName = context.getPackageName();
        // The `market:` URI needs an app that handles it. If none exists, the browser URL is used
        // instead, and that second start is not wrapped in a catch.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Each user change is sent to analytics, even when the rating only changes the suggestion
     * text.
     */
    private void reactOnUserRating(float rating) {
        Analytics.DEFAULT.trackUserRating(rating);
        btnsContainer.setVisibility(VISIBLE);
        userRating = rating;
        if (isRatingAcceptable())
            bottomTv.setText(R.string.rate_popup_go_to_store);
        else bottomTv.setText(R.string.rate_popup_go_to_feedback);
    }

    private boolean isRatingAcceptable() {
        return userRating >= ACCEPTABLE_RATING;
    }

    private void assignViews() {
        bottomTv = (TextView) findViewById(R.id.rate_app_bottom_text);
        ratingBar = (RatingBar) findViewById(R.id.rate_app_rating_bar);
        btnsContainer = findViewById(R.id.rate_app_btns_container);
        btnPositive = (UFLButton) findViewById(R.id.rate_app_btn_positive);
        btnNegative = (UFLButton) findViewById(R.id.rate_app_btn_negative);
    }

    public void setDialogDismissListener(UFLDialogDismissListener dialogDismissListener) {
        this.dialogDismissListener = dialogDismissListener;
    }

}
