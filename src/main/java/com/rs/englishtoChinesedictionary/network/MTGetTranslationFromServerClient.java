/*
 * Posts a JSON translation request to the app's server through a blocking OkHttp call on a
 * background thread and hands the response body to a TranslatorCallback on the UI thread. The
 * caller supplies a JSON object string, and getTranslationFromServer adds the language fields,
 * posts to the translate endpoint and reads the reply. A spinner dialog that cannot be cancelled
 * covers the screen from onPreExecute until onPostExecute. Failures produce a fixed network-error
 * message instead of an exception.
 */
package com.rs.englishtoChinesedictionary.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.rs.englishtoChinesedictionary.core.EnglishToUrduDictionary;
import com.rs.englishtoChinesedictionary.core.TranslatorCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class MTGetTranslationFromServerClient extends AsyncTask<String, Void, String> {
    private Context context = null;
    private TranslatorCallback translatorCallback = null;

    private ProgressDialog mProgressDialog;

    public MTGetTranslationFromServerClient(Context newContext, TranslatorCallback newTranslatorCallback) {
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
    protected String doInBackground(String... jsonStrings) {
        // getTranslationFromServer catches its own exceptions, so this catch mainly covers an
        // empty argument array. That case leaves the message unchanged.
        String returnJsonString = "Network Error, please try again.";
        try {
            // jsonStrings[0] must be the text of a JSON object. Otherwise the JSONObject
            // constructor throws and the error message is returned.
            returnJsonString = getTranslationFromServer(jsonStrings[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnJsonString;
    }

    @Override
    protected void onPostExecute(String returnJsonString) {
        mProgressDialog.dismiss();
        translatorCallback.run(returnJsonString);
    }

    private String getTranslationFromServer(String jsonString) {
        String returnString = "Network Error, please try again.";
        try {
            String urlString = EnglishToUrduDictionary.getServerUrl() + "/api/translate";
            MediaType header =
                    MediaType.parse("application/json; charset=utf-8");

            JSONObject jsonObject = new JSONObject(jsonString);
            // put overwrites any translate_from or translate_to the caller sent, so every request
            // asks for chinese to english. For example, {"text":"hi"} gains both keys with those
            // values.
            jsonObject.put("translate_from","chinese");
            jsonObject.put("translate_to","english");

            OkHttpClient client = new OkHttpClient();
            RequestBody body =
                    RequestBody.create(header, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(urlString)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();

            // The body is decoded as UTF-8 whatever charset the response declares, and any status
            // code's body is read the same way.
            BufferedReader br = new BufferedReader(new InputStreamReader(response.body().byteStream(), "UTF-8"));

            StringBuilder stringbu = new StringBuilder();
            int c;

            while ((c = br.read()) != -1) {
                stringbu.append((char) c);
            }
            br.close();

            returnString = stringbu.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }
}
