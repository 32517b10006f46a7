package com.jalrario.ultimatefanandroid.home.presenters;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jalrario.ultimatefanandroid.AppTestSupport;
import com.jalrario.ultimatefanandroid.R;
import com.jalrario.ultimatefanandroid.game.fragments.UFLDialog;
import com.jalrario.ultimatefanandroid.home.HomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.jalrario.ultimatefanandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's maintenance: a blocking dialog while it lasts, a warning banner for one to come. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    private final AppTestSupport.OtherPhone control = new AppTestSupport.OtherPhone();
    private HomeScreen home;

    @After
    public void closeHome() {
        if (home != null) home.close();
    }

    private void maintenance(String... nameValues) {
        control.post("stand-in/maintenance/", nameValues);
    }

    private int dialogs() {
        int n = 0;
        for (Fragment f : home.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UFLDialog && AppInMaintenanceDialogPresenter.TAG.equals(f.getTag())) n++;
        }
        return n;
    }

    /** The server goes into maintenance and the user opens a screen of the bottom bar, whose requests fail with 503. */
    private void blockedByMaintenance(int tab) {
        maintenance("status", "2", "message", "Back in ten minutes");
        home.tap(tab);
        waitFor(() -> home.texts().contains("Back in ten minutes"), 10000);
        // the other failed requests' status checks come back too
        home.frames(1500);
    }

    @Test
    public void maintenanceBlocksTheAppUntilTheServerIsBack() {
        home = HomeScreen.open("mia");
        blockedByMaintenance(R.id.nav_bar_leaderboards);
        assertTrue(home.texts().contains("Scheduled maintenance"));
        // Several requests failed at once; one dialog shows.
        assertEquals(1, dialogs());

        // Trying again while the server is still down keeps the dialog.
        home.tap(R.id.dialog_simple_btn_positive);
        home.frames(1000);
        assertEquals(1, dialogs());

        maintenance("status", "0");
        home.tap(R.id.dialog_simple_btn_positive);
        waitFor(() -> dialogs() == 0, 10000);
        assertFalse(home.texts().contains("Back in ten minutes"));
    }

    @Test
    public void comingMaintenanceIsWarnedOfForItsTime() {
        home = HomeScreen.open("ned");
        blockedByMaintenance(R.id.nav_bar_leaderboards);

        maintenance("status", "1", "message", "Maintenance at 22:00", "warning_time_seconds", "5");
        home.tap(R.id.dialog_simple_btn_positive);
        waitFor(() -> home.texts().contains("Maintenance at 22:00"), 10000);
        // a repeated warning starts its time again: the other checks of the failed requests come back first
        AppTestSupport.answerRequestsInFlight();
        home.frames(500);
        assertEquals(0, dialogs());
        home.frames(4000);
        assertTrue(home.texts().contains("Maintenance at 22:00"));
        home.frames(1500);
        assertFalse(home.texts().contains("Maintenance at 22:00"));

        // A warning without a time of its own stays 30 seconds.
        blockedByMaintenance(R.id.nav_bar_friends);
        maintenance("status", "1", "message", "Maintenance tonight");
        home.tap(R.id.dialog_simple_btn_positive);
        waitFor(() -> home.texts().contains("Maintenance tonight"), 10000);
        // a repeated warning starts its time again: the other checks of the failed requests come back first
        AppTestSupport.answerRequestsInFlight();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(home.texts().contains("Maintenance tonight"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.frames(500);
        assertFalse(home.texts().contains("Maintenance tonight"));
    }
}
