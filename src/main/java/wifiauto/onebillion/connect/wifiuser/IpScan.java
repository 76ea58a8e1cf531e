package wifiauto.onebillion.connect.wifiuser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Probes every address of a range in parallel, each within the timeout, and reports each address
 * scanned and each that answers through the ScanResult, one callback at a time.
 */
public class IpScan {
    private static final int THREADS = 64;
    private final ScanResult scanResult;
    private final int timeout;

    public IpScan(ScanResult scanResult) {
        this(scanResult, 1000);
    }

    public IpScan(ScanResult scanResult, int timeout) {
        this.scanResult = scanResult;
        this.timeout = timeout;
    }

    /**
     * Returns when every address has been probed.
     */
    public void scanAll(ScanRange scanRange) throws InterruptedException {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (final String ip : scanRange.getHosts()) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    boolean active;
                    try {
                        active = InetAddress.getByName(ip).isReachable(timeout);
                    } catch (IOException e) {
                        active = false;
                    }
                    // one callback at a time, so the ScanResult needs no locking of its own
                    synchronized (IpScan.this) {
                        if (active) {
                            scanResult.onActiveIp(ip);
                        }
                        scanResult.onIpScanned(ip);
                    }
                }
            });
        }
        pool.shutdown();
        pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }
}
