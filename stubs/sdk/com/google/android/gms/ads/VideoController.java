// Stand-in for the Google Mobile Ads SDK, which is not to be had here: only what the app calls.
package com.google.android.gms.ads;

/** The placeholder ads have no video. */
public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
