package wifiauto.onebillion.connect.wifiuser;

/**
 * The Results of the IpScan are passed using the ScanResult interface
 */
public interface ScanResult {
    /**
     * if IpScan finds an active host on the network, it will call the onActiveIp() method
     * @param ipScanned the active ip
     */
    void onActiveIp(String ipScanned);

    /**
     * After IpScan scans an ip, it will call back the onIpScanned() method
     * @param ipScanned the ip that was scanned
     */
    void onIpScanned(String ipScanned);
}
