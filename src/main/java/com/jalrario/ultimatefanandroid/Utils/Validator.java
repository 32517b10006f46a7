/*
 * Boolean input checks: a password needs at least MIN_PASSWORD_LENGHT (2) characters, an email
 * must match Android's EMAIL_ADDRESS pattern, and a username must be non-empty.
 */
package com.jalrario.ultimatefanandroid.Utils;

import android.text.TextUtils;
import android.util.Patterns;

public class Validator {

    private static final int MIN_PASSWORD_LENGHT = 2;

    public static boolean isPasswordValid(String password) {
        return (!TextUtils.isEmpty(password) && password.length() >= MIN_PASSWORD_LENGHT);
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isUsernameValid(String username) {
        return !TextUtils.isEmpty(username);
    }
}
