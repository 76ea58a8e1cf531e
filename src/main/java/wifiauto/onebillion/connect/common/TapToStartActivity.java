/*
 * Start screen reached from the splash. The start button opens MainActivity, asking first for
 * notification permission on Android 13 and later. The privacy text goes through PlayStoreGo, and
 * the back key opens ExitScreen. On creation it posts the package name and installed version code
 * to an update-check URL built from LoadMakSekure's base address. A true "flag" shows an update
 * dialog unless Remind Me Later was chosen less than seven days ago, and the dialog's buttons
 * write that flag and date to SpUtil for the next check.
 */
package wifiauto.onebillion.connect.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wifiauto.onebillion.connect.Ads.Ads_Class;
import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.MainActivity;
import wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils.AdsStaticData;
import wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils.MitGridAds;
import wifiauto.onebillion.connect.MitUtils.LoadMakSekure;
import wifiauto.onebillion.connect.MitUtils.PlayStoreGo;
import wifiauto.onebillion.connect.R;
import wifiauto.onebillion.connect.Util.Constant;
import wifiauto.onebillion.connect.Util.SpUtil;

public class TapToStartActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {
    /**
     * Converted to milliseconds in the check: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final int DAYS_UNTIL_PROMPT = 7;
    LinearLayout btn_start;
    private String APP_URL = "";
    TextView txt_privacy;
    Activity context = this;
    private LoadMakSekure loadMakSekure;
    /**
     * Static because showUpdateDialog is static; every call replaces the stored dialog.
     */
    private static AlertDialog alertDialog;
    private static long date_firstLaunch;
    Activity mContext;
    public static Ads_Class ads_class;
    MitGridAds mitAdsLibs;
    boolean isUpdateAvailableApp;
    Boolean isRemindMeLater;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taptostart_activity);
        // A new instance replaces the public static reference each time this screen is created.
        ads_class = new Ads_Class(context, 1);
        btn_start = findViewById(R.id.btn_start);
        txt_privacy = findViewById(R.id.txt_privacy);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 13 no runtime notification permission exists, so the start button
                // opens MainActivity directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (checkPermissionForNotifications()) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    } else {
                        // MainActivity is then opened from onRequestPermissionsResult once the
                        // user answers.
                        requestPermission();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayStoreGo.onClickPrivacy(TapToStartActivity.this);
            }
        });
        // mContext must be set before these lines, because MitGridAds, LoadMakSekure and
        // getUpdateAvailable all use it.
        mContext = TapToStartActivity.this;
        mitAdsLibs = new MitGridAds(mContext);
        loadMakSekure = new LoadMakSekure(mContext);
        // The base URL returned here is joined with CHECK_VERSION_CODE to form the endpoint in
        // getUpdateAvailable.
        APP_URL = loadMakSekure.MitAdsService();
        getUpdateAvailable();
    }

    @Override
    public void onBackPressed() {
        ExitDialog();
    }


    private void ExitDialog() {
        Intent intent = new Intent(getApplicationContext(), ExitScreen.class);
        startActivity(intent);
    }
    /**
     * Posts the package name and version code and, if the reply's "flag" is true, decides whether
     * to show the update dialog. A failure at any step is logged and shows nothing.
     */
    public void getUpdateAvailable() {
        try {
            final String url = APP_URL + AdsStaticData.CHECK_VERSION_CODE;
            // Kept final so the anonymous getParams can read it. A failed package lookup throws
            // into the outer catch, and no request is sent.
            final int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("TAG", "onResponse: " + response);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // A missing or non-boolean "flag" throws JSONException, so no dialog
                        // appears.
                        isUpdateAvailableApp = jsonObject.getBoolean("flag");
                        isRemindMeLater = SpUtil.getInstance().getBoolean(Constant.IS_REMIND_ME_LATER);
                        // When no date is stored, 0 is used, so a stored remind flag with no date
                        // passes the seven-day test at once.
                        Long date = SpUtil.getInstance().getLong(Constant.DATE_FIRST_LAUNCH, 0);

                        if (isUpdateAvailableApp) {
                            if (isRemindMeLater) {
                                // If the user tapped later at time T, a check at T + 6 days fails
                                // and a check at T + 7 days (T + 604,800,000 ms) shows the dialog
                                // again.
                                if (System.currentTimeMillis() >= date + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)) {
                                    showUpdateDialog(mContext);
                                }
                            } else {
                                showUpdateDialog(mContext);
                            }

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the screen works without the update check.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    // The installed package's version code.
                    params.put(AdsStaticData.KEY_CURRENT_VERSIONCODE, String.valueOf(versionCode));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

            };
            CoreApplication.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds and shows the update prompt on the given activity. Its two buttons store the state
     * that getUpdateAvailable reads on the next launch.
     */
    public static void showUpdateDialog(final Activity mContext) {
        alertDialog = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle)
                .setTitle("New update available!")
                .setMessage("New Update Availble to download. \nPlease Update This app to enjoy latest features.We have removed some minor bugs for you. \nThanks you.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the remind flag means a later check that still returns true
                        // shows the dialog at once.
                        SpUtil.getInstance().putBoolean(Constant.IS_REMIND_ME_LATER, false);
                        PlayStoreGo.onClickToGoPlayStore(mContext,mContext.getPackageName());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each "later" tap stores a new date, which starts the 7-day wait again.
                        date_firstLaunch = System.currentTimeMillis();
                        SpUtil.getInstance().putLong(Constant.DATE_FIRST_LAUNCH, date_firstLaunch);
                        SpUtil.getInstance().putBoolean(Constant.IS_REMIND_ME_LATER, true);
                        dialog.dismiss();

                    }
                })
                .create();
        // Cancelling with back or an outside tap stores nothing, so the next check treats it as a
        // first showing.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }
    /**
     * Returns true only on Android 13 and later when POST_NOTIFICATIONS is granted. On older
     * versions it opens MainActivity itself and returns false.
     */
    public boolean checkPermissionForNotifications() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int res = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            result = res == PackageManager.PERMISSION_GRANTED;
        }else {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
        }
        return result;
    }

    //TIRAMISU
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 1000 must match the value tested in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Open the main screen whether or not the notification permission was granted
        if (grantResults.length > 0 && requestCode == 1000) {
            // An empty grantResults array, which Android sends when the request is interrupted,
            // skips both branches, so nothing opens until start is tapped again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        }
    }



    /**
     * Required by MitGridAds.OnMitAdsLoad; this screen takes no action when grid ads load.
     */
    @Override
    public void onMitGridLoading() {

    }
}
