/*
 * Shows the exit confirmation layout. The yes button and the back key both close every activity in
 * the task with finishAffinity and then end the process with System.exit(0). The no button
 * finishes only this screen.
 */
package wifiauto.onebillion.connect.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import wifiauto.onebillion.connect.R;

public class ExitScreen extends AppCompatActivity {
    Button btn_exit_no, btn_exit_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);

        btn_exit_no = findViewById(R.id.btn_exit_no);
        btn_exit_yes = findViewById(R.id.btn_exit_yes);
        btn_exit_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                finish();
                System.exit(0);
            }
        });
        btn_exit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing just this activity reveals the screen that opened it, which is
                // TapToStartActivity when reached through its back key.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
        finish();
        System.exit(0);
    }
}
