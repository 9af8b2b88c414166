/*
 * Does its whole job from the constructor, and the instance keeps no result for later calls. Each
 * step either shows its ad through tampilkan or, when its id is unset or its load fails, calls the
 * next step, so loadNative can lead to loadBanner and loadBanner to loadStartApp. Ad loads report
 * back through listeners, so the container can change after the constructor has returned.
 * tampilkan clears the container first, so a new IklanKecil built on the same activity replaces
 * the ad already shown, as ContentTest relies on.
 */
package com.rentalia.mbustembus.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentalia.mbustembus.R;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Fills wadahBannerKecil with the small ad: the small native ad, else the banner, else a StartApp
 * banner when enabled, else the container is hidden. As in NativeInter, an ID counts as set only
 * when its lowercase form starts with "c".
 */
public class IklanKecil {

    private Activity activity;
    private LinearLayout wadahBannerKecil;
    private String nativeAdmob, bannerAdmob;
    private boolean startappEnabled;

    public IklanKecil(Activity activity, String nativeAdmob, String bannerAdmob, boolean startappEnabled) {
        this.activity = activity;
        this.nativeAdmob = nativeAdmob;
        this.bannerAdmob = bannerAdmob;
        this.startappEnabled = startappEnabled;
        // Looked up in the activity's current layout, so the activity must already have set a
        // layout that holds wadahBannerKecil.
        wadahBannerKecil = activity.findViewById(R.id.wadahBannerKecil);

        // A null id throws here. For example "c-no-fill" counts as set and is tried, while "-"
        // does not and goes straight to the banner step.
        if (nativeAdmob.toLowerCase().startsWith("c")) {
            loadNative();
        } else {
            loadBanner();
        }
    }

    private void loadNative() {
        Log.d("dediads", "Load Native Kecil dg kode : " + nativeAdmob);

        AdLoader adLoader = new AdLoader.Builder(activity, nativeAdmob)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Inflated without a parent, so the view gets one only when tampilkan adds
                        // it to the container.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_kecil, null);

                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

                        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                        // An ad without an icon hides the icon view rather than showing an empty
                        // image.
                        if (ad.getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                        }

                        // Called after the asset views are registered and filled, which hands the
                        // ad to the view.
                        adView.setNativeAd(ad);
                        tampilkan(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed native load falls through to the banner step, which checks
                        // bannerAdmob itself.
                        loadBanner();
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadBanner() {
        // An unset banner id skips AdMob and goes straight to the StartApp step.
        if (!bannerAdmob.toLowerCase().startsWith("c")) {
            loadStartApp();
            return;
        }

        Log.d("dediads", "Load Banner Kecil dg kode : " + bannerAdmob);

        // Final because the listener below adds this same view once it has loaded.
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdmob);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner enters the container only after a successful load, so a failing
                // banner is never added.
                tampilkan(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadStartApp();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadStartApp() {
        if (startappEnabled) {
            // Example: native "-" and banner "c-no-fill" with StartApp enabled put a StartApp
            // Banner in the container, as ContentTest checks.
            tampilkan(new Banner(activity));
        } else {
            // Any existing children stay in place; only the visibility changes.
            wadahBannerKecil.setVisibility(View.GONE);
        }
    }

    private void tampilkan(View ad) {
        // Clearing first keeps at most one ad in the container, however many steps or instances
        // have called this.
        wadahBannerKecil.removeAllViews();
        wadahBannerKecil.addView(ad);
        wadahBannerKecil.setVisibility(View.VISIBLE);
    }
}
