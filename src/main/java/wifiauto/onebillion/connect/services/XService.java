/*
 * Runs as a foreground service that switches WiFi on and off in response to screen, charger and
 * clock broadcasts, following toggles and times stored in tinyDB. onStartCommand registers a
 * receiver for those actions and posts the ongoing notification. The receiver reads the settings
 * on every broadcast, so changes saved elsewhere take effect without a restart. A countdown timer
 * shared between branches delays switching off after the screen goes off, and isCheckNetwork
 * carries state from one minute tick to the next. When destroyed, the service unregisters the
 * receiver and asks ServiceBroadCastReceiver to restart it.
 */
package wifiauto.onebillion.connect.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.sql.Time;

import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.MainActivity;
import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.TinyDB;
import wifiauto.onebillion.connect.enums.KEY;

public class XService extends Service {
    public final String TAG = XService.class.getSimpleName();
    /**
     * Keeping the same id makes a repeated startForeground replace the notification instead of
     * adding another one.
     */
    private static final int NOTIFICATION_ID = 234345;
    private final String CHANNEL_ID = "wifimanager_xservice_wifi_channel";
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    private IntentFilter mIntentFilter;
    public TinyDB mTinyDB;
    public  boolean isCheckNetwork = false;
    /**
     * Holds the latest screen-off countdown. Screen on always cancels it, and the charger events
     * cancel it when their own toggle is set, so a pending switch-off cannot fire after them.
     */
    public CountDownTimer mCountDownTimer;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The filter is made and the receiver registered on the first start command only, so a
        // repeated start (a sticky restart, the restart broadcast) does not handle each broadcast
        // twice.
        if (mIntentFilter == null)
        {
            mIntentFilter = new IntentFilter(KEY.SERVICE_INTENT);
            mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
            mIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            mIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            mIntentFilter.addAction(Intent.ACTION_TIME_TICK);

            this.registerReceiver(mBroadcastReceiver, mIntentFilter);
        }

