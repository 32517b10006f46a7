/*
 * Screen-side contract that the entry presenters drive: navigation, Facebook login, errors for
 * each input, progress display and showing or hiding the form. Passing null to a showFormInput
 * error method is how LogInPresenter clears that error.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.content.Context;

import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;

public interface GetInView {
    void startForgotPasswordScreen();

    Context getViewContext();

    void startHomeActivity(boolean isRegistered);

    void logInByFacebook();

    void showFormInput1Error(String message);

    void showFormInput2Error(String message);

    void fieldChanged();

    void startMainDispatcher();

    void showError(FailedAPIResponse failedAPIResponse);

    void showProgress(boolean show);

    void showFormLayout(boolean show);

    void showFormInput3Error(String message);

    void showSignUpFBViews();
}
