package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's SDK, which no registry here serves: the app may initialise it, and
 * nothing more happens.
 */
public class MobileAds {

    /**
     * The body is empty, while the real call starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
