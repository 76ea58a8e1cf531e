/*
 * Drives the automatic Wi-Fi feature under Robolectric: the hub's buttons, and the
 * WifiAutoActivity screen that edits the rules. It also covers XService, which applies the rules
 * to broadcasts, and ServiceBroadCastReceiver, which brings the service back. Rules live in the
 * shared TinyDB of CoreApplication, and the service reads them whenever a broadcast arrives.
 * Broadcasts are sent to the application and delivered by idling the main looper. Robolectric
 * gives each test a fresh application, so each test starts with every rule unset.
 */
package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.sql.Time;
import java.time.Duration;
import java.util.Collections;

import wifiauto.onebillion.connect.Ads.Ads_Class;
import wifiauto.onebillion.connect.common.TapToStartActivity;
import wifiauto.onebillion.connect.enums.KEY;
import wifiauto.onebillion.connect.services.ServiceBroadCastReceiver;
import wifiauto.onebillion.connect.services.XService;
import wifiauto.onebillion.connect.wifiList.WifiListActivity;
import wifiauto.onebillion.connect.wifiuser.DeviceScanActivity;

@RunWith(RobolectricTestRunner.class)
public class AutoWifiTest {
    private Application app;
    /**
     * The same store that the screens and the service read, so a put here is seen by them at once.
     */
    private TinyDB db;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = CoreApplication.getInstance().tinyDB;
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Runs everything queued on the main looper, which is where broadcasts and dialog callbacks
     * are delivered.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes one recorded activity start off the application's list and gives its class name. Each
     * click is therefore checked right after it.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sets what ActivityManager reports as running services: only XService, or nothing. The switch
     * test and the receiver test set it before they expect a stop.
     */
    private void running(boolean xServiceRuns) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, XService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(xServiceRuns ? Collections.singletonList(info) : Collections.emptyList());
    }

    @Test
    public void hubOpensEachScreen() {
        // Each click records exactly one start, which is read back before the next click.
        MainActivity hub = Robolectric.setupActivity(MainActivity.class);
        hub.findViewById(R.id.btn_auto_wifi).performClick();
        assertEquals(WifiAutoActivity.class.getName(), nextStarted());
        hub.findViewById(R.id.btn_wifi_list).performClick();
        assertEquals(WifiListActivity.class.getName(), nextStarted());
        hub.findViewById(R.id.btn_connection).performClick();
        assertEquals(DeviceScanActivity.class.getName(), nextStarted());
    }

    @Test
    public void checkBoxesShowAndSaveTheRulesAndTheSwitchRunsTheService() {
        // Stored before the screen opens, to check that the screen shows stored rules as checked.
        db.putBoolean(KEY.SCREEN_OFF, true);
        db.putBoolean(KEY.CHARGER, true);
        // Sets the static ad helper of TapToStartActivity and the stored int under key "1" before
        // WifiAutoActivity opens. With this setup, the banner container ends up holding the three
        // views asserted next.
        TapToStartActivity.ads_class = new Ads_Class(Robolectric.setupActivity(MainActivity.class), 1);
        new wifiauto.onebillion.connect.Ads.DetailSaved(app).savedIntSharedPreferences("1", 1);
        WifiAutoActivity screen = Robolectric.setupActivity(WifiAutoActivity.class);
        assertEquals(3, ((FrameLayout) screen.findViewById(R.id.adView_container)).getChildCount()); // each banner id, as none fills
        assertTrue(((CheckBox) screen.findViewById(R.id.cbScreenOff)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.cbConnectCharger)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cbScreenOn)).isChecked());
        // Each box starts unchecked, and a click saves its key as true. The two arrays pair boxes
        // with keys by position.
        int[] boxes = {R.id.cbAtTimeOff, R.id.cbAtTimeOn, R.id.cbDisconnectCharger, R.id.cbNotConnectedNetwork, R.id.cbScreenOn};
        String[] keys = {KEY.TIME_OFF, KEY.TIME_ON, KEY.DISCONNECT_CHARGER, KEY.NETWORK, KEY.SCREEN_ON};
        for (int i = 0; i < boxes.length; i++) {
            screen.findViewById(boxes[i]).performClick();
            assertTrue(keys[i], db.getBoolean(keys[i]));
        }
        // Clicking a box that was shown checked saves false.
        screen.findViewById(R.id.cbScreenOff).performClick();
        assertFalse(db.getBoolean(KEY.SCREEN_OFF));

        Switch service = screen.findViewById(R.id.switchService);
        // setChecked fires the switch listener just as a user toggle would. The listener saves
        // IS_ON and starts XService.
        service.setChecked(true);
        assertTrue(db.getBoolean(KEY.IS_ON));
        assertEquals(XService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // XService is reported as running before the switch is turned off. After that, a stop of
        // XService is recorded.
        running(true);
        service.setChecked(false);
        assertFalse(db.getBoolean(KEY.IS_ON));
        assertEquals(XService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void timeRowsSaveTheirTimeAndScreenOffMinutesSaveOnOkOnly() {
        WifiAutoActivity screen = Robolectric.setupActivity(WifiAutoActivity.class);
        // The off row opens a 24-hour TimePickerDialog. OK saves the hour and minute and rewrites
        // the row with two-digit fields, so 7 and 5 show as 07:05.
        screen.findViewById(R.id.tvTimeOff).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(picker).getIs24HourView());
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(7, db.getInt(KEY.HOUR_OFF));
        assertEquals(5, db.getInt(KEY.MINUTE_OFF));
        assertEquals("Everyday at 07:05", ((TextView) screen.findViewById(R.id.tvTimeOff)).getText().toString());
        screen.findViewById(R.id.tvTimeOn).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(21, db.getInt(KEY.HOUR_ON));
        assertEquals("Everyday at 21:30", ((TextView) screen.findViewById(R.id.tvTimeOn)).getText().toString());

        // The screen-off row asks for minutes with a NumberPicker from 1 to 60 inside an
        // AlertDialog. The negative button leaves TIME_SCREEN_OFF at its unset 0. Only the
        // positive button saves 15 and updates the text.
        TextView screenOff = screen.findViewById(R.id.tvScreenOff);
        screenOff.performClick();
        AlertDialog minutes = (AlertDialog) ShadowDialog.getLatestDialog();
        numberPicker(minutes.getWindow().getDecorView()).setValue(15);
        minutes.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, db.getInt(KEY.TIME_SCREEN_OFF));
        screenOff.performClick();
        minutes = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker60 = numberPicker(minutes.getWindow().getDecorView());
        assertEquals(1, picker60.getMinValue());
        assertEquals(60, picker60.getMaxValue());
        picker60.setValue(15);
        minutes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(15, db.getInt(KEY.TIME_SCREEN_OFF));
        assertEquals("Screen off in 15 minutes", screenOff.getText().toString());
    }

    /**
     * Looks for the minute picker by type from the dialog's decor view; no view id is used.
     */
    private static NumberPicker numberPicker(View root) {
        return (NumberPicker) Robo.find(root, view -> view instanceof NumberPicker);
    }

    @Test
    public void serviceRunsInTheForegroundAndSwitchesWifiByTheRules() {
        // create followed by one start command puts the service in the foreground. Its
        // notification opens MainActivity when tapped.
        ServiceController<XService> controller = Robolectric.buildService(XService.class).create().startCommand(0, 1);
        XService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("is running", shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // a rule that is off does nothing
        wifi.setWifiEnabled(true);
        // DISCONNECT_CHARGER is still false here, so unplugging leaves Wi-Fi on.
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(wifi.isWifiEnabled());

        db.putBoolean(KEY.SCREEN_OFF, true);
        db.putBoolean(KEY.SCREEN_ON, true);
        // TIME_SCREEN_OFF is in minutes. A value of 2 turns Wi-Fi off 120 s after the screen goes
        // off, so it is still on at 119 s and off at 121 s.
        db.putInt(KEY.TIME_SCREEN_OFF, 2);
        send(Intent.ACTION_SCREEN_OFF);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(wifi.isWifiEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(wifi.isWifiEnabled());
        // With SCREEN_ON set, the screen coming on turns Wi-Fi back on at once, without waiting.
        send(Intent.ACTION_SCREEN_ON);
        assertTrue(wifi.isWifiEnabled());
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_ON); // cancels the timer
        // Three minutes is past the 2-minute delay, so Wi-Fi staying on shows that the pending
        // turn-off was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(wifi.isWifiEnabled());

        db.putBoolean(KEY.DISCONNECT_CHARGER, true);
        db.putBoolean(KEY.CHARGER, true);
        // With both charger rules set, unplugging turns Wi-Fi off and plugging in turns it on,
        // each with no delay.
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(wifi.isWifiEnabled());
        send(Intent.ACTION_POWER_CONNECTED);
        assertTrue(wifi.isWifiEnabled());

        // On destroy the service sends a restart broadcast aimed explicitly at
        // ServiceBroadCastReceiver. Only the most recent recorded broadcast is checked.
        controller.destroy();
        Intent restart = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.onebillion.connect.restartservice", restart.getAction());
        assertEquals(ServiceBroadCastReceiver.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void minuteTickSwitchesAtTheSavedTimesAndOffAfterTwoUnconnectedTicksInARow() {
        // a second start command must not make the service handle each broadcast twice
        Robolectric.buildService(XService.class).create().startCommand(0, 1).startCommand(0, 2);
        // The saved times are the current hour and minute, so the next tick matches them.
        // java.sql.Time provides getHours and getMinutes from java.util.Date.
        Time now = new Time(System.currentTimeMillis());
        db.putBoolean(KEY.TIME_OFF, true);
        db.putInt(KEY.HOUR_OFF, now.getHours());
        db.putInt(KEY.MINUTE_OFF, now.getMinutes());
        wifi.setWifiEnabled(true);
        // A tick at the off time, with TIME_OFF set, turns Wi-Fi off.
        send(Intent.ACTION_TIME_TICK);
        assertFalse(wifi.isWifiEnabled());

        db.putBoolean(KEY.TIME_OFF, false);
        db.putBoolean(KEY.TIME_ON, true);
        db.putInt(KEY.HOUR_ON, now.getHours());
        db.putInt(KEY.MINUTE_ON, now.getMinutes());
        // Only TIME_ON is set now, so a tick in the same minute turns Wi-Fi on.
        send(Intent.ACTION_TIME_TICK);
        assertTrue(wifi.isWifiEnabled());

        // on, but Wi-Fi is not connected
        db.putBoolean(KEY.TIME_ON, false);
        db.putBoolean(KEY.NETWORK, true);
        // With NETWORK set and no Wi-Fi connection, a single unconnected tick leaves Wi-Fi on.
        send(Intent.ACTION_TIME_TICK);
        assertTrue(wifi.isWifiEnabled());
        // A connected tick resets the count, so the next unconnected tick counts as the first
        // again and Wi-Fi stays on. Only the second unconnected tick in a row turns it off.
        wifiConnected(true);
        send(Intent.ACTION_TIME_TICK);
        wifiConnected(false);
        send(Intent.ACTION_TIME_TICK);
        assertTrue(wifi.isWifiEnabled());
        send(Intent.ACTION_TIME_TICK);
        assertFalse(wifi.isWifiEnabled());
    }

    /**
     * Sets the Wi-Fi network info of the shadow ConnectivityManager, with its detailed state and
     * coarse state both CONNECTED or both DISCONNECTED.
     */
    private void wifiConnected(boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * The looper is idled after each broadcast, so every receiver has run by the time send
     * returns.
     */
    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void bootOrRestartStartsTheServiceOnlyWhenItIsOn() {
        // With IS_ON true, a boot broadcast starts XService.
        db.putBoolean(KEY.IS_ON, true);
        new ServiceBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(XService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With IS_ON false and XService reported running, the restart action starts nothing and
        // stops the running service.
        db.putBoolean(KEY.IS_ON, false);
        running(true);
        new ServiceBroadCastReceiver().onReceive(app, new Intent("com.onebillion.connect.restartservice"));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(XService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
