/*
 * Shows one page of remote content in a WebView and lets the user step to the next entry of a
 * content list, follow links, reload, or go back, with interstitial ads shown between those moves.
 * onCreate asks AdsContent for ad ids and for the content list, then loads either the "page" extra
 * or the list entry at the "index" extra. Each move (Next, link tap, back) first shows the
 * matching loaded NativeInter ad and continues only from its close callback, or continues at once
 * when no ad is ready. After each page finishes, the WebView title decides whether the page, a
 * maintenance panel or a no-connection panel is shown.
 */
package com.rentalia.mbustembus;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.rentalia.mbustembus.admob.IklanKecil;
import com.rentalia.mbustembus.admob.ListenerAdsContent;
import com.rentalia.mbustembus.admob.ListenerNativeInter;
import com.rentalia.mbustembus.admob.NativeInter;
import com.rentalia.mbustembus.helper.AdsContent;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class ContentActivity extends AppCompatActivity {
    /**
     * Used for Next and link taps; stays null unless bolehTampilIklan was true and the
     * nativeNextInterNext callback ran, so every use checks for null first.
     */
    private NativeInter nativeInterNext;
    /**
     * Used on back; stays null under the same conditions, and once created its close listener
     * finishes this activity.
     */
    private NativeInter nativeInterPrev;

    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    /**
     * Starts as a fallback address built from the baseServer string and is replaced once the
     * content list arrives; gagal loads whatever value it holds then.
     */
    private String url;
    // Runs the delayed title checks of onPageFinished; what is still pending goes at onDestroy.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_content);

        // Read once here and captured by the listener below, so the ad decision for this screen is
        // fixed at creation.
        boolean bolehTampilIklan = AdsContent.bolehTampilIklan();

        AdsContent.getAdmobId(this, new ListenerAdsContent(){
            // Anonymous-class field initializer: findViewById runs when the listener is built, so
            // setContentView must already have been called above.
            LinearLayout wadahNativeKecil = findViewById(R.id.wadahBannerKecil);

            @Override
            public void gagal() {
                wadahNativeKecil.setVisibility(View.GONE);
            }

            @Override
            public void nativeKecilBannerKecil(String nativeId, String bannerId, boolean enabled) {
                // No reference is kept; the IklanKecil instance gets this activity and the two ids
                // to work with.
                new IklanKecil(ContentActivity.this, nativeId, bannerId, enabled);
            }

            @Override
            public void nativeNextInterNext(String nativeId, String interId) {
                if(bolehTampilIklan){
                    nativeInterNext = new NativeInter(ContentActivity.this, ContentActivity.class.getSimpleName());
                    nativeInterNext.setAdUnitId(nativeId, interId);
                    nativeInterNext.loadAd(new AdRequest.Builder().build());
                }
            }

            @Override
            public void nativePrevInterPrev(String nativeId, String interId) {
                if(bolehTampilIklan){
                    nativeInterPrev = new NativeInter(ContentActivity.this, ContentActivity.class.getSimpleName());
                    nativeInterPrev.setAdUnitId(nativeId, interId);
                    nativeInterPrev.loadAd(new AdRequest.Builder().build());
                    // The listener is set only once, here, and finishing on close is how a back
                    // press completes after the back ad has been shown.
                    nativeInterPrev.setAdListener(new ListenerNativeInter(){
                        @Override
                        public void onAdClosed() {
                            Log.d("dediads", "nativeInterPrev onAdClosed");
                            finish();
                        }
                    });
                }
            }
        });

        // Resets to the normal layout: maintenance panel hidden, refresh container shown.
        findViewById(R.id.wadahMaintenance).setVisibility(View.GONE);
        findViewById(R.id.swipe).setVisibility(View.VISIBLE);

        webView = findViewById(R.id.contentLoader);
        // JavaScript is switched on for every page this WebView loads, including pages reached
        // through link taps.
        webView.getSettings().setJavaScriptEnabled(true);

        url = "https://" + getString(R.string.baseServer) +"/gagalss.php";
        AdsContent.getListContent(new ListenerAdsContent(){
            @Override
            public void listKonten(String[] konten) {
                // A "page" extra, set by link taps, takes priority over the list index; otherwise
                // the entry at "index" (default 0) is loaded.
                if(getIntent().getStringExtra("page")!=null){
                    url = getIntent().getStringExtra("page");
                }else{
                    url = konten[getIntent().getIntExtra("index", 0)];
                }

                webView.loadUrl(url);

                // Hides Next on the last entry: with 5 entries, index 4 hides it, while indexes 0
                // to 3 keep it and Next passes index+1.
                if(getIntent().getIntExtra("index", 0) == konten.length-1)
                    findViewById(R.id.wadahNavNext).setVisibility(View.GONE);
            }

            @Override
            public void gagal() {
                // Without a list there is no next entry, so Next is hidden and the fallback
                // address is loaded.
                findViewById(R.id.wadahNavNext).setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });


        findViewById(R.id.btnHomeBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routes through onBackPressed so the home button gets the same ad-closing and
                // back-ad handling as the system back key.
                onBackPressed();

            }

        });

        findViewById(R.id.btnReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reloads the address currently in the WebView rather than the url field, so a
                // page reached by redirect reloads as itself.
                webView.loadUrl(webView.getUrl());

            }

        });

        swipeRefreshLayout = findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                webView.loadUrl(webView.getUrl());

            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent toNext = new Intent(ContentActivity.this, ContentActivity.class);
                // Carries only the index, not "page", so the next screen loads list entry index+1.
                toNext.putExtra("index", getIntent().getIntExtra("index", 0) + 1);

                // Three cases: no ad object, loaded ad (show it and navigate on close), or ad not
                // loaded (navigate at once, then ask whether the other ad may show).
                if(nativeInterNext!=null){
                    if(nativeInterNext.isLoaded()){
                        // Replaces any listener set earlier on nativeInterNext, so only this
                        // Intent is started when the ad closes.
                        nativeInterNext.setAdListener(new ListenerNativeInter() {
                            @Override
                            public void onAdClosed() {
                                Log.d("dediads", "native next onAdClosed");
                                startActivity(toNext);
                            }
                        });

                        Log.d("dediads", "Showing native next");
                        nativeInterNext.show();
                    }else{
                        Log.d("dediads", "nativeInterNext not loaded");
                        startActivity(toNext);
                        // The new activity is started first, so the showAd call here is only made
                        // if the startappNext callback reports enabled.
                        AdsContent.getStartApp(new ListenerAdsContent(){
                            @Override
                            public void startappNext(boolean enabled) {
                                if(enabled) StartAppAd.showAd(ContentActivity.this);
                            }
                        });
                    }
                }else{
                    Log.d("dediads", "nativeInterNext = null");
                    startActivity(toNext);
                }
            }
        });

        // All navigation and status display goes through this client; its callbacks switch the
        // screen between loading, page, maintenance and no-connection states.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Puts the screen into its loading state for each load, including retries from the
                // maintenance panel: the WebView is hidden until onPageFinished decides what to
                // show.
                findViewById(R.id.wadahMaintenance).setVisibility(View.GONE);
                findViewById(R.id.swipe).setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                ((TextView)findViewById(R.id.title)).setText("Loading...");
                findViewById(R.id.progressToolbar).setVisibility(View.VISIBLE);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // Keeps the current index and adds the tapped address as "page", so the new screen
                // loads that address and keeps the same Next target.
                final Intent toContent = new Intent(ContentActivity.this, ContentActivity.class);
                toContent.putExtra("page", url);
                toContent.putExtra("index", getIntent().getIntExtra("index", 0));

                if(nativeInterNext!=null){
                    if(nativeInterNext.isLoaded()){
                        nativeInterNext.setAdListener(new ListenerNativeInter(){
                            @Override
                            public void onAdClosed() {
                                startActivity(toContent);
                            }
                        });
                        nativeInterNext.show();
                    }else{
                        startActivity(toContent);
                        AdsContent.getStartApp(new ListenerAdsContent(){
                            @Override
                            public void startappNext(boolean enabled) {
                                if(enabled) StartAppAd.showAd(ContentActivity.this);
                            }
                        });
                    }
                }else{
                    startActivity(toContent);
                }

                // Returning true stops this WebView from navigating itself; every tapped link
                // opens in a new ContentActivity instead.
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {

                // Waits 1000 ms before reading the title, so the checks below run against the
                // title the page has by then.
                handler.postDelayed(new Runnable(){

                    public void run(){
                        // A title equal to "maintenance" (any case) or containing "404" selects
                        // the maintenance panel, shown after another 2000 ms, about 3 s after the
                        // page finished.
                        if(view.getTitle().toLowerCase().equals("maintenance") || view.getTitle().contains("404")){

                            handler.postDelayed(new Runnable(){

                                public void run(){
                                    findViewById(R.id.wadahNavNext).setVisibility(View.GONE);
                                    findViewById(R.id.wadahBannerKecil).setVisibility(View.GONE);
                                    findViewById(R.id.wadahNoInternet).setVisibility(View.GONE);
                                    webView.setVisibility(View.GONE);
                                    findViewById(R.id.wadahMaintenance).setVisibility(View.VISIBLE);
                                    // The retry button reloads the current address, and
                                    // onPageStarted then restores the loading state.
                                    findViewById(R.id.btnTryAgainMaintenance).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            webView.loadUrl(webView.getUrl());
                                        }
                                    });

                                    findViewById(R.id.swipe).setVisibility(View.GONE);
                                    ((TextView)findViewById(R.id.title)).setText("Server Under Maintenance");
                                    swipeRefreshLayout.setRefreshing(false);
                                    findViewById(R.id.progressToolbar).setVisibility(View.GONE);

                                    new AlertDialog.Builder(ContentActivity.this).setTitle("Under Maintenance")
                                            .setMessage("The server is under maintenance, please try again in a few moments")
                                            .setPositiveButton(android.R.string.ok, null)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }

                            }, 2000);
                        }else if(view.getTitle().toLowerCase().contains("webpage not available") || view.getTitle().toLowerCase().equals("")) {
                            // An empty title or one containing "webpage not available" is treated
                            // as a lost connection and, after the same extra 2000 ms, shows the
                            // no-connection panel.
                            handler.postDelayed(new Runnable(){

                                public void run(){
                                    findViewById(R.id.wadahNavNext).setVisibility(View.GONE);
                                    findViewById(R.id.wadahBannerKecil).setVisibility(View.GONE);
                                    findViewById(R.id.wadahMaintenance).setVisibility(View.GONE);
                                    webView.setVisibility(View.GONE);
                                    findViewById(R.id.wadahNoInternet).setVisibility(View.VISIBLE);
                                    // Retry here behaves like the maintenance retry: it reloads
                                    // the WebView's current address.
                                    findViewById(R.id.btnTryAgainNoInternet).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            webView.loadUrl(webView.getUrl());
                                        }
                                    });

                                    findViewById(R.id.swipe).setVisibility(View.GONE);
                                    ((TextView)findViewById(R.id.title)).setText("Internet Connection Problem");
                                    swipeRefreshLayout.setRefreshing(false);
                                    findViewById(R.id.progressToolbar).setVisibility(View.GONE);

                                    new AlertDialog.Builder(ContentActivity.this).setTitle("Unable to Connect!")
                                            .setMessage("We're unable to connect you to the server, please check your internet connection and try again!")
                                            .setPositiveButton(android.R.string.ok, null)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }


                            }, 2000);
                        }else {

                            // Any other title counts as a good page: both error panels are hidden,
                            // the page is shown and the toolbar title set.
                            findViewById(R.id.wadahMaintenance).setVisibility(View.GONE);
                            findViewById(R.id.wadahNoInternet).setVisibility(View.GONE);
                            findViewById(R.id.swipe).setVisibility(View.VISIBLE);
                            webView.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.title)).setText(view.getTitle());
                            // A title of "title" or one containing an http or https scheme is
                            // replaced by the app name, so an address is never shown as the title.
                            if (view.getTitle().toLowerCase().equals("title")
                                    || view.getTitle().toLowerCase().contains("http://")
                                    || view.getTitle().toLowerCase().contains("https://")) {
                                ((TextView) findViewById(R.id.title)).setText(getString(R.string.app_name));
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            findViewById(R.id.progressToolbar).setVisibility(View.GONE);

                            // The rate prompt runs after each good page whenever bolehTampilRate
                            // returns true; setCancelable(false) means only Yes or No closes it.
                            if(AdsContent.bolehTampilRate()){
                                new AlertDialog.Builder(ContentActivity.this).setTitle("Please Help!!")
                                        .setMessage("We have spent a lot of time making this app, would you take a moment and rate 5 on the play store?")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                try {
                                                    // Tries the store app's market scheme first; if no
                                                    // app handles it, ActivityNotFoundException is
                                                    // caught and the same listing opens as a web page.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", null)
                                        .show();
                            }
                        }

                    }

                }, 1000);

                super.onPageFinished(view, url);
            }

        });

    }

    /**
     * Order matters: a showing ad is closed first (next, then back ad); otherwise a loaded back ad
     * is shown and its close listener finishes the activity; otherwise the activity finishes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (nativeInterNext != null && nativeInterNext.isShowing()) {
            nativeInterNext.close();
        }else if (nativeInterPrev != null && nativeInterPrev.isShowing()) {
            nativeInterPrev.close();
        }else if (nativeInterPrev != null) {
            if (nativeInterPrev.isLoaded()) {
                Log.d("dediads", "nativeInterPrev showing");
                nativeInterPrev.show();
            } else {
                Log.d("dediads", "nativeInterPrev not loaded");
                finish();
                // Runs after finish(), so onBackPressed here is only called if the startappPrev
                // callback reports enabled.
                AdsContent.getStartApp(new ListenerAdsContent() {
                    @Override
                    public void startappPrev(boolean enabled) {
                        if(enabled) StartAppAd.onBackPressed(ContentActivity.this);
                    }
                });
            }
        } else {
            Log.d("dediads", "nativeInterPrev = null");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending title checks so none of the delayed runnables touch views or open dialogs
        // after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (nativeInterNext != null) nativeInterNext.destroy();
        if (nativeInterPrev != null) nativeInterPrev.destroy();
        super.onDestroy();
    }

}
