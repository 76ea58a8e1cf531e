/*
 * Runs the network scan off the UI thread and reports back through the ResultReceiver passed in
 * the intent. It scans the range around this device's IP with a prefix-24 mask using IpScan and
 * sends a progress update for each scanned address. It then reads every IP in the ARP cache and
 * sends them as a string array with DISPLAY_LIST. A partial wake lock is held for the whole run.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;

import com.stealthcopter.networktools.ARPInfo;

import java.util.ArrayList;
import java.util.List;

// This class performs the time intensive task in the background as a service
public class NetScanService extends IntentService {

    /**
     * Replaced with the ARP cache list on each run.
     */
    List<String> results = new ArrayList<String>();

    public NetScanService() {
        super("NetScanService");
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        // Acquire a WakeLock to ensure the service won't stop until the task has completed
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
        // The partial wake lock keeps the CPU running during the scan. The release comes after the
        // catch, so it runs whether or not the scan throws an Exception.
        wakeLock.acquire();

        // Get the callback Receiver from the Intent
        final ResultReceiver resultReceiver = intent.getParcelableExtra(DeviceScanActivity.RECEIVER_KEY);


        try {
            IpScan ipScan = new IpScan(new ScanResult() {
                // Starts at 1 and is incremented after use, so the first callback reports 0 and
                // the 254th reports 100.
                private int ipScannedCount = 1;

                @Override
                public void onIpScanned(String ipScanned) {
                    Bundle b = new Bundle();
                    // Integer arithmetic: the 127th call gives 12700 / 254 = 50, sent as 50.0, and
                    // 254 is the host count of a /24 range.
                    b.putFloat("progress", ipScannedCount++ * 100 / 254);
                    resultReceiver.send(ResultType.UPDATE_PROGRESSBAR, b);
                }

                @Override
                public void onActiveIp(String activeIp) {
                    System.err.println("ActiveIp : "+activeIp);
                }
            });

            ScanRange scanRange = new ScanRange(new WifiServiceHelper(this).getIpAddress(), IpTranslator.cidrToMask(24));
            ipScan.scanAll(scanRange);

            // The reported addresses come from the ARP cache after the scan, not from the scan
            // callbacks.
            results = ARPInfo.getAllIPAddressesInARPCache();

            Bundle output = new Bundle();
            output.putStringArray("results", results.toArray(new String[0]));
            resultReceiver.send(ResultType.DISPLAY_LIST, output);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release the wake lock acquired above
        wakeLock.release();
    }

}
