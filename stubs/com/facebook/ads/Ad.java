// Stand-in for Facebook Audience Network (ad service, not rebuilt): see README.md.
package com.facebook.ads;

public interface Ad {
}
