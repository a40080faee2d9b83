/*
 * Base for the ad network wrappers: each one creates banner views and loads interstitials,
 * reporting failures through the public listener, which stays null until the caller sets it.
 */
package net.zenvinex.hellozombie.ads;

import android.app.Activity;
import android.view.View;

public abstract class AdProvider {

    public AdCallback listener = null;

    public abstract View createBanner(Activity ctx, String id);
    public abstract void loadInterstitial(Activity ctx, String id);
}
