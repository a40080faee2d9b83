// Stand-in for Facebook Audience Network (ad service, not rebuilt): see README.md.
// A plain banner View. There is no ad server here, so every load reports no fill, posted to the
// main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    /**
     * The size is ignored here, while the real AdView lays out its banner at that size.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("Facebook", "no fill: banner " + placementId);
                if (listener != null) listener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }
}
