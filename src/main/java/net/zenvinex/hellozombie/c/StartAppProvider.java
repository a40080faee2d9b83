package net.zenvinex.hellozombie.c;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.adsCommon.d_2;
import com.startapp.android.publish.adsCommon.e_2;

/**
 * Both methods call e_2.a with the placement id before creating their ad object.
 */
public class StartAppProvider extends AdProvider {

    private d_2 interstitialAd;

    @Override
    public View createBanner(Activity ctx, String id) {
        e_2.a(ctx, id, true);
        com.startapp.android.publish.ads.c.a_2 bannerView = new com.startapp.android.publish.ads.c.a_2(ctx);
        bannerView.setBannerListener(new com.startapp.android.publish.ads.c.c() {
            @Override
            public void a(View view) {

            }

            @Override
            public void b(View view) {
                // Only callback b is routed to onBannerFailed; a and c do nothing.
                listener.onBannerFailed();
            }

            @Override
            public void c(View view) {

            }
        });

        return bannerView;
    }

    @Override
    public void loadInterstitial(Activity ctx, String id) {
        e_2.a(ctx, id, true);
        interstitialAd = new d_2(ctx);
        interstitialAd.a(new com.startapp.android.publish.adsCommon.b.b() {

            @Override
            public void a(com.startapp.android.publish.adsCommon.a_2 ad) {

                // Callback a continues by calling b on interstitialAd. Callback b reports failure
                // to the listener.
                interstitialAd.b();
            }

            @Override
            public void b(com.startapp.android.publish.adsCommon.a_2 ad) {
                listener.onInterstitialFailed();
            }
        });
    }

}
