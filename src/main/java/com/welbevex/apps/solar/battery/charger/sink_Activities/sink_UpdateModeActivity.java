/*
 * Shows the settings of one preset power mode, chosen by the static mode_action, and on the save
 * button applies them to the system: screen brightness and timeout, ringer mode, Wi-Fi, Bluetooth,
 * account sync and haptic feedback. onCreate only sets the toggle icons and the *_val fields.
 * AddMode first requires write-settings access on API 23+, then requires battery saver to be off
 * on API 21+. When the saver is on, it opens the battery saver screen and sets isBatterySaverOpen,
 * and onResume applies the mode once the user comes back with the saver off. apply_mode passes the
 * preset's numbers and the *_val strings to customizedMode, stores the mode id and closes the
 * activity.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;

public class sink_UpdateModeActivity extends Activity {

    TextView txtModeAction, txtPerc, tvScreenBrightness, tvScreenTimeout;
    EditText edtModeName;
    ImageView imgBluetooth, imgFeedback, imgSync, imgWifi, imgVibrate;
    Button btnUpdate_mode;
    AudioManager audioManager;
    WifiManager wifiManager;
    BluetoothAdapter mbluetoothadapter;
    private Window window;
    private ContentResolver cResolver;
    private SeekBar seekBar;

    private int brightness;
    String brightness_val;
    String timeout_val;
    int seekbar_val = 50;

    /**
     * customizedMode compares each toggle value with "On", and any other string, including this
     * default "Off", turns that feature off, so these fields must never be null.
     */
    String vibrate_val = "Off";
    String wifi_val = "Off";
    String bluetooth_val = "Off";
    String sync_val = "Off";
    String feedback_val = "Off";
    String screen_timeout = "15";

    boolean isBrigtChang = false;
    SharedPreference sharedPreference_obj;

    /**
     * Chooses the preset for both onCreate and apply_mode. "1" and "2" are named presets. Any
     * other value makes apply_mode use brightness 40 and timeout code 15, while onCreate leaves
     * the default labels and toggles in place. Because the field is static, it keeps whatever
     * value was set before the activity started and outlives the instance.
     */
    public static String mode_action = "2";
    /**
     * onCreate sets this to the live instance, and onDestroy clears it only when it still points
     * to the instance being destroyed, so a newer instance that was created first keeps its
     * reference.
     */
    public static sink_UpdateModeActivity sinkUpdateModeActivity_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //set fullscreen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sink_activity_update_mode);
        txtModeAction = (TextView) findViewById(R.id.txt_screenupd_name);

        tvScreenBrightness = (TextView) findViewById(R.id.txt_screenupd_brightness);
        tvScreenTimeout = (TextView) findViewById(R.id.txt_screenupd_timeout);
        edtModeName = (EditText) findViewById(R.id.edt_screenupd_name);

        imgBluetooth = (ImageView) findViewById(R.id.img_screenupd_bluetooth);
        imgFeedback = (ImageView) findViewById(R.id.img_screenupd_feedback);
        imgSync = (ImageView) findViewById(R.id.img_screenupd_sync);
        imgWifi = (ImageView) findViewById(R.id.img_screenupd_wifi);
        imgVibrate = (ImageView) findViewById(R.id.img_screenupd_vibrate);

        btnUpdate_mode = (Button) findViewById(R.id.btn_modeupd_save);

        sinkUpdateModeActivity_obj = this;
        // ...........................set data by using mode id.............................
        sharedPreference_obj = new SharedPreference(this);

        //  screen brightnss
        if (mode_action.equals("1")) {
            // Preset 1 shows 80 % and 10 min and turns every toggle on. The toggle strings set
            // here are what apply_mode later passes to customizedMode.
            tvScreenBrightness.setText("80 %");
            tvScreenTimeout.setText("10 min");
            seekbar_val = 80;
            screen_timeout = "10";

            bluetooth_val = "On";
            imgBluetooth.setBackgroundResource(R.drawable.toggle_on);

            wifi_val = "On";
            imgWifi.setBackgroundResource(R.drawable.toggle_on);

            vibrate_val = "On";
            imgVibrate.setBackgroundResource(R.drawable.toggle_on);

            sync_val = "On";
            imgSync.setBackgroundResource(R.drawable.toggle_on);

            feedback_val = "On";
            imgFeedback.setBackgroundResource(R.drawable.toggle_on);

            btnUpdate_mode.setBackgroundResource(R.drawable.applynew);

        } else if (mode_action.equals("2")) {

            // Preset 2 keeps Wi-Fi and vibrate on and turns Bluetooth, sync and feedback off. The
            // brightness and timeout labels are display text only, because the values actually
            // written come from the numbers in apply_mode.
            tvScreenBrightness.setText("50 %");
            tvScreenTimeout.setText("2 min");
            screen_timeout = "10";

            bluetooth_val = "Off";
            imgBluetooth.setBackgroundResource(R.drawable.toggle_off);

            wifi_val = "On";
            imgWifi.setBackgroundResource(R.drawable.toggle_on);

            vibrate_val = "On";
            imgVibrate.setBackgroundResource(R.drawable.toggle_on);

            sync_val = "Off";
            imgSync.setBackgroundResource(R.drawable.toggle_off);

            feedback_val = "Off";
            imgFeedback.setBackgroundResource(R.drawable.toggle_off);

            btnUpdate_mode.setBackgroundResource(R.drawable.applynew);

        }

    }

    /**
     * Handler for the save button. On API 23+ without write-settings access, it only opens the
     * system page for granting that access and returns, so nothing is applied until the user taps
     * again.
     */
    public void AddMode(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else
                {
                    // While battery saver is on, the mode is not applied here.
                    // open_battery_setting can set a flag so that onResume applies the mode after
                    // the saver is turned off.
                    if (is_power_saver_on())
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            open_battery_setting();
                            Toast.makeText(this, "Turn Off Battery Saver", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        apply_mode();
                    }
                }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (is_power_saver_on()) {

                    open_battery_setting();
                    Toast.makeText(this, "Turn Off Battery Saver", Toast.LENGTH_SHORT).show();
                } else {
                    apply_mode();
                }
            }
            else
            {
                // Below API 21 there is no battery saver check, so the mode is applied at once.
                apply_mode();
            }

        }
    }

    /**
     * Set only when open_battery_setting has launched the battery saver screen, which marks the
     * mode as still pending.
     */
    boolean isBatterySaverOpen = false;

    @Override
    protected void onResume() {
        super.onResume();

        // On return from the battery saver screen, applies the pending mode once the saver is off
        // and clears the flag. If the saver is still on, the flag stays set, so the next resume
        // checks again.
        if (isBatterySaverOpen)
        {
            if (!is_power_saver_on()) {
                isBatterySaverOpen = false;
                apply_mode();
            }
        }
    }

    public void open_battery_setting() {

        // The action is given as a string. resolveActivity returns null when no activity on the
        // device handles it, and that case takes the fallback branch.
        Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
        ResolveInfo resolveInfo = this.getPackageManager().resolveActivity(intent, 0);

        try {

            if (resolveInfo != null) {
                // Launch battery saver settings if available.
                isBatterySaverOpen = true;
                this.startActivityForResult(intent, 123);
            } else {
                // Without a battery saver screen, only the brightness is written and the flag
                // stays false, so onResume will not apply the mode.
                Settings.System.putInt(getApplicationContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 50);
            }
        } catch (final Exception e) {
            //  Could not launch battery saver settings.
            Settings.System.putInt(getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 70);
        }

    }

    /**
     * Brightness uses the 0 to 255 system scale: 204 is 80 % of 255, 128 is about 50 % and 40 is
     * about 16 %. customizedMode turns the timeout codes 10, 2 and 15 into 10 minutes, 2 minutes
     * and 15 seconds. After storing mode id 1, 2 or 3, the activity finishes.
     */
    public void apply_mode() {
        if (mode_action.equals("1")) {
            customizedMode(204, 10, vibrate_val, wifi_val, bluetooth_val, sync_val, feedback_val);
            sharedPreference_obj.setMode_id(1);
        } else if (mode_action.equals("2")) {
            customizedMode(128, 2, vibrate_val, wifi_val, bluetooth_val, sync_val, feedback_val);
            sharedPreference_obj.setMode_id(2);
        } else {
            customizedMode(40, 15, vibrate_val, wifi_val, bluetooth_val, sync_val, feedback_val);
            sharedPreference_obj.setMode_id(3);
        }
        finish();

    }

    public boolean is_power_saver_on()
    {
        Log.i("iaminp"," is_power_saver_on");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean is_power_saver_on = false;
        // isPowerSaveMode exists only from API 21. The && short-circuits, so older devices never
        // call it and report false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode()) {
            Log.i("iaminp"," power oN");
            is_power_saver_on = true;
        }
        else
        {
            Log.i("iaminp"," power off");
            is_power_saver_on= false;
        }
        return is_power_saver_on;
    }

    // ....................................TO BACK TO MAIN  LAYOUT..............................
    public void Back_Mode(View v) {
        // Opens sink_Battery explicitly and finishes, so this screen is not left on the back
        // stack.
        Intent i = new Intent(this, sink_Battery.class);
        startActivity(i);

        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity, and the explicit start brings
        // sink_Battery up in its place.
        super.onBackPressed();
        Intent i = new Intent(this, sink_Battery.class);
        startActivity(i);
        finish();
    }

    /**
     * Returns the current instance, or null before any onCreate or after that instance is
     * destroyed.
     */
    public static sink_UpdateModeActivity getSinkUpdateModeActivity_obj()
    {
        return sinkUpdateModeActivity_obj;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sinkUpdateModeActivity_obj == this) {
            sinkUpdateModeActivity_obj = null;
        }
    }

    // .........................dynamic mode data............................
    public void customizedMode(int brig, int sec, String vib, String wifi, String tooth, String sync, String feed_back) {

        // This needs write-settings access, which AddMode checks on API 23+. brig is written
        // unchanged as the system brightness, so it should fall within 0 to 255.
        Settings.System.putInt(getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brig);

        // Converts the sec code to milliseconds: 0 gives 5 s, 15 gives 15000, 30 gives 30 s, 2
        // gives 120000 (2 min), 10 gives 600000 (10 min) and 20 gives 20 min. A code with no
        // branch, such as 5, writes -1.
        int time = 0;
        if (sec == 0) {
            time = 1000 * 5;
        } else if (sec == 1) {
            time = 1000 * 10;
        } else if (sec == 15) {
            time = 1000 * 15;
        } else if (sec == 30) {
            time = 1000 * 30;
        } else if (sec == 1) {
            time = 1000 * 60;
        } else if (sec == 2) {
            time = 2 * 1000 * 60;
        } else if (sec == 10) {
            time = 10 * 1000 * 60;
        } else if (sec == 20) {
            time = 20 * 1000 * 60;
        } else {
            time = -1;
        }
        Settings.System.putLong(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // On API 24+ a ringer change that toggles do-not-disturb throws without its access; the
        // ringer then stays as it is.
        try {
            if (vib.equals("On")) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifi.equals("On")) {
            wifiManager.setWifiEnabled(true);
        } else {
            wifiManager.setWifiEnabled(false);
        }

        // A device without Bluetooth has no default adapter.
        mbluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        if (mbluetoothadapter != null) {
            if (tooth.equals("On")) {
                mbluetoothadapter.enable();
            } else {
                mbluetoothadapter.disable();
            }
        }
        // This switches automatic sync on or off for all accounts at once, not for a single
        // provider.
        if (sync.equals("On")) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }


        Vibrator haptic_feedback = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);


        // A value of 1 turns system touch feedback on and 0 turns it off.
        if (feed_back.equals("On")) {
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        } else {
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            haptic_feedback.vibrate(0);
        }

    }


}
