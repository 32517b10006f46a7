/*
 * Draws a single footballer row, built as a RelativeLayout that inflates its own inner layout. It
 * has two entry points that each rebind every view they use. setPlayer draws the draft list row in
 * one of three states: picked by you, picked by someone else, or available. setPriorityDraftPlayer
 * draws the priority-list row in reorder or add/remove mode. A click on the action icon posts the
 * bound DraftFootballerPickVM to the default EventBus, so the bound player must be set before the
 * icon can be clicked.
 */
package com.jalrario.ultimatefanandroid.game.draft;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrario.ultimatefanandroid.Constans;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.StringUtils;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.DraftFootballerPickVM;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;

import de.greenrobot.event.EventBus;

public class PlayerDraftPickRow extends RelativeLayout implements View.OnClickListener {

    /**
     * The last bound player; onClick posts this object, so it must be set by one of the two
     * setters.
     */
    private DraftFootballerPickVM player;
    private Context context;
    private TextView playerName;
    private TextView playerPosition;
    private PlayerJersey playerJersey;
    private TextView playerOwner;
    private RoundedImageView userImg;
    private ImageView playerActionIcon;
    private View playerAvgContainer;
    private TextView playerAvgScore;
    private ImageView playerPriorityPick;

    public PlayerDraftPickRow(Context context) {
        super(context);
        init(context);
    }

