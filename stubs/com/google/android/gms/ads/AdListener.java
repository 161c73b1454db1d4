// Stand-in for Google Mobile Ads, which no registry here serves: no ad server, only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
