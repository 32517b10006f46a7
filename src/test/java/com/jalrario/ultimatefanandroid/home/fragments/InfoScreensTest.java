/*
 * Checks the side-menu information screens on a bare HomeActivity controller rather than
 * HomeScreen: point scoring, about with its libraries document, the terms and support links, and
 * the language setting. openHome starts the server, signs a user up and builds home, keeping the
 * controller in a field. tearDown closes that controller, and the language test swaps in a
 * restarted home. tearDown also resets the default locale to US, because choosing a language
 * changes the JVM-wide default. Unlike HomeScreen.open, openHome leaves the privacy-notice
 * preference as sign-up set it.
 */
package com.jalrario.ultimatefanandroid.home.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.DynamicLocalisationHelper;
import com.jalrario.ultimatefanandroid.PreferencesManager;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.core.Domain.Session;
import com.jalrario.ultimatefanandroid.home.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.jalrario.ultimatefanandroid.AppTestSupport.withText;
import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu's information screens: point scoring from the server, about with its libraries
 * document, terms and support, and the language setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InfoScreensTest {

    /**
     * Replaced during the language test by the restarted home, so tearDown closes whichever is
     * current.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) AppTestSupport.close(home);
        // Locale.setDefault is process-wide. Without this reset, later tests would run in the
        // language the last test chose.
        Locale.setDefault(Locale.US);
    }

    /**
     * Same order as HomeScreen.open: the server must be running before sign-up, and the user
     * signed up before home is built.
     */
    private HomeActivity openHome(String username) {
        AppTestSupport.startServer();
        AppTestSupport.signUp(username);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    /**
     * The fragment in the home container, or null when it is empty.
     */
    private Fragment current() {
        return home.get().getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** Clicks the first shown view with that text, or the clickable row around it, as a finger would. */
    static void tap(View root, String text) {
        // Starts from the first view under root whose text matches.
        View v = withText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        // The click lands on the nearest clickable ancestor, since a list row often takes the
        // click instead of its label. Idling then runs the posted work, such as fragment
        // transactions.
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Unlike HomeScreen.texts, this checks only each view's own visibility, not whether it is
     * attached and every ancestor is shown. It can therefore read a subtree whose parent is
     * hidden. Both INVISIBLE and GONE views are skipped along with their children.
     */
    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void pointScoringShowsTheServersActionsGroupedBySign() {
        HomeActivity activity = openHome("pia");
        // The app asks for the action names when it starts, which here was before the stand-in ran.
        DynamicLocalisationHelper.DEFAULT.init(activity);
        // Polls until the helper reports its localisations loaded, up to 10 s, before the
        // point-scoring screen needs the action names.
        waitFor(DynamicLocalisationHelper.DEFAULT::isLocalisationsAvailable, 10000);

        tap(activity.findViewById(R.id.home_drawer_list), "Points scoring");
        assertTrue(current() instanceof PointScoringFragment);
        // The toolbar says "Point scoring", while the menu row says "Points scoring".
        assertEquals("Point scoring", activity.getSupportActionBar().getTitle());
        View list = activity.findViewById(R.id.point_scoring_rv);
        waitFor(() -> texts(list, new ArrayList<>()).contains("Goal"), 10000);

        // Each action name is followed by its points, e.g. "Goal" then "10", "Yellow card" then
        // "-3". Goal and Accurate pass sit between the two headers, and Red card comes after
        // "Negative points". One text precedes the positive header.
        List<String> rows = texts(list, new ArrayList<>());
        int positive = rows.indexOf("Positive points");
        int negative = rows.indexOf("Negative points");
        assertEquals(1, positive);
        assertEquals("10", rows.get(rows.indexOf("Goal") + 1));
        assertEquals("-3", rows.get(rows.indexOf("Yellow card") + 1));
        assertTrue(rows.indexOf("Goal") > positive && rows.indexOf("Goal") < negative);
        assertTrue(rows.indexOf("Red card") > negative);
        assertTrue(rows.indexOf("Accurate pass") < negative);
    }

    @Test
    public void aboutOpensTheLibrariesDocumentTermsAndSupport() throws Exception {
        HomeActivity activity = openHome("abe");
        tap(activity.findViewById(R.id.home_drawer_list), "About");
        assertTrue(current() instanceof AboutFragment);
        assertEquals("Version 4.3.1", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());

        activity.findViewById(R.id.about_libraries).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current() instanceof DocumentViewerFragment);
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/doc_libraries.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset proves the file is packaged. open throws IOException otherwise, which
        // the throws clause passes through as a failure.
        activity.getAssets().open("doc_libraries.html").close();
        // Back pops the document viewer and returns to About.
        activity.onBackPressed();
        assertTrue(current() instanceof AboutFragment);

        activity.findViewById(R.id.about_terms).performClick();
        // The terms link ends with Locale.toString() of the default locale. For the US default set
        // in tearDown that is "/terms/?language=en_US".
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString(), terms.getDataString().endsWith("/terms/?language=" + Locale.getDefault()));

        // Support is the help site of the signed-in user's forum, in the browser.
        tap(activity.findViewById(R.id.home_drawer_list), "Support");
        Intent support = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        // The pattern requires https, one host with no slash, then "/forums/" and digits only,
        // with nothing after.
        assertTrue(support.getDataString(), support.getDataString().matches("https://[^/]+/forums/\\d+"));
    }

    @Test
    public void choosingALanguageSavesItForTheUserAndRestartsHomeInIt() {
        HomeActivity activity = openHome("lia");
        tap(activity.findViewById(R.id.home_drawer_list), "Settings");
        activity.findViewById(R.id.settings_language_change).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current() instanceof LanguageSettingFragment);
        // Every supported language must appear as a row text. The failure message shows the rows
        // found.
        List<String> rows = texts(activity.findViewById(R.id.language_settings_languages_rv), new ArrayList<>());
        for (String language : DynamicLocalisationHelper.SUPPORTED_LANGUAGES) {
            assertTrue(rows.toString(), rows.contains(language));
        }

        // Picking "es" saves it under the signed-in user's id, switches the default locale and
        // finishes home, starting a new HomeActivity.
        tap(activity.findViewById(R.id.language_settings_languages_rv), "es");
        assertEquals("es", new PreferencesManager(activity).getLanguagePreference(Session.getActiveSession().getUser().getUserId()));
        assertEquals("es", Locale.getDefault().getLanguage());
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());

        // Home, started again, fetches the new language's file: actions are named in Spanish.
        home.pause().stop().destroy();
        // The old controller goes through pause, stop and destroy first, and the field then holds
        // the new one, so tearDown closes only the live home. The restart intent is reused.
        home = Robolectric.buildActivity(HomeActivity.class, again).setup();
        // The Spanish name is polled because the restarted home fetches the new language's file
        // asynchronously.
        waitFor(() -> "Pase preciso".equals(DynamicLocalisationHelper.DEFAULT.getActionName("accurate_pass")), 10000);
    }
}
