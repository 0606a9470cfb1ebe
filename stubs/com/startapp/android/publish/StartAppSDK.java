/*
 * Stand-in for the ad SDK: ads are not served here, so init does nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
