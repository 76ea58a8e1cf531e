/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members the app
 * calls. It makes no network call and serves no ad; every load answers later on the main looper
 * through the failure callback (no fill).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
