/*
 * Stand-in for the ad SDK's interstitial: ads are not served here, so it shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
