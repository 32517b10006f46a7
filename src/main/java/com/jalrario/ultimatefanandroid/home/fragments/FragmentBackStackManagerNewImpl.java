/*
 * Tracks navigation with the FragmentManager's own back stack, where every screen is put in the
 * container with replace and addToBackStack under its tag, so entry names act as the screen
 * history. replaceFragment ignores a request for the tag already on top, sends first-level screens
 * to showScreen, which empties the history before adding the new root, and sends other screens to
 * addSubscreen. Both paths first return to an existing entry with the same tag instead of adding a
 * duplicate, and both execute their transaction at once.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.FragmentBackStackManager;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;
import com.jalrario.ultimatefanandroid.home.friends.FriendsHolderFragment;
import com.jalrario.ultimatefanandroid.home.leaderboards.LeaderboardFragment;
import com.jalrario.ultimatefanandroid.home.tutorial.HowToPlayMenuFragment;
import com.jalrario.ultimatefanandroid.ui.FragmentChange;

/**
 * Backstack manager which handles operation on fragments and transactions
 * by using the built-in android navigation mechanism.
 */

public class FragmentBackStackManagerNewImpl implements FragmentBackStackManager {

  private final FragmentManager supportFragmentManager;
  private final int containerViewResId;
  private Class[] FIRST_LEVEL_SCREENS = {
      FixturesFragment.class,
      MyWalletFragment.class,
      UserProfileHostFragment.class,
      HowToPlayMenuFragment.class,
      FriendsHolderFragment.class,
      LeaderboardFragment.class
  };

  public FragmentBackStackManagerNewImpl(FragmentManager supportFragmentManager, @IdRes int containerViewResId) {
    this.supportFragmentManager = supportFragmentManager;
    this.containerViewResId = containerViewResId;
  }

  @Override
  public boolean onBackPressed() {
    if (isBackPossible()) {
      // The immediate variant pops synchronously, so the previous screen is current before this
      // returns true.
      supportFragmentManager.popBackStackImmediate();
      return true;
    } else {
      return false;
    }
  }

  public boolean isBackPossible() {
    // The single remaining entry is the root screen, so back is possible only from a screen above
    // it.
    return supportFragmentManager.getBackStackEntryCount() > 1;
  }

  @Override
  public void replaceFragment(FragmentChange change) {
    if (!(supportFragmentManager.getBackStackEntryCount() > 0 &&
        supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1)
            .getName().equals(change.getTag()))) {
      for (int i = 0; i < FIRST_LEVEL_SCREENS.length; i++) {
        if (FIRST_LEVEL_SCREENS[i].isInstance(change.getFragment())) {
          // Another user's profile matches a first-level class but breaks out to addSubscreen, so
          // it stacks above the current screen instead of replacing the history.
          if (change.getFragment() instanceof UserProfileHostFragment &&
              !((UserProfileHostFragment) change.getFragment()).
                  getUserId().equals(Session.getActiveSession().getUser().getUserId())) {
            break;
          }
          showScreen(change);
          return;
        }
      }
      addSubscreen(change);
    }
  }

  @Override
  public boolean displayHomeUp() {
    return isBackPossible();
  }

  public void showScreen(FragmentChange change) {
    // A tag that is already in history is returned to instead of being added again.
    if (fragmentPopped(change.getTag())) {
      return;
    }

    if (supportFragmentManager.getBackStackEntryCount() > 0) {
      // Pops from the first entry inclusively, emptying the history so the new screen becomes its
      // only entry; for example, [Fixtures, Match, Stats] becomes [Wallet] when Wallet is shown.
      // popBackStack is asynchronous, but it is queued ahead of the replace, and
      // executePendingTransactions runs both in order.
      supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    supportFragmentManager
        .beginTransaction()
        .replace(containerViewResId, change.getFragment(), change.getTag())
        .addToBackStack(change.getTag())
        .commitAllowingStateLoss();

    supportFragmentManager.executePendingTransactions();
  }

  private boolean fragmentPopped(String tag) {
    if (isFragmentInBackStack(tag)) {
      // Flag 0 pops only the entries above the named one, leaving it on top.
      supportFragmentManager.popBackStack(tag, 0);
      supportFragmentManager.executePendingTransactions();
      return true;
    }
    return false;
  }

  private boolean isFragmentInBackStack(String tag) {
    for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
      if (supportFragmentManager.getBackStackEntryAt(i).getName().equals(tag)) {
        return true;
      }
    }
    return false;
  }

  public void addSubscreen(FragmentChange change) {
    // An entry on top whose name starts with "discard", or a change that asks to pop its
    // predecessor, is removed first so the new screen takes its place in history.
    if (isPreviousFragmentDiscardable() || change.isPopPreviousFragment()) {
      supportFragmentManager.popBackStackImmediate();
    }

    if (fragmentPopped(change.getTag())) {
      return;
    }

    supportFragmentManager
        .beginTransaction()
        .replace(containerViewResId, change.getFragment(), change.getTag())
        .addToBackStack(change.getTag())
        .commitAllowingStateLoss();

    supportFragmentManager.executePendingTransactions();
  }

  public boolean isPreviousFragmentDiscardable() {
    // Screens become discardable by giving them a tag that starts with "discard"; an empty history
    // returns false.
    return supportFragmentManager.getBackStackEntryCount() > 0 &&
        supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName()
        .startsWith("discard");
  }

  @Override
  public Fragment getCurrentFragment() {
    // Returns whatever fragment currently occupies the container view.
    return supportFragmentManager.findFragmentById(containerViewResId);
  }
}
