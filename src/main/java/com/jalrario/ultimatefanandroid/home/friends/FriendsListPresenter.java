/*
 * Loads the active user's follow requests and mutual followers, merges them into one list of
 * headers and rows, and pushes that list to a FriendsListView. setView must be called before init,
 * since init first shows progress on the view and every result goes to it. The combined list is
 * kept in mutualFollowers and handed over through notifyViewOnDataChange.
 */
package com.jalrario.ultimatefanandroid.home.friends;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.RestAPI.Requests.ProfileObservables;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

/**
 * Presenter for friend querying
 */

class FriendsListPresenter {

  private FriendsListView view;
  public List<FriendsListItemVM> mutualFollowers = new ArrayList<>();

  public void setView(FriendsListView view) {
    this.view = view;
  }

  public void init() {
    view.showProgress(true);

    // combineLatest waits until both requests have emitted once, then rebuilds the list whenever
    // either one emits again.
    Observable.combineLatest(
        ProfileObservables.getFollowRequests(Session.getActiveSession().getUser().getUserId().getUserId().longValue()),
        ProfileObservables.getMutualFollowers(Session.getActiveSession().getUser().getUserId().getUserId().longValue()),
        new Func2<List<ProfileREST>, List<ProfileREST>, List<FriendsListItemVM>>() {
          @Override
          public List<FriendsListItemVM> call(List<ProfileREST> follow, List<ProfileREST> mutual) {
            return createFriendsList(follow, mutual);
          }
    }).subscribe(new Observer<List<FriendsListItemVM>>() {
      @Override
      public void onCompleted() {
        view.showProgress(false);
      }

      @Override
      public void onError(Throwable e) {
        // On failure the progress is hidden and the previous list stays as it was.
        view.showProgress(false);
      }

      @Override
      public void onNext(List<FriendsListItemVM> friendsListItemVMs) {
        mutualFollowers = friendsListItemVMs;
        notifyViewOnDataChange();
      }
    });

  }

  /**
   * Mutual followers come first, then followers, each under a header only when non-empty. For
   * example, 2 mutual followers and 1 follow request give five entries: a header, two mutual rows,
   * a header and one follower row. Two empty lists give an empty list.
   */
  private List<FriendsListItemVM> createFriendsList(List<ProfileREST> follow, List<ProfileREST> mutual) {

    List<FriendsListItemVM> list = new ArrayList<>();
    if (mutual.size() > 0) {
      list.add(new FriendsListHeaderItemVM(R.string.mutual_followers));
    }
    for (int i = 0; i < mutual.size(); i++) {
      list.add(new FriendsListItemVM(mutual.get(i), FriendsListItemVM.FollowStatus.MUTUAL));
    }

    if (follow.size() > 0) {
      list.add(new FriendsListHeaderItemVM(R.string.followers_label));
    }
    for (int i = 0; i < follow.size(); i++) {
      list.add(new FriendsListItemVM(follow.get(i), FriendsListItemVM.FollowStatus.FOLLOWER_ONLY));
    }
    return list;
  }

  private void notifyViewOnDataChange() {
    view.onDataChanged(mutualFollowers);
  }


  public interface FriendsListView {
    void onDataChanged(List<FriendsListItemVM> friendsListItemVM);

    void showProgress(boolean show);
  }

}
