/*
 * Screen for editing the user's display name. onCreate fills the field from the active session's
 * user and connects the save button. Save checks the name locally, shows progress and calls
 * Session.setDisplayName. On success it shows a toast, returns RESULT_OK and finishes; an invalid
 * name or a failed request puts an error on the save button instead. A watcher that clears that
 * error is attached only between onResume and onPause, and the toolbar's home arrow acts as back.
 */
package com.jalrario.ultimatefanandroid.home.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.jalrario.ultimatefanandroid.AcceptButton;
import com.jalrario.ultimatefanandroid.BaseActivity;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.Utils.Validator;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Utils.ErrorResponseListener;
import com.jalrario.ultimatefanandroid.core.API.Utils.ResponseListener;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.ui.CustomAlertView;

public class ChangeUsernameActivity extends BaseActivity {

    private EditText mChangeUsernameEt;
    private AcceptButton mChangeUsernameBtnSave;
    private Toolbar toolbar;

    private View.OnClickListener mOnSaveClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String username = mChangeUsernameEt.getText().toString();
            // An invalid name never reaches the network and shows the error right away.
            if (Validator.isUsernameValid(username)) {
                // Progress is hidden in both callbacks below, so it is not left on screen whatever
                // the outcome.
                showProgress(true);
                Session session = Session.getActiveSession();
                session.setDisplayName(username,
                        new ResponseListener<SuccessAPIResponse>() {
                            @Override
                            public void onResponse(SuccessAPIResponse response) {
                                showProgress(false);
                                CustomAlertView.makeToast(mContext, getString(R.string.general_success));
                                // The result is set before finish() so the calling activity
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        },
                        new ErrorResponseListener() {
                            @Override
                            public void onErrorResponse(FailedAPIResponse errorResponse) {
                                showProgress(false);
                                // Shows the server's failure message on the button.
                                mChangeUsernameBtnSave.raiseError(errorResponse.getMessage());
                            }
                        });
            } else {
                mChangeUsernameBtnSave.raiseError(getString(R.string.error_invalid_username));
            }
        }
    };

    private TextWatcher mDefaultRaiseErrorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit clears the button's error by passing null.
            mChangeUsernameBtnSave.raiseError(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        // The view fields must be bound here, before they are used further down in this method.
        assignViews();

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.label_change_username);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //Set the username from session
        String username = Session.getActiveSession().getUser().getDisplayName();
        // The watcher is only added in onResume, so filling the field here does not clear any
        // error.
        mChangeUsernameEt.setText(username);
        // Puts the cursor at the end of the prefilled name.
        mChangeUsernameEt.setSelection(username.length());

        //Set the save button
        mChangeUsernameBtnSave.setOnClickListener(mOnSaveClicked);
        mChangeUsernameBtnSave.setBasicText(getString(R.string.btn_save_text));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the watcher is attached just once while the screen
        // is in front.
        mChangeUsernameEt.addTextChangedListener(mDefaultRaiseErrorWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChangeUsernameEt.removeTextChangedListener(mDefaultRaiseErrorWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The home arrow behaves like the back button; other items fall through to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void assignViews() {
        mChangeUsernameEt = (EditText) findViewById(R.id.change_username_et);
        mChangeUsernameBtnSave = (AcceptButton) findViewById(R.id.change_username_btn_save);
    }
}
