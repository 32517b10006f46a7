/*
 * Displays one match fixture as a row, with a team crest on each side and a middle block of up to
 * two text lines whose colors, sizes and texts depend on the fixture's state. setFixture is the
 * entry point. It cancels any pending team lookup, then either shows the teams or blanks the
 * crests and fetches them through FixturesNewRetriever. It then builds a FixtureStateViewModel in
 * createFixtureStateVM, applies it to the views, and, when the row is enabled, attaches a click
 * handler that posts an EventBus event. The teamsSubscription field is shared by setFixture,
 * fetchTeams and the window attach and detach callbacks. A lookup is therefore cancelled when the
 * row is rebound or detached, and started again on reattach if the teams are still missing.
 */
package com.jalrario.ultimatefanandroid.home.ui;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.id.TeamId;
import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.Domain.party.PartyState;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.MatchState;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.PartyConcise;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.PartyConciseVM;
import com.jalrario.ultimatefanandroid.events.OpenPartyScreenEvent;
import com.jalrario.ultimatefanandroid.events.OpenPriorityDraftingScreenEvent;
import com.jalrario.ultimatefanandroid.events.OpenScheduleContestGameEvent;
import com.jalrario.ultimatefanandroid.events.OpenScheduleGameEvent;
import com.jalrario.ultimatefanandroid.ui.TeamCrestNewHorizontal;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import rx.Observer;
import rx.Subscription;

public class RowFixture extends RelativeLayout {

    private TeamCrestNewHorizontal rowFixtureCrestLeft;
    private TeamCrestNewHorizontal rowFixtureCrestRight;
    private TextView rowFixtureMiddleFirstRow;
    private TextView rowFixtureMiddleSecondRow;
    /**
     * The fixture currently bound to the row. onNext replaces it with the fetched fixture, and
     * onNext's match id check and onAttachedToWindow both read it.
     */
    private FixtureVM fixture;
    private View rowFixtureMiddleContainer;
    /**
     * Null until fetchTeams first runs. setFixture and onDetachedFromWindow unsubscribe it but
     * leave it non-null, so onAttachedToWindow tests isUnsubscribed as well as null.
     */
    private Subscription teamsSubscription;

    /**
     * The ids looked up here only exist after init has inflated the layout into this row, so this
     * must run after the inflate call.
     */
    private void assignViews() {
        rowFixtureCrestLeft = (TeamCrestNewHorizontal) findViewById(R.id.row_fixture_crest_left);
        rowFixtureMiddleFirstRow = (TextView) findViewById(R.id.row_fixture_middle_first_row);
        rowFixtureMiddleSecondRow = (TextView) findViewById(R.id.row_fixture_middle_second_row);
        rowFixtureCrestRight = (TeamCrestNewHorizontal) findViewById(R.id.row_fixture_crest_right);
        rowFixtureMiddleContainer = findViewById(R.id.row_fixture_middle_container);
    }

