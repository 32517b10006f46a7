package com.jalrario.ultimatefanandroid.registration.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.MainDispatcher;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.registration.presenters.GetInView;
import com.jalrario.ultimatefanandroid.registration.presenters.LogInPresenter;
import com.jalrario.ultimatefanandroid.registration.presenters.LogInViewModel;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.HashMap;

/**
 * Log-in for a returning user whose credentials were saved at the last sign-in. One tap signs in
 * with them through LogInPresenter; another account opens the manual log-in form and forgets the
 * saved one.
 */
public class LogInExistingUserActivity extends OnboardingBaseActivity implements GetInView {

    private LogInPresenter presenter;
    private HashMap<String, String> credentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LogInPresenter(new LogInViewModel(), this, getIntent());
        credentials = PreferencesManager.getLoginCredentialsAvailable(this);

        setContentView(R.layout.activity_log_in_existing_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.log_in_existing_user_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setActionBarTitle(getString(R.string.login_title));

        TextView name = (TextView) findViewById(R.id.log_in_existing_user_name);
        String displayName = credentials.get("displayname");
        name.setText(TextUtils.isEmpty(displayName) ? credentials.get("username") : displayName);

        UFLButton logInBtn = (UFLButton) findViewById(R.id.log_in_existing_user_btn);
        logInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logInWithSavedCredentials();
            }
        });
        // The presenter's email listener asks for the form, which lives on GetInActivity.
        findViewById(R.id.log_in_existing_user_other_account).setOnClickListener(presenter.getOnEmailClickListener());
        findViewById(R.id.log_in_existing_user_forgot_password).setOnClickListener(presenter.getForgotPasswordClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.DEFAULT.trackScreen("LogIn_Existing_User");
    }

    private void logInWithSavedCredentials() {
        // The presenter validates each value as it arrives and signs in on submit.
        presenter.firstInputChanged(credentials.get("username"));
        presenter.secondInputChanged(credentials.get("password"));
        presenter.submitForm();
    }

    @Override
    public void startForgotPasswordScreen() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void startHomeActivity(boolean isRegistered) {
        PreferencesManager.setShouldShow(this, PreferencesManager.KEY_SHOULD_SHOW_GDPR, !isRegistered);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(GetInActivity.KEY_SIGNED_UP_USER, isRegistered);
        startActivity(intent);
    }

    /**
     * Facebook log-in is offered by the log-in form.
     */
    @Override
    public void logInByFacebook() {
        showFormLayout(true);
    }

    @Override
    public void showFormInput1Error(String message) {
        showInputError(message);
    }

    @Override
    public void showFormInput2Error(String message) {
        showInputError(message);
    }

    @Override
    public void showFormInput3Error(String message) {
        showInputError(message);
    }

    /**
     * There are no input fields here, so a validation message of the saved values is shown as a
     * toast. Null clears an error and shows nothing.
     */
    private void showInputError(String message) {
        if (message != null) {
            CustomAlertView.makeToast(this, message);
        }
    }

    @Override
    public void fieldChanged() {
    }

    @Override
    public void startMainDispatcher() {
        Intent intent = new Intent(this, MainDispatcher.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showError(FailedAPIResponse failedAPIResponse) {
        CustomAlertView.makeToast(this, failedAPIResponse.getMessage());
    }

    /**
     * Opens the manual log-in form for another account. The saved account is forgotten, so the
     * next log-in goes straight to the form.
     */
    @Override
    public void showFormLayout(boolean show) {
        if (show) {
            PreferencesManager.clearLogInCredentials(this);
            Intent intent = new Intent(this, GetInActivity.class);
            intent.putExtra(GetInActivity.KEY_PRESENTER, GetInActivity.LOG_IN_PRESENTER);
            intent.putExtra(LogInPresenter.OPEN_MANUAL_FORM, true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showSignUpFBViews() {
    }
}
