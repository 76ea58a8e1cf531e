/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members the app
 * calls. It makes no network call and serves no ad; every load answers later on the main looper
 * through the failure callback (no fill).
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
