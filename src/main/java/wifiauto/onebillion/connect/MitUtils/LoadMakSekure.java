/*
 * Loads the MakSekure native library when the class is loaded, and exposes a native method that
 * MitGridAds uses as its base ad-service URL.
 */
package wifiauto.onebillion.connect.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context mContext;

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context context) {
        mContext = context;
    }

    public native String MitAdsService();
}
