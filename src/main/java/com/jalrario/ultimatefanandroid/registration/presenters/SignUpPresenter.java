/*
 * Runs the email and Facebook sign-up form: it mirrors the email, username and password inputs
 * into fields, validates them as they change or lose focus, and asks the server whether the email
 * and username are free. On submit, isFormValid starts any availability check that has no answer
 * yet and returns false, and that check's callback calls attemptSignUp again, until both values
 * are known to be free. A passing form runs a Bolts chain of account creation, sign-in, and saving
 * the favorite team and nation from the Intent. The chain ends with the home screen or an error on
 * the view.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import bolts.Continuation;
import bolts.Task;

import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.ChromeUtils;
import com.jalrario.ultimatefanandroid.Utils.DeviceUuidFactory;
import com.jalrario.ultimatefanandroid.Utils.Validator;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.ProfileREST;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Requests.LoginRequests;
import com.jalrario.ultimatefanandroid.core.API.Requests.ProfileRequests;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.core.Domain.TeamCrestModel;
import com.jalrario.ultimatefanandroid.core.Domain.profile.CreateAccountResponse;
import com.jalrario.ultimatefanandroid.core.RestAPI.Model.Team;
import com.jalrario.ultimatefanandroid.core.analytics.Analytics;

import timber.log.Timber;

public class SignUpPresenter extends GetInPresenter {

    private final GetInViewModel viewModel;
    private final GetInView view;
    private Team favNation;
    private TeamCrestModel favTeam;
    /**
     * True while the username field has focus; its focus listener sets it so typed edits can be
     * told apart from suggested ones.
     */
    private boolean hasInput2Focus;
    /**
     * Once true, typing in the email field no longer overwrites the username.
     */
    private boolean userNameChanged;
    /**
     * email, username and password hold the latest text reported by the change callbacks; they
     * stay null until the first change.
     */
    private String email;
    private String username;
    private String password;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Each Available flag means something only while its matching Checked flag is true; changing
     * the input clears the Checked flag so the old answer is ignored.
     */
    private boolean emailAvailChecked;
    private boolean userNameAvailChecked;
    private boolean emailAvailable;
    private boolean userNameAvailable;
    private boolean passwordChecked;

    public SignUpPresenter(GetInViewModel viewModel, GetInView view, Intent intent) {
        this.viewModel = viewModel;
        this.view = view;
        this.favNation = intent.getParcelableExtra("KEY_FAV_NATION");
        this.favTeam = intent.getParcelableExtra("KEY_FAV_TEAM");

        if (favNation == null && favTeam == null) {
            throw new RuntimeException("You must provide either fav team or fav nation or both");
        }

        // The analytics event fires only the first time this form is created, because the
        // preference is set right after it is read.
        if (PreferencesManager.isFirstTimeOf(view.getViewContext(), "sign_up_form")) {
            PreferencesManager.setIsFirstTimeOf(view.getViewContext(), "sign_up_form");
            Analytics.sendAdjustEvent("qriimz");
        }

        // The device UUID from this factory is sent with both the account creation and the sign-in
        // requests.
        deviceUuidFactory = new DeviceUuidFactory(view.getViewContext());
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
    public View.OnClickListener getFormSubmitClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        };
    }

    private void attemptSignUp(String email, String username, String password) {
        if (isFormValid(email, username, password)) {
            signUp(email, username, password);
        }
    }

    /**
     * Returns true only when all three inputs pass local validation and both availability answers
     * have arrived and are positive. Example on a fresh form: the first submit starts the username
     * check and returns false. Its 404 reply calls attemptSignUp, which now starts the email
     * check. That 404 reply calls attemptSignUp again, which passes and signs up. The username is
     * always checked before the email.
     */
    private boolean isFormValid(String email, String username, String password) {

        // Short-circuiting means a failing email skips the username and password validators, so
        // their error text is not refreshed on this pass.
        if (validateFirstInput(email) && validateSecondInput(username) && validateThirdInput(password)) {
            if (!userNameAvailChecked) {
                // The progress indicator stays up across the chained checks; each check's callback
                // hides it, and signUp shows it again.
                view.showProgress(true);
                checkUserNameAvailability(username, true);
                return false;
            } else {
                if (!emailAvailChecked) {
                    view.showProgress(true);
                    checkEmailAvailability(email, true);
                    return false;
                } else if (!userNameAvailable) {
                    return false;
                } else if (!emailAvailable) {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public GetInViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void emailAddressValidationError(@StringRes int error) {
        view.showFormInput1Error(view.getViewContext().getString(error));
    }

    @Override
    public void firstInputChanged(String value) {
        // A new email invalidates any earlier availability answer, so a blur or submit must check
        // it again.
        emailAvailChecked = false;
        email = value;
        validateFirstInput(value);
        suggestUserName(value);
    }

    private void suggestUserName(String value) {
        if (!userNameChanged) {
            if (!value.equals(username)) {
                if (value.contains("@")) {
                    String[] split = value.split("@");
                    if (split.length > 0) {
                        username = split[0];
                        notifyFieldChanged();
                    }
                } else {
                    username = value;
                    notifyFieldChanged();
                }
            }
        }
    }

    private void notifyFieldChanged() {
        view.fieldChanged();
    }

    @Override
    public void secondInputChanged(String value) {
        // A new username invalidates its earlier availability answer, as firstInputChanged does
        // for the email.
        userNameAvailChecked = false;
        username = value;
        validateSecondInput(value);
        // Only edits made while the username field has focus count as the user's own; changes that
        // arrive while it is unfocused, such as a suggested value, keep suggestions on.
        if (hasInput2Focus) {
            userNameChanged = true;
        }
    }

    @Override
    public void thirdInputChanged(String value) {
        passwordChecked = false;
        password = value;
        validateThirdInput(value);
    }

    /**
     * The format error takes priority over the unavailable error; passing both clears the field's
     * error by passing null.
     */
    private boolean validateSecondInput(String value) {
        if (!Validator.isUsernameValid(value)) {
            view.showFormInput2Error(view.getViewContext().getString(R.string.error_username_field_required));
            return false;
        } else if (userNameAvailChecked && !userNameAvailable) {
            view.showFormInput2Error(view.getViewContext().getString(R.string.error_username_unavailable));
            return false;
        } else {
            view.showFormInput2Error(null);
            return true;
        }
    }

    private boolean validateThirdInput(String value) {
        if (!Validator.isPasswordValid(value)) {
            view.showFormInput3Error(view.getViewContext().getString(R.string.error_password_field_required));
            return false;
        } else {
            view.showFormInput3Error(null);
            return true;
        }
    }

    /**
     * A format failure returns false without changing the error shown here; an email already
     * reported as taken shows the unavailable message.
     */
    private boolean validateFirstInput(String value) {

        if (!isEmailValid(value)) {
            return false;
        }

        if (emailAvailChecked && !emailAvailable) {
            view.showFormInput1Error(view.getViewContext().getString(R.string.error_email_unavailable));
            return false;
        } else {
            view.showFormInput1Error(null);
            return true;
        }

    }

    @Override
    public View.OnFocusChangeListener getInput1FocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, a locally valid value triggers an availability check with the retry
                // flag off, so the answer only updates flags and errors and never submits the
                // form.
                if (!hasFocus) {
                    // The cast requires this listener to be attached to an EditText
                    // (AutoCompleteTextView qualifies); any other view throws ClassCastException.
                    EditText editText = (EditText) v;
                    if (validateFirstInput(editText.getText().toString())) {
                        checkEmailAvailability(editText.getText().toString(), false);
                    }
                }
            }
        };
    }

    @Override
    public View.OnFocusChangeListener getInput2FocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is recorded before the blur check so secondInputChanged can classify later
                // edits.
                hasInput2Focus = hasFocus;
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (validateSecondInput(editText.getText().toString())) {
                        checkUserNameAvailability(editText.getText().toString(), false);
                    }
                }
            }
        };
    }

    @Override
    public View.OnFocusChangeListener getInput3FocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    validateThirdInput(editText.getText().toString());
                }
            }
        };
    }

    @Override
    public String getFirstInput() {
        return email;
    }

    @Override
    public String getSecondInput() {
        return username;
    }

    @Override
    public void submitForm() {
        // Uses the cached field values, not the widgets' current text.
        attemptSignUp(email, username, password);
    }

    @Override
    public void showSignUpFBViews() {
        view.showSignUpFBViews();
    }

    @Override
    public View.OnClickListener getTermsConditionsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChromeCustomTabTerms(v);
            }
        };
    }

    @Override
    public View.OnClickListener getForgotPasswordClickListener() {
        // Sign-up offers no forgot-password action, so callers receive null.
        return null;
    }

    @Override
    public int getScreenLabelResId() {
        return R.string.action_register;
    }

    @Override
    public void onViewReady() {

    }

    /**
     * Facebook sign-up has no separate account-creation or password login step: the token sign-in
     * covers both, then the same team and nation steps follow. Each onSuccessTask runs only if the
     * step before it succeeded, so the first failure goes straight to continueWith with that
     * error.
     */
    @Override
    public void getInWithFacebook(String token) {
        view.showProgress(true);
        signUpWithFacebook(token)
                .onSuccessTask(new Continuation<Integer, Task<Integer>>() {
                    @Override
                    public Task<Integer> then(Task<Integer> task) throws Exception {
                        return setTeam();
                    }
                })
                .onSuccessTask(new Continuation<Integer, Task<Integer>>() {
                    @Override
                    public Task<Integer> then(Task<Integer> task) throws Exception {
                        return setNation();
                    }
                })
                .continueWith(new Continuation<Integer, Object>() {
                    @Override
                    public Object then(Task<Integer> task) throws Exception {
                        view.showProgress(false);
                        // Only FailedAPIResponse errors reach the view; a cancelled task or any
                        // other exception just hides the progress.
                        if (task.isFaulted() || task.isCancelled()) {
                            if (task.getError() != null && task.getError() instanceof FailedAPIResponse) {
                                view.showError((FailedAPIResponse) task.getError());
                            }
                        } else {
                            view.startHomeActivity(true);
                        }
                        return null;
                    }
                });
    }

    private void startChromeCustomTabTerms(View v) {
        ChromeUtils.startChromeCustomTab("http://www.jalrario.com/privacy/", v.getContext());
    }

    @Override
    protected GetInView getView() {
        return view;
    }

    /**
     * The availability endpoint answers with success when the email is already registered, so a
     * success response marks it as taken; the error branch handles the free case.
     */
    private void checkEmailAvailability(final String email, final boolean attemptLoginIfCorrect) {

        new LoginRequests().isEmailAvailable(email, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                view.showProgress(false);
                // Drops an answer for an email the user has since changed, so a slow reply cannot
                // mark the new value; the progress is still hidden.
                if (!email.equals(SignUpPresenter.this.email)) {
                    return;
                }
                emailAvailable = false;
                emailAvailChecked = true;
                view.showFormInput1Error(view.getViewContext().getString(R.string.error_email_unavailable));
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                view.showProgress(false);
                if (!email.equals(SignUpPresenter.this.email)) {
                    return;
                }
                // a 404 from the lookup means the email is not taken yet
                emailAvailable = response.getStatusCode() == 404;
                emailAvailChecked = true;
                // Any status other than 404 also counts as unavailable. Only a submit-triggered
                // check resumes the sign-up; blur-triggered checks stop here.
                if (emailAvailable && attemptLoginIfCorrect) {
                    attemptSignUp(email, username, password);
                }
            }
        });
    }

    /**
     * Mirrors checkEmailAvailability for the username: success means taken, 404 means free, and an
     * answer for a username that has since changed is dropped.
     */
    public void checkUserNameAvailability(final String username, final boolean attemptLoginIfCorrect) {

        new LoginRequests().isUsernameAvailable(username, new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                view.showProgress(false);
                if (!username.equals(SignUpPresenter.this.username)) {
                    return;
                }
                userNameAvailable = false;
                userNameAvailChecked = true;
                view.showFormInput2Error(view.getViewContext().getString(R.string.error_username_unavailable));
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                view.showProgress(false);
                if (!username.equals(SignUpPresenter.this.username)) {
                    return;
                }
                // a 404 from the lookup means the username is not taken yet
                userNameAvailable = response.getStatusCode() == 404;
                userNameAvailChecked = true;
                // Resuming the sign-up re-enters isFormValid, which then moves on to the email
                // check if that is still pending.
                if (userNameAvailable && attemptLoginIfCorrect) {
                    attemptSignUp(email, username, password);
                }
            }
        });
    }

    /**
     * Runs account creation, sign-in, team and nation in that order; once a step fails, the later
     * onSuccessTask steps are skipped. The final continuation runs on the UI thread so it can
     * update the view. On success the progress indicator is left up while the home activity
     * starts.
     */
    private void signUp(final String email, final String userName, final String password) {
        view.showProgress(true);
        signupTask(userName, email, password)
                .onSuccessTask(new Continuation<Integer, Task<Integer>>() {
                    @Override
                    public Task<Integer> then(Task<Integer> task) throws Exception {
                        // setTeam and setNation read Session.getActiveSession() in their
                        // callbacks, so they come after the sign-in step.
                        return loginTask(email, userName, password);
                    }
                })
                .onSuccessTask(new Continuation<Integer, Task<Integer>>() {
                    @Override
                    public Task<Integer> then(Task<Integer> task) throws Exception {
                        return setTeam();
                    }
                })
                .onSuccessTask(new Continuation<Integer, Task<Integer>>() {
                    @Override
                    public Task<Integer> then(Task<Integer> task) throws Exception {
                        return setNation();
                    }
                })
                .continueWith(new Continuation<Integer, Void>() {
                    @Override
                    public Void then(Task<Integer> task) throws Exception {
                        if (task.isCancelled() || task.isFaulted()) {
                            view.showProgress(false);
                            if (task.getError() != null && task.getError() instanceof FailedAPIResponse) {
                                view.showError((FailedAPIResponse) task.getError());
                            }
                        } else {
                            view.startHomeActivity(true);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Adapts the callback-based signup request to a Bolts task. The response completes it with 1,
     * a marker the chain ignores, and an error fails it with the FailedAPIResponse so continueWith
     * can show it.
     */
    private Task<Integer> signupTask(String userName, String email, String password) {

        final Task<Integer>.TaskCompletionSource taskMain = Task.create();

        String deviceUnique = deviceUuidFactory.getDeviceUuid().toString();
        ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>> listener =
                new ResponseListener<SuccessAPIResponseWithData<CreateAccountResponse>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<CreateAccountResponse> response) {
                        taskMain.setResult(1);
                    }
                };
        ErrorResponseListener errorListener = new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                taskMain.setError(response);
            }
        };
        new LoginRequests().signUp(userName, email, password, deviceUnique, listener, errorListener);
        return taskMain.getTask();
    }

    /**
     * Signs in with the email, not the username. The username and password go to
     * Session.saveLoginCredentialsListener, which wraps the listener that completes the task, and
     * signIn receives the wrapped listener.
     */
    private Task<Integer> loginTask(String email, String userName, String password) {
        final Task<Integer>.TaskCompletionSource taskMain = Task.create();

        String deviceUnique = deviceUuidFactory.getDeviceUuid().toString();

        ResponseListener<Session> signInListener = new ResponseListener<Session>() {
            @Override
            public void onResponse(Session response) {
                taskMain.setResult(1);
            }
        };

        signInListener = Session.saveLoginCredentialsListener(
                userName,
                password,
                view.getViewContext(),
                signInListener
        );

        ErrorResponseListener errorListener = new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                taskMain.setError(response);
            }
        };

        Session.signIn(email, password, null, deviceUnique, signInListener, errorListener);

        return taskMain.getTask();
    }

    private Task<Integer> setTeam() {
        final Task<Integer>.TaskCompletionSource taskMain = Task.create();

        // With no favorite club, the step completes at once so the chain moves on to setNation.
        if (favTeam == null) {
            taskMain.setResult(1);
            return taskMain.getTask();
        }

        new ProfileRequests().setFavouriteTeam(favTeam.getId().getTeamId(), favTeam.getName(), new ResponseListener<SuccessAPIResponse>() {
            @Override
            public void onResponse(SuccessAPIResponse response) {
                // The task completes before the profile cache is invalidated and refreshed; the
                // refresh result is ignored, so the chain neither waits for it nor fails on it.
                taskMain.setResult(1);
                ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
                Session.getActiveSession().updateUserProfile(new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
                    @Override
                    public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {

                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void onErrorResponse(FailedAPIResponse response) {

                    }
                });
            }
        }, new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                taskMain.setError(response);
                // Logs with isNation false so club failures can be told apart from the nation
                // failures logged in setNation.
                Timber.e(response.getCause(), "Failed to set Fav team, isNation:: " + false + ", " + response.getMessage());
            }
        });

        return taskMain.getTask();
    }


    /**
     * Same shape as setTeam for the favorite nation: it completes at once when no nation is set;
     * otherwise the request's outcome completes or fails the task, and a success also triggers a
     * profile refresh whose result is ignored.
     */
    private Task<Integer> setNation() {
        final Task<Integer>.TaskCompletionSource taskMain = Task.create();

        if (favNation == null) {
            taskMain.setResult(1);
        } else {
            new ProfileRequests().setFavouriteNationTeam(favNation.getTeamId(), new ResponseListener<SuccessAPIResponse>() {
                @Override
                public void onResponse(SuccessAPIResponse response) {
                    taskMain.setResult(1);
                    ProfileRequests.invalidateUserProfile(Session.getActiveSession().getUser().getUserId().getUserId());
                    Session.getActiveSession().updateUserProfile(new ResponseListener<SuccessAPIResponseWithData<ProfileREST>>() {
                        @Override
                        public void onResponse(SuccessAPIResponseWithData<ProfileREST> response) {

                        }
                    }, new ErrorResponseListener() {
                        @Override
                        public void onErrorResponse(FailedAPIResponse response) {

                        }
                    });
                }
            }, new ErrorResponseListener() {
                @Override
                public void onErrorResponse(FailedAPIResponse response) {
                    taskMain.setError(response);
                    Timber.e(response.getCause(), "Failed to set Fav team, isNation:: true," + response.getMessage());
                }
            });
        }
        return taskMain.getTask();
    }

    /**
     * Wraps the token sign-in in a task; an error is logged and then fails the task so
     * getInWithFacebook can report it.
     */
    private Task<Integer> signUpWithFacebook(String facebookToken) {
        final Task<Integer>.TaskCompletionSource taskMain = Task.create();

        String deviceUnique = deviceUuidFactory.getDeviceUuid().toString();

        ResponseListener<Session> responseListener = new ResponseListener<Session>() {
            @Override
            public void onResponse(Session response) {
                taskMain.setResult(1);
            }
        };

        ErrorResponseListener errorListener = new ErrorResponseListener() {
            @Override
            public void onErrorResponse(FailedAPIResponse response) {
                Log.e("FB ", "FB " + response.getResponseMessage().toString());
                taskMain.setError(response);
            }
        };

        Session.signIn(facebookToken, deviceUnique, responseListener, errorListener);
        return taskMain.getTask();
    }
}
