package com.rs.englishtoChinesedictionary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server, points the app at it, and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInBase {

    @Before
    public void pointAppAtStandIn() throws Exception {
        StandInServer.start();
        // No store version is set, so the store check finds none and no update dialog shows.
        StandInServer.setStoreVersion(null);
        // Goes through the app's shared editor. getServerUrl reads the value on every call, so
        // this takes effect at once.
        EnglishToUrduDictionary.getEditor().putString("server_url", StandInServer.URL).commit();
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 20 ms each make the ten seconds.
        for (int i = 0; i < 500; i++) {
            // Runs work posted to the main thread, including AsyncTask's onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app starts, waiting up to ten seconds. */
    static Intent nextStartedActivity() throws InterruptedException {
        final Intent[] next = new Intent[1];
        // Each call takes an intent off the queue, so calling again returns the next started
        // activity.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
