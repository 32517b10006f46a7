package com.jalrario.ultimatefanandroid.home.activities;

import android.content.Intent;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.home.HomeScreen;
import com.jalrario.ultimatefanandroid.home.friends.FriendsHolderFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token balance in home's toolbar, and the flash message that tells of tokens the server gave. */
@RunWith(RobolectricTestRunner.class)
public class TokenBalanceAndFlashMessageTest {

    private HomeScreen home;

    @After
    public void closeHome() {
        if (home != null) home.close();
    }

    @Test
    public void signUpTokensAreAnnouncedOnceAndShownInTheToolbar() {
        home = HomeScreen.open("yara");
        waitFor(() -> "100".equals(home.text(R.id.token_balance_balance)), 10000);

        // The server's flash message for the sign-up tokens opens its own screen over home.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashMessageActivity.class.getName(), intent.getComponent().getClassName());
        FlashMessageActivity flash = Robolectric.buildActivity(FlashMessageActivity.class, intent).setup().get();
        List<String> texts = HomeScreen.texts(flash.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("100 tokens"));
        assertTrue(texts.contains("Welcome"));
        flash.findViewById(R.id.main_btn).performClick();
        assertTrue(flash.isFinishing());

        // Seen once: coming back to home brings it no more.
        AppTestSupport.waitFor(() -> true, 1000);
        home.controller.pause().resume();
        AppTestSupport.waitFor(() -> true, 2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The balance leads to the friends, whose invitations earn tokens.
        home.activity.findViewById(R.id.home_token_balance).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.current() instanceof FriendsHolderFragment);
    }
}
