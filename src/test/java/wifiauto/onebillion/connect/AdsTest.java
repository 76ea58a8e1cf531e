/*
 * Checks the ad helpers under Robolectric, where ad loads fail with no fill. Each test starts
 * MainActivity and stores AdsShowType 1 so that ads are shown. The tests cover how AdData prefers
 * stored ids over resources, how banners fall through the three stored ids, and how failed
 * interstitial loads are counted. They also cover how Navigation_Count spaces interstitials by
 * AdsClick and how ConnectionDetector reacts to going offline.
 */
package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wifiauto.onebillion.connect.Ads.AdData;
import wifiauto.onebillion.connect.Ads.Ads_Class;
import wifiauto.onebillion.connect.Ads.DetailSaved;
import wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils.ConnectionDetector;
import wifiauto.onebillion.connect.Util.Constant;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private DetailSaved prefs;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        prefs = new DetailSaved(activity);
        // With AdsShowType 1, Constant.isAdShow is true. The banner test later stores 0 and sees
        // it turn false.
        prefs.savedIntSharedPreferences(Constant.AdsShowType, 1);
    }

    /**
     * Clears both the active network and every known network, so no connectivity check that
     * follows finds a connection.
     */
    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
    }

    @Test
    public void storedIdWinsOverTheResourceAndClickCountIsNeverZero() {
        AdData adData = new AdData(activity);
        // With nothing stored, both ids come from the app's string resources.
        assertEquals("YOUR_BANNER_AD_UNIT_ID", adData.getBannerAdId1());
        assertEquals("YOUR_NATIVE_AD_UNIT_ID", adData.getNativeAdId2());
        prefs.savedStringSharedPreferences(Constant.AdsBannerID1, "stored-banner");
        assertEquals("stored-banner", adData.getBannerAdId1());
        // AdsClick reads 1 while unset, so the interval between interstitials is never zero.
        assertEquals(1, adData.getAdsClick());
        prefs.savedIntSharedPreferences(Constant.AdsClick, 3);
        assertEquals(3, adData.getAdsClick());
    }

    @Test
    public void bannerAndRectangleTryEachStoredIdInTurnOnlyWhenAdsShow() {
        String[] banner = {Constant.AdsBannerID1, Constant.AdsBannerID2, Constant.AdsBannerID3};
        String[] rect = {Constant.AdsRctBannerID1, Constant.AdsRctBannerID2, Constant.AdsRctBannerID3};
        for (int i = 0; i < 3; i++) {
            prefs.savedStringSharedPreferences(banner[i], "banner" + (i + 1));
            prefs.savedStringSharedPreferences(rect[i], "rect" + (i + 1));
        }
        Ads_Class ads = new Ads_Class(activity, 1);
        FrameLayout bannerFrame = new FrameLayout(activity);
        FrameLayout rectFrame = new FrameLayout(activity);
        ads.loadBanner(activity, bannerFrame);
        ads.loadRectBanner(activity, rectFrame);
        // Only the first banner is added synchronously. Each later one is added when the previous
        // load's failure callback runs on the main looper.
        assertEquals(1, bannerFrame.getChildCount());
        // each load fails with no fill, and the next id is tried
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, bannerFrame.getChildCount());
        assertEquals(3, rectFrame.getChildCount());
        for (int i = 0; i < 3; i++) {
            // The order of the children shows the ids were tried 1, 2, then 3.
            assertEquals("banner" + (i + 1), ((AdView) bannerFrame.getChildAt(i)).getAdUnitId());
            assertEquals("rect" + (i + 1), ((AdView) rectFrame.getChildAt(i)).getAdUnitId());
        }

        // Switching AdsShowType to 0 makes loadBanner add no view at all.
        prefs.savedIntSharedPreferences(Constant.AdsShowType, 0);
        assertFalse(Constant.isAdShow(activity));
        FrameLayout off = new FrameLayout(activity);
        ads.loadBanner(activity, off);
        assertEquals(0, off.getChildCount());
    }

    @Test
    public void interstitialFailuresAreRecordedAndTheFloorChainFallsThrough() {
        // These counters are static and shared across instances and tests, so they are reset
        // before counting.
        Ads_Class.Inter_Failed_Normal = 0;
        Ads_Class.Inter_Failed_Floor = 0;
        new Ads_Class(activity, 1);
        Ads_Class floor = new Ads_Class(activity, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Ads_Class.Inter_Failed_Normal);
        // The type 1 instance records one failed normal load. The type 2 instance's chain of floor
        // loads records 11 failures and leaves InterstialAd_High_Floor null after falling through.
        assertEquals(11, Ads_Class.Inter_Failed_Floor);
        assertNull(floor.InterstialAd_High_Floor);
    }

    @Test
    public void everyAdsClickThConnectedCallShowsAndOfflineCallsDoNotCount() {
        prefs.savedIntSharedPreferences(Constant.AdsClick, 3);
        Ads_Class ads = new Ads_Class(activity, 1);
        // With AdsClick 3, two calls move the counter 1 to 2 to 3. The third call shows the
        // interstitial and resets the counter to 1.
        Ads_Class.Counting_Normal = 1;
        ads.Navigation_Count(activity);
        ads.Navigation_Count(activity);
        assertEquals(3, Ads_Class.Counting_Normal);
        // Reset so the count below can only come from the reload that showing starts, which fails
        // again.
        Ads_Class.Inter_Failed_Normal = 0;
        ads.Navigation_Count(activity);
        assertEquals(1, Ads_Class.Counting_Normal);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Ads_Class.Inter_Failed_Normal); // Show_Inter reloaded the interstitial

        offline();
        // While offline, the call neither shows an ad nor counts, so the counter stays at 1.
        ads.Navigation_Count(activity);
        assertEquals(1, Ads_Class.Counting_Normal);
    }

    @Test
    public void connectionDetectorToastsWhenOffline() {
        // The default network of the test environment counts as connected. After offline the check
        // is false and queues a toast, which becomes visible once the looper runs.
        assertTrue(new ConnectionDetector(activity).isConnectingToInternet());
        offline();
        assertFalse(new ConnectionDetector(activity).isConnectingToInternet());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
