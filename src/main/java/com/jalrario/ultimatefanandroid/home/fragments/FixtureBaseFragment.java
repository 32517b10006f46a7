/*
 * Base fragment that cannot exist without a match id: addMatchId stores the id as a long in a
 * fresh argument bundle, getExtraMatchId reads it back with -1 as the default, and onCreate throws
 * when the id is missing.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalrario.ultimatefanandroid.BaseFragment;

public class FixtureBaseFragment extends BaseFragment {
  public static final String KEY_OPTA_MATCH_ID = "key_match_id";
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The null check runs first so getExtraMatchId never reads from absent arguments; a stored id
    // of -1 is rejected the same way as no id.
    if (getArguments() == null || getExtraMatchId() == -1) {
      throw new RuntimeException("Match Id must be provided");
    }
    super.onCreate(savedInstanceState);
  }

  protected long getExtraMatchId() {
    return getArguments().getLong(KEY_OPTA_MATCH_ID, -1);
  }

  public static void addMatchId(Fragment fragment, long optaMatchId) {
    Bundle args = new Bundle();
    args.putLong(KEY_OPTA_MATCH_ID, optaMatchId);
    fragment.setArguments(args);
  }
}
