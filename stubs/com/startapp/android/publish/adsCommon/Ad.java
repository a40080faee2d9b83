// Stand-in for the StartApp SDK (ad service, not rebuilt): see README.md.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
