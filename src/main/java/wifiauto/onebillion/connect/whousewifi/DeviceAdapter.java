/*
 * Feeds a RecyclerView from a list of DeviceModal. onCreateViewHolder inflates a device_item row
 * and keeps its four text views in a ViewHolder. onBindViewHolder then copies the name, IP, MAC
 * and vendor of the device at that position into those views. The list is the caller's own object,
 * so a change to it shows only after the adapter is notified.
 */
package wifiauto.onebillion.connect.whousewifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.whousewifi.models.DeviceModal;

/**
 * Lists the devices found: name, IP, MAC and vendor.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<DeviceModal> devices;

    public DeviceAdapter(Context context, ArrayList<DeviceModal> devices) {
        this.context = context;
        // Stored by reference, not copied. getItemCount reads the list's current size each time.
        this.devices = devices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceModal device = devices.get(position);
        holder.name.setText(device.getDeviceName());
        holder.ip.setText(device.getIpAddress());
        holder.mac.setText(device.getMacAddress());
        holder.vendor.setText(device.getVendorName());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused every time that row is rebound to another
         * position.
         */
        TextView name, ip, mac, vendor;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.device_name);
            ip = itemView.findViewById(R.id.device_ip);
            mac = itemView.findViewById(R.id.device_mac);
            vendor = itemView.findViewById(R.id.device_vendor);
        }
    }
}
