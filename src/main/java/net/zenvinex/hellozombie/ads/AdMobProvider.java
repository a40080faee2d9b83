/*
 * Builds AdMob banners and interstitials and forwards load failures to the AdCallback in listener.
 * A banner is returned unloaded for the caller to load, while an interstitial is loaded and then
 * shown as soon as it arrives.
 */
package net.zenvinex.hellozombie.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobProvider extends AdProvider{

    private InterstitialAd interstitialAd;

    /**
     * The smart banner size fits its width to the screen, and every load failure calls
     * onBannerFailed.
     */
    @Override
    public View createBanner(Activity ctx, String id) {
        com.google.android.gms.ads.AdView bannerView = new com.google.android.gms.ads.AdView(ctx);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(id);
        bannerView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onBannerFailed();
            }
        });
        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity ctx, String id) {
        // Kept in a field so the loaded callback can show this same ad.
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(id);
        AdRequest adMobRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adMobRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();

            }
        });
    }
}
