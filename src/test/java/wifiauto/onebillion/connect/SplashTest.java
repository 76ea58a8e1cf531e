package wifiauto.onebillion.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import wifiauto.onebillion.connect.common.SplashActivity;
import wifiauto.onebillion.connect.common.TapToStartActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void noServerStoresDefaultsAndOpensStart() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Loop.until(() -> splash.getSharedPreferences("MyPrefs", 0).contains("adsClick"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TapToStartActivity.class.getName(), next.getComponent().getClassName());
    }
}
