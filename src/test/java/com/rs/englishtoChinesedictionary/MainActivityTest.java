/*
 * Exercises MainActivity under Robolectric against StandInServer. It covers translating by button
 * and by the keyboard's search action, swapping direction, a failing translator, keeping the
 * direction across a pause, and ad and analytics calls. Those calls are counted from the ShadowLog
 * lines the ad and tracker classes write. The activity field holds whichever activity open() built
 * last, so every helper acts on that one.
 */
package com.rs.englishtoChinesedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

public class MainActivityTest extends StandInBase {

    private MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to use.
     */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private String translate(String text) throws InterruptedException {
        final TextView result = activity.findViewById(R.id.result_text_view);
        // Cleared first so the wait below cannot return on an earlier result still on screen.
        result.setText("");
        ((TextView) activity.findViewById(R.id.user_input_text_view)).setText(text);
        activity.findViewById(R.id.translate_button).performClick();
        // A timeout leaves the result empty instead of failing here; each test's assertEquals
        // catches that.
        waitFor(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    private int flag() {
        // Reads the drawable resource the flag view was created from, which is how these tests
        // tell the current direction.
        return shadowOf(((ImageView) activity.findViewById(R.id.flag_image_view)).getDrawable()).getCreatedFromResId();
    }

    private static long countLogs(String tag, String messageStart) {
        // Counts log lines under the tag whose message starts with the given text. The tracker
        // logs the screen name first, then the hit.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(messageStart)).count();
    }

    private void switchLanguages() {
        activity.findViewById(R.id.switch_linear_layout).performClick();
    }

    @Test
    public void englishToChineseByButtonAndKeyboard() throws Exception {
        open();
        assertEquals("你好世界", translate("hello world"));
        // Empty input expects a prompt in the output language; the other direction expects the
        // English one.
        assertEquals("请输入内容。", translate(""));

        AutoCompleteTextView input = activity.findViewById(R.id.user_input_text_view);
        final TextView result = activity.findViewById(R.id.result_text_view);
        input.setText("good morning");
        // The search action on the keyboard translates too, without the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // StandInServer looks up English word by word and joins the Chinese with no space, giving
        // "好早上".
        assertTrue(waitFor(() -> result.getText().toString().equals("好早上")));
    }

    @Test
    public void switchSwapsScreenThenTranslatesChineseToEnglish() throws Exception {
        open();
        translate("hello");
        switchLanguages();

        assertEquals(R.drawable.ic_us_flag, flag());
        assertEquals("切换\n语言", ((TextView) activity.findViewById(R.id.switch_text_view)).getText().toString());
        assertEquals("在此处输入文字。", ((TextView) activity.findViewById(R.id.user_input_text_view)).getHint().toString());
        assertEquals("English translation will be displayed here.", ((TextView) activity.findViewById(R.id.result_text_view)).getHint().toString());
        // Switching clears both text views, not only their hints.
        assertEquals("", ((TextView) activity.findViewById(R.id.result_text_view)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.user_input_text_view)).getText().toString());

        assertEquals("i love you", translate("我爱你"));
        assertEquals("Please type something.", translate(""));

        switchLanguages();
        assertEquals(R.drawable.ic_p_flag, flag());
        assertEquals("Insert your text here.", ((TextView) activity.findViewById(R.id.user_input_text_view)).getHint().toString());
    }

    @Test
    public void translatorDownShowsEachDirectionsFailureMessage() throws Exception {
        open();
        // Stopping both ports makes every request fail. The finally block restarts them so later
        // tests in this JVM find the server up.
        StandInServer.stop();
        try {
            assertEquals("Network Error, please try again.", translate("hello"));
            switchLanguages();
            assertEquals("网络错误，请再试一次。", translate("你好"));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void directionSurvivesPauseAndResetsOnDestroy() throws Exception {
        ActivityController<MainActivity> first = open();
        switchLanguages();
        first.pause();

        ActivityController<MainActivity> second = open();
        assertEquals(R.drawable.ic_us_flag, flag());

        // The direction survived a pause above, but after a full destroy the next activity starts
        // from English to Chinese again.
        second.pause().stop().destroy();
        open();
        assertEquals(R.drawable.ic_p_flag, flag());
    }

    @Test
    public void interstitialOnEverySecondRequestAndScreenViewOnEachResume() throws Exception {
        ActivityController<MainActivity> controller = open();
        translate("hello");
        assertEquals(0, countLogs("InterstitialAd", "shown"));
        translate("world");
        // One show only on the second request. The stub's show() calls onAdClosed at once, and two
        // loaded lines are expected: one before any show and one after it.
        assertEquals(1, countLogs("InterstitialAd", "shown"));
        assertEquals(2, countLogs("InterstitialAd", "loaded"));

        controller.pause().resume();
        // Two screen-view lines are expected: one from the resume inside setup() and one from this
        // resume.
        assertEquals(2, countLogs("Tracker", "User: Translation Screen"));
    }
}
