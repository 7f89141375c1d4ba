/*
 * Stand-in for the ad SDK's listener (an ad service, not served here). The stand-in AdView never
 * loads an ad, so onAdLoaded is never called by it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
