/*
 * Builds a WifiServiceHelper on a background thread, then passes it to the activity's displayInfo
 * on the UI thread, which refreshes the shown IP, SSID and gateway.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.os.AsyncTask;

public class NetworkInfoTask extends AsyncTask<Void, Void, WifiServiceHelper> {
    private DeviceScanActivity context;
    private WifiServiceHelper helper;

    @Override
    public WifiServiceHelper doInBackground(Void... params) {
        return new WifiServiceHelper(context);
    }
    public NetworkInfoTask (DeviceScanActivity context) {
        this.context = context;
    }
    @Override
    public void onPostExecute(WifiServiceHelper result) {
        context.displayInfo(result);
    }
}
