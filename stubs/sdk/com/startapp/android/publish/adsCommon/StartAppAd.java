// Stand-in for the StartApp SDK, which is not to be had here: only what the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.widget.Toast;

/** A placeholder full-screen ad: a Toast naming the app id the SDK was started with. */
public class StartAppAd {

    public static void showAd(Context context) {
        Toast.makeText(context, "StartApp ad " + StartAppSDK.appId, Toast.LENGTH_SHORT).show();
    }

    public static void onBackPressed(Context context) {
        Toast.makeText(context, "StartApp back ad " + StartAppSDK.appId, Toast.LENGTH_SHORT).show();
    }
}
