/*
 * Stand-in for the ad SDK's request (an ad service, not served here): it carries nothing, as no
 * ad is ever loaded. Only the members that PreviewActivity calls are here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
