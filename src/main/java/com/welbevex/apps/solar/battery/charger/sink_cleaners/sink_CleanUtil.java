package com.welbevex.apps.solar.battery.charger.sink_cleaners;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

public class sink_CleanUtil {

    public static void killAppProcesses(String packageName) {
        ActivityManager activityManager = (ActivityManager) sink_ContextUtil.sApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packageName);
    }

    public static String formatShortFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }
}
