/*
 * Holds the display data for one network device: IP address, MAC address, vendor name and an icon
 * key, all plain strings with getters and setters. DeviceListActivity creates one per list row,
 * with the vendor and logo taken from the manufacturer lookup, and binds the IP, MAC and vendor to
 * the row's text views.
 */
package wifiauto.onebillion.connect.wifiuser;

public class Device {

    private String IPAddress;
    private String MACAddress;
    private String vendor;
    private String icon;

    public Device(String IPAddress, String MACAddress, String vendor, String icon) {
        this.IPAddress = IPAddress;
        this.MACAddress = MACAddress;
        this.vendor = vendor;
        this.icon = icon;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
