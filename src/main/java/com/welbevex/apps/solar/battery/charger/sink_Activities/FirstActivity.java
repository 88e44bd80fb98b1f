package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;

public class FirstActivity extends AppCompatActivity {

    public static long getTotalExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
