/*
 * Button view that shows one private-party invite and decides from the party's state whether the
 * viewer can join it. setInvite must be called before the getters mean anything: it records the
 * party and match ids, picks an error string for the first failing check, and labels the button
 * with the admin's name and avatar when an admin profile is present. Click handlers read
 * canJoinParty, getErrorResId and the ids, and the two mode setters restyle the button.
 */
package com.jalrario.ultimatefanandroid.game.privategames;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

/**
 * Customized button used to display an invite to a private game
 */

public class PrivatePartyInviteBtn extends FrameLayout {


    /**
     * These ids are filled by setInvite and read by whoever handles the click.
     */
    private String partyId;
    private long optaMatchId;
    private boolean canJoinParty;
    /**
     * Set only when canJoinParty is false; for a joinable invite it keeps any value from an
     * earlier setInvite, or 0.
     */
    private int errorResId;
    private UFLButton button;
    private RoundedImageView buttonAvatar;

    public PrivatePartyInviteBtn(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        // Attaches the layout to this FrameLayout so the lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.view_private_party_invite_btn, this, true);
        button = (UFLButton) findViewById(R.id.ufl_button);
        buttonAvatar = (RoundedImageView) findViewById(R.id.ufl_invite_button_avatar);
    }

    public void setInvite(PrivatePartyInviteVM privatePartyInvite) {
        partyId = privatePartyInvite.getPartyExtended().getParty().getId();
        // Reset so a reused button does not keep the previous invite's verdict.
        canJoinParty = false; // init defaults
        optaMatchId = privatePartyInvite.getPartyExtended().getParty().getOptaMatchId();
        // Wrapped in PartyVM for its full check.
        PartyVM party = new PartyVM(privatePartyInvite.getPartyExtended());

        // Checks run in order and the first match wins: a full party reports full even if it also
        // went public or started; a private party that is not full but whose status is not Waiting
        // gets the game-started error.
        if (party.isPartyFull()) {
            errorResId = R.string.error_party_is_full;
        } else if (privatePartyInvite.getPartyExtended().getParty().isPublicGame()) {
            errorResId = R.string.error_join_priv_party_moved_to_public;
        } else if (!privatePartyInvite.getPartyExtended().getParty().isPublicGame() &&
                privatePartyInvite.getPartyExtended().getParty().getStatus() != PartyState.Waiting) {
            errorResId = R.string.error_join_priv_party_game_started;
        } else {
            canJoinParty = true; //party can be joined by this user
        }
        // Without an admin profile the label and avatar keep their earlier or layout values.
        if(privatePartyInvite.getAdminProfile() != null){
            button.setText(getResources().getString(R.string.invite_from_x, privatePartyInvite.getAdminProfile().getDisplayName()));
            ImageLoader.getInstance().displayImage(privatePartyInvite.getAdminProfile().getDisplayPicture(), buttonAvatar, Constans.DEFAULT_AVATAR_OPTIONS);
        }
    }

    public boolean canJoinParty() {
        return canJoinParty;
    }

    @StringRes
    public int getErrorResId() {
        return errorResId;
    }

    public
    String getPartyId() {
        return partyId;
    }

    public long getOptaMatchId() {
        return optaMatchId;
    }

    /**
     * Changes only the background; setAsNewGameTypeCardViewMode also recolors the label and avatar
     * border.
     */
    public void setWhiteBackgroundMode() {
        button.setBtnBackround(R.drawable.btn_bg_white);
    }

    public void setAsNewGameTypeCardViewMode() {
        button.setBtnBackround(R.drawable.btn_bg_white);
        button.setBtnLabelColor(R.color.new_primary);
        // The button setters take resource ids, while setBorderColor takes the color already
        // resolved by ContextCompat.
        buttonAvatar.setBorderColor(ContextCompat.getColor(getContext(), R.color.new_primary));
    }
}
