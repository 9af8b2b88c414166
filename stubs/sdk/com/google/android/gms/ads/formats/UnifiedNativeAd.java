// Stand-in for the Google Mobile Ads SDK, which is not to be had here: only what the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * A placeholder native ad: headline, body and call to action name its unit id, one plain image,
 * no icon, stars, advertiser or video.
 */
public class UnifiedNativeAd {

    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Native ad " + adUnitId;
    }

    public String getBody() {
        return "Placeholder for the ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.rgb(255, 193, 7))));
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public void destroy() {
    }
}
