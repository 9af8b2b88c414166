package com.rentalia.mbustembus.admob;

/**
 * Callbacks of NativeInter. Every method does nothing, so a caller overrides only those it needs.
 */
public class ListenerNativeInter {

    public void onAdLoaded() {
    }

    public void onFailedToLoadAd() {
    }

    public void onAdClosed() {
    }
}
