// Stand-in for Google Play services' banner: a plain view that logs each ad it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Only logs; the real view requests an ad.
        Log.i("AdView", "banner loaded");
    }
}
