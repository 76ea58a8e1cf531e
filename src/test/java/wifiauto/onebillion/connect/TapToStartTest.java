/*
 * Robolectric tests for TapToStartActivity, its update dialog, the ExitScreen and the grid ads,
 * all served by a local MakerServer whose base URL is passed through the "maksekure.url" system
 * property. The serve method builds one JSON reply holding the version code and the ad places;
 * before each test it runs with version code 21 and after each test it is stopped.
 * openAndAwaitCheck listens on the app's shared Volley request queue for the check_version_code
 * request to finish, so any dialog from that check is already decided when it returns. Preferences
 * set through SpUtil control whether the dialog comes back.
 */
package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.MakerServer;
import wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils.MitGridAds;
import wifiauto.onebillion.connect.Util.SpUtil;
import wifiauto.onebillion.connect.common.ExitScreen;
import wifiauto.onebillion.connect.common.TapToStartActivity;

@RunWith(RobolectricTestRunner.class)
public class TapToStartTest {
    private static final String PKG = "wifiauto.onebillion.connect";
    private MakerServer server;

    /**
     * Places 1, 2 and 7 supply the main-page, exit and trending ads checked in the grid test.
     * Place 4 has an empty ads list, and only the main app's icon is a full URL.
     */
    private void serve(int versionCode) throws Exception {
        server = new MakerServer(new JSONObject("{'" + PKG + "': {'version_code': " + versionCode + ", 'places': ["
                + "{'id': 1, 'ads': [{'name': 'Main App', 'package_name': 'a.main', 'icon': 'http://icons.example/m.png'}]},"
                + "{'id': 2, 'ads': [{'name': 'Exit App', 'package_name': 'a.exit', 'icon': 'e.png'}]},"
                + "{'id': 3, 'ads': [{'name': 'Other', 'package_name': 'a.other', 'icon': 'o.png'}]},"
                + "{'id': 4, 'ads': []},"
                + "{'id': 7, 'ads': [{'name': 'Trend 1', 'package_name': 'a.t1', 'icon': 't1.png'},"
                + "{'name': 'Trend 2', 'package_name': 'a.t2', 'icon': 't2.png'}]}]}}"));
        // The dialog tests depend on 21 being treated as newer than the installed build and 20 as
        // not newer.
        System.setProperty("maksekure.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @Before
    public void serveNewerCode() throws Exception {
        serve(21);
    }

    @After
    public void stop() {
        System.clearProperty("maksekure.url");
        server.stop();
    }

    private static Intent started() {
        // Each call removes the next started activity from the shadow's queue, so repeated calls
        // return successive launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the start screen and waits until the update check's reply has been handled. */
    private static TapToStartActivity openAndAwaitCheck() {
        AtomicBoolean checked = new AtomicBoolean();
        // The listener is registered before the activity is created, so the version request cannot
        // finish before it is being watched.
        CoreApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("check_version_code")) {
                checked.set(true);
            }
        });
        TapToStartActivity activity = Robolectric.setupActivity(TapToStartActivity.class);
        Robo.until(checked::get);
        return activity;
    }

