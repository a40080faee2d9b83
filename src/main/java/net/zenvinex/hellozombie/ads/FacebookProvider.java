/*
 * Wraps Facebook ads SDK banners and interstitials. Banners get their own anonymous listener,
 * which reports only errors. The provider itself is registered as the interstitial listener, so
 * the interface methods below serve the interstitial: an error goes to onInterstitialFailed, and a
 * successful load shows the ad at once.
 */
package net.zenvinex.hellozombie.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookProvider extends AdProvider implements AdListener, InterstitialAdListener {

    private InterstitialAd interstitialAd;

    @Override
    public View createBanner(Activity ctx, String id) {

        // BANNER_HEIGHT_50 requests a full-width banner 50 dp tall.
        com.facebook.ads.AdView bannerView = new com.facebook.ads.AdView(ctx, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerView.loadAd();
        bannerView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity ctx, String id) {
        interstitialAd = new InterstitialAd(ctx, id);
        // Registering this object before loadAd routes the onError and onAdLoaded methods below to
        // this ad's events.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try{
            // An exception thrown from the callback, such as when no listener was set, is logged
            // instead of escaping into the SDK.
            listener.onInterstitialFailed();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Guards against a load event arriving when loadInterstitial has not created an ad.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
