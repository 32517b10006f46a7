/*
 * A dismissible prompt view that inflates its layout, reads once whether the active session's user
 * is in the diamond club, and arranges its buttons to match. For non-members the prompt button
 * stays enabled and the join button posts an OpenMyWalletEvent on the EventBus. For members the
 * prompt button and spacer are hidden, and the join button is resized, relabelled and forwards its
 * clicks to the listener given to setClickListener. Dismissed and obtained flags are stored in
 * PreferencesManager, keyed by the party and user set through setNeededCloseData.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.ProfileVM;
import com.jalrario.ultimatefanandroid.events.OpenMyWalletEvent;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import de.greenrobot.event.EventBus;

public class PlayerAvgsPromptView extends FrameLayout implements View.OnClickListener{

    private TextView title;
    private UFLButton avgsPromptBtn;
    private View close;
    private View space;
    private UFLButton buyDiamondClub;
    private View.OnClickListener clickDispatcher;
    private boolean isInDC;
    private String partyId;
    private UserId userId;

    /**
     * Must run after the layout is inflated, because findViewById only finds children that
     * inflation has already added to this view.
     */
    private void assignViews(){
        title = (TextView) findViewById(R.id.title);
        avgsPromptBtn = (UFLButton) findViewById(R.id.avgs_prompt_btn);
        close = findViewById(R.id.close);
        space = findViewById(R.id.dialog_simple_btns_space);
        buyDiamondClub = (UFLButton) findViewById(R.id.join_the_club_btn);
    }

    public PlayerAvgsPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context){
        // Membership is read once, before manageFreeSkipsBtn reads it; a change while the view
        // exists is not picked up.
        isInDC= ProfileVM.isInDiamondClub(Session.getActiveSession().getUser().getDiamondClubValidUntil());
        LayoutInflater.from(context).inflate(R.layout.view_draft_player_avgs_prompt,this,true);
        assignViews();
        // %S upper-cases both strings, and the newline puts the second one on its own line.
        title.setText(String.format("%S\n%S",
                getContext().getString(R.string.reorder_players_points_avg_desc),
                getContext().getString(R.string.thanks_to_diamond_club)));
        manageFreeSkipsBtn();
        avgsPromptBtn.setOnClickListener(this);
        close.setOnClickListener(this);
        buyDiamondClub.setOnClickListener(this);
    }

    private void manageFreeSkipsBtn(){
        if (isInDC) {
            userInDC();
        } else {
            avgsPromptBtn.setEnabled(true);
            avgsPromptBtn.setBtnBackround(R.drawable.button_white);
        }
    }

    /**
     * Member layout: the join button gets wrap-content width, the general_button_h height and 12dp
     * horizontal by 8dp vertical padding, converted to pixels for the current screen.
     */
    private void userInDC(){
        avgsPromptBtn.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getContext().getResources().getDimension(R.dimen.general_button_h));
        buyDiamondClub.setPadding((int)PxConvertion.convertDpToPixel(12, getContext()),
                (int)PxConvertion.convertDpToPixel(8, getContext()),
                (int)PxConvertion.convertDpToPixel(12, getContext()),
                (int)PxConvertion.convertDpToPixel(8, getContext()));

        buyDiamondClub.setLayoutParams(lpBtn);
        buyDiamondClub.setText(R.string.reorder);
    }

    /**
     * The listener only hears the join button while the user is a member, and it receives
     * avgsPromptBtn as the clicked view.
     */
    public void setClickListener(OnClickListener clickDispatcher){
        this.clickDispatcher = clickDispatcher;
    }

    @Override
    public void onClick(View v) {
        // The prompt and close buttons both store the dismissal and hide the view; the join button
        // does neither.
        switch (v.getId()){
            case R.id.avgs_prompt_btn:
                setPlayerAveragesPromptDismissed();
                setVisibility(GONE);
                break;
            case R.id.close:
                setPlayerAveragesPromptDismissed();
                setVisibility(GONE);
                break;
            case R.id.join_the_club_btn:
                if (!isInDC) {
                    EventBus.getDefault().post(new OpenMyWalletEvent(true, "player_avgs"));
                } else {
                    // Passes the hidden prompt button rather than the join button, so the
                    // dispatcher sees the avgs_prompt_btn id.
                    reOrder(avgsPromptBtn);
                }
                break;
        }
    }

    /**
     * Does nothing while no listener has been set.
     */
    private void reOrder(View reOrder){
        if (clickDispatcher != null){
            clickDispatcher.onClick(reOrder);
        }
    }

    /**
     * Stores the flag under whatever partyId and userId were last given to setNeededCloseData.
     */
    public void setPlayerAveragesPromptDismissed() {
        PreferencesManager.setPlayerAveragesPromptDismissed(getContext(), partyId, userId);
    }

    /**
     * Returns false while partyId is null, without reading the preferences.
     */
    public boolean isPlayerAveragesPromptDismissed() {
        return partyId != null && PreferencesManager.isPlayerAveragesPromptDismissed(getContext(), partyId, userId);
    }

    public void setPlayerAveragesPromptObtained() {
        if (partyId != null){
            PreferencesManager.setPlayerAveragesPromptObtained(getContext(), partyId, userId);
        }
    }

    public boolean isPlayerAveragesPromptObtained() {
        return partyId != null && PreferencesManager.isPlayerAveragesPromptObtained(getContext(), partyId, userId);
    }

    /**
     * Sets the key used by the four dismissed and obtained methods; call it before they are used.
     */
    public void setNeededCloseData(String partyId, UserId userId){
        this.partyId = partyId;
        this.userId = userId;
    }

}
