/*
 * Fetches credentials text from the app's server with a blocking OkHttp GET on a background thread
 * and passes the raw response body to a TranslatorCallback on the UI thread. The inner HttpHandler
 * builds the request and reads the body, while the AsyncTask only schedules the work and delivers
 * the result. Failures are printed and become an empty string, so the callback sees "" instead of
 * an exception.
 */
package com.rs.englishtoChinesedictionary.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;
import com.rs.englishtoChinesedictionary.core.TranslatorCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MTGetBingAccountClient extends AsyncTask<String, Void, String> {
    private Context context = null;
    private TranslatorCallback translatorCallback = null;

    private ProgressDialog mProgressDialog;
    private String inputString;

    public MTGetBingAccountClient(Context newContext, TranslatorCallback newTranslatorCallback) {
        context = newContext;
        translatorCallback = newTranslatorCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is created and configured here, and onPostExecute dismisses it only if
        // isShowing reports true.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Translating...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... stringsNeededToBeTranslated) {
        // Stays empty when the request fails, because getCredentialsFromServer also returns "" on
        // any exception.
        String returnJsonString = "";
        try {
            Thread.sleep(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The request sits in the finally block, so it runs whether or not the sleep above
            // throws.
            HttpHandler httpHandlerObject = new HttpHandler();
            returnJsonString = httpHandlerObject.getCredentialsFromServer();
        }
        return returnJsonString;
    }

    @Override
    protected void onPostExecute(String returnJsonString) {
        try {
            // The isShowing check and the surrounding try keep dismissal from stopping the flow:
            // any exception is printed and the callback below still runs.
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        translatorCallback.run(returnJsonString);
    }

    private class HttpHandler {
        public HttpHandler() {
        }

        public String getCredentialsFromServer() {
            String returnString = "";
            try {
                MediaType JSON =
                        MediaType.parse("application/json; charset=utf-8");
                // The server base from EnglishToUrduDictionary.getServerUrl is joined with a fixed
                // path whose last segment selects the language.
                String getBingURLString = EnglishToUrduDictionary.getServerUrl() + "/api/getCredentials/YOUR_API_KEY/chinese";
                // The URL carries the API key, so it is not logged
                Log.e("json", "Requesting credentials");

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(getBingURLString)
                        .build();
                // execute() blocks the calling thread, which is why this only runs from
                // doInBackground. The status code is not inspected, so whatever body arrives is
                // read and returned.
                Response response = client.newCall(request).execute();

                BufferedReader br = new BufferedReader(new InputStreamReader(response.body().byteStream(), "UTF-8"));

                StringBuilder stringbu = new StringBuilder();
                int c;

                // Reads one UTF-16 unit at a time until read returns -1. The char cast is lossless
                // because every other return value fits in a char.
                while ((c = br.read()) != -1) {
                    stringbu.append((char) c);
                }
                br.close();
                // The response holds credentials, so only its length is logged
                Log.v("json", "First: " + stringbu.length() + " chars");
                returnString = stringbu.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnString;
        }
    }
}
