/*
 * Serves both the login and the sign-up screen, using the presenter chosen by the KEY_PRESENTER
 * extra and acting as the GetInView that presenter drives. onCreate builds the presenter before
 * the layout, because the title, the click and focus listeners and the form labels all come from
 * it. Text edits and keyboard send actions are forwarded to the presenter. The presenter calls
 * back showFormLayout, the error setters, fieldChanged and the navigation methods. The screen has
 * two levels, the intro buttons (navigationLevel 0) and the form (1), and back steps from the form
 * to the intro. Facebook login runs through the SDK: the result arrives in onActivityResult, the
 * callback manager dispatches it to onSuccess, onCancel or onError, and the token is handed to the
 * presenter.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalrario.ultimatefanandroid.MainDispatcher;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.VersionManager;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;
import com.jalrario.ultimatefanandroid.registration.presenters.GetInPresenter;
import com.jalrario.ultimatefanandroid.registration.presenters.GetInView;
import com.jalrario.ultimatefanandroid.registration.presenters.LogInPresenter;
import com.jalrario.ultimatefanandroid.registration.presenters.LogInViewModel;
import com.jalrario.ultimatefanandroid.registration.presenters.SignUpPresenter;
import com.jalrario.ultimatefanandroid.registration.presenters.SignUpViewModel;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.Arrays;

import timber.log.Timber;

public class GetInActivity extends OnboardingBaseActivity implements GetInView,
        FacebookCallback<LoginResult> {
    /**
     * LOG_IN_PRESENTER and SIGN_UP_PRESENTER are the only accepted values of the KEY_PRESENTER
     * extra; onCreate throws for anything else.
     */
    public static final int LOG_IN_PRESENTER = 0;
    public static final int SIGN_UP_PRESENTER = 1;
    public static final String KEY_PRESENTER = "WhichPresenterToUse";
    /**
     * Boolean extra placed on the HomeActivity intent by startHomeActivity.
     */
    public static final String KEY_SIGNED_UP_USER = "thisIsNewUser";
    public static final String KEY_FAV_TEAM = "KEY_FAV_TEAM";
    public static final String KEY_FAV_NATION = "KEY_FAV_NATION";


    /**
     * Created once in onCreate; every listener and callback on this screen delegates to it.
     */
    private GetInPresenter presenter;
    private UFLButton getInEmail;
    private UFLButton getInFacebook;
    private View forgotPassword;
    private Toolbar toolbar;
    private TextInputLayout formInputLayout1;
    private TextInputLayout formInputLayout2;
    private TextInputLayout formInputLayout3;
    private AutoCompleteTextView formInput1;
    private EditText formInput2;
    private EditText formInput3;
    /**
     * 0 while the intro buttons show and 1 while the form shows. Only showFormLayout sets it, and
     * onBackPressed reads it.
     */
    private int navigationLevel;
    private View formContainer;
    /**
     * ButterKnife fills these bound views in onCreate; they are null before ButterKnife.bind runs.
     */
    @BindView(R.id.have_an_account)
    UFLButton haveAccount;
    @BindView(R.id.fb_btn_view_bg) View fbBTNBackgroung;
    @BindView(R.id.sign_up_using_email_txt) View signUpByEmailTxt;
    @BindView(R.id.terms) View terms;

    /**
     * Needed so onActivityResult can route the Facebook login result back to this activity's
     * FacebookCallback methods.
     */
    private CallbackManager facebookCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields -1, which falls through to the exception below.
        final int whichPresenter = getIntent().getIntExtra(KEY_PRESENTER, -1);

        if (whichPresenter == LOG_IN_PRESENTER) {
            presenter = new LogInPresenter(new LogInViewModel(), this, getIntent());
        } else if (whichPresenter == SIGN_UP_PRESENTER) {
            presenter = new SignUpPresenter(new SignUpViewModel(), this, getIntent());
        } else {
            throw new RuntimeException("Which view you want to initiate?");
        }

        // The layout must be set before ButterKnife.bind and findViewById, or every lookup would
        // return null.
        setContentView(R.layout.activity_get_in);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.get_in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setActionBarTitle(getString(presenter.getScreenLabelResId()));

        facebookCallbackManager = CallbackManager.Factory.create();
        // Registers this activity as the receiver of onSuccess, onCancel and onError for Facebook
        // logins.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, this);

        getInEmail = (UFLButton) findViewById(R.id.get_in_email);
        getInFacebook = (UFLButton) findViewById(R.id.get_in_facebook);
        forgotPassword = findViewById(R.id.get_in_forgot_password);
        formInputLayout1 = (TextInputLayout) findViewById(R.id.get_in_input1_layout);
        formInputLayout2 = (TextInputLayout) findViewById(R.id.get_in_input2_layout);
        formInputLayout3 = (TextInputLayout) findViewById(R.id.get_in_input3_layout);
        formInput1 = (AutoCompleteTextView) findViewById(R.id.get_in_input1);
        formInput2 = (EditText) findViewById(R.id.get_in_input2);
        formInput3 = (EditText) findViewById(R.id.get_in_input3);
        formContainer = findViewById(R.id.get_in_form_container);

        formInputLayout1.setErrorEnabled(true);
        formInputLayout2.setErrorEnabled(true);

        // Both the email button and the sign-up text start the email flow; showFormLayout later
        // swaps the button's listener.
        getInEmail.setOnClickListener(presenter.getOnEmailClickListener());
        signUpByEmailTxt.setOnClickListener(presenter.getOnEmailClickListener());
        getInFacebook.setOnClickListener(presenter.getOnFacebookClickListener());
        forgotPassword.setOnClickListener(presenter.getForgotPasswordClickListener());
        terms.setOnClickListener(presenter.getTermsConditionsClickListener());
        // The presenter decides the initial intro state and may call back showSignUpFBViews below.
        presenter.showSignUpFBViews();
        presenter.getViewModel().setUpEmailLabel(getInEmail);
        presenter.getViewModel().setUpFacebookLabel(getInFacebook);
        presenter.getViewModel().setUpForm(formInput1, formInputLayout1,
                formInput2, formInputLayout2,
                formInput3, formInputLayout3);

        // Each edit is pushed to the presenter as a plain string; fieldChanged later compares the
        // presenter's copy with the field text.
        formInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.firstInputChanged(s.toString());
            }
        });

        formInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.secondInputChanged(s.toString());
            }
        });

        formInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.thirdInputChanged(s.toString());
            }
        });

        // Only the second and third inputs submit on the keyboard send action; the first input has
        // no such handler.
        formInput2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    presenter.submitForm();
                    return true;
                }

                return false;
            }
        });

        formInput3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    presenter.submitForm();
                    return true;
                }

                return false;
            }
        });

        formInput1.setOnFocusChangeListener(presenter.getInput1FocusChangeListener());
        formInput2.setOnFocusChangeListener(presenter.getInput2FocusChangeListener());
        formInput3.setOnFocusChangeListener(presenter.getInput3FocusChangeListener());

        // Records the intro screen; showFormLayout tracks again with form-specific names when the
        // level changes.
        Analytics.DEFAULT.trackScreen(presenter instanceof SignUpPresenter ? "SignUp" : "LogIn");

        // Called last so every view and listener is wired before the presenter starts driving the
        // view.
        presenter.onViewReady();
    }

    @Override
    public void showFormLayout(boolean show) {
        navigationLevel = show ? 1 : 0;
        formContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        getInFacebook.setVisibility(show ? View.GONE : View.VISIBLE);
        if (presenter instanceof LogInPresenter) {
            forgotPassword.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (presenter instanceof SignUpPresenter) {
            getInEmail.setVisibility(show ? View.VISIBLE : View.GONE);
            fbBTNBackgroung.setVisibility(show ? View.GONE : View.VISIBLE);
            signUpByEmailTxt.setVisibility(show ? View.GONE : View.VISIBLE);
            getInFacebook.setBtnBackround(show ? R.drawable.facebook_btn_background : R.drawable.fb_register_btn_bg);
            haveAccount.setVisibility(show ? View.GONE : View.VISIBLE);
            if (show) {
                getInEmail.setBtnBackround(R.drawable.button_background);
            }else{
                getInEmail.hideBackground();
            }
        }

        // The same email button serves both levels: on the form it submits, and on the intro it
        // opens the form.
        getInEmail.setOnClickListener(show ? presenter.getFormSubmitClickListener() : presenter.getOnEmailClickListener());

        // The nested ternary picks one of four names, for example a SignUpPresenter with show
        // false gives "SignUp" and a LogInPresenter with show true gives "LogIn_Form".
        final String screenName = presenter instanceof SignUpPresenter ? show ? "SignUp_Form" : "SignUp" : show ? "LogIn_Form" : "LogIn";
        Analytics.DEFAULT.trackScreen(screenName);

        if(presenter instanceof SignUpPresenter && show){
            Analytics.DEFAULT.track("SignUpForm");
        }
    }

    @Override
    public void showFormInput1Error(@Nullable String error) {
        formInputLayout1.setError(error);
    }

    @Override
    public void showFormInput2Error(@Nullable String error) {
        formInputLayout2.setError(error);
    }

    @Override
    public void showFormInput3Error(@Nullable String error) {
        formInputLayout3.setError(error);
    }

    @Override
    public void onBackPressed() {
        // Back from the form returns to the intro instead of leaving the activity; from the intro
        // it behaves normally.
        if (navigationLevel == 1) {
            showFormLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showError(FailedAPIResponse error) {
        CustomAlertView.makeToast(this, error.getMessage());
    }

    @Override
    public void fieldChanged() {
        if (!presenter.getFirstInput().equals(formInput1.getText().toString())) {
            formInput1.setText(presenter.getFirstInput());
        }

        if (!presenter.getSecondInput().equals(formInput2.getText().toString())) {
            formInput2.setText(presenter.getSecondInput());
        }
    }

    @Override
    public void logInByFacebook() {
        attemptLoginByFacebook();
    }

    @Override
    public void startMainDispatcher() {
        Intent intent = new Intent(this, MainDispatcher.class);
        // Clearing the task removes this login screen from the back stack, so back cannot return
        // to it after entry.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void startForgotPasswordScreen() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // Shared-element scene transitions need Lollipop or newer; older versions start the screen
        // without an animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String> p1 = Pair.create((View)getInEmail, "ufl_button");
            Pair<View, String> p2 = Pair.create((View)formInputLayout1, "ufl_email_input");

            final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, p1);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void startHomeActivity(boolean userSignedUp) {
        // The GDPR prompt flag is the inverse of userSignedUp. A fresh sign-up (true) stores
        // false, and an existing-user login (false) stores true.
        PreferencesManager.setShouldShow(this, "key_should_show_gdpr", !userSignedUp);

        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KEY_SIGNED_UP_USER, userSignedUp);
        startActivity(intent);
    }

    @Override
    public void showSignUpFBViews() {
        haveAccount.hideBackground();
        haveAccount.setVisibility(View.VISIBLE);
        fbBTNBackgroung.setBackgroundResource(R.drawable.fb_view_bg);
        signUpByEmailTxt.setVisibility(View.VISIBLE);
        getInEmail.setVisibility(View.GONE);
        terms.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.have_an_account)
    void onAlreadyHaveAccountClicked(){
        // Opens LogInExistingUserActivity when login credentials are stored; otherwise it opens
        // another GetInActivity in login mode.
        Intent intent;
        if(PreferencesManager.isLoginCredentialsAvailable(this)) {
            intent = new Intent(this, LogInExistingUserActivity.class);
        }else {
            intent =  new Intent(this, GetInActivity.class);
            intent.putExtra(KEY_PRESENTER, LOG_IN_PRESENTER);
        }
        startActivity(intent);
    }

    public void attemptLoginByFacebook() {
        // Progress stays on until onCancel or onError hides it, or the presenter finishes the
        // token login after onSuccess.
        showProgress(true);
        if (VersionManager.CLEANUP_FACEBOOK_IN_START_ACTIVIY) {
            // When the version flag is set, logging out first drops any current Facebook session
            // so a new login is performed.
            cleanupFacebook();
        }
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_friends", "public_profile"));
    }

    private void loginWIthFacebookToken(String tokenValue) {
        presenter.getInWithFacebook(tokenValue);
    }

    private void cleanupFacebook() {
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook SDK gets the result first so it can dispatch to onSuccess, onCancel or
        // onError before the base handling.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Timber.d("Facebook token received");
        loginWIthFacebookToken(loginResult.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        Timber.i("Facebook login cancel");
        showProgress(false);
    }

    @Override
    public void onError(FacebookException error) {
        showProgress(false);
        Timber.e(error.getCause(), "Facebook login exception: ");
        Timber.i("Facebook login fail: " + error.getMessage());
        CustomAlertView.makeToast(this, R.string.error_unknown_error);
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
