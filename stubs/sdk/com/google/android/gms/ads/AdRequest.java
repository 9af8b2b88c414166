// Stand-in for the Google Mobile Ads SDK, which is not to be had here: only what the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** No ad fill, the code a failed load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The stand-in's one rule: an ad unit id of AdMob's form loads a placeholder ad, any other id
     * fails. Either way the answer comes later on the main looper, never inside loadAd.
     */
    static void answer(String adUnitId, Runnable loaded, Runnable failed) {
        boolean fills = adUnitId != null && adUnitId.startsWith("ca-app-pub-");
        new Handler(Looper.getMainLooper()).post(fills ? loaded : failed);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
