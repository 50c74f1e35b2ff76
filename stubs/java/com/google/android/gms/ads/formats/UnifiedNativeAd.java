package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads, which is not rebuilt here: a native ad, which the loader never
 * hands out.
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
