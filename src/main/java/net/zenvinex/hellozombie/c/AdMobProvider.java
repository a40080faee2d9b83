package net.zenvinex.hellozombie.c;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.h;

/**
 * Banner and interstitial load failures of either kind are passed to listener.
 */
public class AdMobProvider extends AdProvider{

    private h interstitialAd;

    @Override
    public View createBanner(Activity ctx, String id) {
        com.google.android.gms.ads.e bannerView = new com.google.android.gms.ads.e(ctx);
        bannerView.setAdSize(d_2.g);
        bannerView.setAdUnitId(id);
        // A banner load failure goes to onBannerFailed, and the error code is dropped.
        bannerView.setAdListener(new com.google.android.gms.ads.a_2(){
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
        // Each call replaces any earlier interstitial object.
        interstitialAd = new h(ctx);
        interstitialAd.a(id);
        c_2 adMobRequest = new c_2.a_2()
                .a();
        interstitialAd.a(adMobRequest);
        interstitialAd.a(new com.google.android.gms.ads.a_2() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Switches SplashScreen to the second interstitial network, at most once.
                listener.onInterstitialFailed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.a();

            }
        });
    }
}
