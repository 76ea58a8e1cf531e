package wifiauto.onebillion.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import wifiauto.onebillion.connect.common.SplashActivity;

/**
 * Starts the app in its host, Robolectric (not a test; README: the start command). It launches the
 * launcher activity, lets the main looper run, follows each activity the app opens on its own until
 * one waits for the user, and prints and draws (target/NAME.png) each screen shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        while (activity != null) {
            String name = activity.getClass().getSimpleName();
            Intent next = null;
            // up to 10 s for the screen to open another on its own (replies, timers)
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("Shown: " + activity.getClass().getName() + (next == null ? " (waits for the user)" : ""));
            draw(activity.getWindow().getDecorView(), "target/" + name + ".png");
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void draw(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: " + path);
    }
}
