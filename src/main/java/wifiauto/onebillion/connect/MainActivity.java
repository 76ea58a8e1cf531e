/*
 * Wires each of the three buttons of activity_main to its own screen. open attaches a click
 * listener to a button, and the listener starts the given activity class from this activity.
 */
package wifiauto.onebillion.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import wifiauto.onebillion.connect.wifiList.WifiListActivity;
import wifiauto.onebillion.connect.wifiuser.DeviceScanActivity;

/**
 * The hub: one control for each screen of the app.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.btn_auto_wifi, WifiAutoActivity.class);
        open(R.id.btn_wifi_list, WifiListActivity.class);
        open(R.id.btn_connection, DeviceScanActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. Each click sends a fresh explicit
     * Intent for that class.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
