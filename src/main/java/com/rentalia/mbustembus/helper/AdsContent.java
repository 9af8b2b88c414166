/*
 * Fetches remote ad and content settings from a JSON endpoint on the app's server, keeps them in
 * static fields, and hands them to callers through ListenerAdsContent. init must finish first;
 * until it succeeds every string id stays null, so each getter reports gagal. getAdmobId first
 * runs cekStore, which either trusts the server's cek_store flag or requests the app's Play Store
 * page, and only then delivers the ad unit ids; its result is stored in lastCekStoreLive, which
 * getStartApp and the rating gate read later. Two counters pace how often interstitials and the
 * rating prompt are allowed.
 */
package com.rentalia.mbustembus.helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rentalia.mbustembus.R;
import com.rentalia.mbustembus.admob.ListenerAdsContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsContent {

    /**
     * Per-slot switches for the startapp id; getAdmobId and getStartApp report a slot as enabled
     * only when its switch is true and the startapp id does not start with "x".
     */
    private static boolean startappBesar, startappKecil, startappNext, startappPrev, startappSplash;
    private static boolean tampilRate;
    private static String startapp, bannerAdmobBesar, bannerAdmobKecil;
    private static String nativeAdmobBesar, nativeAdmobKecil;
    private static String interAdmobSplash, interAdmobNext, interAdmobPrev;
    private static String nativeInterAdmobSplash, nativeAdmobNext, nativeAdmobPrev;
    private static String[] listKonten;
    private static boolean rilis;

    /**
     * Defaults used until init overwrites them from jeda_inter and tampil_rate_konten_ke.
     */
    private static int jedaInter = 2;
    private static int tampilRateKontenKe = 2;

    private static RequestQueue mRequestQueue;

    /**
     * Process-wide counters that are never reset; bolehTampilIklan and bolehTampilRate each
     * advance one on every call.
     */
    private static int counterIklan = 0, counterRate = 0;

    /**
     * firstCekStoreLive makes the json.php?live=live request go out at most once per process;
     * lastCekStoreLive keeps the result of the latest cekStore run.
     */
    private static boolean firstCekStoreLive = true;
    private static boolean lastCekStoreLive = false;

    /**
     * When the server sets this false, cekStore skips the Play Store request and treats the app as
     * live.
     */
    private static boolean cekStore = true;

    /**
     * True only when all eleven ad id strings are non-null, which happens only after init has
     * parsed them; listKonten is not checked.
     */
    private static boolean suksesNUll() {
        return !(startapp == null
                || bannerAdmobBesar == null
                || nativeAdmobBesar == null
                || bannerAdmobKecil == null
                || nativeAdmobKecil == null
                || interAdmobNext == null
                || nativeAdmobNext == null
                || interAdmobPrev == null
                || nativeAdmobPrev == null
                || interAdmobSplash == null
                || nativeInterAdmobSplash == null);
    }

    /**
     * Writes the shared static fields even though it is an instance method; the queue is created
     * once and reused by cekStore.
     */
    public void init(final Context context, final ListenerAdsContent listenerAdsContent) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }

        String url = "https://" + context.getString(R.string.baseServer) + "/" + context.getPackageName() + "/json.php?yes=yes";

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Any missing or mistyped key throws JSONException partway through,
                            // and fields assigned before that key keep their new values.
                            JSONObject reader = new JSONObject(response);
                            JSONObject iklanJSON = reader.getJSONObject("iklan");
                            JSONArray kontenJSON = reader.getJSONArray("konten");

                            startapp = iklanJSON.getString("startapp");
                            nativeAdmobBesar = iklanJSON.getString("native_admob_besar");
                            bannerAdmobBesar = iklanJSON.getString("banner_admob_besar");
                            startappBesar = iklanJSON.getBoolean("startapp_besar");

                            nativeAdmobKecil = iklanJSON.getString("native_admob_kecil");
                            bannerAdmobKecil = iklanJSON.getString("banner_admob_kecil");
                            startappKecil = iklanJSON.getBoolean("startapp_kecil");

                            nativeAdmobNext = iklanJSON.getString("nativeinter_admob_next");
                            interAdmobNext = iklanJSON.getString("inter_admob_next");
                            startappNext = iklanJSON.getBoolean("startapp_next");

                            nativeAdmobPrev = iklanJSON.getString("nativeinter_admob_prev");
                            interAdmobPrev = iklanJSON.getString("inter_admob_prev");
                            startappPrev = iklanJSON.getBoolean("startapp_prev");

                            nativeInterAdmobSplash = iklanJSON.getString("nativeinter_admob_splash");
                            interAdmobSplash = iklanJSON.getString("inter_admob_splash");
                            startappSplash = iklanJSON.getBoolean("startapp_splash");

                            tampilRate = iklanJSON.getBoolean("tampil_rate");
                            jedaInter = iklanJSON.getInt("jeda_inter");
                            tampilRateKontenKe = iklanJSON.getInt("tampil_rate_konten_ke");

                            cekStore = iklanJSON.getBoolean("cek_store");
                            rilis = iklanJSON.getBoolean("rilis");

                            listKonten = new String[kontenJSON.length()];

                            for (int i = 0; i < kontenJSON.length(); i++) {
                                listKonten[i] = "https://" + context.getString(R.string.baseServer) + "/" + context.getPackageName() + "/" + kontenJSON.getString(i);
                            }

                            Log.d("dedi", "init AdsContent sukses");
                            // finishInit is called after success, a JSON error, and a network
                            // error alike, so the caller always continues and must rely on the
                            // getters to tell whether the settings arrived.
                            listenerAdsContent.finishInit();

                        } catch (JSONException e) {
                            Log.d("dedi", "init AdsContent gagal, JSOn error " + e.getMessage());
                            listenerAdsContent.finishInit();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("dedi", "init AdsContent gagal, Network error " + error.getMessage());
                        listenerAdsContent.finishInit();
                    }
                });

        // Caching is off so that every init reads the current server settings.
        postRequest.setShouldCache(false);

        mRequestQueue.add(postRequest);
    }

    /**
     * Reports gagal right away unless the ids are present and rilis is true; otherwise it decides
     * whether the app counts as live and reports sukses or gagal.
     */
    private static void cekStore(final Context context, final ListenerAdsContent cb) {
        if (suksesNUll() && rilis) {

            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(context);
            }

            if (!cekStore) {
                if (firstCekStoreLive) {
                    String url = "https://" + context.getString(R.string.baseServer) + "/" + context.getPackageName() + "/json.php?live=live";

                    // Null listeners make this a fire-and-forget request: its response and any
                    // error are ignored, and sukses is reported without waiting.
                    StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                            null,
                            null);

                    postRequest.setShouldCache(false);

                    mRequestQueue.add(postRequest);
                }

                firstCekStoreLive = false;
                lastCekStoreLive = true;
                cb.sukses();

            } else {
                // Any successful response from the store details page counts as live; a network or
                // HTTP error clears lastCekStoreLive and reports gagal.
                StringRequest postRequest = new StringRequest(Request.Method.GET, "https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (firstCekStoreLive) {
                                    String url = "https://" + context.getString(R.string.baseServer) + "/" + context.getPackageName() + "/json.php?live=live";

                                    StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                                            null,
                                            null);

                                    postRequest.setShouldCache(false);

                                    mRequestQueue.add(postRequest);
                                }

                                firstCekStoreLive = false;
                                lastCekStoreLive = true;
                                cb.sukses();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                lastCekStoreLive = false;
                                cb.gagal();
                            }
                        });

                postRequest.setShouldCache(false);

                mRequestQueue.add(postRequest);
            }


        } else {
            cb.gagal();
        }
    }

    /**
     * Delivers every id only after cekStore reports sukses, so the same checks apply twice and a
     * store failure reaches the caller as gagal.
     */
    public static void getAdmobId(final Context context, final ListenerAdsContent listener) {
        if (suksesNUll() && rilis) {

            cekStore(context, new ListenerAdsContent() {
                @Override
                public void gagal() {
                    listener.gagal();
                }

                @Override
                public void sukses() {

                    // When all five slot switches are false, startapp becomes "x", so every
                    // startapp flag reported below is false even if the server sent a real id; for
                    // example, startappNext true with startapp "x1" still yields false.
                    if (!startappBesar && !startappKecil && !startappNext && !startappPrev && !startappSplash) {
                        startapp = "x";
                    }

                    listener.startapp(startapp);

                    listener.startappSplash(!startapp.startsWith("x") && startappSplash);
                    listener.startappNext(!startapp.startsWith("x") && startappNext);
                    listener.startappPrev(!startapp.startsWith("x") && startappPrev);

                    listener.nativeSplashInterSplash(nativeInterAdmobSplash, interAdmobSplash);

                    listener.nativeBesarBannerBesar(nativeAdmobBesar, bannerAdmobBesar, !startapp.startsWith("x") && startappBesar);
                    listener.nativeKecilBannerKecil(nativeAdmobKecil, bannerAdmobKecil, !startapp.startsWith("x") && startappKecil);

                    listener.nativeNextInterNext(nativeAdmobNext, interAdmobNext);
                    listener.nativePrevInterPrev(nativeAdmobPrev, interAdmobPrev);

                }
            });

        } else {
            listener.gagal();
        }
    }

    /**
     * Unlike getAdmobId, this makes no new store check; it depends on lastCekStoreLive from an
     * earlier cekStore run, so it reports gagal until getAdmobId has succeeded.
     */
    public static void getStartApp(ListenerAdsContent listener) {
        if (suksesNUll() && lastCekStoreLive && rilis) {
            if (!startappBesar && !startappKecil && !startappNext && !startappPrev && !startappSplash) {
                startapp = "x";
            }

            listener.startapp(startapp);
            listener.startappSplash(!startapp.startsWith("x") && startappSplash);
            listener.startappNext(!startapp.startsWith("x") && startappNext);
            listener.startappPrev(!startapp.startsWith("x") && startappPrev);
        } else {
            listener.gagal();
        }
    }

    /**
     * Passes the array itself, as built by init, without copying it.
     */
    public static void getListContent(ListenerAdsContent listener) {
        if (suksesNUll() && rilis) {
            listener.listKonten(listKonten);
        } else {
            listener.gagal();
        }
    }

    /**
     * The rating prompt also needs the latest store check to have succeeded and tampil_rate to be
     * true.
     */
    private static boolean bolehRate() {
        return suksesNUll() && lastCekStoreLive && rilis && tampilRate;
    }

    /**
     * The counter is read before it is incremented; with jedaInter 2, calls return true, false,
     * true, false, and so on, so the first call is always allowed.
     */
    public static boolean bolehTampilIklan() {
        return (counterIklan++ % jedaInter) == 0;
    }

    /**
     * The counter advances even when bolehRate is false, because it is evaluated first; with
     * tampilRateKontenKe 2, only the second call can return true and every later call returns
     * false.
     */
    public static boolean bolehTampilRate() {
        return (++counterRate == tampilRateKontenKe) && bolehRate();
    }
}
