/*
 * Result codes sent by NetScanService: UPDATE_PROGRESSBAR once per scanned address, DISPLAY_LIST
 * at the end.
 */
package wifiauto.onebillion.connect.wifiuser;

public class ResultType {
    public static final int UPDATE_PROGRESSBAR = -1;
    public static final int SCAN_RESET = 1;
    public static final int DISPLAY_LIST = 2;
}
