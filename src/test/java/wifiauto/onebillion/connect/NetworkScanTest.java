/*
 * Robolectric tests for the Wi-Fi device scanning screens, all run on a fake Wi-Fi link whose
 * address, gateway and netmask sit on the 127.0.0.x loopback range, so every probed host answers
 * locally. Before each test a temporary ARP table file is written and its path is published
 * through the "arp.table" system property, and after each test both are removed. The tests cover
 * the connection details on DeviceScanActivity, the host list in WhoUseWiFiMainActivity, the
 * results NetScanService sends back through its NetScanReceiver, and the rows DeviceListActivity
 * builds from IP addresses, ARP MACs and the vendor database.
 */
package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wifiauto.onebillion.connect.whousewifi.WhoUseWiFiMainActivity;
import wifiauto.onebillion.connect.wifiuser.DeviceListActivity;
import wifiauto.onebillion.connect.wifiuser.DeviceScanActivity;
import wifiauto.onebillion.connect.wifiuser.NetScanReceiver;
import wifiauto.onebillion.connect.wifiuser.NetScanService;
import wifiauto.onebillion.connect.wifiuser.ReceiverImpl;
import wifiauto.onebillion.connect.wifiuser.ResultType;
import wifiauto.onebillion.connect.wifiuser.SQLiteHelper;

