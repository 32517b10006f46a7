package com.jalrario.ultimatefanandroid.registration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

/**
 * Landing screen shown without a session. Signing up starts by picking the favourite team, since
 * the sign-up form needs a team or a nation; logging in goes to the saved account when one is
 * stored, otherwise to the log-in form.
 */
public class OnboardingActivity extends OnboardingBaseActivity {

    private UFLButton signUpBtn;
    private UFLButton logInBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        signUpBtn = (UFLButton) findViewById(R.id.onboarding_sign_up_btn);
        logInBtn = (UFLButton) findViewById(R.id.onboarding_log_in_btn);

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignUp();
            }
        });
        logInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogIn();
            }
        });
    }

    private void startSignUp() {
        Intent intent = new Intent(this, PickFavoriteTeamActivity.class);
        intent.putExtra(PickFavoriteTeamActivity.KEY_REGISTRATION_FLOW, true);
        startActivity(intent);
    }

    private void startLogIn() {
        Intent intent;
        if (PreferencesManager.isLoginCredentialsAvailable(this)) {
            intent = new Intent(this, LogInExistingUserActivity.class);
        } else {
            intent = new Intent(this, GetInActivity.class);
            intent.putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.LOG_IN_PRESENTER);
        }
        startActivity(intent);
    }
}
