// Stand-in for the StartApp SDK (ad service, not rebuilt): see README.md.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Nothing to set up: there is no ad server here.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