        // Runs on every start command, so the notification is rebuilt and startForeground repeated
        // each time; on Android O and later this is the call that follows startForegroundService.
        createNotification();
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance starts with a null filter and registers its receiver again.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken once here so the receiver can read the shared store on each broadcast without
        // looking it up.
        mTinyDB = CoreApplication.getInstance().tinyDB;
    }

    @Override
    public void onDestroy() {
        try {
            // If unregistering throws, the restart broadcast below is skipped. The broadcast goes
            // explicitly to ServiceBroadCastReceiver, which starts the service again while IS_ON
            // is true; ServiceController.stop clears IS_ON before stopping, so a requested stop is
            // not undone.
            this.unregisterReceiver(mBroadcastReceiver);
            Intent broadcast = new Intent();
            broadcast.setAction("com.onebillion.connect.restartservice");
            broadcast.setClass(this, ServiceBroadCastReceiver.class);
            this.sendBroadcast(broadcast);
        }
        catch (Exception e){
        }

        super.onDestroy();
    }

    private void createNotification() {
        Log.d(TAG, "#createNotification");
        createNotificationChannel();
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("is running")
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.app_icon);
        // Intent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        mNotification = mBuilder.build();
        startForeground(NOTIFICATION_ID, mNotification);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O; creating a channel whose id already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Log.d(TAG, "#BroadcastReceiver: " + action);
            if(action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON))
            {
                // Cancels any pending screen-off switch-off even when the screen-on toggle is
                // clear.
                if (mCountDownTimer!=null) {mCountDownTimer.cancel();}
                if (mTinyDB.getBoolean(KEY.SCREEN_ON))
                {
                    turnOnWIFI();
                }
            }
            else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF))
            {
                if (mTinyDB.getBoolean(KEY.SCREEN_OFF))
                {
                    // TIME_SCREEN_OFF is in minutes: a stored 5 gives 5 * 60000 = 300000 ms, with
                    // the remaining time logged each second and WiFi switched off at the end.
                    mCountDownTimer = new CountDownTimer(mTinyDB.getInt(KEY.TIME_SCREEN_OFF) * (60 * 1000),1000) {
                        @Override
                        public void onTick(long l) {
                            Log.d(TAG, "Remain: " + l);
                        }

                        @Override
                        public void onFinish() {
                            Log.d(TAG, "Finished");
                            turnOffWIFI();
                        }
                    };
                    mCountDownTimer.start();
                }
            }
            else if (action.equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED))
            {
                if (mTinyDB.getBoolean(KEY.CHARGER))
                {
                    if (mCountDownTimer!=null) {mCountDownTimer.cancel();}
                    turnOnWIFI();
                }
            }
            else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED))
            {
                if (mTinyDB.getBoolean(KEY.DISCONNECT_CHARGER))
                {
                    if (mCountDownTimer!=null) {mCountDownTimer.cancel();}
                    turnOffWIFI();
                }
            }
            else if (action.equalsIgnoreCase(Intent.ACTION_TIME_TICK))
            {
                // ACTION_TIME_TICK arrives once a minute, so each check below runs at most once
                // per minute.
                boolean isTimeOffOn = mTinyDB.getBoolean(KEY.TIME_OFF);
                boolean isTimeOnOn = mTinyDB.getBoolean(KEY.TIME_ON);
                boolean isNetworkOn = mTinyDB.getBoolean(KEY.NETWORK);
                if (isTimeOffOn || isTimeOnOn)
                {
                    int hour_off = mTinyDB.getInt(KEY.HOUR_OFF);
                    int minute_off = mTinyDB.getInt(KEY.MINUTE_OFF);

                    int hour_on = mTinyDB.getInt(KEY.HOUR_ON);
                    int minute_on = mTinyDB.getInt(KEY.MINUTE_ON);

                    // Used only for the current local hour, 0 to 23, and minute through its
                    // deprecated getters.
                    Time time = new Time(System.currentTimeMillis());
                    int currentHour = time.getHours();
                    int currentMinute = time.getMinutes();
                    Log.d(TAG, "Current time, hour: " + currentHour + " minute: " +currentMinute);

                    // A match needs the exact hour and minute of this tick: with HOUR_OFF 22 and
                    // MINUTE_OFF 30, only the 22:30 tick switches WiFi off, and a missed tick is
                    // not caught up. If the off and on times are equal and both toggles are set,
                    // WiFi is switched off and then on again.
                    if ((hour_off == currentHour) && (minute_off == currentMinute))
                    {
                        if (isTimeOffOn)
                        {
                            turnOffWIFI();
                        }
                    }

                    if ((hour_on == currentHour) && (minute_on == currentMinute))
                    {
                        if (isTimeOnOn)
                        {
                            turnOnWIFI();
                        }
                    }
                }

                // WiFi that stays on but unconnected for two ticks in a row is turned off
                if (isNetworkOn) {
                    // isCheckNetwork marks that the previous tick already saw WiFi on but
                    // unconnected. Any other tick clears it.
                    if (isWIFITurnOn() && !isWIFIConnected())
                    {
                        // Trace: the first tick that finds WiFi on but unconnected only sets the
                        // flag; if the next tick still finds it so, WiFi is switched off and the
                        // flag cleared, so an unconnected spell must span two ticks, about a
                        // minute or more.
                        if (isCheckNetwork)
                        {
                            turnOffWIFI();
                            isCheckNetwork = false;
                        }
                        else
                        {
                            isCheckNetwork = true;
                        }
                    }
                    else
                    {
                        isCheckNetwork = false;
                    }
                }
            }
        }
    };

    /**
     * Both switches call WifiManager.setWifiEnabled on the application context and ignore its
     * boolean result.
     */
    public void turnOffWIFI()
    {
        Log.d(TAG, "Turn off WIFI");
        WifiManager wifiManager = (WifiManager) CoreApplication.getInstance().getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }

    public void turnOnWIFI()
    {
        Log.d(TAG, "Turn on WIFI");
        WifiManager wifiManager = (WifiManager) CoreApplication.getInstance().getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Asks the connectivity service for the WiFi network's info and reports whether that network
     * is connected.
     */
    public boolean isWIFIConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifiInformation = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiInformation.isConnected())
        {
            return true;
        }
        else return false;
    }

    /**
     * Reports whether the WiFi radio is enabled, whatever its connection state; the tick check
     * pairs it with isWIFIConnected.
     */
    public boolean isWIFITurnOn()
    {
        WifiManager wifiManager = (WifiManager) CoreApplication.getInstance().getApplicationContext().getSystemService(WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }
}
