// Stand-in for the StartApp SDK, which is not to be had here: only what the app calls.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.TextView;

/** A placeholder banner: a plain label. */
public class Banner extends TextView {

    public Banner(Activity activity) {
        super(activity);
        setText("StartApp banner");
    }
}
