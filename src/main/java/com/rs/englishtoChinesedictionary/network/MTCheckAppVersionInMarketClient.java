/*
 * Fetches this app's store listing page on a background thread, takes the first token after the
 * softwareVersion marker with a regex, and passes it to the callback on the main thread. A network
 * failure, a failed body read or a page without the marker all end in an empty string.
 */
package com.rs.englishtoChinesedictionary.network;

import android.content.Context;
import android.os.AsyncTask;

import com.rs.englishtoChinesedictionary.core.TranslatorCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the version shown on the app's store listing; hands an empty string on when the listing
 * shows none or can't be fetched.
 */
public class MTCheckAppVersionInMarketClient extends AsyncTask<String, Void, String> {
    private Context context = null;
    private TranslatorCallback translatorCallback = null;

    public MTCheckAppVersionInMarketClient(Context newContext, TranslatorCallback newTranslatorCallback) {
        context = newContext;
        translatorCallback = newTranslatorCallback;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Starts empty, so every caught failure below still hands the callback a string rather
        // than null.
        String versionString = "";
        try {
            Request request = new Request.Builder()
                    .url("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();

            // The \s* skips spaces before the version, and [^<\s]+ stops at the next space or tag,
            // so "> 1.1 </div>" yields "1.1".
            Matcher matcher = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<\\s]+)").matcher(response.body().string());
            if (matcher.find()) {
                versionString = matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionString;
    }

    @Override
    protected void onPostExecute(String versionString) {
        translatorCallback.run(versionString);
    }
}
