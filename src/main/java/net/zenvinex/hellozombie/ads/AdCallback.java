/*
 * Lets an ad provider tell its owner that a banner or an interstitial failed to load.
 */
package net.zenvinex.hellozombie.ads;

public interface AdCallback {
    void onBannerFailed();
    void onInterstitialFailed();
}
