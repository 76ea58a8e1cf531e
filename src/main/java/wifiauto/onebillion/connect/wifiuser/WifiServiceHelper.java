/*
 * Reads the current Wi-Fi connection details once, in the constructor, from the system WifiManager
 * and keeps them as strings for the getters to return. Nothing is refreshed afterwards, so a new
 * instance is needed to see a changed network. Address fields are passed through IpTranslator from
 * the DHCP integers, the SSID has its quotes removed, and a CIDR string is built from the IP and a
 * fixed prefix. A separate static method reads the wlan0 hardware address.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiServiceHelper {

    private WifiManager wifiManager;
    private String gateway, ipAddress, netmask, serverAddress, ssid, cidr, dns1, dns2, leaseDuration;
    private DhcpInfo dhcpInfo;
    private Context context;
    private WifiInfo connectionInfo;
    /**
     * Fixed at 24 and never derived from the netmask. It sets the suffix of cidr and is the value
     * getPrefixLength returns.
     */
    private short prefixLength = 24;

    public WifiServiceHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        gateway = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().gateway);
        ipAddress = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().ipAddress);
        netmask = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().netmask);
        serverAddress = IpTranslator.getIpFromIntSigned(wifiManager.getDhcpInfo().serverAddress);
        dhcpInfo = wifiManager.getDhcpInfo();
        connectionInfo = wifiManager.getConnectionInfo();
        ssid = wifiManager.getConnectionInfo().getSSID();
        // strip the surrounding quotes Android puts around the SSID
        ssid = ssid.replaceAll("^\"|\"$", "");
        leaseDuration = String.valueOf(dhcpInfo.leaseDuration);
        // Overwrites the SSID read above whenever the cached connection info holds a non-empty
        // SSID, with the same stripping. Only one leading and one trailing quote are removed, so a
        // quoted Home becomes Home.
        if (connectionInfo != null && connectionInfo.getSSID() != null && !connectionInfo.getSSID().isEmpty())
            ssid = connectionInfo.getSSID().replaceAll("^\"|\"$", "");

        cidr = ipAddress + "/" + prefixLength;

    }

    /**
     * Returns the wlan0 hardware address as uppercase, colon-separated hex pairs. It returns an
     * empty string when that interface reports no address, and the fixed default when no wlan0
     * interface is found or any exception is raised while listing interfaces.
     */
    public static String getMacAddr() {
        String address = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null) {
                    return "";
                } else {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        buf.append(String.format("%02X:", b));
                    }
                    // Drops the trailing colon left by the loop, so bytes 0x0A and 0x1B give 0A:1B
                    // rather than 0A:1B:.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
        }
        return address;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIpAddress() { return ipAddress; }

    public String getLeaseDuration() {
        return leaseDuration;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getServerAddress() { return serverAddress; }

    public String getSsid() { return ssid; }

    public String getCidr() { return cidr; }

    public String getDns1() { return dns1; }

    public String getDns2() { return dns2; }

    public short getPrefixLength() { return prefixLength; }

    private static byte[] address2ByteArray(int address) {
        byte[] ip = new byte[4];

        ip[0] = (byte) (address & 0xff);
        ip[1] = (byte) ((address >> 8) & 0xff);
        ip[2] = (byte) ((address >> 16) & 0xff);
        ip[3] = (byte) ((address >> 24) & 0xff);
        return ip;
    }

}
