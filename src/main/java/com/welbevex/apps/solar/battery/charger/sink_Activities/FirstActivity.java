/*
 * The launcher screen: one entry each for the battery, RAM, one-tap boost, storage, settings and
 * more apps screens. The RAM entry and the one-tap boost entry both open sink_Ram; the flag
 * setisRamclean stores tells it which of the two it is (false: the self-cleaning " Battery saver"
 * path). Starts sink_NotificationService when the "settings" preferences' "checkbox" is on (default
 * true, as sink_Setting reads it). The static storage sizes are read by sink_Storage.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.miritra.the.it.solution.market.library.activity.PromotionalApps;
import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_NotificationService;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        findViewById(R.id.btn_battery).setOnClickListener(this);
        findViewById(R.id.btn_ram).setOnClickListener(this);
        findViewById(R.id.btn_boost).setOnClickListener(this);
        findViewById(R.id.btn_storage).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.btn_more_apps).setOnClickListener(this);

        if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("checkbox", true)) {
            startService(new Intent(this, sink_NotificationService.class));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_battery) {
            startActivity(new Intent(this, sink_Battery.class));
        } else if (id == R.id.btn_ram) {
            new SharedPreference(this).setisRamclean(true);
            startActivity(new Intent(this, sink_Ram.class));
        } else if (id == R.id.btn_boost) {
            new SharedPreference(this).setisRamclean(false);
            startActivity(new Intent(this, sink_Ram.class));
        } else if (id == R.id.btn_storage) {
            startActivity(new Intent(this, sink_Storage.class));
        } else if (id == R.id.btn_settings) {
            startActivity(new Intent(this, sink_Setting.class));
        } else if (id == R.id.btn_more_apps) {
            startActivity(new Intent(this, PromotionalApps.class));
        }
    }

    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
