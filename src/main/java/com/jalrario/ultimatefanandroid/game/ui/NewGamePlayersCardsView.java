/*
 * Shows the signed-in user's two current footballer picks for a party, as a left and a right
 * NewPlayerCard laid out side by side. A mode, taken from the XML attribute cardsViewMode or from
 * setViewMode, decides what a card click does. Game-feed mode ignores clicks. Trade mode keeps the
 * two cards from both being selected by sending a simulated click to the other card. Any other
 * mode, such as power-up mode, passes the click to an outer listener with a card index of 1 or 2.
 * The cards report their clicks back through onPlayerCardClicked, because this view registers
 * itself as their listener.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerCardVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.ui.NewPlayerCard;

public class NewGamePlayersCardsView extends LinearLayout implements NewPlayerCard.PlayerCardClickListener {

    public static final int MODE_GAME_FEED = 0;
    public static final int MODE_POWERUP_VIEW = 1;
    public static final int MODE_TRADE = 2;

    @BindView(R.id.game_player_card_left)
    NewPlayerCard playerCardLeft;
    @BindView(R.id.game_player_card_right)
    NewPlayerCard playerCardRight;
    /**
     * Dereferenced without a null check in onPlayerCardClicked, so it must be set before cards can
     * be clicked in power-up mode; setting it also registers this view on both cards.
     */
    private PlayerCardClickListener playerCardClickListener;
    private int mode;

    public NewGamePlayersCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_new_game_players_cards, this, true);
        ButterKnife.bind(this);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NewGamePlayersCardsView, 0, 0);

        try {
            // Defaults to MODE_GAME_FEED when the attribute is absent.
            mode = array.getInt(R.styleable.NewGamePlayersCardsView_cardsViewMode, MODE_GAME_FEED);
            setViewMode(mode);
        } finally {
            array.recycle();
        }
    }

    public void setViewMode(int mode) {
        this.mode = mode;
        playerCardLeft.setViewMode(mode);
        playerCardRight.setViewMode(mode);
        // Trade mode needs the card clicks even when no outer listener is set, so this view
        // registers itself on both cards here.
        if(mode == MODE_TRADE) {
            setPlayerCardsListener();
        }
    }

    public void populateView(PartyVM partyExtendedVM) {
        // The returned array is read as index 0 for the left card and index 1 for the right card,
        // so it must have at least two entries.
        PartyFootballerPick[] footballerPicks = partyExtendedVM.getCurrentFootballerPicksByUserId(Session.getActiveSession().getUser().getUserId().getUserId());
        // If either pick is null, both cards are left as they were.
        if(footballerPicks[0] != null && footballerPicks[1] != null) {
            playerCardLeft.setUpPayer(footballerPicks[0], partyExtendedVM.getPartyExtended().getParty().getOptaMatchId());
            playerCardRight.setUpPayer(footballerPicks[1], partyExtendedVM.getPartyExtended().getParty().getOptaMatchId());
            if(mode == MODE_POWERUP_VIEW) {
                // In power-up mode a card is enabled only when its pick has no current power-up.
                playerCardLeft.setEnabled(partyExtendedVM.getCurrentPowerUp(footballerPicks[0]) == null);
                playerCardRight.setEnabled(partyExtendedVM.getCurrentPowerUp(footballerPicks[1]) == null);
            }
        }
    }

    public void setPlayerCardClickListener(PlayerCardClickListener clickListener) {
        playerCardClickListener = clickListener;
        setPlayerCardsListener();
    }

    private void setPlayerCardsListener() {
        playerCardLeft.setPlayerClickListener(this);
        playerCardRight.setPlayerClickListener(this);
    }

    private void manageSelectedPlayerToTrade(@IdRes int viewId) {
        switch (viewId) {
            case R.id.game_player_card_left:
                // Clicking one card while the other is selected sends a simulated click to the
                // other card, so the two are not left selected together.
                if(playerCardRight.isSelected()) {
                    playerCardRight.simulateCardClick();
                }
                break;
            case R.id.game_player_card_right:
                if(playerCardLeft.isSelected()) {
                    playerCardLeft.simulateCardClick();
                }
                break;
        }
    }

    public void unSelectAll() {
        // Does nothing outside trade mode.
        if(mode != MODE_TRADE) return;
        if(playerCardLeft.isSelected()) {
            playerCardLeft.simulateCardClick();
        }
        if(playerCardRight.isSelected()) {
            playerCardRight.simulateCardClick();
        }
    }

    @Override
    public void onPlayerCardClicked(@IdRes int viewId) {
        if(mode == MODE_GAME_FEED) return;
        if(mode == MODE_TRADE) {
            manageSelectedPlayerToTrade(viewId);
        } else {
            switch (viewId) {
                case R.id.game_player_card_left:
                    // Card indices passed on are 1-based: 1 for the left card, 2 for the right.
                    playerCardClickListener.onPlayerCardClicked(1, playerCardLeft.getFootballerCardVM());
                    break;
                case R.id.game_player_card_right:
                    playerCardClickListener.onPlayerCardClicked(2, playerCardRight.getFootballerCardVM());
                    break;
            }
        }
    }

    public void onMatchChanged(Match newMatch) {
        playerCardLeft.onMatchChanged(newMatch);
        playerCardRight.onMatchChanged(newMatch);
    }

    @Nullable
    public NewPlayerCard getSelectedPlayerCard() {
        if(playerCardLeft.isSelected() || playerCardRight.isSelected()) {
            // If both cards are selected, the left card is returned.
            return playerCardLeft.isSelected() ? playerCardLeft : playerCardRight;
        }
        return null;
    }

    public NewPlayerCard getPlayerCardLeft() {
        return playerCardLeft;
    }

    public NewPlayerCard getPlayerCardRight() {
        return playerCardRight;
    }

    // Interfaces
    public interface PlayerCardClickListener {
        void onPlayerCardClicked(int cardIndex, FootballerCardVM footballerCardVM);
    }
}
