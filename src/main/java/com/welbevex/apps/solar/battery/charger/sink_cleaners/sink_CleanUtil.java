package com.welbevex.apps.solar.battery.charger.sink_cleaners;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;

import com.welbevex.apps.solar.battery.charger.memory.ram.cleaner.Manifest;

import java.lang.reflect.Method;

public class sink_CleanUtil {

    public static void killAppProcesses(String packageName) {
        ActivityManager activityManager = (ActivityManager) sink_ContextUtil.sApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packageName);
    }

    public static String formatShortFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * Asks the system to trim every app's cache (PackageManager.freeStorageAndNotify, reached by
     * reflection). Needs CLEAR_APP_CACHE, which only apps below API 23 are granted. Returns false
     * when the permission is missing or the call could not be made.
     */
    public static boolean freeAllAppsCache() {
        Context context = sink_ContextUtil.sApplicationContext;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CLEAR_APP_CACHE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            freeStorageAndNotify.invoke(pm, Long.MAX_VALUE, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
