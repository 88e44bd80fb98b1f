package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.support.v7.app.AppCompatActivity;

public class FirstActivity extends AppCompatActivity {

    public static long getTotalExternalMemorySize() {
        return 0;
    }

    public static long getAvailableExternalMemorySize() {
        return 0;
    }
}
