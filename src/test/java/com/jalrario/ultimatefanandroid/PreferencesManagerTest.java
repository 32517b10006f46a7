/*
 * Calls PreferencesManager against Robolectric's application context. Credentials and first-time
 * flags go through its static methods; the language goes through an instance and is keyed by user
 * id.
 */
package com.jalrario.ultimatefanandroid;

import android.content.Context;

import com.jalrario.ultimatefanandroid.core.Domain.id.UserId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Saved log-in credentials and per-user settings. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void credentialsNeedEveryPartAndClearTogether() {
        // Nothing is saved yet, because each Robolectric test gets a new application with empty
        // preferences.
        assertFalse(PreferencesManager.isLoginCredentialsAvailable(context));
        PreferencesManager.saveLogInCredentials(context, "ana", "secret1", "Ana", new UserId(5L));
        assertTrue(PreferencesManager.isLoginCredentialsAvailable(context));
        // One clear call removes enough of what was saved that the check fails again.
        PreferencesManager.clearLogInCredentials(context);
        assertFalse(PreferencesManager.isLoginCredentialsAvailable(context));
    }

    @Test
    public void languageAndFirstTimesArePerUser() {
        PreferencesManager preferences = new PreferencesManager(context);
        preferences.saveLanguagePreference("de", new UserId(1L));
        assertEquals("de", preferences.getLanguagePreference(new UserId(1L)));
        // A language saved for user 1 is not returned for user 2, which gets null.
        assertNull(preferences.getLanguagePreference(new UserId(2L)));

        // A flag reads as first time until setIsFirstTimeOf records it, and reads false after
        // that.
        assertTrue(PreferencesManager.isFirstTimeOf(context, PreferencesManager.CONTEST));
        PreferencesManager.setIsFirstTimeOf(context, PreferencesManager.CONTEST);
        assertFalse(PreferencesManager.isFirstTimeOf(context, PreferencesManager.CONTEST));
    }
}
