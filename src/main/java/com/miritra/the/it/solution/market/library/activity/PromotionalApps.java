package com.miritra.the.it.solution.market.library.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class PromotionalApps extends AppCompatActivity {
    public static Context context;
}
