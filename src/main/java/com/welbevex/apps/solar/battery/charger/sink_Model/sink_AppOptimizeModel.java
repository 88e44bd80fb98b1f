/*
 * Holds one app's entry for an optimize list (icon, a CPU text, package name and process id), set
 * and read through plain accessors with no checks.
 */
package com.welbevex.apps.solar.battery.charger.sink_Model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class sink_AppOptimizeModel implements Serializable {
    Drawable Icon;
    String appcpu;
    String packageName;
    /**
     * Stays 0 until setAppPid is called.
     */
    int appPid;

    public Drawable getIcon() {
        return Icon;
    }

    public void setIcon(Drawable icon) {
        this.Icon = icon;
    }

    public String getAppcpu() {
        return appcpu;
    }

    public void setAppcpu(String appcpu) {
        this.appcpu = appcpu;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppPid() {
        return appPid;
    }

    public void setAppPid(int appPid) {
        this.appPid = appPid;
    }
}
