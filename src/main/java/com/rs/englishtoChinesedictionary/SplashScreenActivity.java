/*
 * Splash screen that fetches translator credentials into shared preferences and then decides how
 * to reach MainActivity. On most launches it waits two seconds and starts MainActivity. On a
 * version-check launch, a newer store version shows MTHasUpdateFragment instead, and
 * FinishReceiver starts MainActivity once the dialog's broadcast arrives. It finishes itself on
 * pause and unregisters the receiver in onDestroy. A "com.parse.Data" extra that contains an
 * "update" key also opens the store page.
 */
package com.rs.englishtoChinesedictionary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;
import com.rs.englishtoChinesedictionary.core.MTVersionComparator;
import com.rs.englishtoChinesedictionary.core.TranslatorCallback;
import com.rs.englishtoChinesedictionary.network.MTCheckAppVersionInMarketClient;
import com.rs.englishtoChinesedictionary.network.MTGetBingAccountClient;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    // Set splash screen time to 2.0 seconds
    final int welcomeScreenDisplay = 2000;
    /**
     * Preference key for the count of launches left before the next version check.
     */
    private String CHECK_UPDATE_COUNTER_NUMBER = "checkupdatecounternumber";
    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The receiver is registered before any dialog can be shown, so the broadcast from a
        // dialog button is never missed.
        finishReceiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.finish.slash.RECEIVER");
        registerReceiver(finishReceiver, intentFilter);

        MTGetBingAccountClient mtGetBingAccountClient =new MTGetBingAccountClient(this, new TranslatorCallback() {
            @Override
            public void run(String resultJsonString) {
                String clientIdString = "YOUR_CLIENT_ID";
                String clientSecretString = "YOUR_CLIENT_SECRET";

                try{
                    JSONObject jsonObject = new JSONObject(resultJsonString);
                    // Both keys must be present and non-null; otherwise, or if parsing throws, the
                    // default strings are stored instead.
                    if(jsonObject.has("client_id") && jsonObject.has("client_secret") &&
                            !jsonObject.isNull("client_id") && !jsonObject.isNull("client_secret")){
                        clientIdString = jsonObject.getString("client_id");
                        clientSecretString = jsonObject.getString("client_secret");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // apply writes in the background, and MainActivity later reads these values under
                // the same keys.
                EnglishToUrduDictionary.getEditor().putString("client_id",clientIdString).apply();
                EnglishToUrduDictionary.getEditor().putString("client_secret",clientSecretString).apply();

            }
        });

        mtGetBingAccountClient.execute();

        final int checkUpdateCounter = EnglishToUrduDictionary.getSharedPreferences().getInt(CHECK_UPDATE_COUNTER_NUMBER, 0);

        // Trace: the stored 0 on first launch triggers a check and stores 5; the next five
        // launches count 5 down to 0 with no check, so the check runs on every sixth launch.
        if (checkUpdateCounter == 0) {
            EnglishToUrduDictionary.getEditor().putInt(CHECK_UPDATE_COUNTER_NUMBER, 5);
            EnglishToUrduDictionary.getEditor().commit();

            MTCheckAppVersionInMarketClient version = new MTCheckAppVersionInMarketClient(this, new TranslatorCallback() {
                @Override
                public void run(String resultJsonString) {
                    try {

                        // On this branch no timer is started; MainActivity opens only when
                        // FinishReceiver gets a dialog button's broadcast.
                        if (MTVersionComparator.isVersionDownloadableNewer(SplashScreenActivity.this,resultJsonString)) {

                            MTHasUpdateFragment dialog = new MTHasUpdateFragment();
                            dialog.show(SplashScreenActivity.this.getSupportFragmentManager(), "has_update");
                             // Stops the back button from dismissing the dialog without a
                             // broadcast.
                             dialog.setCancelable(false);

                        } else {
                            Thread timerThread = new Thread() {
                                public void run() {
                                    try {
                                        // Sleeps on a worker thread; the finally block starts
                                        // MainActivity even if the sleep is interrupted.
                                        sleep(welcomeScreenDisplay);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } finally {
                                        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                        SplashScreenActivity.this.startActivity(mainIntent);
                                    }
                                }
                            };
                            timerThread.start();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        Thread timerThread = new Thread() {
                            public void run() {
                                try {
                                    sleep(welcomeScreenDisplay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                    SplashScreenActivity.this.startActivity(mainIntent);
                                }
                            }
                        };
                        timerThread.start();

                    }
                }

            });
            version.execute("{}");
        } else {
            // Non-zero counter: it is decremented and the splash proceeds straight to the timed
            // start.
            EnglishToUrduDictionary.getEditor().putInt(CHECK_UPDATE_COUNTER_NUMBER, checkUpdateCounter - 1);
            EnglishToUrduDictionary.getEditor().commit();

            Thread timerThread = new Thread() {
                public void run() {
                    try {
                        sleep(welcomeScreenDisplay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        SplashScreenActivity.this.startActivity(mainIntent);
                    }
                }
            };
            timerThread.start();
        }

        // Runs on every launch, whichever branch was taken above.
        updateNotificationTapped();

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause drops the splash from the back stack once MainActivity covers it, and
        // it also triggers onDestroy, which unregisters the receiver.
        finish();

    }

    /**
     * Reads the "com.parse.Data" extra as JSON; an "update" key opens the web store page after
     * three seconds, and any other payload is only logged.
     */
    public void updateNotificationTapped() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {

            String pushDataString = extras.getString("com.parse.Data");

            if (pushDataString != null) {
                try{
                    JSONObject jsonObject = new JSONObject(pushDataString);
                    if(jsonObject.has("update")){
                        Thread timerThread = new Thread() {
                            public void run() {
                                try {
                                    sleep(3 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        };
                        timerThread.start();
                    }else {
                        Log.v("json",pushDataString);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner class, so it can start activities through the splash screen itself; it handles both
     * dialog answers.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String finish = intent.getStringExtra("finish");
            Intent mainIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
            // MainActivity is started for either answer, so the store page for "update" opens on
            // top of it.
            startActivity(mainIntent);

            if(finish.equalsIgnoreCase("update")){
                try {
                    // A market URI needs an app that can handle it; if none can, startActivity
                    // throws and the https store link is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }

        }
    }
}
