/*
 * Builds a confirmation dialog whose message depends on the party's user count, read from the
 * Bundle under KEY_USERS_IN_PARTY. render wraps the single inflated view in a UFLDialogViewModel
 * with a white header, a non-simple layout and no custom button action. The title is always the
 * are_you_sure string. Cancel only dismisses; confirm sends Activity.RESULT_OK with an empty
 * Intent through the dialog, then dismisses.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogPresenter;
import com.jalrario.ultimatefanandroid.game.presenters.UFLDialogViewModel;

import java.util.ArrayList;

public class PrivateGameRewardsSchemeDialogPresenter implements UFLDialogPresenter{

    /**
     * Bundle key for the number of users in the party; the caller puts it in the Bundle passed to
     * render.
     */
    public static final String KEY_USERS_IN_PARTY = "key_users_in_private_party";

    private final UFLDialog dialog;
    /**
     * Assigned on each inflateViews call and used only inside it.
     */
    private TextView titleTv;
    private TextView messageTv;

    @Override
    public UFLDialogViewModel render(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                     @NonNull Bundle savedInstanceState) {
        UFLDialogViewModel viewModel = new UFLDialogViewModel();
        viewModel.setViews(inflateViews(inflater, container, savedInstanceState));
        viewModel.setSimpleView(false);
        viewModel.setCustomBtnClickAction(false);
        viewModel.setHeaderColor(Color.WHITE);
        return viewModel;
    }

    public PrivateGameRewardsSchemeDialogPresenter(final UFLDialog dialog) {
        this.dialog = dialog;
    }

    private ArrayList<View> inflateViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                         Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.dialog_private_game_reward_scheme, container, false);
        titleTv = (TextView)mainView.findViewById(R.id.private_game_reward_scheme_dialog_title);
        messageTv = (TextView)mainView.findViewById(R.id.private_game_not_full_message);

        titleTv.setText(inflater.getContext().getString(R.string.are_you_sure));
        // getInt yields 0 when the key is absent, which selects the play-public message below.
        int usersInParty = savedInstanceState.getInt(KEY_USERS_IN_PARTY);
        // More than one user, e.g. 3, shows the not-full warning; 0 or 1 shows the play-public
        // confirmation.
        if(usersInParty > 1){
            messageTv.setText(R.string.private_game_not_full_message);
        }else {
            messageTv.setText(R.string.play_public_confirmation_msg);
        }

        // Uses the same button ids as the play-public-from-private layout, so this layout must
        // define them too.
        mainView.findViewById(R.id.play_public_from_private_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mainView.findViewById(R.id.play_public_from_private_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // RESULT_OK with no extras is the whole confirmation signal.
                dialog.sendResult(Activity.RESULT_OK, intent);
                dialog.dismiss();
            }
        });
        // One-element list, as the view model takes a list of views.
        return Lists.newArrayList(mainView);
    }
}
