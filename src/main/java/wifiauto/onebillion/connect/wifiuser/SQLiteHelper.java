/*
 * Looks up a device's manufacturer in a prepackaged SQLite database read through
 * SQLiteAssetHelper. getManufacturer reduces the MAC to its six-hex-digit vendor prefix and
 * queries the manufacturer table's mac column for it. It returns a Manufacturer filled from the
 * first matching row, or with placeholder values when nothing matches.
 */
package wifiauto.onebillion.connect.wifiuser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class SQLiteHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "manfacturers.db";
    private static final String TABLE_MANUFACTURER = "manufacturer";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MAC = "mac";
    private static final String KEY_LOGO = "logo";

    /**
     * Column order matters, because getManufacturer reads index 0 as the id and index 1 as the
     * name.
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_NAME, KEY_LOGO};


    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // vendor prefix (OUI): first six hex digits of the MAC, without colons
    private static String getMACSubstr(String MAC) {
        // A null key or one shorter than 8 characters gives an empty key; otherwise
        // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" and then "AABBCC".
        if (MAC == null || MAC.length() < 8) return "";
        MAC = MAC.replace(":", "");
        return MAC.substring(0, 6).toUpperCase();
    }

    public Manufacturer getManufacturer(String mac) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =
                db.query(TABLE_MANUFACTURER,
                        COLUMNS,
                        " mac = ?",
                        new String[]{getMACSubstr(mac)},
                        null,
                        null,
                        null,
                        null
                );
        Manufacturer mnf = new Manufacturer();
        // Only the first matching row is used, and the logo is "user" whether or not a row
        // matches.
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            mnf.setId(Integer.parseInt(cursor.getString(0)));
            mnf.setName(cursor.getString(1));
            mnf.setLogo("user");
        } else {
            // No match gives id -1 and the name "UNKNOWN".
            mnf.setId(-1);
            mnf.setName("UNKNOWN");
            mnf.setLogo("user");
        }
        if (cursor != null) cursor.close();
        // The returned object carries the MAC as it was passed in, not the shortened prefix used
        // for the query.
        mnf.setMac(mac);
        Log.d("getManufacturer(" + mac + ")", mnf.toString() );
        return mnf;
    }


}
