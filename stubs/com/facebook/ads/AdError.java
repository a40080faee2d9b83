// Stand-in for Facebook Audience Network (ad service, not rebuilt): see README.md.
package com.facebook.ads;

public class AdError {
    /**
     * Carries no code or message here, unlike the real AdError, whose getErrorCode and
     * getErrorMessage describe the failure.
     */
    public static final AdError NO_FILL = new AdError();
}
