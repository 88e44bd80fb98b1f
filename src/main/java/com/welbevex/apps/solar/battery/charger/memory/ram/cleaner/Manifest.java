/*
 * Holds permission names as string constants: one package-specific C2D message permission and the
 * platform cache-clearing permission.
 */
package com.welbevex.apps.solar.battery.charger.memory.ram.cleaner;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.welbevex.apps.solar.battery.charger.permission.C2D_MESSAGE";
    public static final String CLEAR_APP_CACHE = "android.permission.CLEAR_APP_CACHE";
  }
}
