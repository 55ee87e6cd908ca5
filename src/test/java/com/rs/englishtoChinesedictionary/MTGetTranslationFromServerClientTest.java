/*
 * Runs the client against StandInServer and waits on the main looper until the callback fires,
 * expecting the Chinese text back in English.
 */
package com.rs.englishtoChinesedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rs.englishtoChinesedictionary.core.TranslatorCallback;
import com.rs.englishtoChinesedictionary.network.MTGetTranslationFromServerClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MTGetTranslationFromServerClientTest extends StandInBase {

    @Test
    public void postsTheGivenTextAndHandsOnTheServersTranslation() throws Exception {
        // This one-element array lets the anonymous callback store a result the test can read; it
        // stays null until the callback runs.
        final String[] result = new String[1];
        new MTGetTranslationFromServerClient(Robolectric.buildActivity(Activity.class).setup().get(), new TranslatorCallback() {
            @Override
            public void run(String resultJsonString) {
                result[0] = resultJsonString;
            }
        }).execute("{\"text\":\"你好世界\"}");

        // waitFor idles the main looper, letting posted main-thread work such as the callback run.
        assertTrue(waitFor(() -> result[0] != null));
        assertEquals("hello world", result[0]);
    }
}
