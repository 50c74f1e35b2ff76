package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad consent helper, which is not rebuilt here: it asks for no consent and hands
 * back a plain ad request.
 */
public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
