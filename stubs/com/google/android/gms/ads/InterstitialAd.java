// Stand-in for Google Play services' interstitial: loaded after loadAd, used up by show(), which
// tells its listener at once that the ad was closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        Log.i("InterstitialAd", "loaded");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "shown");
        if (adListener != null) {
            // Closes at once; the real ad waits for the user.
            adListener.onAdClosed();
        }
    }
}
