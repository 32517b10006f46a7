/*
 * Shows the result of a game passed in as a Serializable argument. newInstance packs the result
 * together with a flag that records whether the screen was opened from the game view. onCreate
 * unpacks both and throws if no result is present, and onCreateView gives the result to the
 * inflated GameResultView.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.GameResultVM;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.home.ui.GameResultView;

public class GameResultsFragment extends Fragment {

  public static final String TAG = GameResultsFragment.class.getSimpleName();
  private static final String KEY_GAME_RESULT = "GameResultsToShow";
  private static final String KEY_FROM_GAME = "IsShowedFromGameView";

  private GameResultVM gameResult;
  private boolean isInGameView;

  public static Fragment newInstance(GameResultVM gameResult, boolean isShowedFromGameView) {
    Fragment fragment = new GameResultsFragment();
    Bundle args = new Bundle();
    args.putSerializable(KEY_GAME_RESULT, gameResult);
    args.putBoolean(KEY_FROM_GAME, isShowedFromGameView);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments are restored with the fragment when it is recreated, so the result comes back
    // too; a missing result is treated as a programming error rather than a state to render.
    if (getArguments() == null || getArguments().getSerializable(KEY_GAME_RESULT) == null) {
      throw new RuntimeException("Game results must be provided");
    } else {
      gameResult = (GameResultVM)getArguments().getSerializable(KEY_GAME_RESULT);
      isInGameView = getArguments().getBoolean(KEY_FROM_GAME);
      // Tracking happens in onCreate, so a recreated fragment opened from the game view records
      // the event again.
      if (getArguments().getBoolean(KEY_FROM_GAME)) {
        Analytics.DEFAULT.track("Game_Finish_Screen_Seen");
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // The layout's root must be a GameResultView, or this cast fails.
    GameResultView rootView = (GameResultView)inflater.inflate(R.layout.fragment_game_results,
      container,
      false);

    rootView.setGameResult(gameResult);
    return rootView;
  }
}
