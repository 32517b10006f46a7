/*
 * Hosts the followers leaderboard view for one match and one verified account, taking both ids
 * from the fragment's arguments. newInstance stores them, onCreate rejects a fragment missing
 * either one, and onCreateView hands them to the view's init. Match objects that reach
 * onMatchChanged are passed straight on to that view.
 */
package com.jalrario.ultimatefanandroid.game.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.home.fragments.MatchBaseFragment;

public class VerifiedAccountFollowersGameRankFragment extends MatchBaseFragment {
    public static final String TAG = "VerifiedAccountFollowersGameRankFragment";
    private static final String KEY_USER_ID = "userId";
    private ViewVerifiedAccountFollowersLeaderboard view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key reads back as -1, so if either id is absent this throws
        // IllegalStateException; a real id of -1 is rejected too.
        if (getArguments() == null || getArguments().getLong("key_match_id", -1) == -1
                || getArguments().getLong(KEY_USER_ID, -1) == -1){
            throw new IllegalStateException("Opta match id and user id must be provided");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FixturesNewRetriever.DEFAULT.updateFixture(getExtraMatchId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = (ViewVerifiedAccountFollowersLeaderboard) inflater.inflate(R.layout.view_verified_account_followers_game_rank, container, false);
        // Reads the same "key_match_id" literal that newInstance wrote, so the keys must stay
        // identical.
        view.init(getArguments().getLong("key_match_id"), getArguments().getLong(KEY_USER_ID));
        return view;
    }

    @Override
    protected void onMatchChanged(Match match) {
        view.onMatchObjectChanged(match);
    }

    public static Fragment newInstance(long userId, long optaMatchId) {
        Fragment fragment = new VerifiedAccountFollowersGameRankFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_USER_ID, userId);
        args.putLong("key_match_id", optaMatchId);
        fragment.setArguments(args);
        return fragment;
    }

}
