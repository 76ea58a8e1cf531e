/*
 * Plain holder for one found device. DeviceFinder fills it field by field, and DeviceAdapter reads
 * the same fields through the DeviceModal subclass. Every field is null until its setter has been
 * called.
 */
package wifiauto.onebillion.connect.whousewifi.models;

/**
 * A device that answered a scan.
 */
public class DeviceItem {
    private String deviceName;
    private String ipAddress;
    private String macAddress;
    private String vendorName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
