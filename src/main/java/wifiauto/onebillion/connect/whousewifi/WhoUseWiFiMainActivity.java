/*
 * Shows the phone's current Wi-Fi connection and the devices found on that network. On create it
 * fills the SSID, IP and gateway labels through WifiServiceHelper, puts the connected SSID in the
 * header once the supplicant reports COMPLETED, and starts a DeviceFinder scan. The scan listener
 * shares the devices list with DeviceAdapter. onStart clears the list and shows a progress dialog.
 * onFinished copies each non-null DeviceItem into a DeviceModal, refreshes the adapter and
 * dismisses the dialog, while onFailed only dismisses the dialog. The scanhost button reruns the
 * same finder.
 */
package wifiauto.onebillion.connect.whousewifi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.common.TapToStartActivity;
import wifiauto.onebillion.connect.whousewifi.interfaces.OnDeviceFoundListener;
import wifiauto.onebillion.connect.whousewifi.models.DeviceItem;
import wifiauto.onebillion.connect.whousewifi.models.DeviceModal;
import wifiauto.onebillion.connect.wifiuser.WifiServiceHelper;

public class WhoUseWiFiMainActivity extends AppCompatActivity {
    /**
     * The single list instance handed to DeviceAdapter; the scan callbacks and the rescan button
     * mutate it in place and then notify the adapter, and being final it stays the instance the
     * adapter was given.
     */
    private final ArrayList<DeviceModal> devices = new ArrayList<>();
    Activity context = this;
    DeviceAdapter deviceAdapter;
    RecyclerView rv_device_list;
    ImageView toolbar_back;
    TextView textViewSsid;
    TextView textViewIp;
    TextView textViewMask;
    TextView scanhost;
    FrameLayout adContainerView;
    AppCompatTextView getway_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_use_wifi_users1);
        toolbar_back = findViewById(R.id.toolbar_back);
        textViewSsid = findViewById(R.id.ssid);
        textViewIp = findViewById(R.id.ip);
        textViewMask = findViewById(R.id.mask);
        adContainerView = findViewById(R.id.adView_container);
        // Any exception from banner loading is swallowed, so an ad failure does not stop the
        // screen from opening.
        try {
            TapToStartActivity.ads_class.loadBanner(context, adContainerView);
        } catch (Exception e) {
        }
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run after the three labels are looked up above, since displayInfo writes to them
        // directly and would throw on null views.
        displayConnectionInfo();
        getway_name = findViewById(R.id.getway_name);
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        // The SSID is written only when association has completed; in any other supplicant state
        // the header keeps the text the layout gives it.
        if ((info.getSupplicantState() == SupplicantState.COMPLETED)) {
            getway_name.setText(info.getSSID());
        }
        rv_device_list = findViewById(R.id.unknown_list_recyclerview);
        rv_device_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        scanhost = findViewById(R.id.scanhost);
        deviceAdapter = new DeviceAdapter(this, devices);
        rv_device_list.setAdapter(deviceAdapter);
        // One dialog serves every scan: each onStart shows it, and both onFinished and onFailed
        // dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Scanning Wifi, Please wait...");

        final DeviceFinder deviceFinder = new DeviceFinder(WhoUseWiFiMainActivity.this, new OnDeviceFoundListener() {
            @Override
            public void onStart(DeviceFinder deviceFinder) {
                devices.clear();
                progressDialog.show();
            }

            @Override
            public void onFinished(DeviceFinder deviceFinder, List<DeviceItem> deviceItemList) {
                try {
                    // An empty result skips the copy and just refreshes the adapter; null items
                    // are skipped, and a null field is left unset on the DeviceModal rather than
                    // copied.
                    if (deviceItemList.size() > 0) {
                        for (DeviceItem d : deviceItemList) {
                            if (d != null) {
                                DeviceModal dm = new DeviceModal();
                                if (d.getDeviceName() != null) {
                                    dm.setDeviceName(d.getDeviceName());
                                }
                                if (d.getIpAddress() != null) {
                                    dm.setIpAddress(d.getIpAddress());
                                }
                                if (d.getVendorName() != null) {
                                    dm.setVendorName(d.getVendorName());
                                }
                                if (d.getMacAddress() != null) {
                                    dm.setMacAddress(d.getMacAddress());
                                }
                                devices.add(dm);
                            }
                        }
                    }
                    // Copying and refresh share one try, so an exception logs the trace and can
                    // leave the list partly filled, while the dismiss below still runs because it
                    // sits outside the try.
                    deviceAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                progressDialog.dismiss();
            }

            @Override
            public void onFailed(DeviceFinder deviceFinder, int i) {
                // The failure code is ignored, and the list stays as onStart left it: cleared.
                progressDialog.dismiss();
            }
        });
        // setTimeout returns the finder so start can be chained; the first scan begins as soon as
        // the screen is built.
        deviceFinder.setTimeout(1500).start();
        scanhost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears and notifies before restarting the same finder so old rows vanish at
                // once, since onStart clears without notifying.
                devices.clear();
                deviceAdapter.notifyDataSetChanged();
                deviceFinder.setTimeout(1500).start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Failures in navigation counting are ignored so back always reaches finish.
            TapToStartActivity.ads_class.Navigation_Count(context);
        } catch (Exception e) {
        }
        finish();
    }

    public void displayConnectionInfo() {
        WifiServiceHelper wifiServiceHelper = new WifiServiceHelper(this);
        displayInfo(wifiServiceHelper);
    }

    /**
     * Each value gets a ": " prefix. textViewMask is filled from getGateway.
     */
    public void displayInfo(WifiServiceHelper wifiServiceHelper) {
        textViewIp.setText(": " + wifiServiceHelper.getIpAddress());
        textViewSsid.setText(": " + wifiServiceHelper.getSsid());
        textViewMask.setText(": " + wifiServiceHelper.getGateway());
    }
}
