// Stand-in for the AdMob SDK (ad service, not rebuilt): see README.md.
package com.google.android.gms.ads;

/**
 * Only the two load callbacks exist here; the real AdListener also has onAdOpened, onAdClosed and
 * onAdLeftApplication.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
