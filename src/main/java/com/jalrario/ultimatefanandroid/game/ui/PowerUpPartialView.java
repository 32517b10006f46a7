/*
 * Shows the body of a dialog that lists the power-ups available in a match and takes the user from
 * picking one to picking its target. The list is built from match info and starts with a Trade
 * entry. Tapping Trade overlays a trade view that is inflated on first use. Tapping any other
 * entry narrows the list to that entry and fades in either the user's own player cards
 * (self-inflicted types) or the other players' footballers. A target tap is reported through
 * PowerUpUseResultListener with the power-up type, game id and card position. Back press, dismiss
 * and a second tap return to the full list, using currentNavigationLevel and the three showing
 * flags.
 */
package com.jalrario.ultimatefanandroid.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.PowerUpsMatchInfo;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.ExecutePowerUp;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerCardVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerForFreezeVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpInfoVM;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModel;
import com.jalrario.ultimatefanandroid.core.ViewModels.PowerUpSelectionModelFactory;
import com.jalrario.ultimatefanandroid.game.adapters.OtherPlayersAdapter;
import com.jalrario.ultimatefanandroid.game.adapters.PowerUpsAdapter;
import com.jalrario.ultimatefanandroid.game.presenters.PowerUpPartialViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener of its power-up adapter, the other-players adapter, the player
 * cards view and the trade view's close control, so taps from those four sources come back into
 * the methods of this class.
 */
public class PowerUpPartialView extends RelativeLayout implements PowerUpsAdapter.PowerUpItemClickedListener, OtherPlayersAdapter.ButtonClickedListener, NewGamePlayersCardsView.PlayerCardClickListener, TradePartialView.TradeViewCloseListener {


    /**
     * Target choices arrive through onPowerUpUseAttempt; onPowerUpUseResult carries a result code
     * and an Intent.
     */
    public interface PowerUpUseResultListener {
        void onPowerUpUseAttempt(PowerUpType selectedPowerUp, long gameId, int cardPosition);

        void onPowerUpUseResult(int resultCode, Intent data);
    }

    public interface DialogPlusDismissListener {
        void onDialogDismiss();
    }

    private PowerUpPartialViewPresenter presenter;
    private ArrayList<PowerUpsAdapter.PowerUpWrapperModel> powerupsList;
    private RecyclerView rvPowerups;
    private PowerUpsAdapter powerUpsAdapter;
    private RecyclerView rvOtherPlayers;
    private OtherPlayersAdapter otherPlayersAdapter;
    private NewGamePlayersCardsView playersCards;
    private View freezePlayersListEmptyScreen;
    private View listDivider;
    private PowerUpUseResultListener powerUpResultListener;
    private PartyVM party;
    private MatchVM match;

    /**
     * 0 means the full power-up list is shown and 1 means a single power-up is kept with its
     * target view on screen; only these two values are ever assigned.
     */
    private int currentNavigationLevel = 0;
    private DialogPlusDismissListener dismissListener;
    private View progressContainer;
    /**
     * The three flags record which target view is meant to be visible. goBackInNavigation reads
     * them to decide what to fade out, and the fade-out end listener reads them so it does not
     * hide a view that was shown again in the meantime.
     */
    private boolean showingPlayersCardsView;
    private boolean showingRvOtherPlayers;
    private boolean showingFreezePlayersListEmptyScreen;
    /**
     * Price of the Trade entry, taken from the last setMatchInfo call and handed to the trade view
     * when it is first created.
     */
    private int swapPrice;
    private TradePartialView tradePartialView;
    private TradePartialView.OnTradeExecutedListener onTradeExecutedListener;

