package com.rs.englishtoChinesedictionary.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application: holds the app-wide context, settings and analytics tracker.
 */
public class EnglishToUrduDictionary extends Application {
    /**
     * Set once in onCreate; the static getters all return null if called before the Application
     * has been created.
     */
    private static Context context;
    private static SharedPreferences sharedPreferences;
    // One editor for the whole app, so a put and a later commit through another call meet.
    private static SharedPreferences.Editor editor;

    public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        tracker = GoogleAnalytics.getInstance(context).newTracker("YOUR_TRACKING_ID");
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * The app's own server, unless the server_url setting points elsewhere.
     */
    public static String getServerUrl() {
        // Read on every call, so a server_url saved later, as the tests do, takes effect without a
        // restart.
        return sharedPreferences.getString("server_url", "https://203.0.113.10");
    }
}
