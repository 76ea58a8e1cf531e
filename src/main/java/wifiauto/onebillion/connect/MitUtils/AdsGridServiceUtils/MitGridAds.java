/*
 * Fetches app ads from a remote service and sorts them into four placement lists that callers read
 * from the public fields. The constructor reads the network country code and gets the base URL
 * from the native library. If the device is connected, it then runs setAdsGridContent. That step
 * posts a download count only when the install flag was not yet set, then posts the package name
 * and country to the ads endpoint. Each matching placement in the asynchronous response appends
 * its ads to a list and calls onMitGridLoading on the listener. The listener is the activity when
 * it implements OnMitAdsLoad.
 */
package wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.MitUtils.LoadMakSekure;

public class MitGridAds {

    Activity mContext;
    /**
     * Key of a boolean in the SharedPreferences file named after the package; once true, later
     * runs skip the download count.
     */
    private static String INSTALL_PREF = "install_pref";
    private int success = 0;
    /**
     * Holds the last response body from the download endpoint.
     */
    private String result = "";
    String countryCodeValue;
    private String clickedpackagename = "";
    private LoadMakSekure loadMakSekure;
    /**
     * Base URL from the native library; endpoint names are concatenated to it, e.g. APP_URL +
     * "display_ads".
     */
    private String APP_URL = "";

    /**
     * These lists are created once in the constructor and only ever appended to, so calling
     * setAdsGridContent again adds the same ads a second time.
     */
    public ArrayList<AdsDataGetSet> arrMainPageAdData;
    public ArrayList<AdsDataGetSet> arrSettingAppAdData;
    public ArrayList<AdsDataGetSet> arrExitAppAdData;
    public ArrayList<AdsDataGetSet> arrTrendingAppAdData;

    /**
     * Must be non-null before a response arrives, since every show method calls it without a
     * check.
     */
    public OnMitAdsLoad onMitAdsLoad;

    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    public void setListener(OnMitAdsLoad onMitAdsLoad) {
        this.onMitAdsLoad = onMitAdsLoad;
    }

