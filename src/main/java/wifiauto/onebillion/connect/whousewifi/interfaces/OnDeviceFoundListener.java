/*
 * Callback contract for a DeviceFinder scan: start, completion with the found DeviceItem list, or
 * failure with an int code; each callback receives the finder itself.
 */
package wifiauto.onebillion.connect.whousewifi.interfaces;

import java.util.List;

import wifiauto.onebillion.connect.whousewifi.DeviceFinder;
import wifiauto.onebillion.connect.whousewifi.models.DeviceItem;

public interface OnDeviceFoundListener {
  void onStart(DeviceFinder deviceFinder);

  void onFinished(DeviceFinder deviceFinder, List<DeviceItem> deviceItemList);

  void onFailed(DeviceFinder deviceFinder, int code);
}
