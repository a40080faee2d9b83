// Stand-in for Facebook Audience Network (ad service, not rebuilt): see README.md.
// There is no ad server here, so every load reports no fill, posted to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("Facebook", "no fill: interstitial " + placementId);
                if (listener != null) listener.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Empty here, so nothing is shown, unlike the real show, which displays a loaded interstitial.
     */
    public void show() {
    }
}
