/*
 * Reports whether the Wi-Fi radio is switched on, not whether it is connected, using the
 * WifiManager of the application context.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.Context;
import android.net.wifi.WifiManager;

public class ConnectivityHelper {

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}
