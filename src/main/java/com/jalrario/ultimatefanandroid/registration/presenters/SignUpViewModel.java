/*
 * Configures the shared get-in screen for registration: it puts sign-up labels on the email and
 * Facebook buttons, styles both buttons, and sets up the three form fields as email, username and
 * password inputs. Each override receives the views it configures and changes only their text,
 * hints, margins, icons and input types. No form animators are supplied.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.animation.Animator;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.PxConvertion;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.List;

public class SignUpViewModel extends GetInViewModel {

    @Override
    public void setUpEmailLabel(UFLButton sign_in_using_email) {
        sign_in_using_email.setText(R.string.sign_up_using_email);
        setupEmailBtn(sign_in_using_email);
    }

    /**
     * Hides the background and clears every margin; the cast assumes the button sits in a
     * LinearLayout and throws ClassCastException otherwise.
     */
    private void setupEmailBtn(UFLButton sign_in_using_email) {
        sign_in_using_email.hideBackground();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sign_in_using_email.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        sign_in_using_email.setLayoutParams(layoutParams);
    }

    @Override
    public void setUpFacebookLabel(UFLButton sign_in_using_fb) {
        sign_in_using_fb.setText(R.string.sign_up_using_facebook);
        setupFBButton(sign_in_using_fb);
    }

    /**
     * Uses the Facebook background and logo. The margin is 16dp converted to pixels for the
     * current screen, applied to the left, top and right with no bottom margin, so the button is
     * inset from the edges and from whatever sits above it.
     */
    private void setupFBButton(UFLButton sign_in_using_fb) {
        sign_in_using_fb.setBtnBackround(R.drawable.fb_register_btn_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sign_in_using_fb.getLayoutParams();
        int margin = (int) PxConvertion.convertDpToPixel(16, sign_in_using_fb.getContext());
        layoutParams.setMargins(margin, margin, margin, 0);
        sign_in_using_fb.setLayoutParams(layoutParams);
        sign_in_using_fb.setIcon(R.drawable.ic_facebook_logo);
        sign_in_using_fb.makeIconBigger();
    }

    @Override
    public void setUpForm(AutoCompleteTextView formInput1, TextInputLayout emailLayout, EditText formInput2, TextInputLayout formInput2Layout, EditText formInput3, TextInputLayout formInput3Layout) {
        emailLayout.setHint(emailLayout.getResources().getString(R.string.registration_email_label));
        formInput2Layout.setHint(formInput2Layout.getResources().getString(R.string.username));
        formInput3Layout.setHint(formInput2Layout.getResources().getString(R.string.password_label));

        // Email keyboard with a Next action, so the IME moves on to the username field instead of
        // submitting.
        formInput1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        formInput1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        formInput2.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Masked password input whose IME action is labelled with the register text and reported
        // as IME_ACTION_SEND.
        formInput3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        formInput3.setImeActionLabel(formInput2.getResources().getString(R.string.action_register), EditorInfo.IME_ACTION_SEND);
        formInput3Layout.setVisibility(View.VISIBLE);

        // Email suggestions for the first field come from the base class helper.
        setUpAutocompleteEmail(formInput1);
    }

    @Override
    public List<Animator> getFormAnimators(boolean show, View emailLoginForm, UFLButton sign_in_using_email, View createFirstAccountSubtitle) {
        // Registration has no form animators, so callers receive null rather than a list.
        return null;
    }
}
