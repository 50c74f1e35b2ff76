package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which is not rebuilt here: no ad ever loads, so no callback is
 * ever made.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
