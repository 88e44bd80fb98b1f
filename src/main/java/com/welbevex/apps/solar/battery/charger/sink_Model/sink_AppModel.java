/*
 * Holds one app's icon, label, RAM usage text and package name, all set by the constructor; the
 * class offers getters but no setters.
 */
package com.welbevex.apps.solar.battery.charger.sink_Model;

import android.graphics.drawable.Drawable;

public class sink_AppModel {
    Drawable appicon;
    String appname;
    String ramusage;
    String pkgname;

    public sink_AppModel(Drawable appicon, String appname, String ramusage, String pkgname) {
        this.appicon = appicon;
        this.appname = appname;
        this.ramusage = ramusage;
        this.pkgname = pkgname;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public String getAppname() {
        return appname;
    }

    public String getRamusage() {
        return ramusage;
    }

    public String getPkgname() {
        return pkgname;
    }
}
