/*
 * Login presenter: keeps the account, password and optional third value as the view reports
 * changes, and validates the first two as the user types. Submitting, from the button or from
 * submitForm, repeats the validation and then calls Session.signIn with the device UUID. While the
 * request runs it shows progress, and it routes success to the main dispatcher or the error to the
 * view. Facebook login uses a token instead and goes to the home screen. onViewReady opens the
 * manual form directly when the launching intent asks for it.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.DeviceUuidFactory;
import com.jalrario.ultimatefanandroid.Utils.Validator;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;

public class LogInPresenter extends GetInPresenter {

    /**
     * Intent extra that onViewReady reads; true opens the email form right away.
     */
    public static final String OPEN_MANUAL_FORM = "open_manual_login_form";
    private final GetInView view;
    private final Intent intent;
    private final DeviceUuidFactory deviceUuidFactory;
    private GetInViewModel viewModel;
    /**
     * These fields hold the latest values pushed by the input callbacks. Submitting reads them,
     * not the widgets, so they stay null until the matching callback has fired.
     */
    private String email;
    private String password;
    private String adminJumpUser;

    public LogInPresenter(GetInViewModel viewModel, GetInView view, Intent intent) {
        this.viewModel = viewModel;
        this.view = view;
        this.intent = intent;
        // The view must already provide a context when the presenter is constructed.
        this.deviceUuidFactory = new DeviceUuidFactory(view.getViewContext());
    }

    @Override
    public int getScreenLabelResId() {
        return R.string.login_title;
    }

    @Override
    public View.OnClickListener getOnEmailClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showFormLayout(true);
            }
        };
    }

    @Override
    protected GetInView getView() {
        return view;
    }

    @Override
    public View.OnClickListener getForgotPasswordClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startForgotPasswordScreen();
            }
        };
    }

    @Override
    public View.OnClickListener getFormSubmitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formSubmitted(email, password);
            }
        };
    }

    /**
     * The short-circuit means the password is validated only when the account passes, so a bad
     * account hides any password error until the account is fixed.
     */
    private void formSubmitted(String email, String password) {
        if (validateFirstInput(email) && validateSecondInput(password))
            logInUser(email, password);
    }

    private void logInUser(String email, String password) {
        view.showProgress(true);
        String uuid = deviceUuidFactory.getDeviceUuid().toString();
        // adminJumpUser comes from the third input and is still null if that input never changed.
        Session.signIn(email, password, adminJumpUser, uuid,
                Session.saveLoginCredentialsListener(email, password, view.getViewContext(), new ResponseListener<Session>() {
                    @Override
                    public void onResponse(Session response) {
                        view.startMainDispatcher();
                        view.showProgress(false);
                    }
                }), new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                        view.showError(failedAPIResponse);
                        view.showProgress(false);
                    }
                });
    }

    @Override
    public GetInViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void emailAddressValidationError(@StringRes int messageResId) {
        // Routes the base class's email-check messages to the first input.
        view.showFormInput1Error(view.getViewContext().getString(messageResId));
    }

    /**
     * Validating on every change shows or clears the error while the user types.
     */
    @Override
    public void firstInputChanged(String value) {
        this.email = value;
        validateFirstInput(email);
    }

    @Override
    public void secondInputChanged(String value) {
        this.password = value;
        validateSecondInput(password);
    }

    /**
     * Stored without validation; it is only passed through to signIn.
     */
    @Override
    public void thirdInputChanged(String text) {
        this.adminJumpUser = text;
    }

    @Override
    public String getFirstInput() {
        return email;
    }

    @Override
    public String getSecondInput() {
        return password;
    }

    @Override
    public void submitForm() {
        formSubmitted(email, password);
    }

    @Override
    public void getInWithFacebook(String token) {
        view.showProgress(true);
        Session.signIn(token, deviceUuidFactory.getDeviceUuid().toString(), new ResponseListener<Session>() {
            @Override
            public void onResponse(Session response) {
                view.showProgress(false);
                // Facebook login passes false to startHomeActivity, while the password path goes
                // through startMainDispatcher instead.
                view.startHomeActivity(false);
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse failedAPIResponse) {
                view.showProgress(false);
                view.showError(failedAPIResponse);
            }
        });
    }

    @Override
    public void onViewReady() {
        // A null intent or a missing extra leaves the form hidden.
        if (intent != null && intent.getBooleanExtra(OPEN_MANUAL_FORM, false))
            view.showFormLayout(true);
    }


    private boolean validateSecondInput(String password) {
        if (!Validator.isPasswordValid(password)) {
            view.showFormInput2Error(view.getViewContext().getString(R.string.error_invalid_password));

            return false;
        } else
            view.showFormInput2Error(null);

        return true;
    }

    private boolean validateFirstInput(String account) {
        String message;

        // This username check comes first, so its required-field message takes priority over the
        // email messages.
        if (!Validator.isUsernameValid(account)) {
            message = view.getViewContext().getString(R.string.error_username_field_required);
            view.showFormInput1Error(message);

            return false;
        }

        // When LOGIN_ONLY_WITH_EMAIL is on, every account must be a valid email. When it is off,
        // only entries containing "@" get the email check, and an entry like "fan1" passes on the
        // username check alone. isEmailValid has already shown its own error when it returns
        // false.
        if ((VersionManager.LOGIN_ONLY_WITH_EMAIL || account.contains("@")) && !isEmailValid(account))
            return false;
        else
            view.showFormInput1Error(null);

        return true;
    }

    /**
     * The login screen installs no focus listeners and no terms link, so these three focus getters
     * and the terms getter all return null.
     */
    @Override
    public View.OnFocusChangeListener getInput1FocusChangeListener() {
        return null;
    }

    @Override
    public View.OnFocusChangeListener getInput2FocusChangeListener() {
        return null;
    }

    @Override
    public View.OnFocusChangeListener getInput3FocusChangeListener() {
        return null;
    }

    @Override
    public View.OnClickListener getTermsConditionsClickListener() {
        return null;
    }
}
