// Stand-in for the StartApp SDK, which is not to be had here: only what the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /** The app id the SDK was started with; its placeholder ads name it. */
    static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }
}
