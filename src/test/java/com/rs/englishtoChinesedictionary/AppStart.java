package com.rs.englishtoChinesedictionary;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not part of the test run: does the launcher's part under Robolectric with the
 * stand-in server up, follows the app from its launcher activity to MainActivity, types the text
 * given as -Dtext, taps Translate and prints the result.
 * mvn -q test -Dtest=AppStart -Dtext="hello world"
 */
public class AppStart extends StandInBase {

    private static Activity show(Intent intent) throws Exception {
        // Builds whichever activity class the intent names, passing the intent along so its extras
        // reach the activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Shown: " + activity.getLocalClassName());
        return activity;
    }

    @Test
    public void start() throws Exception {
        // Sends the app's log output to the console together with the printed results.
        ShadowLog.stream = System.out;
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Activity activity = show(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName));
        // Follows each started activity until MainActivity, passing through any launcher screens.
        while (!(activity instanceof MainActivity)) {
            activity = show(nextStartedActivity());
        }

        final TextView result = activity.findViewById(R.id.result_text_view);
        ((TextView) activity.findViewById(R.id.user_input_text_view)).setText(System.getProperty("text", ""));
        activity.findViewById(R.id.translate_button).performClick();
        // Gives up after ten seconds and then prints whatever is in the result view.
        waitFor(() -> result.getText().length() > 0);
        System.out.println("Result: " + result.getText());
    }
}
