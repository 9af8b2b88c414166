/*
 * Shows the home screen. When the launching intent carries a StartApp id, it starts the StartApp
 * SDK and asks AdsContent whether the splash placement is enabled, then shows a StartApp ad if it
 * is. Its start button opens ContentActivity at list index 0.
 */
package com.rentalia.mbustembus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalia.mbustembus.admob.ListenerAdsContent;
import com.rentalia.mbustembus.helper.AdsContent;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * The home screen that SplashActivity opens. Its button opens the first content page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // SplashActivity hands on the StartApp id only when its splash ad failed to load.
        String startapp = getIntent().getStringExtra("startapp");
        // Without the extra the SDK is never started here, and the enabled check is skipped as
        // well.
        if (startapp != null) {
            StartAppSDK.init(this, startapp, true);
            AdsContent.getStartApp(new ListenerAdsContent(){
                @Override
                public void startappSplash(boolean enabled) {
                    if(enabled) StartAppAd.showAd(MainActivity.this);
                }
            });
        }

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toContent = new Intent(MainActivity.this, ContentActivity.class);
                // No "page" extra is put, so ContentActivity loads the first entry of the content
                // list (satu.html in the tests).
                toContent.putExtra("index", 0);
                startActivity(toContent);
            }
        });
    }
}
