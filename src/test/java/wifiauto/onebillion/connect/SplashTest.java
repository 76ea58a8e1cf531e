/*
 * Robolectric tests for SplashActivity, which fetches an ad configuration over HTTP, stores the
 * values in the "MyPrefs" preferences and then opens TapToStartActivity. The request is routed
 * through the http.proxyHost and http.proxyPort system properties to a local MakerServer, or to a
 * plain HttpServer that returns HTML, and the proxy is cleared after every test. Each run wipes
 * the preferences first, so every value read afterwards was written by that run, either copied
 * from the server's settings or filled with the built-in defaults.
 */
package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import standin.MakerServer;
import wifiauto.onebillion.connect.common.SplashActivity;
import wifiauto.onebillion.connect.common.TapToStartActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void noProxy() {
        // Cleared after each test so a proxy port from a server that has already stopped does not
        // reach later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Sends the splash's fixed ad-config URL to a server on this machine. */
    static void proxyTo(int port) {
        // Java's HTTP stack reads these standard properties, so a request for any host goes to the
        // server listening on this port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private SharedPreferences runSplash() {
        // Clearing first means the wait below cannot be satisfied by a key left over from an
        // earlier run.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().clear().commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        SharedPreferences prefs = splash.getSharedPreferences("MyPrefs", 0);
        // adsClick is used as the signal that the config reply has been handled and stored.
        Robo.until(() -> prefs.contains("adsClick"));
        // Advances the main looper's clock by one second so the delayed step that leaves the
        // splash screen runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Robo.until(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TapToStartActivity.class.getName(), next.getComponent().getClassName());
        return prefs;
    }

    private static void assertDefaults(SharedPreferences prefs) {
        // Key "1" holds the ads value, and 1 is its default. The ad unit IDs fall back to their
        // placeholder strings.
        assertEquals(1, prefs.getInt("1", 0));
        assertEquals(3, prefs.getInt("adsClick", 0));
        assertEquals("YOUR_BANNER_AD_UNIT_ID", prefs.getString("AdsBannerID1", null));
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", prefs.getString("SplashAdsInterstitialAd1", null));
        assertEquals("YOUR_APP_OPEN_AD_UNIT_ID", prefs.getString("AdsAppOpenId", null));
    }

    @Test
    public void withoutServerStoresDefaultsAndOpensStartScreen() {
        // No proxy is set for this run, and the test expects the defaults to be stored along with
        // the app's notification channel.
        SharedPreferences prefs = runSplash();
        assertDefaults(prefs);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("default_notification_channel_id"));
    }

    @Test
    public void storesTheServersSettingsForThePostedPackage() throws Exception {
        MakerServer server = new MakerServer(new JSONObject("{'wifiauto.onebillion.connect': {'settings': {'ads': 0,"
                + "'packagename': 'wifiauto.onebillion.connect', 'ad_click': 4, 'banner': 'B1', 'Interstitial': 'I1',"
                + "'rectbanner1': 'R1', 'appopen': 'O1'}}}"));
        proxyTo(server.getPort());
        SharedPreferences prefs = runSplash();
        server.stop();
        // The default of -1 proves that the server's 0 was written and that the value is not just
        // missing.
        assertEquals(0, prefs.getInt("1", -1));
        assertEquals(4, prefs.getInt("adsClick", 0));
        assertEquals("B1", prefs.getString("AdsBannerID1", null));
        // Server fields map onto differently named keys: rectbanner1 to AdsRctBannerID1,
        // Interstitial to AdsInterstitialAd1 and appopen to AdsAppOpenId.
        assertEquals("R1", prefs.getString("AdsRctBannerID1", null));
        assertEquals("I1", prefs.getString("AdsInterstitialAd1", null));
        assertEquals("O1", prefs.getString("AdsAppOpenId", null));
        // a field the server holds no value for gets its own default
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", prefs.getString("SplashAdsInterstitialAd1", null));
    }

    @Test
    public void nullOrNonNumericAdsOrBadJsonStoreTheDefaults() throws Exception {
        MakerServer server = new MakerServer(new JSONObject()); // knows no package: "ads": null
        proxyTo(server.getPort());
        assertDefaults(runSplash());
        server.stop();

        // A non-numeric ads value and an empty ad_click are both expected to leave every setting
        // at its default.
        server = new MakerServer(new JSONObject("{'wifiauto.onebillion.connect': {'settings': {'ads': 'yes',"
                + "'packagename': 'wifiauto.onebillion.connect', 'ad_click': ''}}}"));
        proxyTo(server.getPort());
        assertDefaults(runSplash());
        server.stop();

        // Binding to port 0 lets the system pick a free port. The reply has status 200 but an HTML
        // body, so it cannot be parsed as JSON.
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        proxyTo(bad.getAddress().getPort());
        assertDefaults(runSplash());
        bad.stop(0);
    }
}
