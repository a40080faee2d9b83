// Stand-in for the AdMob SDK (ad service, not rebuilt): see README.md.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
    private static final Map<Context, RewardedVideoAd> rewardedAds = new WeakHashMap<>();

    /**
     * One rewarded video object for each context, so a caller with the same context gets it back.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = rewardedAds.get(context);
        if (ad == null) {
            ad = new RewardedVideoAd();
            rewardedAds.put(context, ad);
        }
        return ad;
    }
}
