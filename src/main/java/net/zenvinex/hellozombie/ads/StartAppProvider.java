package net.zenvinex.hellozombie.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Both methods call StartAppSDK.init with the placement id before creating their ad object.
 */
public class StartAppProvider extends AdProvider {

    private StartAppAd interstitialAd;

    @Override
    public View createBanner(Activity ctx, String id) {
        StartAppSDK.init(ctx, id, true);
        Banner bannerView = new Banner(ctx);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // Only onFailedToReceiveAd is routed to onBannerFailed; onReceiveAd and onClick do
                // nothing.
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {

            }
        });

        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity ctx, String id) {
        StartAppSDK.init(ctx, id, true);
        interstitialAd = new StartAppAd(ctx);
        interstitialAd.loadAd(new AdEventListener() {

            @Override
            public void onReceiveAd(Ad ad) {

                // onReceiveAd continues by calling showAd on interstitialAd. onFailedToReceiveAd
                // reports failure to the listener.
                interstitialAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onInterstitialFailed();
            }
        });
    }

}
