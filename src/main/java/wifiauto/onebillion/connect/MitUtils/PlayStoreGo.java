package wifiauto.onebillion.connect.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import wifiauto.onebillion.connect.R;

/**
 * Opens the privacy-policy page and an app's store page.
 */
public class PlayStoreGo {

    public static void onClickPrivacy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }

    /**
     * The store app's page for the package; its web page when no store app takes it.
     */
    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
