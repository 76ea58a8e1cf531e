/*
 * Checks, under Robolectric, the Wi-Fi list screen, its entry from MainActivity and the
 * saved-record adapter against scan results the test plants in the shadow WifiManager. Three
 * helpers build scan results, plant them and read row text. Each test plants results before it
 * creates the activity, so the first read sees them. The later results are planted before a looper
 * advance or a permission callback, which makes the screen read again.
 */
package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import wifiauto.onebillion.connect.WifiPasswordScanner.adapter.WifiScanListAdapter;
import wifiauto.onebillion.connect.wifiList.WifiListActivity;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    /**
     * Builds a ScanResult by setting its public fields directly. Values are taken as given, so a
     * test can pick any level or frequency.
     */
    private static ScanResult network(String ssid, String bssid, String capabilities, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    /**
     * Replaces, rather than appends to, the shadow WifiManager's scan list. Calling it with no
     * arguments plants an empty list.
     */
    private static void scanResults(ScanResult... results) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(results));
    }

    /**
     * Throws if the id is missing or is not a TextView, so a changed layout fails loudly.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNetworksStrongestFirst() {
        // Levels -80, -40 and -75 are planted out of order. Sorting strongest first must give
        // Home, Office, then Cafe.
        scanResults(network("Cafe", "aa:bb:cc:00:00:01", "[ESS]", -80, 2437),
                network("Home", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 5180),
                network("Office", "aa:bb:cc:00:00:03", "[WPA-EAP-CCMP]", -75, 2412));
        WifiListActivity screen = Robolectric.setupActivity(WifiListActivity.class);
        // The count is read through the decor view, so it can sit anywhere in the window.
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.txtWiFiListCount));
        assertEquals(View.GONE, screen.findViewById(R.id.txtSearchingWifi).getVisibility());
        RecyclerView list = screen.findViewById(R.id.wifiListRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each row is the SSID followed by the BSSID upper-cased in brackets.
        String[] order = {"Home [AA:BB:CC:00:00:02]", "Office [AA:BB:CC:00:00:03]", "Cafe [AA:BB:CC:00:00:01]"};
        for (int i = 0; i < order.length; i++) {
            // A fresh holder is created and bound for each position, so rows are checked without a
            // layout pass. View type 0 is the only type this test uses.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(order[i], text(holder.itemView, R.id.txtWiFiName));
            if (i == 0) {
                // Home at 5180 MHz expects channel 36. Cafe at 2437 MHz expects channel 6.
                assertEquals("Frequency:  5180 MHz", text(holder.itemView, R.id.txtWiFiFrequency));
                assertEquals("Channel:  36", text(holder.itemView, R.id.txtWiFiChannel));
                // From "[WPA2-PSK-CCMP][ESS]" the screen expects WPA2. "[WPA-EAP-CCMP]" expects
                // WPA-EAP, and "[ESS]" alone expects Open.
                assertEquals("Security:  WPA2", text(holder.itemView, R.id.txtWiFiSecurity));
                assertEquals("100%", text(holder.itemView, R.id.txtWiFiPercentage));
                assertEquals("-40 dBm", text(holder.itemView, R.id.txtWiFiSignal));
            } else if (i == 1) {
                assertEquals("Security:  WPA-EAP", text(holder.itemView, R.id.txtWiFiSecurity));
                // A level of -75 dBm expects a progress of 50, while -40 dBm shows 100%.
                assertEquals(50, ((ProgressBar) holder.itemView.findViewById(R.id.pbPercentage)).getProgress());
            } else {
                assertEquals("Channel:  6", text(holder.itemView, R.id.txtWiFiChannel));
                assertEquals("Security:  Open", text(holder.itemView, R.id.txtWiFiSecurity));
            }
        }
        screen.findViewById(R.id.toolbar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOpenListShowsNewResultsWithinAMinute() {
        scanResults(network("Cafe", "aa:bb:cc:00:00:01", "[ESS]", -80, 2437),
                network("Home", "aa:bb:cc:00:00:02", "[ESS]", -40, 5180));
        MainActivity hub = Robolectric.setupActivity(MainActivity.class);
        hub.findViewById(R.id.btn_wifi_list).performClick();
        // The intent MainActivity fired is replayed, so the list opens as it would from the hub
        // button.
        WifiListActivity screen = Robolectric.buildActivity(WifiListActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.wifiListRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        scanResults(network("Cafe", "aa:bb:cc:00:00:01", "[ESS]", -80, 2437),
                network("Home", "aa:bb:cc:00:00:02", "[ESS]", -40, 5180),
                network("Office", "aa:bb:cc:00:00:03", "[ESS]", -75, 2412));
        // Advancing the main looper clock by 61 seconds runs any work posted for a minute or less.
        // The list must then show the third network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.txtWiFiListCount));
    }

    @Test
    public void noResultsShowTheSearchingTextUntilThePermissionIsGranted() {
        // With no results planted, the searching text stays visible and the count reads 0.
        scanResults();
        WifiListActivity screen = Robolectric.setupActivity(WifiListActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtSearchingWifi).getVisibility());
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.txtWiFiListCount));

        scanResults(network("Cafe", "aa:bb:cc:00:00:01", "[ESS]", -80, 2437));
        // Replays the permission request the screen made on start, with the request code and
        // permissions it asked for, answered as granted. The grant must trigger a fresh read that
        // finds the newly planted network.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.txtWiFiListCount));
        assertEquals(View.GONE, screen.findViewById(R.id.txtSearchingWifi).getVisibility());
    }

    @Test
    public void mostSpecificSecurityChannel14AndTheLowestLevel() {
        WifiListActivity screen = Robolectric.setupActivity(WifiListActivity.class);
        // the list covers WPA2 over WPA, Open, 2.4 and 5 GHz channels, the top and the middle level
        assertEquals("IEEE8021X", screen.obtenerSeguridadRed("[WPA-EAP+IEEE8021X]"));
        // 2484 MHz must map to channel 14.
        assertEquals(14, screen.getCanal(2484));
        // -100 dBm over 101 levels is expected to give level 0, the bottom of the range.
        assertEquals(0, screen.calculateSignalLevel(-100, 101));
    }

    @Test
    public void savedRecordsShowTheirFieldsAndATapCopiesThePassword() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each record splits on commas into name, password, type, an unused field and date.
        // "Broken,pw" has too few fields and must render the no-history text.
        WifiScanListAdapter adapter = new WifiScanListAdapter(activity,
                Arrays.asList("Home,abc123,Free,x,2026-12-01", "Work,pw9,Paid,x,2026-12-02", "Broken,pw"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View free = adapter.getView(0, null, content);
        assertEquals("Name: Home", text(free, R.id.wifiname));
        assertEquals("Password: abc123\nType: Free", text(free, R.id.details));
        assertEquals("2026-12-01", text(free, R.id.date));
        // The Free record's icon gets a colour filter, while the Paid record's icon has none.
        assertNotNull(((ImageView) free.findViewById(R.id.icon)).getColorFilter());
        assertNull(((ImageView) adapter.getView(1, null, content).findViewById(R.id.icon)).getColorFilter());
        assertEquals("No scan history !", text(adapter.getView(2, null, content), R.id.details));

        // The row is attached under the content view before the click. The copied-password message
        // is then searched for under that same view.
        content.addView(free);
        free.performClick();
        // Runs the work posted by the click before the clipboard and message are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(Robo.find(content, view -> view instanceof TextView
                && "Password abc123 Copied !".equals(((TextView) view).getText().toString())));
    }
}
