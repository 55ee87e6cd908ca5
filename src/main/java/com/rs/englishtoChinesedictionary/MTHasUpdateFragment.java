/*
 * Shows a modal "new update available" alert and reports the user's choice by broadcast instead of
 * acting on it directly. Each button sends the action "com.finish.slash.RECEIVER" with a "finish"
 * extra of "cancel" or "update", using the application context from EnglishToUrduDictionary.
 * SplashScreenActivity registers FinishReceiver for that action, and the receiver decides what
 * happens next.
 */
package com.rs.englishtoChinesedictionary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;

public class MTHasUpdateFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("ALERT")
                .setMessage("New update available.")
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final Intent broadcastIntent = new Intent("com.finish.slash.RECEIVER");
                        // The broadcast is sent from a new background thread, so the click returns
                        // at once; the intent is final so the Runnable can capture it.
                        new Thread(new Runnable()
                        {
                            public void run()
                            {
                                broadcastIntent.putExtra("finish","cancel");
                                EnglishToUrduDictionary.getContext().sendBroadcast(broadcastIntent);
                            }
                        }).start();
                    }
                })
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent broadcastIntent = new Intent("com.finish.slash.RECEIVER");
                        new Thread(new Runnable()
                        {
                            public void run()
                            {
                                broadcastIntent.putExtra("finish","update");
                                EnglishToUrduDictionary.getContext().sendBroadcast(broadcastIntent);
                            }
                        }).start();
                    }
                });
        // create an alert dialog
        Dialog returnDialog = builder.create();
        // Touching outside would close the dialog without sending a broadcast, and then nothing
        // would move the splash screen on, so only the two buttons can close it.
        returnDialog.setCanceledOnTouchOutside(false);
        return returnDialog;

    }
}
