/*
 * Reads and writes string, int and boolean values in the app-private SharedPreferences file named
 * by MyPREFERENCES; Ads_Class reads its interstitial click interval through this class.
 */
package wifiauto.onebillion.connect.Ads;

import android.content.Context;
import android.content.SharedPreferences;

public class DetailSaved {

    SharedPreferences sharedpreferences;
    public static String MyPREFERENCES = "MyPrefs";
    Context context;


    public DetailSaved(Context c) {
        context = c;
        // Every instance opens the same file, so values written through one instance are visible
        // to the others.
        sharedpreferences = c.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void savedStringSharedPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but the new value can be read back at once.
        editor.apply();
    }

    public void savedIntSharedPreferences(String key, int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getStringSharedPreferences(String key) {
        // A missing key gives null here, 0 from the one-argument int getter, and false for
        // booleans.
        return sharedpreferences.getString(key, null);
    }

    public int getIntSharedPreferences(String key) {
        return sharedpreferences.getInt(key, 0);
    }

    public int getIntSharedPreferences(String key, int value) {
        return sharedpreferences.getInt(key, value);
    }

    public boolean getBooleanSharedPreferences(String key) {
        return sharedpreferences.getBoolean(key, false);
    }

    public void savedBooleanSharedPreferences(String key, boolean value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

}
