// Stand-in for the AdMob SDK (ad service, not rebuilt): see README.md.
// There is no ad server here: every load reports no fill, posted to the main looper, and the video
// stays not loaded. Only a test's own call to fillForTest loads one.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private RewardItem reward;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("AdMob", "no fill: rewarded video " + adUnitId);
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * For tests only: a loaded video that pays the given reward when shown.
     */
    public void fillForTest(RewardItem reward) {
        this.reward = reward;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return reward != null;
    }

    /**
     * Plays a loaded video through: opened, started, rewarded, closed.
     */
    public void show() {
        final RewardItem paid = reward;
        if (paid == null) return;
        reward = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                // Pays the item given to fillForTest, while the real ad's reward type and amount
                // come from the ad unit's settings.
                listener.onRewarded(paid);
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
