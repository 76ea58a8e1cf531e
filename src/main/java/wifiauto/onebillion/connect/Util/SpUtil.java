/*
 * Gives one shared instance whose reads and writes all go to the application's private "SpUtil"
 * preferences file. Each call looks the file up again through CoreApplication, so the instance
 * stores nothing of its own but needs the application to have been created.
 */
package wifiauto.onebillion.connect.Util;

import android.content.Context;
import android.content.SharedPreferences;

import wifiauto.onebillion.connect.CoreApplication;

/**
 * The update prompt's remind-me-later state, in the application's "SpUtil" preferences file.
 */
public class SpUtil {
    private static SpUtil instance;

    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return CoreApplication.getInstance().getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads false. getLong takes its default from the caller
        // instead.
        return preferences().getBoolean(key, false);
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read that follows in this process already sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
