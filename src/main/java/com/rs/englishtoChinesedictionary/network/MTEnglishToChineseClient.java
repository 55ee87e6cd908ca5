/*
 * Fetches a simplified-Chinese translation of one English string through the Translate library on
 * a background thread. It shows a spinner dialog that cannot be cancelled while the request runs,
 * then hands the result to a TranslatorCallback on the UI thread.
 */
package com.rs.englishtoChinesedictionary.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.rs.englishtoChinesedictionary.core.TranslatorCallback;

import io.github.firemaples.language.Language;
import io.github.firemaples.translate.Translate;

public class MTEnglishToChineseClient extends AsyncTask<String, Void, String> {
    private Context context = null;
    private TranslatorCallback translatorCallback = null;

    private ProgressDialog mProgressDialog;

    public MTEnglishToChineseClient(Context newContext, TranslatorCallback newTranslatorCallback) {
        context = newContext;
        translatorCallback = newTranslatorCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Translating...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);

        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... stringsNeededToBeTranslated) {
        // Fallback text kept when Translate.execute throws. The exception is printed and
        // swallowed, so the callback gets this message instead of an error.
        String returnJsonString = "Network Error, please try again.";

        try {
            // Only the first argument is translated and any extra ones are ignored. Calling with
            // no arguments throws inside the try and yields the fallback.
            returnJsonString = Translate.execute(stringsNeededToBeTranslated[0], Language.ENGLISH, Language.CHINESE_SIMPLIFIED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnJsonString;
    }

    @Override
    protected void onPostExecute(String returnJsonString) {
        mProgressDialog.dismiss();
        // onPostExecute runs on the UI thread, so the callback is invoked there after the dialog
        // closes.
        translatorCallback.run(returnJsonString);
    }
}