    private static AlertDialog updateDialog() {
        openAndAwaitCheck();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks the title through the AppCompat alert title view, which confirms this is the
        // update dialog and not some other dialog.
        assertEquals("New update available!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void startOpensTheHubWhetherNotificationsAreGrantedOrNot() {
        // With notifications granted, Start opens MainActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TapToStartActivity activity = Robolectric.setupActivity(TapToStartActivity.class);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.findViewById(R.id.btn_start).performClick();
        // Once the permission is denied, Start first asks for it with request code 1000. A denied
        // result then still leads to MainActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void privacyLinkIsUnderlinedAndOpensThePolicyAndBackOpensExit() {
        TapToStartActivity activity = Robolectric.setupActivity(TapToStartActivity.class);
        TextView privacy = activity.findViewById(R.id.txt_privacy);
        Spanned text = (Spanned) privacy.getText();
        // Exactly one underline span is expected across the whole privacy text, and the shadow's
        // font description shows it uses the chalkboard_bold font.
        assertEquals(1, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        assertTrue(shadowOf(privacy.getTypeface()).getFontDescription().getFamilyName().contains("chalkboard_bold.ttf"));
        privacy.performClick();
        Intent page = started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), page.getDataString());

        activity.onBackPressed();
        assertEquals(ExitScreen.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void updateOpensTheStorePageAndClearsTheReminder() {
        SpUtil.getInstance().putBoolean("is_remind_me_later", true); // reminded more than 7 days ago
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the click handler run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + PKG, started().getDataString());
        assertFalse(SpUtil.getInstance().getBoolean("is_remind_me_later"));
    }

    @Test
    public void remindMeLaterKeepsTheDialogAwayForSevenDays() {
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing later sets the reminder flag and records a first-launch time. Together these
        // keep the dialog hidden on the next check.
        assertTrue(SpUtil.getInstance().getBoolean("is_remind_me_later"));
        assertTrue(SpUtil.getInstance().getLong("date_first_launch", 0) > 0);

        // Resetting the dialog record means a null from getLatestDialog proves the second check
        // opened no dialog.
        ShadowDialog.reset();
        openAndAwaitCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noDialogWhenNoNewerCodeIsKnown() throws Exception {
        // Stops the default server and clears the URL property, then serves 20 instead. The After
        // method later stops this second server.
        stop();
        serve(20);
        openAndAwaitCheck();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitYesAndBackEndTheAppNoReturns() {
        // Turns System.exit into a SecurityException that carries the status. checkPermission is
        // overridden to do nothing, so installing and removing this manager, and every other
        // check, still pass.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        };
        System.setSecurityManager(trap);
        // Yes and Back must both exit with status 0 and finish the screen. No only finishes it.
        try {
            ExitScreen yes = Robolectric.setupActivity(ExitScreen.class);
            assertExits(() -> yes.findViewById(R.id.btn_exit_yes).performClick());
            assertTrue(yes.isFinishing());
            ExitScreen back = Robolectric.setupActivity(ExitScreen.class);
            assertExits(back::onBackPressed);
            assertTrue(back.isFinishing());
            ExitScreen no = Robolectric.setupActivity(ExitScreen.class);
            no.findViewById(R.id.btn_exit_no).performClick();
            assertTrue(no.isFinishing());
        } finally {
            // Removing the manager in finally keeps it from reaching other tests even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
    }

    private static void assertExits(Runnable action) {
        try {
            action.run();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            return;
        }
        // Reached only when the action returned normally, which means it never called System.exit.
        throw new AssertionError("did not exit");
    }

    @Test
    public void gridAdsCountTheInstallOnceAndFillTheListsByPlace() throws Exception {
        TapToStartActivity activity = openAndAwaitCheck();
        MitGridAds ads = new MitGridAds(activity);
        AtomicInteger notified = new AtomicInteger();
        ads.setListener(notified::incrementAndGet);
        // The test waits until the listener has been called four times, at which point the ad
        // lists below are expected to be filled.
        Robo.until(() -> notified.get() == 4);
        // The server is expected to count one download for this package, so the install is counted
        // once even with the start screen and MitGridAds both running.
        assertEquals(1, server.getDownloads(PKG));
        assertEquals("Main App", ads.arrMainPageAdData.get(0).getApp_name());
        assertEquals("Exit App", ads.arrExitAppAdData.get(0).getApp_name());
        assertEquals(0, ads.arrSettingAppAdData.size());
        assertEquals(2, ads.arrTrendingAppAdData.size());

        AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_grid_item, ads.arrMainPageAdData);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Main App", ((TextView) row.findViewById(R.id.txt_grid_appname)).getText().toString());
        // Reads the private mUrl field to check that the full icon URL from the ad data reached
        // the image view exactly as given.
        Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals("http://icons.example/m.png", url.get(row.findViewById(R.id.appicon)));
    }
}
