/*
 * Sets up the shared entry form for login: account and password hints, keyboard types, a send
 * action labelled with the login title, and email autocomplete. It hides the third field.
 * getFormAnimators builds three alpha animators that swap the email button for the form and the
 * forgot-password link, or swap back. The listeners fix up visibility at the start and at the end
 * of each animator. The list is returned unstarted, and the caller decides how to play it.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;
import java.util.List;

public class LogInViewModel extends GetInViewModel {
    @Override
    public void setUpForm(AutoCompleteTextView emailField, TextInputLayout emailFieldInputLayout, EditText inputPwd,
                          TextInputLayout inputLayoutPwd, EditText extraField, TextInputLayout extraFieldInputLayout) {
        emailFieldInputLayout.setHint(emailFieldInputLayout.getResources().getString(R.string.login_placeholder));
        inputLayoutPwd.setHint(inputLayoutPwd.getResources().getString(R.string.password_label));
        // Email keyboard for the account field, even though a plain username is also accepted at
        // login.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Gives the password keyboard a send key labelled with the login title, using the
        // IME_ACTION_SEND id.
        inputPwd.setImeActionLabel(inputPwd.getResources().getString(R.string.login_title), EditorInfo.IME_ACTION_SEND);
        // The login form uses only two fields, so the third layout is removed from the layout pass
        // entirely.
        extraFieldInputLayout.setVisibility(View.GONE);

        // Suggestions appear only when GET_ACCOUNTS is granted.
        setUpAutocompleteEmail(emailField);
    }

    @Override
    public void setUpEmailLabel(UFLButton emailBtn) {
        emailBtn.setText(R.string.login_with_email_btn);
    }

    @Override
    public void setUpFacebookLabel(UFLButton facebookBtn) {
        facebookBtn.setText(R.string.onboarding_log_in_facebook);
    }

    @Override
    public List<Animator> getFormAnimators(final boolean show, final View formLayout,
                                           final UFLButton emailBtn, View forgotPassword) {
        List<Animator> allAnimations = new ArrayList<>();

        // With show true, the email button fades from 1 to 0 while the form and the
        // forgot-password link fade from 0 to 1. With show false, each range is reversed.
        float formShowAlpha = show ? 1f : 0f;
        float formHideAlpha = show ? 0f : 1f;

        ObjectAnimator animatorEmail = ObjectAnimator.ofFloat(emailBtn, View.ALPHA, new float[]{formShowAlpha, formHideAlpha});
        ObjectAnimator animatorForm = ObjectAnimator.ofFloat(formLayout, View.ALPHA, new float[]{formHideAlpha, formShowAlpha});
        ObjectAnimator animatorForgotPass = ObjectAnimator.ofFloat(forgotPassword, View.ALPHA, formHideAlpha, formShowAlpha);
        animatorEmail.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start the button is made visible so that its fade can be seen. At the end
                // it becomes GONE when the form is shown, and stays VISIBLE when the form is
                // hidden.
                emailBtn.setVisibility(View.VISIBLE);
                emailBtn.setAlpha(show ? 1f : 0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                emailBtn.setVisibility(show ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorForm.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The form must be visible during its fade. At the end it ends up GONE when
                // hidden, so it no longer takes up layout space.
                formLayout.setVisibility(View.VISIBLE);
                emailBtn.setAlpha(show ? 0f : 1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                formLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorForgotPass.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // At the start the link is made visible so that its fade can be seen. At the end
                // its alpha is set explicitly as well as its visibility, so its final state does
                // not depend on where the animation stopped.
                forgotPassword.setVisibility(View.VISIBLE);
                forgotPassword.setAlpha(show ? 0f : 1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                forgotPassword.setVisibility(show ? View.VISIBLE : View.GONE);
                forgotPassword.setAlpha(show ? 1f : 0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The order is email button, then form, then forgot-password link; the caller receives the
        // list unstarted.
        allAnimations.add(animatorEmail);
        allAnimations.add(animatorForm);
        allAnimations.add(animatorForgotPass);
        return allAnimations;
    }
}
