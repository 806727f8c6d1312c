// Stand-in of the ad service's interstitial: ready after loadAd, shown once by show as a plain
// full-screen placeholder.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class InterstitialAd {

    private final Context mContext;
    private String mAdUnitId;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId == null)
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        // Marks the ad loaded at once and ignores the request, unlike the real SDK, which loads it
        // asynchronously over the network.
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        View placeholder = new View(mContext);
        placeholder.setBackgroundColor(0xFF2E7D32);
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
