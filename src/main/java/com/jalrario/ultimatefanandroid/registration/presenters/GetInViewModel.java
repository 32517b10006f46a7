/*
 * Sets up the form fields, button labels and show or hide animations for an entry screen, through
 * abstract methods that subclasses implement. The shared static helper fills the email field's
 * autocomplete list with Google account names that look like email addresses. It does this only
 * when the GET_ACCOUNTS permission is already granted; otherwise it just logs the denial and
 * leaves the field without suggestions.
 */
package com.jalrario.ultimatefanandroid.registration.presenters;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.ui.UFLButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public abstract class GetInViewModel {

    public abstract void setUpForm(AutoCompleteTextView emailField, TextInputLayout emailFieldInputLayout, EditText inputPwd
            , TextInputLayout inputLayoutPwd, EditText extraField, TextInputLayout extraFieldInputLayout);

    public abstract void setUpEmailLabel(UFLButton emailBtn);

    public abstract void setUpFacebookLabel(UFLButton facebookBtn);

    public static void setUpAutocompleteEmail(AutoCompleteTextView emailInput) {
        if (checkForAccountsPermissions(emailInput.getContext())) {
            ArrayList<String> emailAddressCollection = new ArrayList<>();

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(emailInput.getContext()).getAccountsByType("com.google");

            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;

                    emailAddressCollection.add(possibleEmail);
                }
            }

            String[] emails = emailAddressCollection.toArray(new String[emailAddressCollection.size()]);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(emailInput.getContext(), R.layout.row_form_autocomplete, emails);
            emailInput.setAdapter(adapter);
        } else {
            Timber.e("GET ACCOUNTS Permission denied");
        }
    }

    /**
     * Checks the permission only and never requests it, so suggestions appear only if something
     * else has granted it.
     */
    private static boolean checkForAccountsPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract List<Animator> getFormAnimators(final boolean show, final View formLayout,
                                                    final UFLButton emailBtn, View forgotPassword);

}
