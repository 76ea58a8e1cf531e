/*
 * Reacts to device boot and to the restart broadcast that the service sends while being destroyed.
 * It brings the service back in line with the saved IS_ON flag through the controller singleton,
 * starting it when the flag is set and stopping it otherwise.
 */
package wifiauto.onebillion.connect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.enums.KEY;

public class ServiceBroadCastReceiver extends BroadcastReceiver {

    private final String TAG = ServiceBroadCastReceiver.class.getSimpleName();
    public ServiceBroadCastReceiver()
    {

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "#onReceive"+"-> " + intent.toString());

        // The restart action is compared ignoring case, and intents with any other action are
        // ignored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equalsIgnoreCase("com.onebillion.connect.restartservice"))
        {
            if (CoreApplication.getInstance().tinyDB.getBoolean(KEY.IS_ON))
            {
                ServiceController.getInstance().start();
            }
            else
            {
                ServiceController.getInstance().stop();
            }
        }

    }
}
