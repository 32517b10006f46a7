package com.jalrario.ultimatefanandroid.registration.activities;

import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.events.AuthFailureEvent;

import timber.log.Timber;

/**
 * Base for the screens used before a session exists (sign up, log in, password reset).
 */
public class OnboardingBaseActivity extends BaseActivity {

    /**
     * Here a 401 answers a failed sign-in attempt, not an expired session. The presenter shows the
     * error, so the screen stays instead of starting over.
     */
    @Override
    public void onEvent(AuthFailureEvent event) {
        Timber.i("Auth failure during onboarding");
    }
}