    public PlayerDraftPickRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the inner layout's views children of this view, which
     * is why assignViews can find them on this.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.row_draft_pick_player_internal, this, true);
        assignViews();
    }

    private void assignViews() {
        playerJersey = (PlayerJersey) findViewById(R.id.row_draft_pick_player_jersey);
        playerName = (TextView) findViewById(R.id.row_draft_pick_player_name);
        playerPosition = (TextView) findViewById(R.id.row_draft_pick_player_position);
        playerOwner = (TextView) findViewById(R.id.row_draft_pick_player_owner);
        playerActionIcon = (ImageView) findViewById(R.id.row_draft_pick_player_icon);
        playerAvgScore = (TextView) findViewById(R.id.row_draft_pick_player_avg_score);
        playerAvgContainer = findViewById(R.id.row_draft_pick_avgs_container);
        playerPriorityPick = (ImageView) findViewById(R.id.row_draft_pick_priority_pick);
        userImg = (RoundedImageView)findViewById(R.id.avatar_view);
    }

    /**
     * Every visible field is set again here because adapters reuse rows; each of the three state
     * helpers sets alpha, owner visibility and the icon, so a reused row does not keep the last
     * player's state.
     */
    public void setPlayer(DraftFootballerPickVM player, boolean showPlayerAvg) {
        this.player = player;
        playerJersey.setJersey(player.getSigning());
        if (player.getSigning() != null) {
            playerPosition.setText(StringUtils.expandPlayerPositionAbbreviation(player.getSigning().getPosition(), context));
        }
        playerName.setText(player.getFootballer().getName());
        // Picked by the current user is checked first so that it takes precedence if isPicked is
        // also true.
        if (player.isPickedByCurrentUser()) {
            setPickedByMeView();
        } else if (player.isPicked()) {
            playerOwner.setText(player.getOwnerProfile() != null ? player.getOwnerProfile().getDisplayName() : "");
            // With no owner profile an empty string is passed as the image URL instead of null,
            // and the owner name is cleared.
            ImageLoader.getInstance().displayImage(player.getOwnerProfile() != null ? player.getOwnerProfile().getDisplayPicture() : "",userImg, Constans.DEFAULT_AVATAR_OPTIONS);
            setNotAvailableView();
        } else {
            setAvailableView();
        }
        // The average container and the position label share the flag; the average is cut to an
        // int, so 7.8 is shown as 7.
        playerAvgContainer.setVisibility(showPlayerAvg ? View.VISIBLE : View.GONE);
        playerPosition.setVisibility(showPlayerAvg ? View.VISIBLE : View.GONE);
        if (showPlayerAvg) {
            playerAvgScore.setText(String.valueOf((int) player.getFootballer().getAveragePoints()));
        }
        playerPriorityPick.setVisibility(player.isSelectedForPriorityDrafting() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the owner avatar and uses the three-argument form of the position name. The background
     * and text colours follow whether the player is selected for priority drafting. The average
     * score is always filled in, even when its container is hidden.
     */
    public void setPriorityDraftPlayer(DraftFootballerPickVM player, boolean canRemove, boolean isReorder, boolean showPlayerAvg) {
        this.player = player;
        userImg.setVisibility(GONE);
        playerJersey.setJersey(player.getSigning());
        if (player.getSigning() != null) {
            playerPosition.setText(StringUtils.expandPlayerPositionAbbreviation(player.getSigning().getPosition(), context, true));
        }
        playerName.setText(player.getFootballer().getName());
        // In reorder mode the icon is always shown as a reorder handle; otherwise it is shown only
        // when canRemove is true, as remove for a selected player and add for an unselected one.
        if (isReorder) {
            playerActionIcon.setVisibility(VISIBLE);
            playerActionIcon.setImageResource(R.drawable.ic_reorder_new);
        } else {
            playerActionIcon.setVisibility(canRemove ? VISIBLE : GONE);
            playerActionIcon.setImageResource(player.isSelectedForPriorityDrafting() ? R.drawable.ic_remove_new : R.drawable.ic_add_new);
        }

        setBackgroundColor(ContextCompat.getColor(getContext(),(player.isSelectedForPriorityDrafting() ? R.color.frozen : R.color.general_white)));
        playerPosition.setTextColor(ContextCompat.getColor(getContext(),(player.isSelectedForPriorityDrafting() ? R.color.general_white : R.color.new_primary)));
        playerOwner.setTextColor(ContextCompat.getColor(getContext(),(player.isSelectedForPriorityDrafting() ? R.color.general_white : R.color.new_primary)));
        playerAvgContainer.setVisibility(showPlayerAvg ? View.VISIBLE : View.GONE);
        playerPriorityPick.setVisibility(player.isSelectedForPriorityDrafting() ? View.VISIBLE : View.GONE);
        playerPriorityPick.setImageResource(R.drawable.badge_predraft_3);
        playerAvgScore.setText(String.valueOf((int) player.getFootballer().getAveragePoints()));
        playerPosition.setVisibility(VISIBLE);
        // The icon is made clickable in every mode here, so any tap on it posts the player.
        playerActionIcon.setClickable(true);
        playerActionIcon.setOnClickListener(this);
    }

    /**
     * Dimmed to half opacity and marked with "you" and a check; the icon is made unclickable, so a
     * picked player cannot be posted again.
     */
    private void setPickedByMeView() {
        setAlpha(0.5f);
        playerOwner.setText(context.getString(R.string.you));
        playerOwner.setVisibility(VISIBLE);
        playerActionIcon.setImageResource(R.drawable.ic_check);
        playerActionIcon.setClickable(false);
        userImg.setVisibility(GONE);
    }

    /**
     * Dimmed and shown with the owner's name and avatar; the icon image is cleared and made
     * unclickable.
     */
    private void setNotAvailableView() {
        setAlpha(0.5f);
        playerOwner.setVisibility(VISIBLE);
        userImg.setVisibility(VISIBLE);
        playerActionIcon.setImageDrawable(null);
        playerActionIcon.setClickable(false);
    }

    /**
     * Full opacity with the add icon; setting the listener again makes the icon clickable again on
     * a row that was dimmed before.
     */
    private void setAvailableView() {
        setAlpha(1f);
        playerOwner.setVisibility(GONE);
        userImg.setVisibility(GONE);
        playerActionIcon.setImageResource(R.drawable.ic_add_new);
        playerActionIcon.setClickable(true);
        playerActionIcon.setOnClickListener(this);
    }

    /**
     * Posts the whole bound player object, so subscribers to DraftFootballerPickVM events receive
     * it whichever setter drew the row.
     */
    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(player);
    }

}
