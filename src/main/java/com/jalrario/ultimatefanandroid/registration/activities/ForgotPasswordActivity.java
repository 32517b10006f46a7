/*
 * Lets a user request a password reset email. onCreate binds the views and routes the button
 * click, the keyboard send action and every text edit through isEmailValid, which both shows the
 * error on the input layout and returns the verdict. The request is sent only when the email
 * passes. On success the form is swapped for a confirmation panel; on failure the server message
 * is toasted. Both outcomes clear the progress indicator that sendForm turned on.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.Validator;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Requests.LoginRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.registration.presenters.GetInViewModel;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class ForgotPasswordActivity extends OnboardingBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    private UFLButton submitBtn;
    private AutoCompleteTextView email;
    private TextInputLayout iniputLayout;
    private View emailSentConfirmationContainer;
    private View screenDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // The view fields must be filled before the toolbar setup and listener wiring below use
        // them, or those calls would hit null references.
        assignViews();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.forgot_password_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setActionBarTitle(getString(R.string.forgot_password_title));

        submitBtn.setOnClickListener(this);
        email.setOnEditorActionListener(this);
        email.addTextChangedListener(this);
        GetInViewModel.setUpAutocompleteEmail(email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, not only on creation, so returning to this screen counts as
        // another view.
        Analytics.DEFAULT.trackScreen("Forgot_Password");
    }

    private void assignViews() {
        submitBtn = (UFLButton) findViewById(R.id.forgot_password_btn);
        email = (AutoCompleteTextView) findViewById(R.id.forgot_password_input);
        iniputLayout = (TextInputLayout) findViewById(R.id.forgot_password_input_layout);
        emailSentConfirmationContainer = findViewById(R.id.forgot_password_confirmation_container);
        screenDescription = findViewById(R.id.forgot_password_desc);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button's id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.forgot_password_btn:
                attemptFormSubmit();
                break;
        }
    }

    /**
     * Invalid input sends nothing; isEmailValid has already put the matching error under the
     * field.
     */
    private void attemptFormSubmit() {

        if (isEmailValid()) {
            sendForm();
        }
    }

    /**
     * Progress is shown before the network call and hidden in both callbacks, so neither outcome
     * leaves the indicator stuck on.
     */
    private void sendForm() {
        showProgress(true);
        new LoginRequests().forgotPassword(email.getText().toString(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                // The confirmation view hides the submit button, so a successful request cannot be
                // resubmitted from this screen.
                showConfirmationView();
                showProgress(false);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse error) {
                CustomAlertView.makeToast(ForgotPasswordActivity.this, error.getMessage());
                showProgress(false);
            }
        });
    }

    /**
     * Hides the input, description and button and leaves only the confirmation; no code here
     * brings the form back.
     */
    private void showConfirmationView() {
        emailSentConfirmationContainer.setVisibility(View.VISIBLE);
        iniputLayout.setVisibility(View.GONE);
        screenDescription.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's send action is consumed; returning false for other actions keeps
        // their default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            attemptFormSubmit();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for its side effect of updating the field error after each edit; the return value
        // is ignored. For example, deleting the last character shows the required-field error at
        // once.
        isEmailValid();
    }

    /**
     * The empty check runs first, so a blank field reports "required" rather than "invalid". A
     * valid address passes null to clear any earlier error.
     */
    private boolean isEmailValid() {
        if (TextUtils.isEmpty(email.getText())) {
            iniputLayout.setError(getString(R.string.error_email_field_required));
            return false;
        } else if (!Validator.isEmailValid(email.getText().toString())) {
            iniputLayout.setError(getString(R.string.error_invalid_email));
            return false;
        } else {
            iniputLayout.setError(null);
            return true;
        }
    }
}
