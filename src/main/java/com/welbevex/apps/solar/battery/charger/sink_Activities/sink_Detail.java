package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.support.v7.app.AppCompatActivity;

public class sink_Detail extends AppCompatActivity {

    public static String bytesToHuman(long bytes) {
        return String.valueOf(bytes);
    }
}
