/*
 * Hosts the change-password form: the caller supplies the current password through getInstance,
 * and onCreate refuses to run without it. onViewCreated wires the button and the keyboard send
 * action to the same attemptChangePassword routine. That routine checks the new password locally,
 * then passes the old and new values to Session.getActiveSession().changePassword. On success it
 * saves the new password with PreferencesManager, shows a toast and goes back; on failure it puts
 * the server message on the password field. A shared TextWatcher clears that error as soon as
 * either field is edited.
 */
package com.jalrario.ultimatefanandroid.registration.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.BaseFragment;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.Validator;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

public class ChangePasswordFragment extends BaseFragment{

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    /**
     * Bundle key that getInstance writes and onCreate reads; both must use this constant.
     */
    public static final String KEY_OLD_PASSWORD = "key_old_password";
    private EditText mChangePasswordEt;
    private EditText mChangePasswordConfirmEt;
    private UFLButton mChangePasswordBtn;

    /**
     * Current password taken from the arguments; it is passed as the first argument of every
     * changePassword request.
     */
    private String mOldPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing Bundle or a missing key aborts creation, so the fragment must be built with
        // getInstance or with an equivalent Bundle. A key that is present with a null value passes
        // this check.
        if(getArguments() == null || !getArguments().containsKey(KEY_OLD_PASSWORD)){
            throw new RuntimeException("Missing oldPasswor for ChangePasswordFragment");
        }
        mOldPassword = getArguments().getString(KEY_OLD_PASSWORD);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_change_password, null);
        assignViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChangePasswordBtn.setOnClickListener(mOnBtnClickListener);
        mChangePasswordEt.addTextChangedListener(mDefaultRaiseErrorWatcher);
        mChangePasswordConfirmEt.addTextChangedListener(mDefaultRaiseErrorWatcher);
        // The keyboard's send action on the confirm field submits exactly like the button does.
        mChangePasswordConfirmEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    attemptChangePassword();
                    return true;
                }
                // Returning false for other actions, such as next or done, leaves them to the
                // keyboard's default handling.
                return false;
            }
        });
    }

    /**
     * Must run before onViewCreated, because the listeners there use these fields.
     */
    private void assignViews(View view){
        mChangePasswordEt = (EditText)view.findViewById(R.id.change_password_et);
        mChangePasswordConfirmEt = (EditText)view.findViewById(R.id.change_password_confirm_et);
        mChangePasswordBtn = (UFLButton)view.findViewById(R.id.change_password_btn);
    }

    View.OnClickListener mOnBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            attemptChangePassword();
        }
    };

    /**
     * Validates the two fields, then either focuses the faulty field or starts the server request.
     * Both the button and the keyboard send action call it.
     */
    public void attemptChangePassword() {
        String password = mChangePasswordEt.getText().toString();
        String confirmPassword = mChangePasswordConfirmEt.getText().toString();
        View focusView = null;

        boolean cancel = false;
        // The match check runs only when the password itself is valid, so only one error shows at
        // a time. Both errors appear on the first field, and that field is also where the watcher
        // clears them.
        if (!Validator.isPasswordValid(password)) {
            mChangePasswordEt.setError(getString(R.string.error_invalid_password));
            focusView = mChangePasswordEt;
            cancel = true;
        } else if(!password.equals(confirmPassword)){
            mChangePasswordEt.setError(getString(R.string.error_password_mismatch));
            focusView = mChangePasswordEt;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt the change and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The confirm value is sent along with the new password, even though the two were
            // already checked for equality.
            Session.getActiveSession()
                    .changePassword(mOldPassword, password, confirmPassword,
                            new ResponseListener<SuccessAPIResponse>() {
                                @Override
                                public void onResponse(SuccessAPIResponse response) {
                                    // The response can arrive after the fragment has been removed.
                                    // In that case getContext and getActivity would not be usable,
                                    // so the callback does nothing.
                                    if (isAdded()) {
                                        // The stored login password is replaced only after the
                                        // server accepts the change.
                                        PreferencesManager.saveNewLoginPassword(getContext(), password);
                                        CustomAlertView.makeToast(getContext(), R.string.general_success);
                                        // Leaving through onBackPressed returns the user to the
                                        // previous screen once the change succeeds.
                                        getActivity().onBackPressed();
                                    }
                                }
                            }, new ErrorResponseListener() {
                                @Override
                                public void onErrorResponse(FailedAPIResponse response) {
                                    if (isAdded()) {
                                        mChangePasswordEt.setError(response.getMessage());
                                    }
                                }
                            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields share one watcher instance, so it is detached from each of them here.
        mChangePasswordEt.removeTextChangedListener(mDefaultRaiseErrorWatcher);
        mChangePasswordConfirmEt.removeTextChangedListener(mDefaultRaiseErrorWatcher);
    }

    /**
     * Any edit to either field clears the error on the first field, where validation and server
     * errors are shown.
     */
    TextWatcher mDefaultRaiseErrorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mChangePasswordEt.setError(null);
        }
    };

    /**
     * Builds the fragment with the old password in its arguments, which is the Bundle that
     * onCreate requires.
     */
    public static Fragment getInstance(String oldPassword) {
        Fragment newInstance = new ChangePasswordFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_OLD_PASSWORD, oldPassword);
        newInstance.setArguments(arg);
        return newInstance;
    }
}
