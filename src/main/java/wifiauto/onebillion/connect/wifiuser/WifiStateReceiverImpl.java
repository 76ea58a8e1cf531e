/*
 * Turns any received broadcast into an in-app local broadcast with action WIFI_STATE_CHANGED.
 * Under WIFI_STATE_EXTRA it carries whatever ConnectivityHelper.isWifiEnabled reports for the
 * context, and it does not read the incoming intent's contents.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WifiStateReceiverImpl extends BroadcastReceiver {

    public static final String WIFI_STATE_CHANGED = "wifi_state_changed";
    public static final String WIFI_STATE_EXTRA = "wifi_state_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent messageIntent = new Intent(WIFI_STATE_CHANGED);
        messageIntent.putExtra(WIFI_STATE_EXTRA, ConnectivityHelper.isWifiEnabled(context));
        // Only receivers registered through LocalBroadcastManager in this app receive the message.
        LocalBroadcastManager.getInstance(context).sendBroadcast(messageIntent);
    }
}
