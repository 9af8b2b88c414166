/*
 * A report that no subclass overrides is dropped without error, and an override whose signature
 * differs only overloads the method, so it never receives the report.
 */
package com.rentalia.mbustembus.admob;

/**
 * Callbacks of AdsContent. Every method does nothing, so a caller overrides only those it needs.
 */
public class ListenerAdsContent {

    public void finishInit() {
    }

    public void sukses() {
    }

    public void gagal() {
    }

    public void startapp(String id) {
    }

    public void startappSplash(boolean enabled) {
    }

    public void startappNext(boolean enabled) {
    }

    public void startappPrev(boolean enabled) {
    }

    public void nativeSplashInterSplash(String nativeId, String interId) {
    }

    public void nativeBesarBannerBesar(String nativeId, String bannerId, boolean startappEnabled) {
    }

    public void nativeKecilBannerKecil(String nativeId, String bannerId, boolean startappEnabled) {
    }

    public void nativeNextInterNext(String nativeId, String interId) {
    }

    public void nativePrevInterPrev(String nativeId, String interId) {
    }

    /**
     * AdsContentTest reads the first entry as a path and keeps the part after its last slash.
     */
    public void listKonten(String[] konten) {
    }
}
