/*
 * Shows a settings screen whose check boxes, switch, two daily times and a minute count are read
 * from and written to the TinyDB held by CoreApplication. onCreate binds the views and loads a
 * banner, then process restores each saved value and attaches listeners that write every change
 * back immediately. The switch starts or stops ServiceController rather than storing a value
 * itself. Clicks on the three text views open a 24-hour time picker or a 1–60 minute picker, whose
 * results are saved and displayed. Leaving the screen finishes the activity and then calls the ad
 * helper's Navigation_Count.
 */
package wifiauto.onebillion.connect;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import wifiauto.onebillion.connect.common.TapToStartActivity;
import wifiauto.onebillion.connect.enums.KEY;
import wifiauto.onebillion.connect.services.ServiceController;

public class WifiAutoActivity extends AppCompatActivity implements View.OnClickListener {
    CheckBox cbAtTimeOff, cbAtTimeOn, cbConnectCharger, cbDisconnectCharger;
    CheckBox cbNotConnectedNetwork, cbScreenOff, cbScreenOn;
    Switch switchService;
    TextView tvScreenOff, tvTimeOff, tvTimeOn;
    /**
     * Assigned in process(); onClick and the dialogs read and write through it, so process must
     * run before any click is handled.
     */
    TinyDB mTinyDB;
    FrameLayout adContainerView;
     /**
      * The activity itself, handed to the ad helper calls.
      */
     Activity context=this;
    ImageView toolbar_img;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_auto);

        // Admob Banner

        adContainerView = findViewById(R.id.adView_container);

        // Any exception from the banner load is dropped, so the rest of the screen is still built
        // without an ad.
        try {
             TapToStartActivity.ads_class.loadBanner(context, adContainerView);
        }
       catch (Exception e )
       {}

        toolbar_img = findViewById(R.id.toolbar_img);
        toolbar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cbAtTimeOff = findViewById(R.id.cbAtTimeOff);
        cbAtTimeOn = findViewById(R.id.cbAtTimeOn);
        cbConnectCharger = findViewById(R.id.cbConnectCharger);
        cbDisconnectCharger = findViewById(R.id.cbDisconnectCharger);
        cbNotConnectedNetwork = findViewById(R.id.cbNotConnectedNetwork);
        cbScreenOff = findViewById(R.id.cbScreenOff);
        cbScreenOn = findViewById(R.id.cbScreenOn);

        switchService = findViewById(R.id.switchService);

        tvScreenOff = findViewById(R.id.tvScreenOff);
        tvTimeOff = findViewById(R.id.tvTimeOff);
        tvTimeOn = findViewById(R.id.tvTimeOn);
        // process needs every view found above, so it has to run last.
        process();
    }


    private void process() {
        mTinyDB = CoreApplication.getInstance().tinyDB;
        // Saved states are restored before the listeners are attached, so these setChecked calls
        // write nothing back to TinyDB.
        cbScreenOff.setChecked(mTinyDB.getBoolean(KEY.SCREEN_OFF));
        cbAtTimeOff.setChecked(mTinyDB.getBoolean(KEY.TIME_OFF));
        cbNotConnectedNetwork.setChecked(mTinyDB.getBoolean(KEY.NETWORK));
        cbDisconnectCharger.setChecked(mTinyDB.getBoolean(KEY.DISCONNECT_CHARGER));
        cbScreenOn.setChecked(mTinyDB.getBoolean(KEY.SCREEN_ON));
        cbAtTimeOn.setChecked(mTinyDB.getBoolean(KEY.TIME_ON));
        cbConnectCharger.setChecked(mTinyDB.getBoolean(KEY.CHARGER));

        // Each text view is passed together with this activity; onClick below tells the three
        // apart by view id.
        TouchEffect.attach(tvTimeOff, this);
        TouchEffect.attach(tvTimeOn, this);
        TouchEffect.attach(tvScreenOff, this);
        // Shows the stored minute count, for example 5 gives "Screen off in 5 minutes".
        tvScreenOff.setText("Screen off in " + mTinyDB.getInt(KEY.TIME_SCREEN_OFF) + " minutes");
        // Each check box writes its own key on every toggle, so the stored flag follows the box
        // without a separate save step.
        cbScreenOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.SCREEN_OFF, isChecked);
            }
        });

        cbAtTimeOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.TIME_OFF, isChecked);
            }
        });

        cbNotConnectedNetwork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.NETWORK, isChecked);
            }
        });

        cbScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.SCREEN_ON, isChecked);
            }
        });
        cbAtTimeOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.TIME_ON, isChecked);
            }
        });
        cbDisconnectCharger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.DISCONNECT_CHARGER, isChecked);
            }
        });
        cbConnectCharger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTinyDB.putBoolean(KEY.CHARGER, isChecked);
            }
        });

        // This listener only calls ServiceController; nothing in this activity writes KEY.IS_ON.
        switchService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public     void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ServiceController.getInstance().start();

                } else {
                    ServiceController.getInstance().stop();

                }
            }
        });

        // This runs after the listener is attached. If the saved value differs from the switch's
        // current state, the listener fires and start() or stop() is called each time the screen
        // is created.
        switchService.setChecked(mTinyDB.getBoolean(KEY.IS_ON));
        int hourOff = mTinyDB.getInt(KEY.HOUR_OFF);
        int minuteOff = mTinyDB.getInt(KEY.MINUTE_OFF);
        // Pads single digits with a leading zero: hour 7 and minute 5 give "07:05", while 14 and
        // 30 stay "14:30".
        String sHourOff = (hourOff < 10 ? "0" : "") + hourOff;
        String sMinuteOff = (minuteOff < 10 ? "0" : "") + minuteOff;

        tvTimeOff.setText(String.format("Everyday at %s:%s", sHourOff, sMinuteOff));
        int hourOn = mTinyDB.getInt(KEY.HOUR_ON);
        int minuteOn = mTinyDB.getInt(KEY.MINUTE_ON);
        String sHourOn = (hourOn < 10 ? "0" : "") + hourOn;
        String sMinuteOn = (minuteOn < 10 ? "0" : "") + minuteOn;
        tvTimeOn.setText(String.format("Everyday at %s:%s", sHourOn, sMinuteOn));
    }


    /**
     * Finishes first, then notifies the ad helper; an exception there is dropped, so the screen
     * still closes.
     */
    public void onBackPressed() {
        finish();
        try {
            TapToStartActivity.ads_class.Navigation_Count(context);

        }
        catch (Exception e )
        {

        }
    }


    /**
     * Dispatches by comparing the clicked view's id with the three text views; any other id does
     * nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == tvTimeOff.getId()) {
            // Opens in 24-hour mode at the saved off time; on confirm both hour and minute are
            // stored before the label is rebuilt with the same zero padding.
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    mTinyDB.putInt(KEY.HOUR_OFF, hourOfDay);
                    mTinyDB.putInt(KEY.MINUTE_OFF, minute);
                    String sHourOff = (hourOfDay < 10 ? "0" : "") + hourOfDay;
                    String sMinuteOff = (minute < 10 ? "0" : "") + minute;
                    tvTimeOff.setText(String.format("Everyday at %s:%s", sHourOff, sMinuteOff));
                }
            }, mTinyDB.getInt(KEY.HOUR_OFF), mTinyDB.getInt(KEY.MINUTE_OFF), true).show();
        } else if (id == tvTimeOn.getId()) {
            // Same flow for the on time, using HOUR_ON and MINUTE_ON.
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    mTinyDB.putInt(KEY.HOUR_ON, hourOfDay);
                    mTinyDB.putInt(KEY.MINUTE_ON, minute);
                    String sHourOn = (hourOfDay < 10 ? "0" : "") + hourOfDay;
                    String sMinuteOn = (minute < 10 ? "0" : "") + minute;
                    tvTimeOn.setText(String.format("Everyday at %s:%s", sHourOn, sMinuteOn));
                }
            }, mTinyDB.getInt(KEY.HOUR_ON), mTinyDB.getInt(KEY.MINUTE_ON), true).show();
        } else if (id == tvScreenOff.getId()) {
            showNumberPickerMinute();
        }
    }

    /**
     * The picker sits centered in a RelativeLayout inside a dialog that cannot be cancelled, so it
     * closes only through CANCEL or OK.
     */
    private void showNumberPickerMinute() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setLayoutParams(layoutParams);
        // Limits the choice to 1 through 60 minutes.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(60);
        numberPicker.setValue(mTinyDB.getInt(KEY.TIME_SCREEN_OFF));
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
            }
        });
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        relativeLayout.addView(numberPicker);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // CANCEL only closes the dialog and stores nothing.
        builder.setCancelable(false).setTitle("Choose Minute").setView(relativeLayout).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // The value is read only when OK is pressed, so scrolling without confirming changes
            // nothing; picking 15 stores 15 and shows "Screen off in 15 minutes".
            public void onClick(DialogInterface dialogInterface, int i) {
                mTinyDB.putInt(KEY.TIME_SCREEN_OFF, numberPicker.getValue());
                tvScreenOff.setText("Screen off in " + numberPicker.getValue() + " minutes");
            }
        });
        builder.create().show();
    }
}
