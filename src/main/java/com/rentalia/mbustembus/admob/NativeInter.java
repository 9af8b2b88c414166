/*
 * Manages one full-screen ad slot that shows either an AdMob unified native ad, inflated into a
 * container view of the hosting activity, or an AdMob interstitial as a fallback. The caller sets
 * both ad unit ids, registers a ListenerNativeInter, calls loadAd, waits for onAdLoaded, and then
 * calls show. loadAd tries the native id first and moves on to the interstitial when the native id
 * is not usable or the native request fails. The `loaded` and `showing` flags are shared by the
 * SDK callbacks, show, close and the native close button, and each of them reports through the
 * same listener.
 */
package com.rentalia.mbustembus.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentalia.mbustembus.R;

public class NativeInter {

    private InterstitialAd interstitialAd;

    private Context context;
    private UnifiedNativeAd unifiedNativeAd;

    private UnifiedNativeAdView adView;
    private LinearLayout wadahNativeInter;

    /**
     * showing is set by show and cleared on close; loaded is true only between a successful load
     * and the next show or close.
     */
    private boolean showing = false;
    private boolean loaded = false;

    private String tag;

    /**
     * Ad unit ids for the native and interstitial formats; both must be set through setAdUnitId
     * before loadAd, which reads them without a null check.
     */
    private String nativeAdmob, interAdmob;

    private ListenerNativeInter adListener;

    /**
     * The container is looked up once here, so the activity's content view must already hold
     * R.id.wadahNativeInter; the activity is also kept as the context because loadNative later
     * casts it back to Activity to inflate the ad layout.
     */
    public NativeInter(Activity activity, String tag) {
        this.tag = tag;
        this.context = activity;
        interstitialAd = null;
        unifiedNativeAd = null;
        wadahNativeInter = activity.findViewById(R.id.wadahNativeInter);
    }

    public void setAdUnitId(String nativeAdmob, String interAdmob) {
        this.nativeAdmob = nativeAdmob;
        this.interAdmob = interAdmob;
    }

    /**
     * An id counts as usable only when it starts with "c", ignoring case: the native id wins, then
     * the interstitial id, otherwise the load fails.
     */
    public void loadAd(AdRequest adRequest) {
        if (nativeAdmob.toLowerCase().startsWith("c")) {
            loadNative(adRequest);
        } else if (interAdmob.toLowerCase().startsWith("c")) {
            loadInter(adRequest);
        } else {
            // The failure is posted to the calling thread's Looper 100 ms later, so the listener
            // always hears about it asynchronously, as it does with real SDK results; this needs a
            // thread with a Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loaded = false;
                    if (adListener != null) {
                        adListener.onFailedToLoadAd();
                    }
                }
            }, 100);
        }
    }

    private void loadNative(final AdRequest adRequest) {
        Log.d("dediads", "Load NativeInter " + tag + " dg kode : " + nativeAdmob);

        AdLoader.Builder builder = new AdLoader.Builder(context, nativeAdmob);

        // Each newly loaded native ad replaces the previous one, which is destroyed first; the
        // fresh view is inflated and filled before loaded flips to true, so show never sees a
        // half-filled view.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
                unifiedNativeAd = ad;

                // Inflated with no parent; show attaches it to the container later, after clearing
                // any earlier ad view.
                adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.native_interstitial, null);

                populateUnifiedNativeAdView(unifiedNativeAd, adView);

                loaded = true;
                if (adListener != null)
                    adListener.onAdLoaded();

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A native failure gets one fallback try with the interstitial id, which receives the
        // caller's adRequest; if no usable interstitial id exists, failure is reported at once.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the interstitial when one is configured.
                loaded = false;

                if (interAdmob.toLowerCase().startsWith("c")) {
                    loadInter(adRequest);
                } else {
                    loaded = false;
                    if (adListener != null)
                        adListener.onFailedToLoadAd();
                }

            }
        }).build();

        // The native request is built fresh here, so the adRequest passed to loadAd reaches only
        // the interstitial fallback.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadInter(AdRequest adRequest) {
        Log.d("dediads", "Load Inter Admob " + tag + " dg kode : " + interAdmob);
        // A new InterstitialAd is created on every call, so an earlier instance and its listener
        // are simply replaced.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interAdmob);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loaded = false;
                if (adListener != null)
                    adListener.onFailedToLoadAd();
            }

            @Override
            public void onAdLoaded() {
                loaded = true;
                if (adListener != null)
                    adListener.onAdLoaded();
            }

            // Only the interstitial path clears showing from an SDK callback; the native path
            // relies on close or the close button instead.
            @Override
            public void onAdClosed() {
                showing = false;
                if (adListener != null)
                    adListener.onAdClosed();
            }
        });
    }

    /**
     * A loaded native ad takes precedence over the interstitial; if neither is ready, nothing
     * appears, but the flags below still switch to showing.
     */
    public void show() {
        if (unifiedNativeAd != null && adView != null) {
            wadahNativeInter.removeAllViews();
            wadahNativeInter.addView(adView);
            wadahNativeInter.setVisibility(View.VISIBLE);
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        // Resetting loaded forces a new loadAd before the next show, because a shown ad is not
        // reused.
        loaded = false;
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Acts only while showing, hiding the native container and notifying the listener once; a
     * repeated call does nothing.
     */
    public void close() {
        if (showing) {
            wadahNativeInter.setVisibility(View.GONE);
            showing = false;
            loaded = false;
            if (adListener != null)
                adListener.onAdClosed();
        }
    }

    /**
     * Releases only the native ad; the interstitial has no cleanup here.
     */
    public void destroy() {
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
    }

    public void setAdListener(ListenerNativeInter adListener) {
        this.adListener = adListener;
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // The ad's own close button does the same work as close, but without the showing check, so
        // it always hides the container and notifies the listener.
        adView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wadahNativeInter.setVisibility(View.GONE);
                showing = false;
                loaded = false;
                if (adListener != null)
                    adListener.onAdClosed();
            }
        });

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getVideoController();

        // The callback only defers to the default behavior, so the video end changes nothing here.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                // Publishers should allow native ads to complete video playback before
                // refreshing or replacing them with another ad in the same UI location.
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Apps can check the VideoController's playback state to determine whether the ad has no
        // video asset, when the video successfully loads, the video is playing, and the video is
        // paused.
        if (vc.hasVideoContent()) {
            // A video ad uses the MediaView and hides the static image view; otherwise the first
            // image is shown and the MediaView is hidden, so exactly one of them is visible.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // At least one image is guaranteed.

            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            // A missing rating or advertiser turns INVISIBLE and keeps its layout space, whereas a
            // missing icon turns GONE and collapses.
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
