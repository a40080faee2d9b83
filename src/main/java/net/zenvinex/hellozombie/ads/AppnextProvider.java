/*
 * Wraps Appnext interstitials, which are shown as soon as they load, and passes load errors to the
 * listener; banners are not supported.
 */
package net.zenvinex.hellozombie.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextProvider extends AdProvider {

    private Interstitial interstitialAd;

    /**
     * Calling this always throws; SplashScreen.showBanner has no APPNEXT case, so that path never
     * reaches it.
     */
    @Override
    public View createBanner(Activity ctx, String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadInterstitial(Activity ctx, String id) {
        interstitialAd = new Interstitial(ctx, id);
        interstitialAd.loadAd();

        interstitialAd.setOnAdLoadedCallback( new OnAdLoaded() {
            @Override
            public void adLoaded(){
                interstitialAd.showAd();
            }
        });

        // The error text is dropped here, so the listener learns only that loading failed.
        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
               listener.onInterstitialFailed();
            }
        });
    }
}
