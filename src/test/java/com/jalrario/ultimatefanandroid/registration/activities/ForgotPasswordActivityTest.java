/*
 * Checks ForgotPasswordActivity's form against the test server, where "noa" has signed up from
 * another phone. A bad address shows its error while it is typed, and an empty one only when sent.
 * An unknown address brings a toast and leaves the form in place. A known address hides the button
 * and the field and shows the confirmation.
 */
package com.jalrario.ultimatefanandroid.registration.activities;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A password-reset email is asked for by address; the form then gives way to the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void resetEmailIsAskedForAndConfirmed() {
        AppTestSupport.startServer();
        new AppTestSupport.OtherPhone().signUp("noa");
        final ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TextView email = a.findViewById(R.id.forgot_password_input);
        TextInputLayout layout = a.findViewById(R.id.forgot_password_input_layout);
        View send = a.findViewById(R.id.forgot_password_btn);

        email.setText("noa@");
        // The format error appears on typing alone, with no tap on send.
        assertEquals(a.getString(R.string.error_invalid_email), String.valueOf(layout.getError()));
        email.setText("");
        send.performClick();
        // An empty field is flagged only when sending is tried.
        assertEquals(a.getString(R.string.error_email_field_required), String.valueOf(layout.getError()));

        email.setText("nobody@example.com");
        send.performClick();
        AppTestSupport.waitFor(() -> "There is no account with this email address.".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After a failed lookup the button stays, so the user can try another address.
        assertEquals(View.VISIBLE, send.getVisibility());

        email.setText("noa@example.com");
        // A well-formed address clears the earlier error.
        assertNull(layout.getError());
        send.performClick();
        // The request is answered asynchronously, so the test waits for the confirmation instead
        // of checking right after the click.
        AppTestSupport.waitFor(() -> a.findViewById(R.id.forgot_password_confirmation_container).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.GONE, layout.getVisibility());
    }
}
