// Stand-in for the Mobile Ads SDK, which no registry here serves: there is no ad server, so
// initializing does nothing and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
