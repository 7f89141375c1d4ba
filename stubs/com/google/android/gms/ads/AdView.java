/*
 * Stand-in for the ad SDK's banner view (an ad service, not served here). It is a plain empty
 * view: no ad is ever requested or loaded, so its AdListener is never called and the banner stays
 * hidden. Only the members that PreviewActivity calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad service is reached, so no ad loads and the listener is not called. */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
