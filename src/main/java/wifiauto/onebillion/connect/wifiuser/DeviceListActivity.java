/*
 * Shows the devices found by the network scan as a list. It is started with the scanned IP
 * addresses under SCAN_RESULTS and a "connectionInfo" bundle holding this device's IP and MAC.
 * onCreate shows the count and attaches an adapter whose constructor builds the whole list at
 * once. The list starts with this device, followed by one row per scanned IP with its MAC from the
 * ARP cache and its vendor from the manufacturer database, and each row holder binds the IP, MAC
 * and vendor text.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.stealthcopter.networktools.ARPInfo;

import java.util.ArrayList;
import java.util.List;

import wifiauto.onebillion.connect.R;

public class DeviceListActivity extends AppCompatActivity {
    Toolbar toolbar;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_user_activity_device_list);
        context = this;
        // toolbar
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        this.toolbar.setOverflowIcon(getDrawable(R.drawable.ic_back));

        TextView tvCount = findViewById(R.id.tvCount);

        // getExtras() is used without a null check, so the activity must be started with extras,
        // as ReceiverImpl does.
        Bundle data =  getIntent().getExtras();
        String[] ipAddressesArray = data.getStringArray(DeviceScanActivity.SCAN_RESULTS);
        // the count includes this device, which is always listed first
        tvCount.setText((ipAddressesArray != null ? ipAddressesArray.length : 0) + 1 + "");

        RecyclerView recyclerView = findViewById(R.id.devicesListRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new DeviceListAdapter(this));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * As an inner class it can call the activity's getSystemService, which it uses to get the
     * clipboard service.
     */
    public class DeviceCardHolder extends RecyclerView.ViewHolder {

        private final TextView devItmTitle;
        private final TextView macAddress;
        private final TextView manufactrer;
        private ClipData myClip;
        private ClipboardManager myClipboard;

        public DeviceCardHolder(View view) {
            super(view);
            devItmTitle = view.findViewById(R.id.dev_itm_title);
            macAddress = view.findViewById(R.id.macAddressTextView);
            manufactrer = view.findViewById(R.id.manufacturerTextView);
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }

        /**
         * Only the three text fields are bound; the device's icon key is not used here.
         */
        public void layoutForDevice(Device d) {
            devItmTitle.setText(d.getIPAddress());
            macAddress.setText(d.getMACAddress());
            manufactrer.setText(d.getVendor());
        }
    }

    /**
     * Its list is built entirely in the constructor from the activity's intent and is not reloaded
     * afterwards.
     */
    public class DeviceListAdapter extends RecyclerView.Adapter<DeviceCardHolder> {

        private List<Device> deviceList;
        private Context context;


        public DeviceListAdapter(Context c) {
            this.context = c;

            Bundle data =  getIntent().getExtras();
            String[] ipAddressesArray = data.getStringArray(DeviceScanActivity.SCAN_RESULTS);

            Bundle myIpMac =  data.getBundle("connectionInfo");

            // The own IP and MAC come from the bundle that ReceiverImpl adds; if that bundle is
            // absent, both stay empty strings.
            String myIp = "";
            String myMac = "";

            if(myIpMac != null){
                myIp = myIpMac.getString("myIp");
                myMac = myIpMac.getString("myMac");
            }

            deviceList = new ArrayList<Device>();

            SQLiteHelper db = new SQLiteHelper(this.context);

            db.getManufacturer(myMac);

            // This device always goes in at position 0, with the localized "my device" label as
            // its vendor and the icon key "android".
            deviceList.add(new Device(
                    myIp,
                    myMac,
                    getString(R.string.my_device),
                    "android"));


            // Each scanned IP's MAC is looked up in the ARP cache, and the vendor lookup then uses
            // the first six hex digits of that MAC.
            for (int i = 0; i < ipAddressesArray.length; i++) {
                String _MAC = ARPInfo.getMACFromIPAddress(ipAddressesArray[i]);
                Manufacturer manu = db.getManufacturer(_MAC);
                String manuName = manu.getName();
                String manuLogo = manu.getLogo();


                // A MAC missing from the cache is shown as an empty string; a found one is
                // upper-cased, e.g. "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF".
                deviceList.add(new Device(
                        ipAddressesArray[i],
                        _MAC != null ? _MAC.toUpperCase() : "",
                        manuName,
                        manuLogo));
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(DeviceCardHolder viewHolder, int i) {
            // Positions map straight onto the list, so position 0 is always this device.
            viewHolder.layoutForDevice(deviceList.get(i));
        }

        @Override
        public DeviceCardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new DeviceCardHolder(LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.wifi_user_device_cell, viewGroup, false));
        }


        @Override
        public int getItemCount() {
            // One more than the number of scanned addresses, because of the own-device row.
            return deviceList.size();
        }

    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
