/*
 * Checks SplashScreenActivity's launch path. This covers a preference counter that decides whether
 * the store version is checked, credentials fetched from the app's own server, and the update
 * dialog when the listing is newer. It also covers notification extras that add a store page after
 * the main screen. Each launch uses a launcher intent, and started activities are read in order
 * from Robolectric's application shadow.
 */
package com.rs.englishtoChinesedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class SplashScreenActivityTest extends StandInBase {

    /**
     * The preference key the activity counts down, read here from the app-wide default
     * preferences.
     */
    private static final String COUNTER = "checkupdatecounternumber";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.rs.englishtoChinesedictionary";

    /**
     * The same SharedPreferences the app holds, so writes here are what the activity reads.
     */
    private final SharedPreferences preferences = EnglishToUrduDictionary.getSharedPreferences();

    private static void launch(Intent intent) {
        Robolectric.buildActivity(SplashScreenActivity.class, intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    private static void assertOpensMainActivity(Intent started) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    private AlertDialog updateDialog() throws InterruptedException {
        StandInServer.setStoreVersion("1.1");
        launch(new Intent());
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstLaunchStoresCredentialsChecksStoreAndOpensMainScreen() throws Exception {
        long start = System.currentTimeMillis();
        launch(new Intent());
        // With no counter stored, a launch leaves 5 and checks the store; a later test shows 5
        // stored becoming 4 without a check.
        assertEquals(5, preferences.getInt(COUNTER, -1));

        assertOpensMainActivity(nextStartedActivity());
        // The main screen is expected no sooner than two seconds after launch.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // With storeVersion null the listing shows the manifest's version, equal to the installed
        // one, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // StandInServer builds these from the request path: the id from the language segment and
        // the secret from the key segment.
        assertEquals("chinese-client", preferences.getString("client_id", null));
        assertEquals("YOUR_API_KEY-secret", preferences.getString("client_secret", null));
    }

    @Test
    public void laterLaunchCountsDownWithoutCheckingTheStore() throws Exception {
        preferences.edit().putInt(COUNTER, 5).commit();
        // The listing is newer here, so the absent dialog shows the store was not asked.
        StandInServer.setStoreVersion("1.1");
        launch(new Intent());

        assertEquals(4, preferences.getInt(COUNTER, -1));
        assertOpensMainActivity(nextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void replyWithoutCredentialsStoresTheDefaults() throws Exception {
        // No StandInServer route matches under this prefix, so the credential request gets a 404
        // and no credentials.
        preferences.edit().putString("server_url", StandInServer.URL + "/nothing-here").commit();
        launch(new Intent());

        // The defaults are expected once client_secret appears.
        assertTrue(waitFor(() -> preferences.contains("client_secret")));
        assertEquals("YOUR_CLIENT_ID", preferences.getString("client_id", null));
        assertEquals("YOUR_CLIENT_SECRET", preferences.getString("client_secret", null));
        assertOpensMainActivity(nextStartedActivity());
    }

    @Test
    public void newerVersionCancelOpensMainScreenOnly() throws Exception {
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertOpensMainActivity(nextStartedActivity());
        // Cancel starts nothing beyond the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newerVersionUpdateOpensMainScreenThenStoreListing() throws Exception {
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both are started in one go; the newest comes first.
        assertEquals("market://details?id=com.rs.englishtoChinesedictionary", nextStartedActivity().getDataString());
        assertOpensMainActivity(nextStartedActivity());
    }

    @Test
    public void updateNotificationOpensStorePage() throws Exception {
        // An update payload adds the web store page after the main screen, rather than the market:
        // link.
        launch(new Intent().putExtra("com.parse.Data", "{\"update\":1}"));

        assertOpensMainActivity(nextStartedActivity());
        assertEquals(STORE_PAGE, nextStartedActivity().getDataString());
    }

    @Test
    public void otherNotificationOpensNothingMore() throws Exception {
        launch(new Intent().putExtra("com.parse.Data", "{\"alert\":\"hi\"}"));

        assertOpensMainActivity(nextStartedActivity());
        // Leaves time for any late start before checking that none came.
        Thread.sleep(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
