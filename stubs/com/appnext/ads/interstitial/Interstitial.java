// Stand-in for the Appnext SDK (ad service, not rebuilt): see README.md.
// There is no ad server here, so every load reports no fill, posted to the main looper.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final String placementId;
    private OnAdLoaded loadedCallback;
    private OnAdError errorCallback;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        errorCallback = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("Appnext", "no fill: interstitial " + placementId);
                if (errorCallback != null) errorCallback.adError("No Ads");
            }
        });
    }

    /**
     * Empty here, so nothing is shown, unlike the real Appnext showAd, which displays a loaded
     * interstitial.
     */
    public void showAd() {
    }
}
