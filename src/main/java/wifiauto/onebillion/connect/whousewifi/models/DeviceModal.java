package wifiauto.onebillion.connect.whousewifi.models;

/**
 * A row of the device list: the same fields as a found DeviceItem.
 */
public class DeviceModal extends DeviceItem {
}
