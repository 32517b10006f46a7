package com.jalrario.ultimatefanandroid;

import com.jalrario.ultimatefanandroid.core.Domain.localisation.Localisation;
import com.jalrario.ultimatefanandroid.core.Domain.party.children.PowerUpType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import bolts.Task;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Texts of actions, match stats, power-ups and flash messages come from a file downloaded for the
 * device's language; until it is there, and for keys it lacks, the key itself is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicLocalisationTest {

    @Test
    public void translationsAreDownloadedPerLanguageAndFallBackToTheKey() {
        AppTestSupport.startServer();
        Locale before = Locale.getDefault();
        // A language no earlier test in this process has downloaded.
        Locale.setDefault(new Locale("es", "AR"));
        try {
            DynamicLocalisationHelper helper = DynamicLocalisationHelper.DEFAULT;
            assertEquals("accurate_pass", helper.getActionName("accurate_pass"));
            assertNull(helper.getPowerUpTitle(PowerUpType.Freeze));
            assertNull(helper.getFlashMessageTranslation("flash_message.sign_up_bonus_title"));

            Task<Localisation> fetched = helper.getLocalisationTask();
            waitFor(fetched::isCompleted, 10000);
            assertEquals("es", helper.getCurrentLocale());
            assertEquals("Pase preciso", helper.getActionName("accurate_pass"));
            assertEquals("no_such_action", helper.getActionName("no_such_action"));
            assertEquals("Posesión", helper.getMatchStatName("possession"));
            assertEquals("no_such_stat", helper.getMatchStatName("no_such_stat"));
            assertEquals("Congelar", helper.getPowerUpTitle(PowerUpType.Freeze));
            assertEquals("¡Bienvenido!", helper.getFlashMessageTranslation("flash_message.sign_up_bonus_title"));
            assertEquals("Selecciones", helper.getCompetitionTranslation("235", "Internationals"));
            assertEquals("no_such_competition", helper.getCompetitionTranslation("1", "no_such_competition"));

            // Another language has its own file: nothing is shown from Spanish for it.
            Locale.setDefault(new Locale("tr"));
            assertEquals("accurate_pass", helper.getActionName("accurate_pass"));
            // The stand-in has no Turkish file: the download fails, and so does the task waiting for it.
            Task<Localisation> failed = helper.getLocalisationTask();
            waitFor(failed::isCompleted, 10000);
            assertTrue(failed.isFaulted());
            // An unsupported language is served in English.
            Locale.setDefault(new Locale("xx"));
            helper.isLocalisationsAvailable();
            assertEquals("en", helper.getCurrentLocale());
        } finally {
            Locale.setDefault(before);
        }
    }
}
