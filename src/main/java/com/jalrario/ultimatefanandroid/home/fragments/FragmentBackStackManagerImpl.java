/*
 * Keeps its own stack of FragmentChange entries that mirrors the fragments in the home container
 * and drives FragmentManager transactions from it, with the top entry visible and earlier ones
 * hidden or removed. replaceFragment sends first-level screens to changeFirstLevelFragment, which
 * leaves exactly one root on the stack, and everything else to addFragment, which pushes a new
 * entry or unwinds to one whose tag is already stacked. onBackPressed removes the top and shows
 * the next entry. Each operation commits and then calls executePendingTransactions so the manager
 * matches the stack before the next call.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.FragmentBackStackManager;
import com.jalrario.ultimatefanandroid.home.fixtures.FixturesFragment;
import com.jalrario.ultimatefanandroid.home.tutorial.HowToPlayMenuFragment;
import com.jalrario.ultimatefanandroid.ui.FragmentChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import timber.log.Timber;

public class FragmentBackStackManagerImpl implements FragmentBackStackManager{

    private FragmentManager manager;
    private final ViewGroup container;
    /**
     * Bottom entry is the first-level root; entries are identified by tag throughout, so two
     * screens sharing a tag are treated as one.
     */
    private Stack<FragmentChange> fragmentStack = new Stack<>();

    /**
     * An instance of any of these classes resets navigation to a single root instead of stacking
     * on top.
     */
    private Class[] FIRST_LEVEL_SCREENS = {
            FixturesFragment.class,
            MyWalletFragment.class,
            UserProfileHostFragment.class,
            PointScoringFragment.class,
            AboutFragment.class,
            HowToPlayMenuFragment.class,
    };

    /**
     * If the manager already holds fragments, the stack is rebuilt from them so navigation
     * continues from that state.
     */
    public FragmentBackStackManagerImpl(FragmentManager fragmentManager, ViewGroup container) {
        this.container = container;
        manager = fragmentManager;
        if (manager.getFragments() != null) {
            recreateNavigation(fragmentManager);
        }
    }

    /**
     * Pushes every non-null fragment in manager order and hides each one except the last non-null
     * fragment. For example, fragments [A, null, B, C] push A, B and C, then hide A and B, leaving
     * only C visible.
     */
    private void recreateNavigation(FragmentManager fragmentManager) {
        int prevFragment = -1;
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            if (fragmentManager.getFragments().get(i) != null) {
                fragmentStack.push(new FragmentChange(fragmentManager.getFragments().get(i), fragmentManager.getFragments().get(i).getTag(),true,false));
                if (prevFragment != -1) {
                    hideFragment(transaction, fragmentManager.getFragments().get(prevFragment));
                }
                prevFragment = i;
            }
        }
        transaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        // The root entry is never popped here; with one entry or none this returns false and
        // leaves the press to the caller.
        if (fragmentStack.size() > 1) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragmentStack.pop().getFragment());
            transaction.show(fragmentStack.lastElement().getFragment());
            // show() does not run lifecycle callbacks, so onResume is called by hand to pair with
            // the onPause that hideFragment called.
            fragmentStack.lastElement().getFragment().onResume();
            transaction.commit();
            // Applies the removal now, so the stack and the manager agree when this method
            // returns.
            manager.executePendingTransactions();
            return true;
        }
        return false;
    }

    @Override
    public void replaceFragment(FragmentChange change) {
        for (int i = 0; i < FIRST_LEVEL_SCREENS.length; i++) {
            if (FIRST_LEVEL_SCREENS[i].isInstance(change.getFragment())) {
                // Another user's profile matches a first-level class, but the break sends it to
                // addFragment, so it stacks above the current screen instead of resetting
                // navigation.
                if (change.getFragment() instanceof UserProfileHostFragment &&
                        !((UserProfileHostFragment) change.getFragment()).
                                getUserId().equals(Session.getActiveSession().getUser().getUserId())) {
                    break;
                }
                changeFirstLevelFragment(change);
                return;
            }
        }
        addFragment(change);
    }

    /**
     * Does nothing if the requested tag is already on top. If the tag matches the root, everything
     * above the root is removed and the existing root instance is shown again, and the passed
     * fragment is not used. Otherwise every fragment is removed, the stack is cleared and the new
     * fragment is added as the only entry.
     */
    private void changeFirstLevelFragment(FragmentChange fragmentChange) {
        if (fragmentStack.empty() || !fragmentStack.lastElement().getTag().equals(fragmentChange.getTag())) {
            // Start transaction.
            FragmentTransaction transaction = manager.beginTransaction();

            boolean isFirstLevelFragment = isFirstLevelFragmentPresent(fragmentChange);
            if (isFirstLevelFragment) {
                // Remove and pop all fragments since we have first level and above it.
                fragmentChange = fragmentStack.get(0);
                if (fragmentStack.size() > 1) {
                    // subList is a view backed by the stack, so it is consumed here before the
                    // pops below change the stack's structure.
                    List<FragmentChange> fragmentChanges = fragmentStack.subList(1, fragmentStack.size());
                    clearFragmentFromManager(fragmentChanges,transaction);
                }
                while (fragmentStack.size() > 1) {
                    // Pop all except first level fragment in list.
                    fragmentStack.pop();
                }
            } else {
                clearFragmentFromManager(fragmentStack, transaction);
                fragmentStack.clear();
            }
            if (isFirstLevelFragment) {
                transaction.show(fragmentChange.getFragment());
                fragmentChange.getFragment().onResume();
            } else {
                transaction.add(R.id.home_fragment_container, fragmentChange.getFragment(), fragmentChange.getTag());
            }
            transaction.commit();
            // Only a newly added first level fragment is pushed to the stack.
            if (!isFirstLevelFragment) {
                fragmentStack.push(fragmentChange);
            }
            manager.executePendingTransactions();
        }
    }

    private boolean isFirstLevelFragmentPresent(FragmentChange fragmentChange) {
        // Only the bottom entry's tag is compared.
        return !fragmentStack.empty() && fragmentChange.getTag().equals(fragmentStack.get(0).getTag());
    }

    /**
     * If the change's tag is already somewhere on the stack, every entry above it is popped and
     * that entry becomes current again; otherwise the new fragment is added on top. Example: stack
     * [R, A, B] with tag A matches at index 1, pops B into poppedFragments, sets backStackFragment
     * to A and fragmentPopped to 1; B is then removed from the manager and A is shown without
     * being pushed again.
     */
    private void addFragment(FragmentChange change) {
        if (fragmentStack.empty() || !fragmentStack.lastElement().getTag().equals(change.getTag())) {
            int fragmentPopped = -1;
            List<FragmentChange> poppedFragments = new ArrayList<>();
            FragmentChange backStackFragment = change;
            for (int i = 0; i < fragmentStack.size(); i++) {
                if (backStackFragment.getTag().equals(fragmentStack.get(i).getTag())) {
                    fragmentPopped = i;
                    while (fragmentStack.size() > fragmentPopped + 1) {
                        poppedFragments.add(fragmentStack.pop());
                    }
                    backStackFragment = fragmentStack.lastElement();

                }
            }
            FragmentTransaction transaction = manager.beginTransaction();
            // clearFragmentFromManager iterates manager.getFragments(), so it runs only when that
            // list exists.
            if (manager.getFragments() != null) {
                if (!poppedFragments.isEmpty()) {
                    clearFragmentFromManager(poppedFragments,transaction);
                }
            }
            // If we have replaced fragment before that doesn't need to be added to back stack,
            // we should discard it before we add new fragment.
            if (manager.findFragmentById(R.id.home_fragment_container) != null) {
                // A new screen hides the current top only when that top is kept for the back
                // stack. In every other case, including an unwind, the fragment in the container
                // is removed, and a top entry not kept for the back stack is also popped so back
                // never returns to it.
                if (!fragmentStack.empty() && fragmentStack.lastElement().isAddToBackStack() && fragmentPopped == -1) {
                    hideFragment(transaction, fragmentStack.lastElement().getFragment());
                } else {
                    transaction.remove(manager.findFragmentById(R.id.home_fragment_container));
                    if (!fragmentStack.empty() && !fragmentStack.lastElement().isAddToBackStack()) {
                        fragmentStack.pop();
                    }
                }
            }

            // Fragment should not be re-added to back stack if already present.
            if (fragmentPopped != -1) {
                Timber.i("match header fragmentPopped()");
                // The unwound entry reuses its existing instance, so it is shown and resumed by
                // hand instead of being added again.
                transaction.show(backStackFragment.getFragment());
                backStackFragment.getFragment().onResume();
            } else {
                transaction.add(R.id.home_fragment_container, backStackFragment.getFragment(), backStackFragment.getTag());
            }

            transaction.commit();
            // An unwound entry is already on top, so only a fresh addition is pushed.
            if (fragmentPopped == -1) {
                fragmentStack.push(backStackFragment);
            }

            manager.executePendingTransactions();
        }
    }

    /**
     * Queues removal only for changes whose tag matches a fragment the manager currently holds, so
     * entries that were never added are skipped. The change's own fragment object is removed, not
     * the manager's matching instance.
     */
    private void clearFragmentFromManager(List<FragmentChange> fragmentChanges, FragmentTransaction transaction) {
        for (FragmentChange change : fragmentChanges) {
            for (int j = 0; j < manager.getFragments().size(); j++) {
                if (manager.getFragments().get(j) != null) {
                    if (change.getTag().equals(manager.getFragments().get(j).getTag())) {
                        transaction.remove(change.getFragment());
                    }
                }
            }
        }
    }

    /**
     * hide() does not pause a fragment, so onPause is called first; the show paths call onResume
     * to pair with it.
     */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        fragment.onPause();
        transaction.hide(fragment);
    }

    @Override
    public boolean displayHomeUp() {
        // Up navigation is offered whenever an entry sits above the root.
        return fragmentStack.size() > 1;
    }

    @Override
    public Fragment getCurrentFragment() {
        // Asks the manager rather than the stack, so it reflects the transactions already
        // executed.
        return manager.findFragmentById(container.getId());
    }
}
