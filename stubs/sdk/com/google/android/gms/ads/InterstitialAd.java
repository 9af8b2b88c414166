// Stand-in for the Google Mobile Ads SDK, which is not to be had here: only what the app calls.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/** A placeholder interstitial: a plain dialog naming its unit id; closing it calls onAdClosed. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(adUnitId, () -> {
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        }, () -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage("Interstitial ad " + adUnitId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    if (adListener != null) adListener.onAdClosed();
                })
                .show();
    }
}
