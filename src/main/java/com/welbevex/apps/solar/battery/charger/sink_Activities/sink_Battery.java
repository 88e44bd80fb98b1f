/*
 * Shows the battery screen: battery level, estimated remaining time for each of three power modes,
 * and how many apps are queued for optimizing. Each resume rebuilds an interstitial ad and then
 * calls action(), which refreshes the estimates, starts the level animation and wires the buttons.
 * The off, mid and max modes are stored as ids 1, 2 and 3 in SharedPreference. Mode changes on
 * newer devices go through the system battery saver screen. When the user comes back from that
 * screen, remainingtime() applies the settings profile chosen in the static
 * sink_UpdateModeActivity.mode_action. The optimize button hands the queued apps to an
 * accessibility service, which first needs the overlay permission on API 23+.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_BatteryHour.CalBatteryHour;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_CheckAccessibilityService;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_GuideService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.natasa.progressviews.CircleProgressBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public  class sink_Battery extends AppCompatActivity {

    Button mBatteryOptimize, mBatteryUsage;
    InterstitialAd mInterstitialAd;
    RelativeLayout mPowerSavingMode, mUltraPowerSavingMode, mPowerModeOff;
    private Handler mHandlerBattery;
    private Runnable mTimerBattery;
    private CircleProgressBar batteryProgressBar;
    TextView mOptimizeAppCount, tvBatteryRemainingTime, tvMidModeExt, tvMaxModeExt;
    /**
     * Static, so the list outlives this activity and is shared with any code that reads it.
     * onNewIntent replaces it with the "apps" extra.
     */
    public static ArrayList<sink_AppOptimizeModel> apppkg = new ArrayList<>();
    int count = 0;
    /**
     * Animation counter that runs from 0 toward the battery level. Each resume's animation starts
     * it again from 0, so the gauge shows the level read then.
     */
    protected int mProgressBattery = 0;
    boolean overlay_permision = false;
    /**
     * Static so the static helpers isAppPreLoaded and isSystemApp can use it. It is null until
     * some instance has run initialize().
     */
    static PackageManager mPackageManager;
    /**
     * Request code for the overlay permission screen. onActivityResult reacts only to this code,
     * not to 123.
     */
    int OVERLAY_PERMISSION_CODE = 2525;
    SharedPreference sharedPreference_obj;
    boolean battery_saver = false;
    /**
     * Set just before the battery saver settings screen opens, so that the next remainingtime()
     * applies the pending mode profile once, then clears it.
     */
    boolean isBatterySaverOpen = false;
    AudioManager audioManager;
    WifiManager wifiManager;
    BluetoothAdapter mbluetoothadapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_battery_layout_testing);
        // initialize() must run first, because onNewIntent writes to the count label, the optimize
        // button and the progress bar.
        initialize();
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad object is made on every resume. It must exist before action(), because action()
        // attaches the ad listener to it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
        action();
        // Refreshes the count label from the static list, so the label stays current even when
        // this resume was not caused by a new intent.
        mOptimizeAppCount.setText(getString(R.string.optimising) + " " + String.valueOf(apppkg.size()) + " " + getString(R.string.apps));
        mOptimizeAppCount.setTextColor(getResources().getColor(R.color.green));
        // Non-empty list: red text and optimize enabled. Empty list: green text and optimize
        // disabled. Example: 3 queued apps show red with the button clickable.
        if (apppkg.size() > 0) {
            mOptimizeAppCount.setTextColor(getResources().getColor(R.color.red));
            mBatteryOptimize.setEnabled(true);
        } else {
            mOptimizeAppCount.setTextColor(getResources().getColor(R.color.green));
            mBatteryOptimize.setEnabled(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reads extras from the intent argument, so a new intent's list replaces the old one. The
        // list is replaced only when extras are present.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            apppkg = (ArrayList<sink_AppOptimizeModel>) intent.getSerializableExtra("apps");
            mOptimizeAppCount.setText(getString(R.string.optimising) + " " + String.valueOf(apppkg.size()) + " " + getString(R.string.apps));
            mOptimizeAppCount.setTextColor(getResources().getColor(R.color.green));
            if (apppkg.size() > 0) {
                mOptimizeAppCount.setTextColor(getResources().getColor(R.color.red));
                mBatteryOptimize.setEnabled(true);
            } else {
                mOptimizeAppCount.setTextColor(getResources().getColor(R.color.green));
                mBatteryOptimize.setEnabled(false);
            }
            batteryProgressBar.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
            batteryProgressBar.setProgressColor(getResources().getColor(R.color.background_color));
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initialize() {
        mHandlerBattery = new Handler();
        mPackageManager = getApplicationContext().getPackageManager();
        mBatteryUsage = (Button) findViewById(R.id.battery_detail);
        mBatteryOptimize = (Button) findViewById(R.id.optimize);
        mPowerSavingMode = (RelativeLayout) findViewById(R.id.powersavingmode);
        mUltraPowerSavingMode = (RelativeLayout) findViewById(R.id.ultrapowersavingmode);
        mPowerModeOff = (RelativeLayout) findViewById(R.id.offmode);
        mOptimizeAppCount = (TextView) findViewById(R.id.txt_optimise_apps);
        tvBatteryRemainingTime = (TextView) findViewById(R.id.txt_battery_remaining_time);
        tvMidModeExt = (TextView) findViewById(R.id.tv_mid_mode);
        tvMaxModeExt = (TextView) findViewById(R.id.tv_max_mode);
        sharedPreference_obj = new SharedPreference(this);

        batteryProgressBar = (CircleProgressBar) findViewById(R.id.battery_progress);
        if (batteryProgressBar != null) {
            batteryProgressBar.setRoundEdgeProgress(false);
        }
        // Text size 52 and a start angle of 270 degrees put the progress arc's origin at the top
        // of the circle.
        batteryProgressBar.setTextSize(52);
        batteryProgressBar.setStartPositionInDegrees(270);


    }

    private void action() {
        // Runs before the click listeners are wired. It updates the stored mode and all three time
        // estimates for the current level.
        remainingtime();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver to registerReceiver returns the sticky ACTION_BATTERY_CHANGED
        // intent once without registering anything, which gives the current battery snapshot.
        Intent batteryStatus = registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        animatebatteryprogress(level);
        mBatteryUsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                // The usage summary screen is opened only if some activity resolves it. Otherwise
                // the tap does nothing.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    startActivity(intent);
                }
                

            }
        });

        mPowerSavingMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Lollipop there is no system battery saver, so the mode is handed to
                // sink_UpdateModeActivity through its static mode_action.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    sink_UpdateModeActivity.mode_action = "2";
                    startActivity(new Intent(sink_Battery.this, sink_UpdateModeActivity.class));
                } else {
                    // Launched with code 123, which onActivityResult ignores, so the screen
                    // refreshes only through onResume. Unlike open_battery_setting, this path does
                    // not set isBatterySaverOpen.
                    Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
                    ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
                    try {
                        if (resolveInfo != null) {
                            startActivityForResult(intent, 123);
                        } else {
                            // If no battery saver screen resolves, screen brightness is written
                            // directly instead: 50, or 70 if the launch throws. Both values are on
                            // the 0–255 brightness scale. On API 23+ the write needs the
                            // write-settings permission; without it the user is sent to grant it.
                            Settings.System.putInt(getApplicationContext().getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS, 50);
                        }
                    } catch (Exception e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                        } else {
                            Settings.System.putInt(getApplicationContext().getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS, 70);
                        }
                    }

                }
            }
        });


        mUltraPowerSavingMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                    sink_UpdateModeActivity.mode_action = "3";
                    startActivity(new Intent(sink_Battery.this, sink_UpdateModeActivity.class));
                } else {

                    // While the system saver is on, the user is first sent to turn it off. The
                    // target mode is then stored in mode_action and applied on return by
                    // remainingtime().
                    if (is_power_saver_on()) {
                        // AddMode only starts an activity, so mode_action is set before the user
                        // comes back. That is early enough for apply_mode to read it.
                        AddMode();
                        sink_UpdateModeActivity.mode_action = "3";
                    } else {
                        sink_UpdateModeActivity.mode_action = "3";
                        startActivity(new Intent(sink_Battery.this, sink_UpdateModeActivity.class));
                    }
                }

            }
        });

        mPowerModeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    sink_UpdateModeActivity.mode_action = "1";
                    startActivity(new Intent(sink_Battery.this, sink_UpdateModeActivity.class));
                } else {
                    if (is_power_saver_on()) {
                        AddMode();
                        sink_UpdateModeActivity.mode_action = "1";

                    } else {
                        sink_UpdateModeActivity.mode_action = "1";
                        startActivity(new Intent(sink_Battery.this, sink_UpdateModeActivity.class));
                    }

                }
            }
        });

        mBatteryOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23+ the first tap may only open the overlay permission screen.
                        // overlay_permision becomes true there or in onActivityResult, so the
                        // accessibility step runs on a later tap.
                        addOverlay();
                        if (overlay_permision) {
                            // If the service is already enabled, it is started with
                            // accessibility_layout set. Otherwise the user is sent to
                            // accessibility settings while a guide service runs alongside.
                            if (sink_CheckAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                                sink_CheckAccessibilityService.accessibility_layout = true;
                                startService(new Intent(sink_Battery.this, sink_CheckAccessibilityService.class));
                            } else {
                                startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
                                startService(new Intent(sink_Battery.this, sink_GuideService.class));
                            }
                        }
                    } else {
                        if (sink_CheckAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                             sink_CheckAccessibilityService.accessibility_layout = true;
                            startService(new Intent(getBaseContext(), sink_CheckAccessibilityService.class));
                        } else {
                            startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
                            startService(new Intent(getBaseContext(), sink_GuideService.class));
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // Fallback for when a settings screen cannot be opened: the app management
                    // list.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        // Closing an ad opened from here requests a fresh ad, then moves on to FirstActivity and
        // closes this screen. onBackPressed replaces this listener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startActivity(new Intent(sink_Battery.this, FirstActivity.class));
                finish();
            }

        });

    }

    @Override
    public void onBackPressed()
    {
        // If the accessibility service still has its window manager, Back removes that service's
        // view and this screen stays open.
        if(sink_CheckAccessibilityService.windowManager!=null){
            sink_CheckAccessibilityService.remove_view();
        }
        else{
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }

            // The listener is replaced after show(), so closing the back-press ad finishes this
            // screen instead of opening FirstActivity.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });

        }



    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the level animation loop, which would otherwise keep reposting itself every 50 ms.
        mHandlerBattery.removeCallbacks(mTimerBattery);
    }

    private void animatebatteryprogress(final int progrss) {
        // Each tick advances the counter by one, but only redraws while the counter is at or below
        // the target level. The loop keeps rescheduling until onPause removes it. Example: level
        // 75 takes 75 ticks of 50 ms, about 3.75 s after the first 100 ms delay.
        mProgressBattery = 0;
        mTimerBattery = new Runnable() {
            @Override
            public void run() {
                mProgressBattery++;
                if (mProgressBattery <= progrss) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            batteryProgressBar.setProgress(mProgressBattery);
                            batteryProgressBar.setText(String.valueOf(mProgressBattery) + "%");
                        }
                    });
                }
                mHandlerBattery.postDelayed(this, 50);
            }
        };
        mHandlerBattery.postDelayed(mTimerBattery, 100);
    }


    /**
     * Decides the current mode id, highlights that mode's button, and fills the three time labels.
     */
    void remainingtime() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = registerReceiver(null, ifilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // On API 21+ the system saver state takes priority. Saver on forces mode 2. Saver off
        // keeps a stored mode 3. Otherwise a pending profile from the saver screen is applied and
        // stores its own mode, or else mode 1 is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (is_power_saver_on()) {

                sharedPreference_obj.setMode_id(2);
            } else {

                // Mode 3 is left unchanged here because max mode is applied by this app's own
                // settings profile, not by the system saver.
                if (sharedPreference_obj.getMode_id() == 3) {

                } else {


                    // Applied at most once per visit to the saver screen, because the flag is
                    // cleared straight after.
                    if (isBatterySaverOpen == true) {
                        apply_mode();
                        isBatterySaverOpen = false;
                    } else {

                    sharedPreference_obj.setMode_id(1);
                    }
                }

            }
        }
        // change_mode() first resets every button to its plain state, then the current mode's
        // button is switched to its selected drawable.
        if (sharedPreference_obj.getMode_id() == 1) {
            CalBatteryHour.mode_off_battery(this, level);
            change_mode();
            mPowerModeOff.setBackgroundResource(R.drawable.btn_offmode);
            tvBatteryRemainingTime.setText(sharedPreference_obj.getBattery_hour());
        } else if (sharedPreference_obj.getMode_id() == 2) {
            CalBatteryHour.mode_mid_battery(this, level);
            change_mode();
            mPowerSavingMode.setBackgroundResource(R.drawable.btn_midmode_s);
            tvMidModeExt.setVisibility(View.GONE);
        } else if (sharedPreference_obj.getMode_id() == 3) {
            CalBatteryHour.mode_max_battery(this, level);
            change_mode();
            mUltraPowerSavingMode.setBackgroundResource(R.drawable.btn_maxmode_s);
            tvMaxModeExt.setVisibility(View.GONE);
        }

        // Set here, before the two CalBatteryHour calls below, so the main label keeps the
        // estimate computed for the current mode.
        tvBatteryRemainingTime.setText(sharedPreference_obj.getBattery_hour());
        // Between 20 and 90 percent the color is left as it was.
        if (level > 90) {
            tvBatteryRemainingTime.setTextColor(getResources().getColor(R.color.green));
        } else if (level < 20) {
            tvBatteryRemainingTime.setTextColor(getResources().getColor(R.color.red));
        }
        // Each CalBatteryHour call is read back through getBattery_hour before the next call, so
        // the mid and max labels each get their own estimate.
        CalBatteryHour.mode_mid_battery(this, level);
        tvMidModeExt.setText(sharedPreference_obj.getBattery_hour());
        CalBatteryHour.mode_max_battery(this, level);
        tvMaxModeExt.setText(sharedPreference_obj.getBattery_hour());


    }

    /**
     * Requires mPackageManager, set in initialize(). True only when the package carries the system
     * or updated-system flag and is also signed like the "android" package. A missing package
     * prints the stack trace and returns false.
     */
    public  static boolean isAppPreLoaded(String pkgName) {
        boolean preLoaded = false;
        ApplicationInfo applicationInfo;
        if (pkgName == null) {
            throw new IllegalArgumentException("Package name can not be null");
        } else {
            try {
                applicationInfo = mPackageManager.getApplicationInfo(pkgName, 0);
                if (applicationInfo != null
                        && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    preLoaded = isSystemApp(pkgName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return preLoaded;
    }

    /**
     * Runs top once with up to 20 rows and returns every output line, header lines included. Any
     * failure shows a toast and returns what was collected so far.
     */
    ArrayList<String> cpu(){

        ArrayList<String> cpuInfo = new ArrayList<String>();

        try {
            Process p = Runtime.getRuntime().exec("top -m 20 -d 1 -n 1");

        BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String s = stdInput.readLine();
        while( s!=null) {

            cpuInfo.add(s);

            s = stdInput.readLine();

        }

        p.waitFor();

        Toast.makeText(getBaseContext(),"Got update",Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(),"Caught",Toast.LENGTH_SHORT).show();
        }

        return cpuInfo;


    }


    /**
     * Compares only the first signature of the package with the first signature of the "android"
     * platform package. A missing package gives false.
     */
    public  static boolean isSystemApp(String pkgName) {
        boolean isSysApp = false;
        try {
            PackageInfo targetPkgInfo = mPackageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            PackageInfo sys = mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (targetPkgInfo != null && targetPkgInfo.signatures != null
                    && sys.signatures[0].equals(targetPkgInfo.signatures[0])) {
                isSysApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSysApp;
    }


    /**
     * The package counts as installed when its ApplicationInfo can be looked up at all.
     */
    public  static boolean isAppInstalled(Context context, String uri) {
        boolean mAppInstalled = false;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(uri, 0);
            mAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            mAppInstalled = false;
        }

        return mAppInstalled;
    }


    /**
     * Same as cpu() but with up to 150 rows and no toasts. Any Throwable is printed, and the lines
     * read so far are returned.
     */
    private ArrayList<String> process_name_cpu(){

        ArrayList<String> cpu_process_info = new ArrayList<String>();

        try{

            Process process  = Runtime.getRuntime().exec("top -m 150  -d 1 -n 1", null, null);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String strLine = bufferedReader.readLine();
            while( strLine!=null) {

                cpu_process_info.add(strLine);

                strLine = bufferedReader.readLine();

            }

            process.waitFor();

        }catch(Throwable t){

            System.out.println("Unable to fetch cpu data ---\n" + t.fillInStackTrace());

        }
        return cpu_process_info;
    }



    @TargetApi(Build.VERSION_CODES.M)
    public void addOverlay() {
        // When the permission is missing, the flag is left false and the system overlay screen is
        // opened. The result arrives in onActivityResult under code 2525.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_CODE);
        } else
            overlay_permision = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The granted state is checked again with canDrawOverlays rather than taken from
        // resultCode.
        if (requestCode == OVERLAY_PERMISSION_CODE) {
            if (Settings.canDrawOverlays(this))
                overlay_permision = true;

        }
    }

    /**
     * Sets all three buttons to their plain drawables: the off button to its _s variant, mid and
     * max to the variants without _s. It also shows both extra-time labels. Callers then mark the
     * active mode.
     */
    public void change_mode() {
        mPowerModeOff.setBackgroundResource(R.drawable.btn_offmode_s);
        mPowerSavingMode.setBackgroundResource(R.drawable.btn_midmode);
        mUltraPowerSavingMode.setBackgroundResource(R.drawable.btn_maxmode);
        tvMaxModeExt.setVisibility(View.VISIBLE);
        tvMidModeExt.setVisibility(View.VISIBLE);
    }


    /**
     * Returns true exactly when the device is API 21+ and reports power-save mode on, and stores
     * the same value in battery_saver.
     */
    public boolean is_power_saver_on() {
        Log.i("iaminp", " is_power_saver_on");
        boolean powerOn = true;
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode()) {

            Log.i("iaminp", " power oN");
            battery_saver = true;
            powerOn = true;
        } else {
            Log.i("iaminp", " power off");
            battery_saver = false;
            powerOn = false;
        }
        return powerOn;
    }


    public void AddMode() {

        // On API 23+ the saver screen opens only once the app may write system settings. Otherwise
        // the user is sent to the write-settings permission screen for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.System.canWrite(getApplicationContext())) {
                open_battery_setting();
                Toast.makeText(this, "Turn Off Battery Saver", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }else{
            open_battery_setting();
            Toast.makeText(this, "Turn Off Battery Saver", Toast.LENGTH_SHORT).show();
        }
    }
    public void open_battery_setting() {
        Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        try {
            if (resolveInfo != null) {
                // Setting the flag before launching lets the next remainingtime() apply the chosen
                // profile after the user returns.
                isBatterySaverOpen = true;
                startActivityForResult(intent, 123);
            } else {
                Settings.System.putInt(getApplicationContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 50);
            }
        } catch (Exception e) {
            Settings.System.putInt(getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 70);
        }

    }

    /**
     * Maps mode_action to a settings profile. "1" gives brightness 204 and a 10-minute timeout,
     * with everything on. "2" gives brightness 128 and a 2-minute timeout, with Bluetooth, sync
     * and haptics off. Any other value gives brightness 40 and a 15-second timeout, with
     * everything off.
     */
    public void apply_mode() {
        if (sink_UpdateModeActivity.mode_action.equals("1")) {
            customizedMode(204, 10, "On", "On", "On", "On", "On");
            sharedPreference_obj.setMode_id(1);
        } else if (sink_UpdateModeActivity.mode_action.equals("2")) {
            customizedMode(128, 2, "On", "On", "Off", "Off", "Off");
            sharedPreference_obj.setMode_id(2);
        } else {
            customizedMode(40, 15, "Off", "Off", "Off", "Off", "Off");
            sharedPreference_obj.setMode_id(3);
        }
    }
     /**
      * Each string argument turns its feature on when it equals "On". Any other text turns the
      * feature off.
      */
     public void customizedMode(int brig, int sec, String vib, String wifi, String tooth, String sync, String feed_back) {
        Settings.System.putInt(getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brig);
        // sec is mapped to milliseconds. Examples: 2 gives 120000, 10 gives 600000, and 15 gives
        // 60000 / 4 = 15000. A value not listed leaves time at -1, which is written as is.
        int time = -1;
        if (sec == 0) {
            time = 5000;
        } else if (sec == 1) {
            time = 10000;
        } else if (sec == 15) {
            time = 60000 / 4;
        } else if (sec == 30) {
            time = 60000 / 2;
        } else if (sec == 1) {
            time = 60000;
        } else if (sec == 2) {
            time = 60000 * 2;
        } else if (sec == 10) {
            time = 60000 * 10;
        } else if (sec == 20) {
            time = 60000 * 20;
        }

        Settings.System.putLong(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // "On" sets the ringer to vibrate. Anything else sets it to silent. On API 24+ a change that
        // toggles do-not-disturb throws without its access; the ringer then stays as it is.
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
        if (sync.equals("On")) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (feed_back.equals("On")) {
            // Haptic feedback is written as 1 or 0 whatever its current value is.
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        } else {
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            v.vibrate(0);
        }
    }

}
