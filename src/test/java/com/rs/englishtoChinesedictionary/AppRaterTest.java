/*
 * Drives AppRater through real MainActivity launches under Robolectric and reads the rating dialog
 * from ShadowAlertDialog. The expectations show that MainActivity asks from the second launch with
 * no day wait, and that rating state carries over between launches within one test.
 */
package com.rs.englishtoChinesedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppRaterTest extends StandInBase {

    /** The rating dialog this launch of MainActivity shows, or null. */
    private static AlertDialog launchMainActivity() throws InterruptedException {
        // Cleared so a dialog from an earlier launch is not taken for this launch's dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tap(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        // Idles the main looper once so work posted by the click runs. The condition is already
        // true, so there is no sleep.
        waitFor(() -> true);
    }

    @Test
    public void asksFromTheSecondLaunchAndRateNowOpensStoreListing() throws Exception {
        // The first launch only counts, so no dialog is shown.
        assertNull(launchMainActivity());

        AlertDialog dialog = launchMainActivity();
        assertEquals("Spread the Love \u2764", shadowOf(dialog).getTitle().toString());
        assertEquals("Help us get the word out. Your review is extremely important to us, would you mind taking a moment to rate it?", shadowOf(dialog).getMessage().toString());
        tap(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("market://details?id=com.rs.englishtoChinesedictionary", nextStartedActivity().getDataString());
        // Rating wrote the flag, so a later launch asks no more.
        assertNull(launchMainActivity());
    }

    @Test
    public void laterAsksAgainAndNoThanksNeverDoes() throws Exception {
        launchMainActivity();
        // The first launch only counts and the second shows the dialog; Later writes nothing.
        tap(launchMainActivity(), DialogInterface.BUTTON_NEUTRAL);

        AlertDialog askedAgain = launchMainActivity();
        assertNotNull(askedAgain);
        tap(askedAgain, DialogInterface.BUTTON_NEGATIVE);

        assertNull(launchMainActivity());
    }
}
