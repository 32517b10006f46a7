/*
 * Shows a user's past game results as tappable rows of date, two team crests, a superscript
 * ordinal rank and an optional global badge. setResults supplies the GameHistoryResultVM list, and
 * onBindViewHolder passes each entry to ViewHolder.bindResult, which fills every view of the row.
 * A tap posts OpenGameResultScreen on the default EventBus, leaving it to a subscriber to open the
 * result.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.OrdinalsHelper;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.Utils.UIHelper;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameHistoryResultVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameResultVM;
import com.jalrario.ultimatefanandroid.events.OpenGameResultScreen;
import com.jalrario.ultimatefanandroid.ui.TeamCrestNew;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserProfileResultsAdapter extends RecyclerView.Adapter<UserProfileResultsAdapter.ViewHolder> {

    private List<GameHistoryResultVM> results = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView cardMatchResultDate;
        private TeamCrestNew cardMatchResultLeftCrest;
        private TeamCrestNew cardMatchResultRightCrest;
        private TextView cardMatchResultPosition;
        private ImageView globalBadge;

        public ViewHolder(View v) {
            super(v);
            assignViews(v);
        }

        private void assignViews(View view) {
            rootView = view;
            cardMatchResultDate = (TextView) view.findViewById(R.id.row_user_result_game_date);
            cardMatchResultLeftCrest = (TeamCrestNew) view.findViewById(R.id.row_user_result_team_left);
            // Crest text colour is set once per holder, since it does not depend on the bound
            // result.
            cardMatchResultLeftCrest.setTxtColor(ContextCompat.getColor(view.getContext(), R.color.new_primary));
            cardMatchResultRightCrest = (TeamCrestNew) view.findViewById(R.id.row_user_result_team_right);
            cardMatchResultRightCrest.setTxtColor(ContextCompat.getColor(view.getContext(), R.color.new_primary));
            cardMatchResultPosition = (TextView) view.findViewById(R.id.row_user_result_game_position);
            globalBadge = (ImageView)view.findViewById(R.id.row_user_result_global_badge);
        }

         public void bindResult(final GameHistoryResultVM result){
            // The date shows a two-digit day and the month's short name in the device locale;
            // without a match a dash resource is shown instead.
            if (result.getMatch() != null)
                cardMatchResultDate.setText(String.format("%s %s", result.getMatch().getMatchTime().toString("dd"), result.getMatch().getMatchTime().monthOfYear().getAsShortText(Locale.getDefault())));
            else
                cardMatchResultDate.setText(R.string.empty_state_dash);


            // The ordinal suffix gets superscript and half size. The span runs from the first
            // occurrence of getSuffix's text to the end of the string, so that text has to appear
            // in the ordinal.
            String globalPosString = OrdinalsHelper.getOrdinal(result.getPartyRank());
            SpannableStringBuilder builder = new SpannableStringBuilder(globalPosString);
            int startIndex = globalPosString.indexOf(OrdinalsHelper.getSuffix(result.getPartyRank()));
            int endIndex = globalPosString.length();

            builder.setSpan(new SuperscriptSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.5f), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A rank of 0 hides the position view, though its text is still set.
            cardMatchResultPosition.setVisibility(result.getPartyRank() != 0 ? View.VISIBLE : View.GONE);
            cardMatchResultPosition.setText(builder);
            // Both crests need at least two teams, and teams beyond the second are ignored; with
            // fewer, both crests are cleared so a recycled row does not show the previous teams.
            if (result.getTeams() != null && result.getTeams().length > 1) {
                cardMatchResultLeftCrest.setTeam(result.getTeams()[0].getShortName(), new TeamId(Long.valueOf(result.getTeams()[0].getTeamId())));
                cardMatchResultRightCrest.setTeam(result.getTeams()[1].getShortName(), new TeamId(Long.valueOf(result.getTeams()[1].getTeamId())));
            }else {
                cardMatchResultLeftCrest.setTeam("", "");
                cardMatchResultRightCrest.setTeam("", "");
            }
            // 24dp converted to pixels for the current screen density.
            cardMatchResultLeftCrest.setImageSize((int) PxConvertion.convertDpToPixel(24, cardMatchResultLeftCrest.getContext()));
            cardMatchResultRightCrest.setImageSize((int) PxConvertion.convertDpToPixel(24, cardMatchResultRightCrest.getContext()));

            // -1 marks no badge, used when the global rank is null or when getGlobalBadgeRes
            // yields -1; the image is then cleared so a recycled row drops an old badge.
            int globalBadgeRes = result.getGlobalRank() != null ? UIHelper.getGlobalBadgeRes(result.getGlobalRank(), result.getGlobalPercentile()): -1;

            if (globalBadgeRes != -1) {
                globalBadge.setImageResource(globalBadgeRes);
            } else globalBadge.setImageDrawable(null);

            // The listener is replaced on every bind and captures this result, so a recycled row
            // opens the game it currently shows. The event carries the game and the party's match
            // id from getOptaMatchId, with false as its second argument.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OpenGameResultScreen(new GameResultVM(result.getGame(), result.getParty().getOptaMatchId()), false));
                }
            });
        }
    }

    @Override
    public UserProfileResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_profile_result, parent, false);
        return new UserProfileResultsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserProfileResultsAdapter.ViewHolder holder, int position) {
        holder.bindResult(results.get(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Keeps the given list itself without copying, and the RecyclerView is not notified here.
     */
    public void setResults(List<GameHistoryResultVM> resultsFromServer){
        this.results = resultsFromServer;
    }

}
