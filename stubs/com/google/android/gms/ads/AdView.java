// Stand-in of the ad service's banner: once loaded it shows a plain placeholder of banner size.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public int loadCount;
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    /**
     * The real banner fetches an ad asynchronously; this stub only sizes and colors itself at
     * once.
     */
    public void loadAd(AdRequest request) {
        if (mAdUnitId == null || mAdSize == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (mAdSize.width * density));
        setMinimumHeight((int) (mAdSize.height * density));
        setBackgroundColor(0xFF1565C0);
        loadCount++;
    }
}
