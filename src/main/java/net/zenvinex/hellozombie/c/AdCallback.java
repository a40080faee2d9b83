package net.zenvinex.hellozombie.c;

/**
 * Failure hooks an AdProvider calls. SplashScreen uses them to switch to its second network once.
 */
public interface AdCallback {
    void onBannerFailed();
    void onInterstitialFailed();
}
