/*
 * Turns each entry of a list of comma-separated strings into a row of a Wi-Fi scan list. getView
 * splits the entry and fills the name, details and date views. Entries with at least five fields
 * get a green icon when their type says "Free", and tapping the row copies the password to the
 * clipboard through copy_Clipboard and confirms with a Snackbar. Shorter entries show only their
 * first field and a no-history note.
 */
package wifiauto.onebillion.connect.WifiPasswordScanner.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import wifiauto.onebillion.connect.R;

public class WifiScanListAdapter extends ArrayAdapter {

    private final Activity context;
    /**
     * The same list given to the superclass, so row positions index straight into it.
     */
    private final List<String> mylist;

    public WifiScanListAdapter(Activity wifiPassword, List<String> subLogs) {
        super(wifiPassword, R.layout.item_wifi_scan_list, subLogs);
        this.context = wifiPassword;
        this.mylist = subLogs;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.item_wifi_scan_list, null, true);

        TextView txtTitle = rowView.findViewById(R.id.wifiname);

        ImageView imageView = rowView.findViewById(R.id.icon);
        TextView details = rowView.findViewById(R.id.details);
        TextView date = rowView.findViewById(R.id.date);
        // String.split drops trailing empty fields, so "Cafe,pw,Free,x," yields four parts and
        // takes the else branch, while "Cafe,pw,Free,x,y" yields five.
        final String[] split = mylist.get(position).split("\\,");
        if (mylist.size() > 0 && split.length > 4) {
            ////////  split[0] Wifi Network Name
            ////////  split[1] Password
            //////   split[2] Free or paid
            //////    split[4] Date
            Log.e("TAG", "name: " + split[0]);
            txtTitle.setText("Name: " + split[0]);
            details.setText("Password: " + split[1] + "\nType: " + split[2]);
            date.setText("" + split[4]);

            Log.e("TAG", "date: " + split[4]);

            // The match is case-sensitive, so "free" or "Paid" keeps the layout's default tint.
            if (split[2].contains("Free")) {
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
            }
            // The listener captures this row's split array, so each row copies its own password.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copy_Clipboard(context, split[1]);
                    Snackbar.make(view, "Password " + split[1] + " Copied !", Snackbar.LENGTH_LONG)
                            .setAction("Pass copy", null).show();


                }
            });
        } else {
            // For "Cafe,pw" this shows only "Cafe"; the row gets no click listener.
            txtTitle.setText(split[0]);
            details.setText("No scan history !");
            date.setText("");
        }
        return rowView;

    }

    private void copy_Clipboard(Context context, String pass) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Password", pass);
        // Replaces whatever the clipboard held with the password as plain text.
        clipboard.setPrimaryClip(clip);

    }


}
