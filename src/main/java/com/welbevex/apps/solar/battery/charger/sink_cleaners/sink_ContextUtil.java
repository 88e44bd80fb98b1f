/*
 * Resolves string resource ids through a static Context; sApplicationContext must be assigned
 * before getString, which dereferences it.
 */
package com.welbevex.apps.solar.battery.charger.sink_cleaners;

import android.content.Context;

@SuppressWarnings("SameParameterValue")
public class sink_ContextUtil {
    public static Context sApplicationContext;

    public static String getString(int id) {
        return sApplicationContext.getResources().getString(id);
    }
}
