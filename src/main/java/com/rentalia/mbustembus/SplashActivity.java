/*
 * Shows a splash screen while ad settings are set up, then opens MainActivity. After
 * AdsContent.init reports finishInit, the ad ids are requested. If a splash ad arrives it is shown
 * 2 s after loading and MainActivity opens when it closes or fails to load. A failed id lookup
 * opens MainActivity after 2 s.
 */
package com.rentalia.mbustembus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.rentalia.mbustembus.admob.ListenerAdsContent;
import com.rentalia.mbustembus.admob.ListenerNativeInter;
import com.rentalia.mbustembus.admob.NativeInter;
import com.rentalia.mbustembus.helper.AdsContent;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created only in the nativeSplashInterSplash callback, so onBackPressed and onDestroy check
     * it for null.
     */
    private NativeInter nativeInter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        AdsContent adsContent = new AdsContent();
        adsContent.init(this, new ListenerAdsContent(){
            @Override
            public void finishInit() {
                AdsContent.getAdmobId(SplashActivity.this, new ListenerAdsContent(){
                    // Holds the id passed to startapp and stays null until that callback runs;
                    // only the ad-failure path forwards it to MainActivity.
                    private String startApp;

                    @Override
                    public void startapp(String id) {
                        this.startApp = id;
                    }

                    @Override
                    public void nativeSplashInterSplash(String nativeId, String interId) {
                        nativeInter = new NativeInter(SplashActivity.this, SplashActivity.class.getSimpleName());
                        nativeInter.setAdUnitId(nativeId, interId);
                        nativeInter.loadAd(new AdRequest.Builder().build());
                        nativeInter.setAdListener(new ListenerNativeInter() {
                            @Override
                            public void onAdLoaded() {
                                new Handler().postDelayed(new Runnable(){

                                    public void run() {
                                        nativeInter.show();
                                    }

                                }, 2000);
                            }

                            @Override
                            public void onFailedToLoadAd() {
                                // A 1 ms delay opens MainActivity almost at once and passes the
                                // stored id along.
                                openMainActivity(startApp, 1);
                            }

                            @Override
                            public void onAdClosed() {
                                // After the ad was seen the "startapp" extra is null.
                                openMainActivity(null, 1);
                            }
                        });
                    }

                    @Override
                    public void gagal() {
                        openMainActivity(null, 2000);
                    }

                });

            }
        });

    }

    /**
     * Posts the start of MainActivity after timeOut ms with the given id as the "startapp" extra
     * (possibly null), then finishes so back does not return to the splash screen.
     */
    private void openMainActivity(final String startapp, long timeOut) {
        new Handler().postDelayed(new Runnable(){
            public void run(){
                Intent toMainActivity = new Intent(SplashActivity.this, MainActivity.class);
                toMainActivity.putExtra("startapp", startapp);
                startActivity(toMainActivity);
                finish();
            }
        }, timeOut);
    }

    /**
     * Never calls super, so back only closes a showing ad and otherwise does nothing during the
     * splash.
     */
    @Override
    public void onBackPressed() {
        if(nativeInter !=null&& nativeInter.isShowing()){
            nativeInter.close();
        }
    }

    @Override
    protected void onDestroy() {
        if (nativeInter != null) nativeInter.destroy();
        super.onDestroy();
    }

}
