/*
 * Starts the app. It creates the notification channel, starts Mobile Ads and posts the package
 * name to an ad-config endpoint. The response fills ad unit IDs, a show type and a click count,
 * which are saved through DetailSaved. On a network error, an unparseable body or an "ads" value
 * of "null", sharedPrefData saves the defaults from AdData instead. Every one of these paths ends
 * in loadAd, which after one second either loads the splash interstitial or goes straight to
 * TapToStartActivity.
 */
package wifiauto.onebillion.connect.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wifiauto.onebillion.connect.Ads.AdData;
import wifiauto.onebillion.connect.Ads.DetailSaved;
import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils.AdsStaticData;
import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.Util.Constant;

public class SplashActivity extends AppCompatActivity {
    /**
     * Hold the values parsed from the config response only until they are written to preferences a
     * few lines later.
     */
    String splashInterID1, bannerID1, interstitialID1, appopen,RectBannerID1;
    public static Boolean splash = false;
    public static String admobreward = "";
    /**
     * Parsed integers from the response: ad_click from "ad_click" and isAdsShowType from "ads".
     */
    int ad_click,isAdsShowType;
    DetailSaved detailSaved;
    AdData adData;
    /**
     * Static handle to the running splash, set in onCreate so other code can reach this instance.
     */
    public static SplashActivity activitySplash;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        // NotificationChannel exists only from API 26, so older devices skip this. Calling
        // createNotificationChannel on each launch is allowed, and an existing channel with the
        // same id is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = "default_notification_channel_id";
            String channelName = "default_notification_channel_name";
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }
        // The App Set ID is fetched asynchronously and only logged; nothing here stores it or
        // waits for it.
        AppSet.getClient(getApplicationContext()).getAppSetIdInfo().addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo appSet) {
                appSet.getScope();
                Log.e("TAG", "onSuccess: "+appSet.getId() );
            }
        });
        activitySplash = this;
        detailSaved = new DetailSaved(getApplicationContext());
        adData = new AdData(getApplicationContext());
        // The empty listener means nothing waits for initialization; the config request below
        // starts at once.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        makeJsonObjectRequest();
    }
    /**
     * Posts a form with the package name and, from whichever callback fires, saves either server
     * or default ad settings before calling loadAd.
     */
    private void makeJsonObjectRequest() {

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "http://ads-config.example/schwarze_kunst_labor/getAllData.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("=====", "onResponse: " + response);
                            // A missing "ads" or "packagename" key makes getString throw
                            // JSONException, which lands in the catch below and takes the same
                            // default path.
                            if (jsonObject.getString("ads")==null || jsonObject.getString("packagename")==null){
                                sharedPrefData();
                                loadAd();
                            } else {
                                // org.json returns a JSON null as the text "null", and matches
                                // compares the whole string, so only an exact "null" counts here.
                                if (jsonObject.getString("ads").matches("null")) {
                                    sharedPrefData();
                                    loadAd();
                                } else {
                                    Log.e("------", "onRespons3: " + response);
                                    // parseInt turns the text into the show type, for example "2"
                                    // becomes 2; non-numeric text throws NumberFormatException,
                                    // which the catch handles with the defaults.
                                    if (!jsonObject.getString("ads").matches("null")) {
                                        isAdsShowType = Integer.parseInt(jsonObject.getString("ads"));
                                    } else {
                                        isAdsShowType =3;
                                    }
                                    // Each optional field falls back to a fixed value when it is
                                    // "null". Here ad_click becomes 1, unlike the 3 that
                                    // sharedPrefData stores.
                                    if (!jsonObject.getString("ad_click").matches("null")) {
                                        ad_click = Integer.parseInt(jsonObject.getString("ad_click"));
                                    } else {
                                        ad_click =1;
                                    }
                                    if (!jsonObject.getString("rectbanner1").matches("null")) {
                                        RectBannerID1 = jsonObject.getString("rectbanner1");
                                    } else {
                                        RectBannerID1 = "YOUR_RECT_BANNER_AD_UNIT_ID";
                                    }
                                    if (!jsonObject.getString("banner").matches("null")) {
                                        bannerID1 = jsonObject.getString("banner");
                                    } else {
                                        bannerID1 = "YOUR_BANNER_AD_UNIT_ID";
                                    }
                                    if (!jsonObject.getString("Interstitial").matches("null")) {
                                        interstitialID1 = jsonObject.getString("Interstitial");
                                    } else {
                                        interstitialID1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                                    }
                                    if (!jsonObject.getString("appopen").matches("null")) {
                                        appopen = jsonObject.getString("appopen");
                                    } else {
                                        appopen = "YOUR_APP_OPEN_AD_UNIT_ID";
                                    }
                                    if (!jsonObject.getString("splash1").matches("null")) {
                                        splashInterID1 = jsonObject.getString("splash1");
                                    } else {
                                        splashInterID1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                                    }
                                    // Saving happens before loadAd, so the delayed check and
                                    // AdData read these values rather than older ones.
                                    detailSaved.savedIntSharedPreferences(Constant.AdsShowType, isAdsShowType);
                                    detailSaved.savedIntSharedPreferences(Constant.AdsClick, ad_click);
                                    detailSaved.savedStringSharedPreferences(Constant.AdsAppOpenId, appopen);
                                    detailSaved.savedStringSharedPreferences(Constant.AdsBannerID1, bannerID1);
                                    detailSaved.savedStringSharedPreferences(Constant.AdsRctBannerID1, RectBannerID1);
                                    detailSaved.savedStringSharedPreferences(Constant.AdsInterstitialAd1, interstitialID1);
                                    detailSaved.savedStringSharedPreferences(Constant.SplashAdsInterstitialAd1, splashInterID1);
                                    loadAd();
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // Both JSON and number parse failures reset every setting to the
                            // defaults, so a half-parsed response never leaves mixed values saved.
                            e.printStackTrace();
                            sharedPrefData();
                            loadAd();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures also fall back to defaults, so the splash always moves
                // on.
                Log.e("Error=====", "==>" + error.getMessage());
                sharedPrefData();
                loadAd();
            }
        }) {

            /**
             * Form parameters sent with the request
             * */
            @Override
            protected Map<String, String> getParams() {
                // Only the package name from Constant is sent as a form parameter.
                Map<String, String> params = new HashMap<String, String>();
                params.put(AdsStaticData.KEY_PACKAGENAME, Constant.appPackageName);
                return params;
            }

            @Override
            public String getBodyContentType() {
                // The body is sent with the content type string held in AdsStaticData.
                return AdsStaticData.STR_ADDHEADER;
            }

        };
        // Adding request to request queue
        CoreApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Writes show type 1, click count 3 and the ad unit IDs that AdData returns. This overwrites
     * any settings saved from an earlier successful response.
     */
    public void sharedPrefData() {
        detailSaved.savedIntSharedPreferences(Constant.AdsShowType, 1);
        detailSaved.savedIntSharedPreferences(Constant.AdsClick,3);
        detailSaved.savedStringSharedPreferences(Constant.AdsAppOpenId, adData.getAppOpenAdId());
        detailSaved.savedStringSharedPreferences(Constant.AdsBannerID1, adData.getBannerAdId1());
        detailSaved.savedStringSharedPreferences(Constant.AdsRctBannerID1, adData.getRectBannerAdId1());
        detailSaved.savedStringSharedPreferences(Constant.AdsInterstitialAd1, adData.getInterstitialAdId1());
        detailSaved.savedStringSharedPreferences(Constant.SplashAdsInterstitialAd1, adData.getSplashInterstitialAdId1());
    }
    /**
     * The one-second delay keeps the splash visible at least that long after the config callback.
     * The Handler is bound to the thread that calls loadAd, and Volley callbacks arrive on the
     * main thread.
     */
    public void loadAd() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The saved settings decide whether to load the splash interstitial or to skip ads
                // entirely.
                if (Constant.isAdShow(getApplicationContext())) {
                    loadInterstitialAdmob();

                } else {
                    Intent mainActivity = new Intent(SplashActivity.this, TapToStartActivity.class);
                    startActivity(mainActivity);
                    finish();
                }
            }
        }, 1000);
    }
    /**
     * Loads the interstitial for the saved splash ad unit. Both the loaded and the failed
     * callbacks open TapToStartActivity, so an ad error never holds the user on the splash.
     */
    private void loadInterstitialAdmob() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // AdData reads the splash ad unit just saved to preferences.
        InterstitialAd.load(this, adData.getSplashInterstitialAdId1(), adRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                         // The next screen is started and this activity finished before show is
                         // called, with this activity passed as the host for the ad.
                         Intent mainActivity = new Intent(SplashActivity.this, TapToStartActivity.class);
                    startActivity(mainActivity);
                    finish();
                        interstitialAd.show(SplashActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Intent mainActivity = new Intent(SplashActivity.this, TapToStartActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }
                });
    }

    /**
     * The empty override ignores the back key, so the user cannot leave before the splash moves
     * on.
     */
    @Override
    public void onBackPressed() {

    }
}
