/*
 * Answers whether any network is connected. It asks the ConnectivityManager of the application
 * instance, so callers need no Context.
 */
package wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import wifiauto.onebillion.connect.CoreApplication;

public class ConnectivityReceiver {

    /**
     * Whether the device has a connected network now.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) CoreApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, which reads as not connected
        // instead of failing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
