/*
 * Holds one vendor row: id, name, MAC prefix and logo, filled through setters.
 * SQLiteHelper.getManufacturer returns it, and DeviceFinder takes its name as a device's vendor.
 * toString prints all four fields, showing null for any that was never set.
 */
package wifiauto.onebillion.connect.wifiuser;

/**
 * A vendor from manfacturers.db, found by the prefix of a MAC.
 */
public class Manufacturer {
    private int id;
    private String name;
    private String mac;
    private String logo;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "Manufacturer [id=" + id + ", name=" + name + ", mac=" + mac + ", logo=" + logo + "]";
    }
}
