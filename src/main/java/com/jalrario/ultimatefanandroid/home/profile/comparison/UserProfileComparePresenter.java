/*
 * Fills a two-column stat comparison between the signed-in user and another user for a
 * UserComparisonFragment. init adds seven rows to the shared stats list, each keyed by a string
 * resource id, and sends two profile requests. The own-profile response writes the left-hand value
 * of each row and the other-profile response writes the right-hand value, both through
 * updateProfileStats, which then hands the whole list to the view. Nothing here orders the two
 * responses, so a row side stays null until its own response is handled.
 */
package com.jalrario.ultimatefanandroid.home.profile.comparison;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.UFLLeaderboardType;
import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;
import com.jalrario.ultimatefanandroid.home.profile.UserComparisonFragment;

import java.util.ArrayList;
import java.util.List;

public class UserProfileComparePresenter
{
    private UserComparisonFragment view;
    /**
     * Rows in display order, found by label resource id; the same list object, not a copy, is
     * passed to view.statsChanged on every update.
     */
    private List<UserProfileCompareStatRowModel> stats = new ArrayList<>();

    public UserProfileComparePresenter( UserComparisonFragment view )
    {
        this.view = view;
    }

    /**
     * Call once per presenter: each call appends another seven rows, and since updateStat stops at
     * the first row with a matching label, the extra rows would keep null values. The own header
     * is drawn at once from the session user, while the other user's header waits for its
     * response.
     */
    public void init( long userId )
    {
        // The requests go out before the rows below exist; updateStat skips a label with no row,
        // so values only land if a response is handled after the rows are added.
        getOwnProfile();
        getOtherUserProfile( userId );

        view.populateOwnProfileHeader( Session.getActiveSession().getUser() );
        stats.add( new UserProfileCompareStatRowModel( R.string.global_rank_stat_label ) );
        stats.add( new UserProfileCompareStatRowModel( R.string.season_points_stat_label ) );
        stats.add( new UserProfileCompareStatRowModel( R.string.games_won_stat_label ) );
        stats.add( new UserProfileCompareStatRowModel( R.string.games_played_stat_label ) );
        stats.add( new UserProfileCompareStatRowModel( R.string.avg_pts_game_stat_label ) );
        stats.add( new UserProfileCompareStatRowModel( R.string.record_pts_total_stat_label ) );
        stats.add( new UserProfileCompareStatRowModel( R.string.global_top_10_percent_stat_label ) );


    }

    private void getOtherUserProfile( long userId )
    {
        new ProfileRequests().getSingleProfile( userId,
                new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>()
                {
                    @Override
                    public void onResponse( SuccessAPIResponseWithData<ProfileREST> response )
                    {
                        // The other user's data fills the right-hand header and the rhs side of
                        // every row.
                        view.populateOtherProfileHeader( response.getData() );
                        updateProfileStats( response.getData(), false );


                    }
                },
                new ErrorResponseListener()
                {
                    @Override
                    public void onErrorResponse( FailedAPIResponse response )
                    {
                        // isAdded keeps this from calling into a fragment that was detached while
                        // the request was in flight.
                        if( view.isAdded() )
                        view.onOwnProfileError( response );
                    }
                }
        );


    }

    /**
     * isOwnProfile selects the side: true writes lhs, false writes rhs. After all seven labels are
     * updated the full list goes to the view, so if only the own response has arrived, every row's
     * right side is still null.
     */
    private void updateProfileStats( ProfileREST data, boolean isOwnProfile )
    {

        updateStat( R.string.global_rank_stat_label, isOwnProfile, data.getUflScore() );
        updateStat( R.string.season_points_stat_label, isOwnProfile, data.getSeasonPoints() );
        updateStat( R.string.games_won_stat_label, isOwnProfile, data.getGamesWon() );
        updateStat( R.string.games_played_stat_label, isOwnProfile, data.getGamesPlayed() );
        // The cast drops any fractional part, so an average of 12.7 is stored and shown as 12.
        updateStat( R.string.avg_pts_game_stat_label, isOwnProfile, (int) data.getAveragePointsPerGame() );
        updateStat( R.string.record_pts_total_stat_label, isOwnProfile, data.getRecordPoints() );
        updateStat( R.string.global_top_10_percent_stat_label, isOwnProfile, data.getGamesTop10Perc() );

        view.statsChanged( stats );
    }

    /**
     * Linear scan for the first row whose label matches; a label with no row is ignored without
     * error. A null value is stored as is, and the adapter renders it as '-'.
     */
    private void updateStat( int statLabelRes,
                             boolean isOwnProfile,
                             Integer value )
    {
        for ( int i = 0; i < stats.size(); i++ )
        {
            if ( stats.get( i ).getStatLabelRes() == statLabelRes )
            {
                if ( isOwnProfile )
                {
                    stats.get( i ).setLhsValue( value );
                }
                else
                {
                    stats.get( i ).setRhsValue( value );
                }
                break;
            }
        }

    }

    private void getOwnProfile()
    {
        // Own stats come from the server too, requested with the active session user's id, even
        // though the header in init uses the cached session user.
        new ProfileRequests().getSingleProfile( Session.getActiveSession().getUser().getUserId().getUserId(),
                new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>()
                {
                    @Override
                    public void onResponse( SuccessAPIResponseWithData<ProfileREST> response )
                    {
                        // Own-profile values are applied only while the fragment is attached.
                        if( view.isAdded() )
                        updateProfileStats( response.getData(), true );
                    }
                },
                new ErrorResponseListener()
                {
                    @Override
                    public void onErrorResponse( FailedAPIResponse response )
                    {
                        if( view.isAdded() )
                        view.onOwnProfileError( response );

                    }
                }
        );
    }

    private void getRank( UFLLeaderboardType type, UserId userId, boolean isOwnProfile )
    {

    }

    /**
     * Non-static inner class, so each row holds a reference to the presenter that created it. The
     * label id is fixed at construction; lhs is the signed-in user's value and rhs the other
     * user's, each null until set.
     */
    public class UserProfileCompareStatRowModel
    {

        private Integer lhsValue;
        private Integer rhsValue;

        private int statLabelRes;

        public UserProfileCompareStatRowModel( int statLabelRes )
        {
            this.statLabelRes = statLabelRes;

        }

        public int getStatLabelRes()
        {
            return statLabelRes;
        }

        public Integer getLhsValue()
        {
            return lhsValue;
        }

        public void setLhsValue( Integer seasonPoints )
        {
            this.lhsValue = seasonPoints;
        }

        public Integer getRhsValue()
        {
            return rhsValue;
        }

        public void setRhsValue( Integer seasonPoints )
        {
            this.rhsValue = seasonPoints;
        }




    }
}
