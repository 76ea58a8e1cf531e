/*
 * Starts and stops the foreground WiFi service and keeps the saved IS_ON flag in step with those
 * requests. Both methods first ask the ActivityManager whether the service class is listed as
 * running, so a start while it runs or a stop while it is stopped changes nothing, not even the
 * flag.
 */
package wifiauto.onebillion.connect.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.enums.KEY;

public class ServiceController {
    /**
     * Created lazily on the first getInstance call and returned on every later call.
     */
    public static ServiceController serviceController;
    public static ServiceController getInstance()
    {
        if (serviceController == null)
        {
            serviceController = new ServiceController();
        }
        return serviceController;
    }


    public void start()
    {
        if (!isMyServiceRunning(XService.class))
        {
            // The flag is saved before the start call, so it stays true even if the start throws
            // and the exception is only printed.
            CoreApplication.getInstance().tinyDB.putBoolean(KEY.IS_ON,true);
            try {
                // From Android O on, this start must be followed by startForeground, which the
                // service calls from its start command.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CoreApplication.getInstance().getApplicationContext().startForegroundService(new Intent(CoreApplication.getInstance().getApplicationContext(), XService.class));
                } else {
                    CoreApplication.getInstance().getApplicationContext().startService(new Intent(CoreApplication.getInstance().getApplicationContext(), XService.class));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void stop()
    {
        if (isMyServiceRunning(XService.class))
        {
            CoreApplication.getInstance().tinyDB.putBoolean(KEY.IS_ON,false);
            CoreApplication.getInstance().getApplicationContext().stopService(new Intent(CoreApplication.getInstance().getApplicationContext(), XService.class));
        }
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) CoreApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every service the manager reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
