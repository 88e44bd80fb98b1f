package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.support.v7.app.AppCompatActivity;

public class sink_JunkCleanActivity extends AppCompatActivity {
}
