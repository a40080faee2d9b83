// Stand-in for Facebook Audience Network (ad service, not rebuilt): see README.md.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
