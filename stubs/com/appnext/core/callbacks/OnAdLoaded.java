// Stand-in for the Appnext SDK (ad service, not rebuilt): see README.md.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