    public MitGridAds(Activity context) {
        mContext = context;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the lowercase ISO code of the registered network, which can be empty with no
        // cellular network; it is sent as is.
        countryCodeValue = tm.getNetworkCountryIso();
        Log.e("TAG","Country Code: "+countryCodeValue);
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL =  loadMakSekure.MitAdsService();
        arrMainPageAdData = new ArrayList<>();
        arrSettingAppAdData = new ArrayList<>();
        arrExitAppAdData = new ArrayList<>();
        arrTrendingAppAdData = new ArrayList<>();

        setListener(onMitAdsLoad);
        // An activity that implements the callback becomes the listener with no extra call.
        if (mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        }

        // When not connected, nothing is fetched and the lists stay empty until setAdsGridContent
        // is called again.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    /**
     * The download count must be decided before getAdData, because checkNewInstall sets the flag
     * on its first call.
     */
    public void setAdsGridContent() {
        // First run: the flag is absent, so it reads false, true is written, and the counter is
        // posted. Every later run reads true and skips it.
        boolean check = checkNewInstall();
        if (!check) {
            updateDownloadCounter();
        }
        getAdData();
    }

//-------------------------------------------------Get Data From Server---------------------------------------------------------------------------

    //==> Check new Installation
    private boolean checkNewInstall() {
        // apply writes asynchronously, but the in-memory preferences already hold true for any
        // later read in this process.
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean ret = pref.getBoolean(INSTALL_PREF, false);
        if (!ret) {
            pref.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return ret;
    }

    /**
     * The lists are non-null from construction onward, so each show method always calls the
     * listener once per matching placement in the response.
     */
    private void showMainPageAd() {
        if (arrMainPageAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showTrendingAppAd() {
        if (arrTrendingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showSettingAppAd() {
        if (arrSettingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showExitAppAd() {
        if (arrExitAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    /**
     * Sends a form-encoded POST with package_name and country to APP_URL + display_ads. A failure
     * is only logged and leaves the lists unchanged.
     */
    private void getAdData() {

        try {
            String Url = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    setGridAdsResponse(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();
                    map.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    map.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);

                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            // The request joins the application-wide Volley queue, and the response reaches
            // setGridAdsResponse through the listener callback.
            CoreApplication.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects {"places":[{"id":...,"ads":[{"name","package_name","icon"}...]}...]}; ids other than
     * 1, 2, 4 and 7 are skipped. Any missing key throws JSONException and stops the whole loop, so
     * placements parsed before it keep their ads and notifications.
     */
    private void setGridAdsResponse(String response) {

        try {
            JSONObject jSONObject = new JSONObject(response);
            JSONArray jSONArray = jSONObject.getJSONArray("places");

            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject_in = jSONArray.getJSONObject(i);
                // getString also converts a numeric id such as 7 to "7", so either JSON form
                // matches the checks below.
                String id = jSONObject_in.getString("id");

                // Main Page Data - id is 1
                if (id.equalsIgnoreCase("1")) {
                    JSONArray jSONArray_in = jSONObject_in.getJSONArray("ads");
                    for (int j = 0; j < jSONArray_in.length(); j++) {
                        JSONObject jSONObject_last = jSONArray_in.getJSONObject(j);
                        String name = jSONObject_last.getString("name");
                        String packageName = jSONObject_last.getString("package_name");
                        String icon = jSONObject_last.getString("icon");

                        AdsDataGetSet data = new AdsDataGetSet();
                        data.setApp_name(name);
                        data.setPackage_name(packageName);
                        data.setApp_icon(icon);
                        // Ads keep the order the server lists them in; a places entry repeated
                        // with the same id appends its ads again and notifies again.
                        arrMainPageAdData.add(data);
                    }
                    showMainPageAd();
                }

                // Exit Page Data - id is 2
                if (id.equalsIgnoreCase("2")) {
                    JSONArray jSONArray_in = jSONObject_in.getJSONArray("ads");
                    for (int j = 0; j < jSONArray_in.length(); j++) {
                        JSONObject jSONObject_last = jSONArray_in.getJSONObject(j);
                        String name = jSONObject_last.getString("name");
                        String packageName = jSONObject_last.getString("package_name");
                        String icon = jSONObject_last.getString("icon");

                        AdsDataGetSet data = new AdsDataGetSet();
                        data.setApp_name(name);
                        data.setPackage_name(packageName);
                        data.setApp_icon(icon);
                        arrExitAppAdData.add(data);
                    }
                    showExitAppAd();
                }

                // Setting Page Data - id is 4
                if (id.equalsIgnoreCase("4")) {
                    JSONArray jSONArray_in = jSONObject_in.getJSONArray("ads");
                    for (int j = 0; j < jSONArray_in.length(); j++) {
                        JSONObject jSONObject_last = jSONArray_in.getJSONObject(j);
                        String name = jSONObject_last.getString("name");
                        String packageName = jSONObject_last.getString("package_name");
                        String icon = jSONObject_last.getString("icon");

                        AdsDataGetSet data = new AdsDataGetSet();
                        data.setApp_name(name);
                        data.setPackage_name(packageName);
                        data.setApp_icon(icon);
                        arrSettingAppAdData.add(data);
                    }
                    showSettingAppAd();
                }

                // Trending App Data - id is 7
                if (id.equalsIgnoreCase("7")) {
                    JSONArray jSONArray_in = jSONObject_in.getJSONArray("ads");
                    for (int j = 0; j < jSONArray_in.length(); j++) {
                        JSONObject jSONObject_last = jSONArray_in.getJSONObject(j);
                        String name = jSONObject_last.getString("name");
                        String packageName = jSONObject_last.getString("package_name");
                        String icon = jSONObject_last.getString("icon");

                        AdsDataGetSet data = new AdsDataGetSet();
                        data.setApp_name(name);
                        data.setPackage_name(packageName);
                        data.setApp_icon(icon);
                        arrTrendingAppAdData.add(data);
                    }
                    showTrendingAppAd();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//-------------------------------------------------Download Request to Server---------------------------------------------------------------------------

    // Update Download Counter
    private void updateDownloadCounter() {

        try {
            String Url = APP_URL + "download_app";
            StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                    Log.e("TAG", "Response :" + result);
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();
                    map.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            CoreApplication.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
