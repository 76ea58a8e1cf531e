/*
 * Finds the devices on the local /24 network. start first reports onStart. A background thread
 * then probes every host with IpScan and starts a host-name lookup for each address that answers.
 * It builds one DeviceItem per answering host, with the MAC from ARPInfo and the vendor from
 * SQLiteHelper. The listener gets onFinished with that list, or onFailed with ERROR_CANNOT_SCAN
 * when there is no usable address or the thread is interrupted. Every listener call is posted to
 * the activity's UI thread.
 */
package wifiauto.onebillion.connect.whousewifi;

import android.app.Activity;

import com.stealthcopter.networktools.ARPInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import wifiauto.onebillion.connect.whousewifi.interfaces.OnDeviceFoundListener;
import wifiauto.onebillion.connect.whousewifi.models.DeviceItem;
import wifiauto.onebillion.connect.wifiuser.IpScan;
import wifiauto.onebillion.connect.wifiuser.IpTranslator;
import wifiauto.onebillion.connect.wifiuser.SQLiteHelper;
import wifiauto.onebillion.connect.wifiuser.ScanRange;
import wifiauto.onebillion.connect.wifiuser.ScanResult;
import wifiauto.onebillion.connect.wifiuser.WifiServiceHelper;

/**
 * Scans the /24 around the Wi-Fi address in the background and reports the devices that answer,
 * with IP, MAC, vendor and host name, to the listener on the main thread.
 */
public class DeviceFinder {
    /**
     * The only code ever passed to onFailed.
     */
    public static final int ERROR_CANNOT_SCAN = 1;
    private final Activity activity;
    private final OnDeviceFoundListener listener;
    /**
     * In milliseconds. It is the reachability timeout for each host and also the wait for pending
     * name lookups after the scan. It stays 1000 unless setTimeout changes it before start.
     */
    private int timeout = 1000;

    public DeviceFinder(Activity activity, OnDeviceFoundListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns this so the call can be chained before start.
     */
    public DeviceFinder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public void start() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(DeviceFinder.this);
            }
        });
        // Read on the calling thread, before the scan thread is created.
        final String ip = new WifiServiceHelper(activity).getIpAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ip == null || ip.equals("0.0.0.0")) {
                    failed();
                    return;
                }
                ScanRange range = new ScanRange(ip, IpTranslator.cidrToMask(24));
                // each host that answers gets its name looked up in parallel; names not known
                // within the timeout after the scan stay unknown
                final ExecutorService lookups = Executors.newCachedThreadPool();
                // Keyed by answering address. A key being present is what marks a host as found,
                // and its future holds that host's name lookup.
                final Map<String, Future<String>> names = new ConcurrentHashMap<>();
                try {
                    new IpScan(new ScanResult() {
                        @Override
                        public void onActiveIp(final String activeIp) {
                            // Only submits the lookup, so the scan callback returns at once and
                            // name resolution does not slow the probing.
                            names.put(activeIp, lookups.submit(new Callable<String>() {
                                @Override
                                public String call() throws UnknownHostException {
                                    return InetAddress.getByName(activeIp).getCanonicalHostName();
                                }
                            }));
                        }

                        @Override
                        public void onIpScanned(String ipScanned) {
                        }
                    }, timeout).scanAll(range);
                    // shutdown lets submitted lookups run on but accepts no new ones. The wait is
                    // capped at timeout, so slow lookups delay the result by at most that long.
                    lookups.shutdown();
                    lookups.awaitTermination(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    failed();
                    return;
                }
                SQLiteHelper db = new SQLiteHelper(activity);
                final List<DeviceItem> devices = new ArrayList<>();
                // Walking range.getHosts instead of the map keeps the list in address order,
                // lowest first, whatever order the hosts answered in.
                for (String host : range.getHosts()) {
                    if (names.containsKey(host)) {
                        DeviceItem device = new DeviceItem();
                        device.setIpAddress(host);
                        device.setDeviceName(nameOf(names.get(host), host));
                        device.setMacAddress(ARPInfo.getMACFromIPAddress(host));
                        device.setVendorName(db.getManufacturer(device.getMacAddress()).getName());
                        devices.add(device);
                    }
                }
                // Closed only after every vendor lookup of the loop has run.
                db.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished(DeviceFinder.this, devices);
                    }
                });
            }
        }).start();
    }

    /**
     * Gives the resolved name only if its lookup has already completed. A lookup that is
     * unfinished, failed or interrupted falls back to the IP, so every device gets a name. For
     * example, a host still resolving after the wait is listed under its own address.
     */
    private static String nameOf(Future<String> lookup, String ip) {
        try {
            return lookup.isDone() ? lookup.get() : ip;
        } catch (InterruptedException | ExecutionException e) {
            return ip;
        }
    }

    private void failed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(DeviceFinder.this, ERROR_CANNOT_SCAN);
            }
        });
    }
}
