// Stand-in for the ad service's AdListener: with no ad server here no ad ever loads.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