/** Every scan here targets 127.0.0.x only, the Wi-Fi address set through the WifiManager shadow. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanTest {
    private static final String PI_MAC = "dc:a6:32:01:02:03";
    private Application app;
    private WifiManager wifi;
    private File arp;

    @Before
    public void wifiOnLoopback() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, lowest byte first
        dhcp.gateway = 0xFE00007F; // 127.0.0.254
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // COMPLETED marks the supplicant as fully associated, so the connection info reads as a
        // live Wi-Fi link.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        arp = File.createTempFile("arp", ".txt");
        Files.write(arp.toPath(), Arrays.asList(
                "IP address       HW type     Flags       HW address            Mask     Device",
                "127.0.0.1        0x1         0x2         " + PI_MAC + "     *        lo",
                "127.0.0.2        0x1         0x0         00:00:00:00:00:00     *        lo",
                "127.0.0.3        0x1         0x2         02:11:22:33:44:55     *        lo"));
        System.setProperty("arp.table", arp.getPath());
    }

    @After
    public void clear() {
        // Cleared after every test so that no later test reads a path whose file has already been
        // deleted.
        System.clearProperty("arp.table");
        arp.delete();
    }

    private static String text(View view, int id) {
        // String.valueOf turns the view's CharSequence into a String, so that assertEquals can
        // compare it with a String literal.
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    private static View row(RecyclerView list, int position) {
        // Builds and binds a holder straight from the adapter with view type 0, so any position
        // can be checked even if the RecyclerView never laid that row out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void connectionDetailsFollowWifiAndScanOpensWhoUsesIt() {
        // setupActivity runs the full create, start and resume cycle, so the screen shows the
        // Wi-Fi details from the shadow as soon as this returns.
        DeviceScanActivity screen = Robolectric.setupActivity(DeviceScanActivity.class);
        assertEquals(": 127.0.0.1", text(screen.getWindow().getDecorView(), R.id.ip));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.ssid).contains("HomeNet"));
        assertEquals(": 127.0.0.254", text(screen.getWindow().getDecorView(), R.id.mask));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay).getVisibility());
        // Opening the screen is expected to start NetScanService at once, before the user presses
        // anything.
        assertEquals(NetScanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        screen.findViewById(R.id.btn_scan_wifi).performClick();
        assertEquals(WhoUseWiFiMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Turning Wi-Fi off does nothing visible by itself. The screen changes only after the
        // connectivity broadcast reaches its receiver, and idling the main looper delivers that
        // broadcast.
        wifi.setWifiEnabled(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_wifi_txt).getVisibility());
    }

    @Test
    public void wifiComingBackShowsTheCurrentDetailsAndTheScanButton() {
        // The loopback DHCP data is kept so it can be restored later. Meanwhile an empty DhcpInfo
        // makes the screen open in its no-Wi-Fi state.
        DhcpInfo loopback = wifi.getDhcpInfo();
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        DeviceScanActivity screen = Robolectric.setupActivity(DeviceScanActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_wifi_txt).getVisibility());

        wifi.setWifiEnabled(true);
        shadowOf(wifi).setDhcpInfo(loopback);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The details are polled for instead of read right after one idle, because the refresh
        // after the broadcast is expected to arrive later on the main looper.
        Robo.until(() -> text(root, R.id.ip).equals(": 127.0.0.1"));
        assertEquals(": 127.0.0.254", text(root, R.id.mask));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay).getVisibility());
        // After Wi-Fi comes back, the no-Wi-Fi text is expected to be GONE, whereas the first test
        // expects the details layout to turn INVISIBLE when Wi-Fi is lost.
        assertEquals(View.GONE, screen.findViewById(R.id.no_wifi_txt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_scan_wifi).getVisibility());
    }

    @Test
    public void whoUsesWifiListsTheHostsThatAnswerAndScansAgain() {
        WhoUseWiFiMainActivity screen = Robolectric.setupActivity(WhoUseWiFiMainActivity.class);
        // The SSID is expected in double quotes even though the shadow was given the bare name
        // HomeNet.
        assertEquals("\"HomeNet\"", text(screen.getWindow().getDecorView(), R.id.getway_name));
        RecyclerView list = screen.findViewById(R.id.unknown_list_recyclerview);
        // The progress dialog is read once, before the loop, so the second pass checks that
        // pressing scanhost shows this same dialog again.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int scan = 0; scan < 2; scan++) {
            if (scan == 1) {
                screen.findViewById(R.id.scanhost).performClick();
                // A new scan empties the list at once, before any host has answered.
                assertEquals(0, list.getAdapter().getItemCount());
            }
            assertTrue(progress.isShowing());
            Robo.until(() -> !progress.isShowing());
            assertEquals(254, list.getAdapter().getItemCount()); // all of 127.0.0.0/24 answers
            View first = row(list, 0);
            assertEquals("127.0.0.1", text(first, R.id.device_ip));
            assertEquals("localhost", text(first, R.id.device_name));
            assertEquals(PI_MAC, text(first, R.id.device_mac));
            assertEquals("Raspberry Pi Trading Ltd", text(first, R.id.device_vendor));
            assertEquals("UNKNOWN", text(row(list, 1), R.id.device_vendor));
        }
    }

    @Test
    public void netScanServiceReportsProgressThenTheArpCacheAndOpensTheDeviceList() {
        DeviceScanActivity screen = Robolectric.setupActivity(DeviceScanActivity.class);
        Intent intent = shadowOf(app).getNextStartedService();
        // The service intent started by the screen carries a NetScanReceiver as a parcelable
        // extra. The test swaps in its own callback so it can record every progress value while
        // still passing each result to a ReceiverImpl, so the screen reacts as it normally would.
        NetScanReceiver receiver = intent.getParcelableExtra(DeviceScanActivity.RECEIVER_KEY);
        List<Float> progress = new ArrayList<>();
        ReceiverImpl bridge = new ReceiverImpl(screen);
        receiver.setReceiver((code, data) -> {
            if (code == ResultType.UPDATE_PROGRESSBAR) {
                progress.add(data.getFloat("progress"));
            }
            bridge.onReceiveResult(code, data);
        });
        NetScanService service = Robolectric.buildService(NetScanService.class, intent).create().get();
        // onHandleIntent is called directly on the test thread, so the whole scan runs before the
        // next line. Idling the main looper then delivers the results the receiver posted there.
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // There is one progress update for each of the 254 host addresses, and the last one
        // reaches 100.
        assertEquals(254, progress.size());
        assertEquals(100f, progress.get(253), 0f);
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.3"),
                Arrays.asList(list.getStringArrayExtra(DeviceScanActivity.SCAN_RESULTS)));
        assertEquals("127.0.0.1", list.getBundleExtra("connectionInfo").getString("myIp"));
    }

    @Test
    public void deviceListShowsThisDeviceFirstThenEachIpWithMacAndVendor() {
        Bundle me = new Bundle();
        me.putString("myIp", "127.0.0.1");
        me.putString("myMac", "02:00:00:00:00:00");
        // The intent is built by hand, so the list screen is tested apart from the scan: two
        // result IPs plus a connection bundle that describes this device.
        Intent intent = new Intent(app, DeviceListActivity.class)
                .putExtra(DeviceScanActivity.SCAN_RESULTS, new String[]{"127.0.0.1", "127.0.0.9"})
                .putExtra("connectionInfo", me);
        DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.tvCount));
        RecyclerView list = screen.findViewById(R.id.devicesListRecyclerView);
        View mine = row(list, 0);
        assertEquals("127.0.0.1", text(mine, R.id.dev_itm_title));
        assertEquals(screen.getString(R.string.my_device), text(mine, R.id.manufacturerTextView));
        View pi = row(list, 1);
        // The list shows the MAC from the ARP file in upper case.
        assertEquals(PI_MAC.toUpperCase(), text(pi, R.id.macAddressTextView));
        assertEquals("Raspberry Pi Trading Ltd", text(pi, R.id.manufacturerTextView));
        View unknown = row(list, 2);
        assertEquals("127.0.0.9", text(unknown, R.id.dev_itm_title));
        assertEquals("", text(unknown, R.id.macAddressTextView));
        assertEquals("UNKNOWN", text(unknown, R.id.manufacturerTextView));
        // a MAC whose prefix the database lacks
        assertEquals("UNKNOWN", new SQLiteHelper(app).getManufacturer("02:11:22:33:44:55").getName());
        assertFalse(screen.isFinishing());
    }
}
