/*
 * Main Wi-Fi screen: it shows the current IP, SSID and gateway, starts the background network scan
 * and, through ReceiverImpl, opens the device list when the scan result arrives. onCreate fills
 * the info fields synchronously and then starts NetScanService with a result receiver, while a
 * NetworkInfoTask later refreshes the same fields. While resumed, it listens for system
 * connectivity broadcasts and local "wifi_state_changed" broadcasts. The scan button opens
 * WhoUseWiFiMainActivity.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.whousewifi.WhoUseWiFiMainActivity;

public class DeviceScanActivity extends AppCompatActivity {
    /**
     * Intent-extra keys shared with NetScanService and DeviceListActivity, one for the scanned IP
     * array and one for the result receiver.
     */
    public static final String SCAN_RESULTS = "scan_results";
    public static final String RECEIVER_KEY = "receiver";
    /**
     * Last WifiServiceHelper passed to displayInfo; ReceiverImpl reads its IP when the scan result
     * comes back.
     */
    WifiServiceHelper helper;
    TextView textViewIp;
    TextView textViewMask;
    TextView textViewSsid;
    TextView no_wifi_txt;
    ImageView toolbar_icon;
    ImageView btn_scan_wifi;
    Activity context = this;
    private NetScanReceiver _receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_user_activity_main);

        textViewIp = findViewById(R.id.ip);
        textViewMask = findViewById(R.id.mask);
        textViewSsid = findViewById(R.id.ssid);
        no_wifi_txt = findViewById(R.id.no_wifi_txt);
        toolbar_icon = findViewById(R.id.toolbar_icon);
        btn_scan_wifi = findViewById(R.id.btn_scan_wifi);

        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must run before the service starts, because it sets helper synchronously and
        // ReceiverImpl dereferences helper when the result arrives.
        displayConnectionInfo();
        updateWifiState();
        // The receiver gets a Handler on the main looper, and ReceiverImpl forwards its results to
        // this activity.
        _receiver = new NetScanReceiver(new Handler(Looper.getMainLooper()));
        _receiver.setReceiver(new ReceiverImpl(this));
        // The scan starts once per onCreate; the receiver reaches the service as an intent extra
        // under RECEIVER_KEY.
        startService(new Intent(this, NetScanService.class).putExtra(RECEIVER_KEY, _receiver));

        btn_scan_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(getApplicationContext(), WhoUseWiFiMainActivity.class);
                startActivity(newIntent);
            }
        });
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so both receivers are active only while the
        // screen is in the foreground.
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    }
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, new IntentFilter("wifi_state_changed"));
    }

    /**
     * The info layout and the scan button are shown, and the details re-read, only when Wi-Fi is
     * enabled; otherwise they are hidden and the no-Wi-Fi text is shown.
     */
    public void updateWifiState() {
        if (ConnectivityHelper.isWifiEnabled(this)) {
            findViewById(R.id.lay).setVisibility(View.VISIBLE);
            no_wifi_txt.setVisibility(View.GONE);
            btn_scan_wifi.setVisibility(View.VISIBLE);
            // Re-reads the details off the UI thread; the task then calls displayInfo, which
            // replaces helper.
            new NetworkInfoTask(this).execute();
        } else {
            hideConnectionInfo();
        }
    }
    public void displayConnectionInfo() {
        WifiServiceHelper helper = new WifiServiceHelper(this);
        displayInfo(helper);
    }

    public void displayInfo(WifiServiceHelper info) {
        helper = info;
        // Each value gets a ": " prefix, and the view named textViewMask receives the gateway
        // value.
        textViewIp.setText(": " + info.getIpAddress());
        textViewSsid.setText(": " + info.getSsid());
        textViewMask.setText(": " + info.getGateway());
    }

    public void hideConnectionInfo() {
        // INVISIBLE keeps the views' space in the layout, and updateWifiState sets them back to
        // VISIBLE.
        findViewById(R.id.lay).setVisibility(View.INVISIBLE);
        btn_scan_wifi.setVisibility(View.INVISIBLE);
        no_wifi_txt.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed () {
        finish();
    }

    /**
     * Field initializers hand this to the receiver before onCreate runs; registration happens only
     * in onResume.
     */
    private BroadcastReceiver mLocalReceiver = new WifiStateReceiver(this);

    private WifiStateReceiverImpl mReceiver = new WifiStateReceiverImpl();
}
