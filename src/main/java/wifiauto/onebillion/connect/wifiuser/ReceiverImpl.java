package wifiauto.onebillion.connect.wifiuser;

import android.os.Bundle;

/**
 * Bridges NetScanReceiver callbacks to the scan activity it was given.
 */
public class ReceiverImpl implements NetScanReceiver.Receiver{
    private DeviceScanActivity activity;
    public ReceiverImpl(DeviceScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