    /**
     * This (Context, AttributeSet) constructor is the one layout inflation uses, so the row can be
     * declared in XML.
     */
    public RowFixture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout's views become children of this row, which
        // lets assignViews find them with this row's findViewById.
        inflater.inflate(R.layout.row_fixture_internal, this, true);
        assignViews();
    }

    /**
     * The fixture must be non-null, because it is dereferenced straight away. isEnabled chooses
     * the color scheme, whether the row is clickable and whether a click listener is attached.
     * fixturesListType only affects which event a click posts.
     */
    public void setFixture(FixtureVM fixture, boolean isEnabled, int fixturesListType) {
        // Cancelling the previous binding's lookup stops its result from being delivered for the
        // wrong match. onNext also compares match ids as a second guard.
        if (teamsSubscription != null) {
            teamsSubscription.unsubscribe();
        }
        this.fixture = fixture;

        if (this.fixture.hasTeams()) {
            showTeamNames(this.fixture.getTeams());
        } else {
            // The crests are cleared so that teams from an earlier binding are not shown while the
            // lookup for this match runs.
            rowFixtureCrestLeft.setTeam("", "");
            rowFixtureCrestRight.setTeam("", "");
            fetchTeams();
        }
        setClickable(isEnabled);

        // The view model holds resource ids rather than resolved values; the lines below resolve
        // each id against the current context.
        FixtureStateViewModel stateViewModel = createFixtureStateVM(this.fixture, isEnabled, getContext());

        rowFixtureMiddleContainer.setBackgroundColor(ContextCompat.getColor(getContext(), stateViewModel.backgroundColor));
        rowFixtureMiddleFirstRow.setTextColor(ContextCompat.getColor(getContext(), stateViewModel.firstRowTextColor));
        rowFixtureMiddleSecondRow.setTextColor(ContextCompat.getColor(getContext(), stateViewModel.secondRowTextColor));

        // A null text hides its line with GONE. For example, a disabled row leaves secondRowText
        // null, so only the kickoff time remains in the middle block.
        rowFixtureMiddleFirstRow.setVisibility(stateViewModel.firstRowText != null ? VISIBLE : GONE);
        rowFixtureMiddleSecondRow.setVisibility(stateViewModel.secondRowText != null ? VISIBLE : GONE);

        rowFixtureMiddleFirstRow.setText(stateViewModel.firstRowText);
        rowFixtureMiddleSecondRow.setText(stateViewModel.secondRowText);

        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size as it
        // is instead of scaling it a second time as sp.
        rowFixtureMiddleFirstRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(stateViewModel.firstRowTextSize));
        rowFixtureMiddleSecondRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(stateViewModel.secondRowTextSize));

        // Both crests share one background: the diamond club color or white when the row is
        // enabled, and transparent when it is disabled.
        rowFixtureCrestLeft.setBackgroundColor(ContextCompat.getColor(rowFixtureCrestLeft.getContext(), stateViewModel.teamsBackground));
        rowFixtureCrestRight.setBackgroundColor(ContextCompat.getColor(rowFixtureCrestRight.getContext(), stateViewModel.teamsBackground));

        if (isEnabled) {
            setClickListeners(this.fixture, fixturesListType);
        }
    }

    /**
     * Needs a bound fixture whose match is non-null, and stores the new subscription so that it
     * can be cancelled later.
     */
    private void fetchTeams() {
        teamsSubscription = FixturesNewRetriever
                .DEFAULT
                .getTeamsForMatch(this.fixture.getMatch().getMatchId())
                .subscribe(new Observer<FixtureVM>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, so a failed lookup leaves the blank crests that
                    // setFixture set.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FixtureVM fixtureVM) {
                        // Ignore results that arrive after the row was rebound to another match
                        if (fixtureVM.getMatch().getMatchId() == RowFixture.this.fixture.getMatch().getMatchId()) {
                            // Only the crests are refreshed here. The middle block keeps the
                            // colors and texts computed from the fixture that was passed to
                            // setFixture.
                            RowFixture.this.fixture = fixtureVM;
                            showTeamNames(RowFixture.this.fixture.getTeams());
                        }
                    }
                });
    }

    /**
     * Restarts a lookup that onDetachedFromWindow cancelled. It does so only when a fixture is
     * bound, its teams are still missing and no subscription is live, so attaching never starts a
     * second concurrent lookup.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fixture != null && !fixture.hasTeams() && (teamsSubscription == null || teamsSubscription.isUnsubscribed())) {
            fetchTeams();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing stops the callback from touching the views of a detached row. The field
        // stays non-null but unsubscribed, which is the state onAttachedToWindow looks for.
        if (teamsSubscription != null) {
            teamsSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    /**
     * For an enabled row the branches are checked in priority order: a finished match, then a
     * match whose lineups are known, then any other match. A disabled row gets a transparent style
     * that shows only the kickoff time.
     */
    private FixtureStateViewModel createFixtureStateVM(FixtureVM fixture, boolean isEnabled, Context context) {
        FixtureStateViewModel stateViewModel = new FixtureStateViewModel();


        if (isEnabled) {
            stateViewModel.teamsBackground = fixture.isDiamondClubMatch() ? R.color.diamond_club_match : R.color.general_white;



            if (fixture.isFinished()) {
                // With a party, a finished match gets the finished background and white text;
                // without one, it gets the default background and the row text color.
                stateViewModel.backgroundColor = fixture.getParty() != null ? R.color.game_played_state_finished : R.color.game_state_default;
                stateViewModel.firstRowTextColor = fixture.getParty() != null ? R.color.general_white : R.color.fixture_row_text_color;
                stateViewModel.secondRowTextColor = fixture.getParty() != null ? R.color.general_white : R.color.fixture_row_text_color;
                // For example, a 2–1 result shows "2 - 1" on the first line and the match time
                // from MatchTime on the second.
                stateViewModel.firstRowText = getFixtureCurrentScore(fixture);
                stateViewModel.secondRowText = getCurrentMatchTime(fixture);
                stateViewModel.firstRowTextSize = R.dimen.font_normal;
                stateViewModel.secondRowTextSize = R.dimen.font_x_small;

            } else if (fixture.hasLineups()) {
                // A party outranks invitations, and invitations outrank the live color. For
                // example, with no party and 3 invitations the background is game_invited_to.
                int bgColor = R.color.game_state_default;
                if (fixture.getParty() != null) {
                    bgColor = R.color.game_state_playing_predrafted;
                } else if (fixture.getInvitationsCount() > 0) {
                    bgColor = R.color.game_invited_to;
                } else {
                    bgColor = R.color.game_state_live;
                }

                stateViewModel.backgroundColor = bgColor;
                stateViewModel.firstRowTextColor = R.color.fixture_row_text_color;
                stateViewModel.secondRowTextColor = R.color.general_white;
                // Resolved in order: a party that is drafting shows the live draft label; any
                // other party shows the score; pending invitations show the invite count; a
                // kickoff time already passed shows the score; otherwise the kickoff time as HH:mm
                // is shown. For example, with no party, no invitations and a future 20:45 kickoff,
                // the line reads "20:45".
                stateViewModel.firstRowText =
                        fixture.getParty() != null ?
                                fixture.getParty().getStatus() == PartyState.Drafting ?
                                        context.getString(R.string.live_draft)
                                        :
                                        getFixtureCurrentScore(fixture)
                                        :
                                        fixture.getInvitationsCount() > 0 ?
                                                getInvitesText(context, fixture.getInvitationsCount())
                                                :
                                                fixture.getMatch().getMatchTime().isBeforeNow() ?
                                                        getFixtureCurrentScore(fixture)
                                                        :
                                                        fixture.getMatch().getMatchTime().toString("HH:mm");

                // With a party, the line shows its status string when getPartyStateStringRes knows
                // the status. Otherwise it shows the match time once the match status is past
                // Lineups, or else the kickoff time. Without a party, the match time is shown past
                // Lineups, then predrafted if a priority draft queue exists, and otherwise the
                // lineups-are-in label.
                stateViewModel.secondRowText =
                        fixture.getParty() != null ?
                                getPartyStateStringRes(fixture.getParty()) != -1 ?
                                        context.getString(getPartyStateStringRes(fixture.getParty()))
                                        :
                                        fixture.getMatch().getStatus().isAfter(MatchState.Lineups) ?
                                                getCurrentMatchTime(fixture)
                                                :
                                                fixture.getMatch().getMatchTime().toString("HH:mm")
                                :
                                fixture.getMatch().getStatus().isAfter(MatchState.Lineups) ?
                                        getCurrentMatchTime(fixture)
                                        :
                                        fixture.hasPriorityDraftQueue() ?
                                                context.getString(R.string.predrafted)
                                                :
                                                context.getString(R.string.lineups_are_in_lbl);

                stateViewModel.firstRowTextSize = R.dimen.font_x_small;
                stateViewModel.secondRowTextSize = R.dimen.font_x_small;
            } else {
                // A party, then invitations, then a complete priority draft queue select the
                // colored backgrounds. An incomplete queue alone turns the background red, and a
                // fixture with none of these keeps the default.
                int bgColor = R.color.game_state_default;
                if (fixture.getParty() != null) {
                    bgColor = R.color.game_state_playing_predrafted;
                } else if (fixture.getInvitationsCount() > 0) {
                    bgColor = R.color.game_invited_to;
                } else if (fixture.hasPriorityDraftQueue() || fixture.getParty() != null) {
                    bgColor = R.color.game_state_playing_predrafted;
                } else if (fixture.hasIncompletePriorityDraftQueue()) {
                    bgColor = R.color.btn_bg_red;
                }

                stateViewModel.backgroundColor = bgColor;
                // Evaluates to white only when there is no complete queue, no party and no
                // invitations, and the queue is incomplete. These are exactly the conditions that
                // give the red background above.
                stateViewModel.firstRowTextColor =
                        fixture.hasPriorityDraftQueue() || fixture.getParty() != null || fixture.getInvitationsCount() > 0 || !fixture.hasIncompletePriorityDraftQueue()
                                ? R.color.fixture_row_text_color : R.color.general_white;
                stateViewModel.secondRowTextColor = R.color.general_white;

                // A party shows the kickoff time, invitations show the invite count, and an
                // incomplete queue shows the pre-draft label; otherwise the kickoff time is shown.
                stateViewModel.firstRowText =
                        fixture.getParty() != null ?
                                fixture.getMatch().getMatchTime().toString("HH:mm")
                                :
                                fixture.getInvitationsCount() > 0 ?
                                        getInvitesText(context, fixture.getInvitationsCount())
                                        :
                                        fixture.hasIncompletePriorityDraftQueue() ?
                                                context.getString(R.string.pre_draft)
                                                :
                                                fixture.getMatch().getMatchTime().toString("HH:mm");

                // Can end up null, which hides the second line. For example, with no party, no
                // invitations and no queue of either kind, only the kickoff time is shown.
                stateViewModel.secondRowText =
                        fixture.getParty() != null ?
                                getPartyStateStringRes(fixture.getParty()) != -1 ?
                                        context.getString(getPartyStateStringRes(fixture.getParty()))
                                        :
                                        null
                                :
                                fixture.getInvitationsCount() > 0 ?
                                        fixture.getMatch().getMatchTime().toString("HH:mm")
                                        :
                                        fixture.hasIncompletePriorityDraftQueue() ?
                                                context.getString(R.string.incomplete)
                                                :
                                                fixture.hasPriorityDraftQueue() ?
                                                        context.getString(R.string.predrafted)
                                                        :
                                                        null;

                // The smaller font is used when the first line carries the invite count or the
                // pre-draft label rather than a time. For example, with no party and 2 invitations
                // it is font_x_small.
                stateViewModel.firstRowTextSize = fixture.getParty() == null && (fixture.hasIncompletePriorityDraftQueue() || fixture.getInvitationsCount() > 0) ? R.dimen.font_x_small : R.dimen.font_normal;
                stateViewModel.secondRowTextSize = R.dimen.font_x_small;
            }
        } else {
            // secondRowText is left null on this path, so setFixture hides the second line.
            stateViewModel.teamsBackground = R.color.transparent;
            stateViewModel.backgroundColor = R.color.transparent;
            stateViewModel.firstRowTextColor = R.color.general_white;
            stateViewModel.secondRowTextColor = R.color.general_white;
            stateViewModel.firstRowTextSize = R.dimen.font_normal;
            stateViewModel.secondRowTextSize = R.dimen.font_x_small;

            stateViewModel.firstRowText = fixture.getMatch().getMatchTime().toString("HH:mm");
        }
        return stateViewModel;
    }

    /**
     * The given color resource is resolved for both middle lines, and the crests always get
     * general_white whatever the argument. The next setFixture call overwrites the middle colors
     * again.
     */
    public void setTextColor(@ColorRes int color) {
        rowFixtureMiddleFirstRow.setTextColor(ContextCompat.getColor(getContext(), color));
        rowFixtureMiddleSecondRow.setTextColor(ContextCompat.getColor(getContext(), color));
        rowFixtureCrestLeft.setTextColor(R.color.general_white);
        rowFixtureCrestRight.setTextColor(R.color.general_white);
    }

    /**
     * Any count above 1 picks the plural string and otherwise the singular one; callers only pass
     * counts above 0. For example, 3 formats x_invites with 3.
     */
    private String getInvitesText(Context context, int invitesCount) {

        return context.getString(
                invitesCount > 1 ?
                        R.string.x_invites
                        :
                        R.string.x_invite
                , invitesCount);
    }

    /**
     * Builds the displayed match clock from the match status and the start of the current period,
     * which MatchVM derives from the match.
     */
    private String getCurrentMatchTime(FixtureVM fixture) {
        String matchTime = MatchTime.getMatchTime(fixture.getMatch().getStatus(),
                new MatchVM(fixture.getMatch()).getCurrentPeriodStartTime());

        return matchTime;
    }

    private String getFixtureCurrentScore(FixtureVM fixture) {
        // Numbers are formatted with the default locale, so a home score of 2 and an away score of
        // 1 give "2 - 1".
        return String.format(Locale.getDefault(), "%d - %d", fixture.getMatch().getHomeScore(), fixture.getMatch().getAwayScore());
    }

    /**
     * Returns -1 for any status without a label, and both callers check for -1 before calling
     * getString. In the Drafting case, an active session with a user is needed to decide between
     * your_turn and drafting.
     */
    @StringRes
    private int getPartyStateStringRes(PartyConcise party) {
        switch (party.getStatus()) {

            case Waiting:
                return R.string.waiting;
            case Drafting:
                return new PartyConciseVM(party)
                        .isUserTurnToPick(
                                Session
                                        .getActiveSession()
                                        .getUser()
                                        .getUserId()
                                        .getUserId())
                        ?
                        R.string.your_turn
                        :
                        R.string.drafting;
            case DraftCountdown:
                return R.string.draft_countdown;
            case Finished:
                return R.string.finished;
            default:
                return -1;
        }
    }

    /**
     * Needs at least two teams: index 0 fills the left crest and index 1 the right one.
     */
    private void showTeamNames(Team[] teams) {
        rowFixtureCrestLeft.setTeam(teams[0].getShortName(), new TeamId(teams[0].getId()));
        rowFixtureCrestRight.setTeam(teams[1].getShortName(), new TeamId(teams[1].getId()));
    }

    /**
     * A click opens the party screen if the fixture has a party. Otherwise, in the contests list
     * it opens the contest schedule. Otherwise, an incomplete priority queue with no lineups opens
     * priority drafting, keyed by getOptaMatchId. Any other case opens the schedule screen with
     * the match id and status. The listener captures the fixture passed in, so a later fetch that
     * replaces the field does not change where the click leads.
     */
    private void setClickListeners(final FixtureVM fixture, final int fixturesListType) {
        setClickable(false);
        this
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus
                                .getDefault()
                                .post(fixture.getParty() != null ?
                                        new OpenPartyScreenEvent(fixture.getParty(), false)
                                        :
                                        fixturesListType == FixturesListView.LIST_TYPE_CONTESTS
                                                ? new OpenScheduleContestGameEvent(fixture.getMatch().getMatchId())
                                                : fixture.hasIncompletePriorityDraftQueue() && !fixture.hasLineups() ?
                                                new OpenPriorityDraftingScreenEvent(fixture.getOptaMatchId())
                                                :
                                                new OpenScheduleGameEvent(fixture.getMatch().getMatchId(),
                                                        fixture.getMatch().getStatus()));

                    }
                });
    }

    /**
     * A holder of resource ids and texts that RowFixture reads directly through its private
     * fields. Every branch of createFixtureStateVM sets all six resource ids, while a null text
     * means its line is hidden.
     */
    public static class FixtureStateViewModel {

        @ColorRes
        private int backgroundColor;
        @ColorRes
        private int teamsBackground;
        @ColorRes
        private int firstRowTextColor;
        @ColorRes
        private int secondRowTextColor;

        private String firstRowText;
        private String secondRowText;

        @DimenRes
        private int firstRowTextSize;
        @DimenRes
        private int secondRowTextSize;


    }

}
