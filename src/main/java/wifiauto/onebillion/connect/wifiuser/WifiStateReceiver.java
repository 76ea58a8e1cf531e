/*
 * Forwards every broadcast it receives to the given DeviceScanActivity's updateWifiState, ignoring
 * the intent's action and extras.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiStateReceiver extends BroadcastReceiver{
    final DeviceScanActivity activity;

    public WifiStateReceiver(DeviceScanActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent){
        activity.updateWifiState();
    }


}