    public PowerUpPartialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_powerups, this, true);

        rvPowerups = (RecyclerView) findViewById(R.id.list_powerups_rv);
        rvPowerups.setLayoutManager(new LinearLayoutManager(context));

        rvOtherPlayers = (RecyclerView) findViewById(R.id.powerup_list_other_players_rv);
        rvOtherPlayers.setLayoutManager(new LinearLayoutManager(context));

        playersCards = (NewGamePlayersCardsView) findViewById(R.id.powerup_list_players_cards);
        freezePlayersListEmptyScreen = findViewById(R.id.powerup_list_other_players_empty_view);
        listDivider = findViewById(R.id.powerup_list_divider);


        progressContainer = findViewById(R.id.powerup_list_players_progress_container);

        // The adapter reports taps back to this view through onPowerUpClicked.
        powerUpsAdapter = new PowerUpsAdapter(this);
        rvPowerups.setAdapter(powerUpsAdapter);

        otherPlayersAdapter = new OtherPlayersAdapter();
        otherPlayersAdapter.setButtonClickedListener(this);
        rvOtherPlayers.setAdapter(otherPlayersAdapter);
        // The presenter is used here only to work out which footballers an other-player power-up
        // can target.
        presenter = new PowerUpPartialViewPresenter();
        presenter.setView(this);
    }

    /**
     * A null list returns early and keeps the previous list and adapter content. Otherwise the
     * list is rebuilt from scratch: Trade comes first with the swap price and no info object, then
     * one entry per known type in input order. For example, three infos where one has a null type
     * give a four-entry list.
     */
    private void setUpPowerUpList(List<PowerUpInfoVM> powerups, int swapPrice) {
        if (powerups == null) {
            return;
        }
        powerupsList = new ArrayList<PowerUpsAdapter.PowerUpWrapperModel>();

        PowerUpsAdapter.PowerUpWrapperModel tradeWrapperModel = new PowerUpsAdapter.PowerUpWrapperModel(PowerUpSelectionModelFactory.createPowerUp(PowerUpType.Trade), null);
        tradeWrapperModel.setSwapPrice(swapPrice);
        powerupsList.add(tradeWrapperModel);

        for (int i = 0; i < powerups.size(); i++) {
            if (powerups.get(i).getType() != null) {
                // power-up types the factory does not know are skipped
                PowerUpSelectionModel selectionModelModel = PowerUpSelectionModelFactory.createPowerUp(powerups.get(i).getType());
                if (selectionModelModel != null) {
                    powerupsList.add(new PowerUpsAdapter.PowerUpWrapperModel(selectionModelModel, powerups.get(i)));
                }
            }
        }
        // The adapter gets whatever party is stored at this moment, which is still null if
        // setParty has not yet been called.
        powerUpsAdapter.updateParty(party);
        powerUpsAdapter.setPowerups(powerupsList);
        powerUpsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPowerUpClicked(PowerUpsAdapter.PowerUpWrapperModel powerUp, int position) {
        // Trade opens its overlay at either navigation level, so it never narrows the list.
        if (powerUp.getPowerUp().getType() == PowerUpType.Trade) {
            openTradeView(powerUp);
        } else if (currentNavigationLevel == 0) {
            powerUpsAdapter.keepSinglePowerUp(position);

            if (powerUp.getPowerUp().getType().isSelfInflicted()) {
                showUseSelfInflictedView(true);
            } else {
                showUseOnOtherPlayersView(true);
            }
        } else {
            // At level 1, tapping the single remaining entry acts as a back step.
            goBackInNavigation();
        }
    }

    /**
     * The trade view is inflated into this layout and initialised only once, with the party,
     * match, swap price and wrapper current at that first tap. Later taps only make it visible
     * again, and later party changes reach it through setParty.
     */
    private void openTradeView(PowerUpsAdapter.PowerUpWrapperModel powerUpWrapperModel) {

        if (tradePartialView == null) {
            View tradeView = LayoutInflater.from(getContext()).inflate(R.layout.view_trade_partial, this, true);
            tradePartialView = (TradePartialView) tradeView.findViewById(R.id.trade_view);
            tradePartialView.setTradeExecutedListener(onTradeExecutedListener);
            tradePartialView.setTradeViewCloseListener(this);
            tradePartialView.init(party, match, swapPrice, powerUpWrapperModel);
        }
        showTradePartialView(true);
    }

    private void showTradePartialView(boolean show) {
        tradePartialView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the trade view's close control; it hides the overlay and leaves the navigation
     * level as it is.
     */
    @Override
    public void hideTradeView() {
        showTradePartialView(false);
    }

    /**
     * Throws when no match has been set, so setMatch must run before a non-self-inflicted power-up
     * is tapped.
     */
    private void showUseOnOtherPlayersView(boolean show) {
        if (match == null) {
            throw new RuntimeException("Match can be null at this point");
        }

        // Targets are looked up for the game in the party that belongs to the active session's
        // user, and the lookup runs whether showing or hiding.
        List<FootballerForFreezeVM> othersForPowerUp = presenter.getOtherFootballersForPowerUp(party, party.getGame(Session.getActiveSession().getUser().getUserId().getUserId()).getId());
        party.getCurrentFootballerPicks(party.getGame(Session.getActiveSession().getUser().getUserId().getUserId()).getId());
        View viewToAnimate;

        if (show) {
            currentNavigationLevel = 1;
            otherPlayersAdapter.setData(othersForPowerUp, party, match);
            otherPlayersAdapter.notifyDataSetChanged();
        }
        if (show) {
            // With no eligible footballers, the empty screen fades in instead of the list, and the
            // matching flag records which of the two is up.
            if (othersForPowerUp.size() == 0) {
                viewToAnimate = freezePlayersListEmptyScreen;
                showingFreezePlayersListEmptyScreen = true;
            } else {
                viewToAnimate = rvOtherPlayers;
                showingRvOtherPlayers = true;

            }
        } else {
            // When hiding, the flag chooses which of the two views fades out. Both flags are then
            // cleared before the fade ends, which the end listener relies on.
            viewToAnimate = showingRvOtherPlayers? rvOtherPlayers: freezePlayersListEmptyScreen;
            showingRvOtherPlayers = false;
            showingFreezePlayersListEmptyScreen = false;

        }
        animateUsePowerUpView(show, viewToAnimate);
    }

    /**
     * Fades the target view and the divider together over 300 ms with a fast-out-slow-in curve.
     * Showing runs alpha from 0 to 1 after a 200 ms delay; hiding runs it from 1 to 0 with no
     * delay. Alpha is set to the start value first, so the view holds that value through the
     * delay.
     */
    private void animateUsePowerUpView(boolean show, View viewToAnimate) {
        float fromAlphaValue = show ? 0.0f : 1.0f;
        float toAlphaValue = show ? 1.0f : 0.0f;
        viewToAnimate.setAlpha(show ? 0.0f : 1.0f);
        if (show) {
            // Only showing changes visibility here; hiding leaves it to the end listener so the
            // fade can play.
            viewToAnimate.setVisibility(View.VISIBLE);
            listDivider.setVisibility(VISIBLE);
        }
        listDivider.setAlpha(show ? 0.0f : 1.0f);
        ObjectAnimator usePowerUpAnimator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", fromAlphaValue, toAlphaValue);
        ObjectAnimator dividerAnimator = ObjectAnimator.ofFloat(listDivider, "alpha", fromAlphaValue, toAlphaValue);
        AnimatorSet animatorSet = new AnimatorSet();
        if (show) {
            animatorSet.setStartDelay(200);
        }
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(usePowerUpAnimator, dividerAnimator);
        // For a fade-out, setting the view to GONE waits until the animation ends.
        if (!show) {
            final View fadedView = viewToAnimate;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A view shown again while it was fading out stays visible.
                    boolean shownAgain = fadedView == playersCards ? showingPlayersCardsView
                            : fadedView == rvOtherPlayers ? showingRvOtherPlayers : showingFreezePlayersListEmptyScreen;
                    // The faded view is matched against the three target fields. For example,
                    // backing out of the cards and tapping a self-inflicted power-up again within
                    // 300 ms sets showingPlayersCardsView back to true, so the cards stay visible.
                    if (!shownAgain) {
                        fadedView.setVisibility(View.GONE);
                    }
                    // The divider is hidden only if navigation is at level 0 when the fade ends.
                    // goBackInNavigation resets the level right after starting the fade, so a
                    // plain back step hides it.
                    if (currentNavigationLevel == 0) {
                        listDivider.setVisibility(GONE);
                    }
                }
            });
        }

        animatorSet.start();
    }

    /**
     * The hide argument works as a show flag. True records the cards as showing, moves to level 1,
     * fills the cards from the party and refreshes them with the match before fading in, so both
     * party and match must be set. False only fades them out.
     */
    private void showUseSelfInflictedView(boolean hide) {
        showingPlayersCardsView = hide;
        if (hide) {
            currentNavigationLevel = 1;
            playersCards.populateView(party);
        }

        if (hide) {
            playersCards.onMatchChanged(match.getMatch());
        }
        animateUsePowerUpView(hide, playersCards);
    }

    /**
     * Stores the party and refreshes the power-up list and, if it already exists, the trade view.
     * This is the only path by which the trade view sees party changes after its first init.
     */
    public void setParty(PartyVM party) {
        this.party = party;
        powerUpsAdapter.updateParty(party);
        powerUpsAdapter.notifyDataSetChanged();
        if (tradePartialView != null) {
            tradePartialView.updateData(party);
        }
    }

    /**
     * Also registers this view as the player cards' click listener, so card taps are ignored until
     * this method has been called.
     */
    public void setPowerUpResultListener(PowerUpUseResultListener powerUpResultListener) {
        this.playersCards.setPlayerCardClickListener(this);
        this.powerUpResultListener = powerUpResultListener;
    }

    @Override
    public void onPlayerCardClicked(int position, FootballerCardVM cardModel) {

        if (powerUpResultListener != null) {
            powerUpResultListener.onPowerUpUseAttempt(powerUpsAdapter.getCurrentPowerUp().getPowerUp().getType(), cardModel.getFootballerPick().getGameId(), cardModel.getFootballerPick().getCardPosition());
        }

    }

    private void powerUpExecuted(ExecutePowerUp response) {
        if (getParent() != null) {
            showProgress(false);

            if (powerUpResultListener != null) {
                Intent intent = new Intent();
                intent.putExtra("powerup", response);
                powerUpResultListener.onPowerUpUseResult(Activity.RESULT_OK, intent);
            }
            goBackInNavigation();
        }
    }

    private void showProgress(boolean visible) {
        progressContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Back unwinds one layer at a time: an open trade overlay closes first, then a level-1
     * selection returns to the list, and only at the list does back dismiss the dialog.
     */
    public OnBackPressListener getOnBackPressedListener() {
        return new OnBackPressListener() {
            @Override
            public void onBackPressed(DialogPlus dialogPlus) {

                if (tradePartialView != null && tradePartialView.getVisibility() == VISIBLE) {
                    showTradePartialView(false);
                } else if (currentNavigationLevel > 0) {
                    goBackInNavigation();
                } else {
                    dialogPlus.dismiss();
                }
            }
        };
    }

    /**
     * Closes every layer whichever is open: hides the trade overlay if it exists, fades out each
     * target view a flag marks as showing, restores the full list and sets level 0. The level is
     * reset after the fades start, and the fade-out end listener checks it before hiding the
     * divider.
     */
    public void goBackInNavigation() {
        if (tradePartialView != null) {
            showTradePartialView(false);
        }
        if (showingPlayersCardsView) {
            showUseSelfInflictedView(false);
        }

        if (showingRvOtherPlayers || showingFreezePlayersListEmptyScreen) {
            showUseOnOtherPlayersView(false);
        }

        showPowerUpList();
        currentNavigationLevel = 0;
    }

    /**
     * Restores the entries kept from the last setUpPowerUpList call, undoing keepSinglePowerUp.
     */
    private void showPowerUpList() {
        powerUpsAdapter.showFullList(powerupsList);
    }

    /**
     * A tap on another player's button uses the current power-up on that footballer pick.
     */
    @Override
    public void onButtonClicked(PartyFootballerPick footballerPick) {

        freezePlayer(footballerPick);
    }

    /**
     * Makes the same report as onPlayerCardClicked, but with the game id and card position taken
     * from the other player's pick.
     */
    private void freezePlayer(PartyFootballerPick footballerPick) {
        if (powerUpResultListener != null) {
            powerUpResultListener.onPowerUpUseAttempt(powerUpsAdapter.getCurrentPowerUp().getPowerUp().getType(), footballerPick.getGameId(), footballerPick.getCardPosition());
        }
    }

    /**
     * match must not be null, because its inner match is passed to the player cards straight away.
     */
    public void setMatch(MatchVM match) {
        this.match = match;
        playersCards.onMatchChanged(match.getMatch());
    }

    public void setDismissListener(DialogPlusDismissListener dialogPlusDismissListener) {
        this.dismissListener = dialogPlusDismissListener;
    }

    /**
     * Dismissing the dialog runs a full back step, so the next time it opens it starts from the
     * full list at level 0.
     */
    public OnDismissListener getOnDismissListener() {
        return new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogPlus) {
                goBackInNavigation();
            }
        };
    }

    /**
     * Refreshes the other-players rows in place, pairing the new list with the stored party and
     * match, without changing navigation.
     */
    public void onOthersFootballersDataChanged(List<FootballerForFreezeVM> footballers) {
        otherPlayersAdapter.setData(footballers, party, match);
        otherPlayersAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps each raw power-up info from the match in a PowerUpInfoVM, in order, then rebuilds the
     * list with the match's swap price. The price is stored in the field first, so a trade view
     * created later gets the same value.
     */
    public void setMatchInfo(PowerUpsMatchInfo matchInfo) {
        this.swapPrice = matchInfo.getSwapPrice();
        List<PowerUpInfoVM> powerUpsInfo = new ArrayList<>();
        for (int i = 0; i < matchInfo.getPowerUpsInfo().size(); i++) {
            PowerUpInfoVM powerUpInfoVM = new PowerUpInfoVM(matchInfo.getPowerUpsInfo().get(i));
            powerUpsInfo.add(powerUpInfoVM);
        }
        setUpPowerUpList(powerUpsInfo, matchInfo.getSwapPrice());
    }

    /**
     * Must be set before the first Trade tap, because the listener is passed on only when the
     * trade view is created.
     */
    public void setOnTradeExecutedListener(TradePartialView.OnTradeExecutedListener onTradeExecutedListener) {
        this.onTradeExecutedListener = onTradeExecutedListener;
    }

}
