/*
 * Reports whether any network is in the CONNECTED state, and shows a short centered toast when
 * none is.
 */
package wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ConnectionDetector {

    private Activity _context;

    public ConnectionDetector(Activity context) {
        this._context = context;
    }

    /**
     * Returns true at the first CONNECTED entry. It returns false with no toast when the
     * connectivity service is unavailable, and with a toast when the service exists but nothing is
     * connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

            // No connected network found
            new Handler(_context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(_context, "No Internet Connection", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
        return false;
    }
}
