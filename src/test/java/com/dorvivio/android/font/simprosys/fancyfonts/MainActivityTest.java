/*
 * Robolectric tests that click views or dialog buttons, then read the next intent the shadow
 * activity recorded to see where each action leads. main() gives a fully created and resumed
 * MainActivity. next() drains the main looper before popping the next started intent, so that
 * posted work has already run. press() clicks a button of the latest alert dialog and drains the
 * looper again. Preferences written by one activity stay visible to later activities in the same
 * test, and the rating test relies on this.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String STORE = "https://play.google.com/store/apps/";

    MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Intent next(android.app.Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherReachesMainActivity() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so this checks the real
        // entry point rather than a class the test picks.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        // Moves the paused main looper's clock forward one second so that a delayed start posted
        // by the splash can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent reached = next(splash);
        System.out.println("Launcher started " + launch.getComponent().getShortClassName()
                + ", which reached " + reached.getComponent().getShortClassName());
        assertEquals(MainActivity.class.getName(), reached.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void buttonsOpenFontsSettingsAndStore() {
        MainActivity a = main();
        a.findViewById(R.id.btnFace).performClick();
        assertEquals(ActivityFace.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.btntest).performClick();
        // Robolectric does not resolve intents by default, so this explicit settings component is
        // recorded even though nothing serves it.
        assertEquals("com.android.settings.Display", next(a).getComponent().getClassName());
        a.findViewById(R.id.btnMore).performClick();
        assertEquals(STORE + "developer?id=ExampleDeveloper", next(a).getDataString());
    }

    @Test
    public void settingsFallBackToDisplaySettings() {
        // With activity checking on, starting an intent that nothing resolves throws. Only the
        // display-settings action is registered, so the explicit component fails and the
        // activity's fallback intent is the one recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_DISPLAY_SETTINGS), new android.content.pm.ResolveInfo());
        MainActivity a = main();
        a.findViewById(R.id.btntest).performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, next(a).getAction());
    }

    @Test
    public void closeAsksToRateUntilRated() {
        MainActivity a = main();
        a.findViewById(R.id.btnClose).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // Declining finishes the activity without opening anything.
        assertNull(next(a));

        a = main();
        a.findViewById(R.id.btnClose).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE + "details?id=" + a.getPackageName(), next(a).getDataString());
        // Accepting stores the reviewed flag in default shared preferences, which the next
        // instance reads.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("isReviewed", false));

        a = main();
        // Taken before the click: if close showed a new dialog, the latest dialog would no longer
        // be this one.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.btnClose).performClick();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksToExit() {
        MainActivity a = main();
        a.onBackPressed();
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining the exit dialog keeps the activity running.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        a = main();
        a.onBackPressed();
        // Clicks the custom view set on the exit dialog, which opens this app's store page and
        // finishes the activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
        assertTrue(next(a).getDataString().startsWith(STORE + "details?id="));
        assertTrue(a.isFinishing());
    }
}
