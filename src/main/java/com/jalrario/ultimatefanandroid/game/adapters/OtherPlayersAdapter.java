/*
 * Lists other players' footballers, each row offering a freeze action for that footballer's pick.
 * setData sorts the rows by live trend and stores the party and match used in binding; each view
 * holder then fills in jersey, name, trend arrow, last-ten-minutes score and owner, and enables
 * the freeze button only when the party reports no current power-up on that pick. Clicks go to the
 * ButtonClickedListener, which must be set before rows are bound.
 */
package com.jalrario.ultimatefanandroid.game.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.GameUtlis;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.FootballerSigning;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyFootballerPick;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerForFreezeVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FootballerVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PowerUpVM;
import com.jalrario.ultimatefanandroid.stats.ViewDataScoutBadge;
import com.jalrario.ultimatefanandroid.ui.PlayerJersey;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OtherPlayersAdapter extends RecyclerView.Adapter<OtherPlayersAdapter.UseFreezePowerUpViewHolder> {

    /**
     * Replaced by the caller's own list in setData, which is sorted in place and not copied.
     */
    private List<FootballerForFreezeVM> players = new ArrayList<>();
    private PartyVM party;
    private MatchVM match;

    private OtherPlayersAdapter.ButtonClickedListener buttonClickedListener;



    @Override
    public UseFreezePowerUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game_player, parent, false);
        return new UseFreezePowerUpViewHolder(root);
    }

    @Override
    public void onBindViewHolder(UseFreezePowerUpViewHolder holder, int position) {
        FootballerForFreezeVM footballer = players.get(position);
        // party and match come from the last setData call, so that call must happen before rows
        // are bound.
        holder.bindPlayer(footballer, party, match, buttonClickedListener);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void setButtonClickedListener(ButtonClickedListener buttonClickedListener) {
        this.buttonClickedListener = buttonClickedListener;
    }


    /**
     * The caller's list itself is sorted and stored; the adapter is not notified here, so
     * refreshing the view is left to the caller.
     */
    public void setData(List<FootballerForFreezeVM> items, PartyVM party, MatchVM match) {

        // Sort by trending index, highest first
        Collections.sort(items, new Comparator<FootballerForFreezeVM>() {
            @Override
            public int compare(FootballerForFreezeVM o1, FootballerForFreezeVM o2) {
                // Entries without match data sort after all others and compare as equal among
                // themselves. Such entries are not ordered by trend.
                if (o1.getFootballerMatchData() != null && o2.getFootballerMatchData() != null){
                    // Reversing the natural Integer order puts higher trending indexes first:
                    // comparing 5 with 2 gives 1, times -1 gives -1, so 5 comes before 2.
                    return Integer.valueOf(o1.getFootballerMatchData().getTrendingIndex())
                            .compareTo(o2.getFootballerMatchData().getTrendingIndex()) * (-1);
                }
                // Gives 1 when only o1 lacks data and -1 when only o2 does. Example: o1 missing
                // and o2 present gives 1 - 0 = 1, so o1 sorts later.
                return (o1.getFootballerMatchData() == null ? 1 : 0) - (o2.getFootballerMatchData() == null ? 1 : 0);
            }
        });

        this.players = items;
        this.party = party;
        this.match = match;
    }

    public static class UseFreezePowerUpViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private UFLButton freezeBtn;
        private PlayerJersey jerseyIv;
        private ViewDataScoutBadge scoutBadge;
        private ImageView trendIconIv;
        /**
         * Filled with the owner's display name even though it uses the view id for the player
         * position.
         */
        private final TextView pllayerOwner;

        public UseFreezePowerUpViewHolder(View itemView) {
            super(itemView);
            scoutBadge = (ViewDataScoutBadge) itemView.findViewById(R.id.scout_badge);
            scoutBadge.setLiveVersion(true);
            scoutBadge.setTxtSize(12);
            nameTv = (TextView) itemView.findViewById(R.id.game_player_name);
            pllayerOwner = (TextView) itemView.findViewById(R.id.game_player_position);
            jerseyIv = (PlayerJersey) itemView.findViewById(R.id.game_player_jersey);
            trendIconIv = (ImageView) itemView.findViewById(R.id.game_player_trend_icon);
            freezeBtn = (UFLButton) itemView.findViewById(R.id.game_player_button);
            freezeBtn.setText(R.string.freeze_action_name);

        }

        public void bindPlayer(final FootballerForFreezeVM footballer, PartyVM party, MatchVM match, final ButtonClickedListener buttonClickedListener) {
            // Without footballer info the jersey and name are cleared, so a recycled row does not
            // show the previous player.
            if (footballer.getFootballerInfo() != null) {
                FootballerVM footballerVM = new FootballerVM(footballer.getFootballerInfo());
                // The jersey depends on the match, so binding needs a non-null match from setData.
                FootballerSigning sign = footballerVM.getFootballerSigning(match.getMatch());
                jerseyIv.setJersey(sign);
                nameTv.setText(footballer.getFootballerInfo().getName());
            } else {
                jerseyIv.setJersey(null);
                nameTv.setText("");
            }

            if (footballer.getFootballerMatchData() != null) {
                // The arrow image is chosen by GameUtlis from the trending index alone.
                trendIconIv.setImageResource(GameUtlis.decideOnTrendArrow(footballer.getFootballerMatchData().getTrendingIndex()));
                double value = footballer.getFootballerMatchData().getLast10Mins();
                scoutBadge.setDataScoutValue(value);
            } else {
                trendIconIv.setImageDrawable(null);
                scoutBadge.setVisibility(View.INVISIBLE);
            }

            // Asks the party whether a power-up is already active on this footballer's pick; one
            // being found turns the button off.
            PowerUpVM powerUp = party.getCurrentPowerUp(footballer.getFootballerPick());

            freezeBtn.setEnabled(powerUp == null);

            if(footballer.getOwnerProfile() != null) {
                pllayerOwner.setText(footballer.getOwnerProfile().getDisplayName());
                pllayerOwner.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a row without an owner gives up the space of that
                // line.
                pllayerOwner.setVisibility(View.GONE);
            }

            if (buttonClickedListener != null) {
                freezeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pick, not a footballer id, is handed on, so the listener knows which
                        // party selection to freeze.
                        buttonClickedListener.onButtonClicked(footballer.getFootballerPick());
                    }
                });
            }
        }

    }

    public interface ButtonClickedListener {
        void onButtonClicked(PartyFootballerPick footballerId);
    }
}
