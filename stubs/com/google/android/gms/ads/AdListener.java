// Stand-in for the Mobile Ads SDK's ad listener: with no ad server, no ad loads, so it is never
// called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
