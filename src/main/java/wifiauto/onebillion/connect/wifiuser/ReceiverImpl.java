/*
 * Receives the scan service's results for DeviceScanActivity, and only DISPLAY_LIST triggers
 * anything. It opens DeviceListActivity with the scanned IP array and a "connectionInfo" bundle
 * holding this device's IP and MAC.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.Intent;
import android.os.Bundle;

public class ReceiverImpl implements NetScanReceiver.Receiver{
    private DeviceScanActivity activity;
    public ReceiverImpl(DeviceScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == ResultType.DISPLAY_LIST) {
            Bundle connectionInfo = new Bundle();
            // activity.helper must already be set, and onCreate sets it through
            // displayConnectionInfo before the scan starts.
            connectionInfo.putString("myIp", activity.helper.getIpAddress());
            connectionInfo.putString("myMac", WifiServiceHelper.getMacAddr());
            activity.startActivity(new Intent(activity, DeviceListActivity.class)
                    .putExtra(DeviceScanActivity.SCAN_RESULTS, resultData.getStringArray("results"))
                    .putExtra("connectionInfo", connectionInfo));
        }
    }
}
