/*
 * Holds app-wide string constants: store and share texts, a remote ads data endpoint, and
 * preference keys for ad unit ids, rating reminders and ad clicks. It also has one helper that
 * decides from a stored integer whether ads should be shown; isAdShow passes AdsShowType to
 * DetailSaved as the preference key.
 */
package wifiauto.onebillion.connect.Util;

import android.content.Context;
import android.util.Log;

import wifiauto.onebillion.connect.Ads.DetailSaved;

public class Constant {

    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    /**
     * Built once at class load by string concatenation, giving the share message followed by the
     * store listing address for this package.
     */
    public static String strShareText = "Created via - " + "https://play.google.com/store/apps/details?id=" + "wifiauto.onebillion.connect";
    public static final String appPackageName = "wifiauto.onebillion.connect";


    public static final String AdsLink = "http://adsdata.example/schwarze_kunst_labor/getAllData.php";

    public static final String DATE_FIRST_LAUNCH = "date_first_launch";
    public static final String IS_REMIND_ME_LATER = "is_remind_me_later";

    public static final String AdsClick = "adsClick";

    public static final String AdsAppOpenId = "AdsAppOpenId";
    public static final String RewardAd = "RewardAd";

    /**
     * Unlike its neighbours, whose values repeat their own names, this key's value is the string
     * "1", and isAdShow reads the preference stored under that name.
     */
    public static final String AdsShowType = "1";
    public static final String AdsNativeId1 = "AdsNativeId1";
    public static final String AdsNativeId2 = "AdsNativeId2";
    public static final String AdsNativeId3 = "AdsNativeId3";
    public static final String SplashAdsInterstitialAd1 = "SplashAdsInterstitialAd1";
    public static final String SplashAdsInterstitialAd2 = "SplashAdsInterstitialAd2";
    public static final String SplashAdsInterstitialAd3 = "SplashAdsInterstitialAd3";
    public static final String AdsInterstitialAd1 = "AdsInterstitialAd1";
    public static final String AdsInterstitialAd2 = "AdsInterstitialAd2";
    public static final String AdsInterstitialAd3 = "AdsInterstitialAd3";

    public static final String AdsBannerID1 = "AdsBannerID1";
    public static final String AdsBannerID2 = "AdsBannerID2";
    public static final String AdsBannerID3 = "AdsBannerID3";
    public static final String AdsRctBannerID1 = "AdsRctBannerID1";
    public static final String AdsRctBannerID2 = "AdsRctBannerID2";
    public static final String AdsRctBannerID3 = "AdsRctBannerID3";


    /**
     * Returns true for any nonzero stored value, negative ones included, and false only for 0. A
     * new DetailSaved is built on every call, and the value is logged at error level each time.
     */
    public static boolean isAdShow(Context context) {
        DetailSaved detailSaved = new DetailSaved(context);
        int em = detailSaved.getIntSharedPreferences(AdsShowType);
        Log.e("====", "isAdShow: " + em);
        return em != 0;
    }


}
