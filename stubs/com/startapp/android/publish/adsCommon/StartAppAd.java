// Stand-in for the StartApp SDK (ad service, not rebuilt): see README.md.
// There is no ad server here, so every load reports no fill, posted to the main looper.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("StartApp", "no fill: interstitial");
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /**
     * Empty here, so nothing is shown, unlike the real showAd, which displays the loaded
     * interstitial.
     */
    public void showAd() {
    }
}
