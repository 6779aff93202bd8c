// Stand-in for the AdMob SDK's banner AdView: a View that a layout inflates; once loaded it shows a plain grey banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // Ignores the request, which the real view sends to AdMob.
        new Handler(Looper.getMainLooper()).post(() -> setBackgroundColor(Color.LTGRAY));
    }
}
