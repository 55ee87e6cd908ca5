/*
 * Keeps its own preference file with a launch count and the time of the first counted launch. Each
 * show() call bumps the count and, once both the launch and day thresholds from the setters are
 * met, builds a three-button dialog from the setPhrases text. Rating or declining writes a flag
 * that makes every later show() return at once. The middle button writes nothing, so the next call
 * asks again. The setters must run first: unset thresholds are zero and unset phrases null.
 */
package com.rs.englishtoChinesedictionary.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

/**
 * Asks for a store rating once both the days and the launches set have passed, until the person
 * rates the app or declines.
 */
public class AppRater {
    /**
     * This file is separate from the app's default preferences, so changes there leave the rating
     * state alone.
     */
    private static final String PREFERENCES_NAME = "apprater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH_DATE = "first_launch_date";
    private static final String DONT_SHOW_AGAIN = "dont_show_again";

    private Context context;
    private int daysBeforePrompt;
    private int launchesBeforePrompt;
    private String title;
    private String explanation;
    private String rateButton;
    private String laterButton;
    private String neverButton;

    public AppRater(Context context) {
        this.context = context;
    }

    public void setDaysBeforePrompt(int daysBeforePrompt) {
        this.daysBeforePrompt = daysBeforePrompt;
    }

    public void setLaunchesBeforePrompt(int launchesBeforePrompt) {
        this.launchesBeforePrompt = launchesBeforePrompt;
    }

    public void setPhrases(String title, String explanation, String rateButton, String laterButton, String neverButton) {
        this.title = title;
        this.explanation = explanation;
        this.rateButton = rateButton;
        this.laterButton = laterButton;
        this.neverButton = neverButton;
    }

    /**
     * Counts this launch and shows the prompt when it is due.
     */
    public void show() {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (preferences.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }

        // The first-launch time defaults to now only while absent; writing it back fixes it at the
        // first call. With launchesBeforePrompt 2, the first call stores 1 and returns, and the
        // second stores 2 and goes on.
        long launchCount = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunchDate = preferences.getLong(FIRST_LAUNCH_DATE, System.currentTimeMillis());
        preferences.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH_DATE, firstLaunchDate).commit();

        // Both thresholds must be met. For example, daysBeforePrompt 3 needs now to be at least
        // the first launch plus 3 × 86,400,000 ms. A threshold of 0 is met at once, and the
        // product is long arithmetic because DAY_IN_MILLIS is a long.
        if (launchCount < launchesBeforePrompt || System.currentTimeMillis() < firstLaunchDate + daysBeforePrompt * DateUtils.DAY_IN_MILLIS) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(explanation)
                .setPositiveButton(rateButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is committed before opening the store, so the person is not
                        // asked again even if opening the store fails.
                        preferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                        try {
                            // Tries the store app's market: link first and falls back to the web
                            // listing when no activity handles it.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                })
                .setNeutralButton(laterButton, null)
                .setNegativeButton(neverButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                    }
                })
                .show();
    }
}
