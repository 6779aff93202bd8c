// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad services are not rebuilt here):
// loadAd fills it on the main thread after the call has returned; show() leaves it unloaded until the next loadAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;

    /**
     * Ignores the placement ID, which the real SDK uses to pick ads.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }

    public void destroy() {
        loaded = false;
    }
}
