/*
 * Base presenter for the entry screens that log in or sign up. Subclasses supply the labels, the
 * view model, the listeners and the input handling. This class supplies the shared email check and
 * a Facebook click listener that delegates to the view. isEmailValid reports its failures through
 * the subclass's emailAddressValidationError instead of returning a message.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.Validator;

public abstract class GetInPresenter {
    public abstract int getScreenLabelResId();

    public abstract GetInViewModel getViewModel();

    public abstract void emailAddressValidationError(@StringRes int messageResId);

    public abstract View.OnClickListener getOnEmailClickListener();

    public abstract void firstInputChanged(String value);

    public abstract void secondInputChanged(String value);

    public abstract String getFirstInput();

    public abstract String getSecondInput();

    public abstract void thirdInputChanged(String text);

    protected abstract GetInView getView();

    public abstract View.OnClickListener getFormSubmitClickListener();

    public abstract void submitForm();

    public abstract void getInWithFacebook(String token);

    public abstract View.OnClickListener getForgotPasswordClickListener();

    /**
     * Each call returns a new listener, and the listener only asks the view returned by getView to
     * begin the Facebook login.
     */
    public View.OnClickListener getOnFacebookClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().logInByFacebook();
            }
        };
    }

    public abstract void onViewReady();

    public abstract View.OnFocusChangeListener getInput1FocusChangeListener();

    public abstract View.OnFocusChangeListener getInput2FocusChangeListener();

    public abstract View.OnFocusChangeListener getInput3FocusChangeListener();

    /**
     * An empty value gets the required-field message; a non-empty value that fails Validator gets
     * the invalid-format message. Either way the caller gets false, and the message is already
     * reported.
     */
    protected boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email)) {
            emailAddressValidationError(R.string.error_email_field_required);

            return false;
        } else if (!Validator.isEmailValid(email)) {
            emailAddressValidationError(R.string.error_invalid_email);

            return false;
        }

        return true;
    }

    /**
     * Does nothing by default; subclasses can override it.
     */
    public void showSignUpFBViews() {
    }

    public abstract View.OnClickListener getTermsConditionsClickListener();

}
