/*
 * Base for screens that follow a single match. While resumed, it subscribes to the shared fixtures
 * retriever and picks out the fixture whose id matches the match id argument. It then stores that
 * match, recomputes the match time and sends it to every registered time listener, calls
 * onMatchChanged, and notifies the host if the host implements MatchUpdateListener.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.content.Context;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.Domain.matchInfo.MatchTime;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Match;
import com.jalrario.ultimatefanandroid.core.RestAPI.Provider.FixturesNewRetriever;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixtureVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.FixturesVM;
import com.jalrario.ultimatefanandroid.core.RestAPI.ViewModel.MatchVM;
import com.jalrario.ultimatefanandroid.game.OnUpdateTimeChanged;
import com.jalrario.ultimatefanandroid.game.interfaces.MatchUpdateListener;
import com.jalrario.ultimatefanandroid.interfaces.ChangeableFragment;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import timber.log.Timber;

public abstract class MatchBaseFragment extends FixtureBaseFragment implements
  FixturesNewRetriever.FixturesNewSubscriber,
    ChangeableFragment {
  private Match match;
  private MatchUpdateListener matchUpdateListener;
  private List<OnUpdateTimeChanged> updateTimeListeners = new ArrayList<>();
  protected String gameUpdateTime;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host is optional; when it doesn't implement the listener, updates go only to the
    // subclass and the time listeners.
    if (context instanceof MatchUpdateListener) {
      matchUpdateListener = (MatchUpdateListener)context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    matchUpdateListener = null;
  }

  protected void addUpdateTimeListener(OnUpdateTimeChanged onUpdateTimeListener) {
    updateTimeListeners.add(onUpdateTimeListener);
    // Sends the latest time at once so a listener added late doesn't wait for the next update;
    // before the first update the value is null.
    onUpdateTimeListener.updateTimeChanged(gameUpdateTime);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registering in onResume and unregistering in onPause means updates arrive only while the
    // screen is resumed.
    FixturesNewRetriever.DEFAULT.registerFixtureListener(this);
  }

  @Override
  public void onPause() {
    FixturesNewRetriever.DEFAULT.unregisterFixtureListener(this);
    super.onPause();
  }

  protected abstract void onMatchChanged(Match match);

  @Nullable
  protected MatchVM getMatch() {
    // Builds a new MatchVM on each call; returns null until a fixtures update has contained this
    // match.
    return match != null ? new MatchVM(match) : null;
  }

  @Override
  public void onFixturesChanged(FixturesVM fixtures) {
    // An update that doesn't contain this match is ignored, leaving the previous match and time
    // unchanged.
    FixtureVM match = fixtures.getFixture(getExtraMatchId());
    if (match != null) {
      this.match = match.getMatch();
      MatchVM matchVM = new MatchVM(this.match);
      // Time listeners are updated first, then the subclass hook runs, then the host is notified.
      gameUpdateTime = MatchTime.getMatchTime(this.match.getStatus(),matchVM.getCurrentPeriodStartTime());
      for (OnUpdateTimeChanged timeChanged : updateTimeListeners) {
        timeChanged.updateTimeChanged(gameUpdateTime);
      }

      onMatchChanged(this.match);
      if(matchUpdateListener != null) {
        matchUpdateListener.onMatchUpdate(this.match);
      }
    }
  }

  @Override
  public void onFixtureRetrieveError(FailedAPIResponse failedAPIResponse) {
    Timber.e("Couldn't get match for party");
  }

  @Override
  public String getActionBarLabel() {
    return " ";
  }
}
