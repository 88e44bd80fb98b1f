/*
 * Wraps one Android SharedPreferences file, named by PREFER_NAME, behind typed setter and getter
 * pairs, one pair per stored setting. Every method reopens the file from the static context stored
 * by the constructor, so an instance must be constructed before use, and all instances share the
 * most recently supplied context. Setters write through a fresh local editor and commit()
 * synchronously, while getters return a fixed default when the key is absent. The strings in the
 * public static fields are the names stored on the device, and several differ from the setting
 * they serve, such as the timeout stored under "task_id".
 */
package com.welbevex.apps.solar.battery.charger.sink_Model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    /**
     * Public and static, so every instance and any outside caller share one handle, and each
     * method reassigns it before use.
     */
    public static SharedPreferences pref;
    /**
     * Set only by the constructor. Every setter declares its own local editor that shadows this
     * field, so nothing in the class commits through it.
     */
    static private SharedPreferences.Editor editor;
    /**
     * Static: constructing a new instance with a different context changes the context that every
     * existing instance uses.
     */
    private static Context _context;
    // Sharedpref file name
    public static final String PREFER_NAME = "TodoPrefrences";
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the file is private to this app. The field is
     * not final, so changing it affects every later open.
     */
    public static int PRIVATE_MODE = 0;

    /**
     * These strings are the key names stored on the device. Renaming one leaves values written
     * under the old name unread, and its getter then falls back to its default.
     */
    public static String mode_id = "cat_id";
    public static String mode_bright = "cat_position";
    public static String mode_name = "cat_name";
    public static String mode_selected = "select";
    public static String mode_timeout = "task_id";
    public static String mode_vibrate = "task_data";
    public static String mode_wifi = "task_time";
    public static String mode_bluetooth = "task_date";
    public static String mode_sync = "uri";
    public static String mode_feedback = "tuneuri";
    /**
     * The mid-mode extension text is stored under this key, whose spelling is unrelated to that
     * setting.
     */
    public static String mid_mode_ext = "alarmopt";
    public static String battery_hour = "batteryhour";
    public static String battery_standby = "batterystandby";
    public static String battery_sms = "batterysms";
    public static String battery_network = "batterynetwork";
    public static String battery_music = "batterymusic";
    public static String battery_video = "batteryvideo";
    public static String app_package = "apppkg";
    public static String app_noti_name = "appnotiname";
    public static String app_noti_in = "notiin";
    public static String app_noti_status = "notistatus";
    public static String charge_noti_status = "chargestatus";
    public static String charge_service_status = "chargeservicestatus";
    public static String monitor_activity_inapp = "monitorstatus";

    /**
     * The suppression covers the editor obtained here without a commit, and no write in this class
     * goes through that editor.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreference(final Context context) {
        // constructor
        _context = context;
        // getSharedPreferences returns the same file for the same name within a process, so
        // reopening it in every method reads the same data.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Stored with putInt, so this key must be read with getInt; reading it as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public void setMode_id(final int IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(mode_id, IncVal);
        // commit() writes to disk before returning, and its boolean success result is discarded
        // here.
        editor.commit();
    }

    public int getMode_id() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns 1 until setMode_id has stored a value.
        return pref.getInt(mode_id, 1);
    }

    public void setMode_name(final String IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        // putString replaces any earlier value under this key, whatever type that value had.
        editor.putString(mode_name, IncVal);
        editor.commit();
    }

    public String getMode_name() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns null when nothing has been stored, so callers must handle null before using the
        // string.
        return pref.getString(mode_name, null);
    }

    public void setMode_bright(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_bright, OutVal);
        editor.commit();
    }

    public String getMode_bright() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // The default is the text "50", not a number, so a caller that needs a number must parse
        // it.
        return pref.getString(mode_bright, "50");
    }

    public void setMode_timeout(final String message) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_timeout, message);
        editor.commit();
    }

    public String getMode_timeout() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns the text "30" while the key is unset.
        return pref.getString(mode_timeout, "30");
    }

    public void setMode_vibrate(final String message) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_vibrate, message);
        editor.commit();
    }

    public String getMode_vibrate() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(mode_vibrate, null);
    }

    public void setMode_wifi(final String IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_wifi, IncVal);
        editor.commit();
    }

    public String getMode_wifi() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(mode_wifi, null);
    }

    public void setMode_bluetooth(final String IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_bluetooth, IncVal);
        editor.commit();
    }

    public String getMode_bluetooth() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(mode_bluetooth, null);
    }

    public void setMode_sync(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_sync, OutVal);
        editor.commit();
    }

    public String getMode_sync() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(mode_sync, null);
    }

    public void setMode_feedback(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mode_feedback, OutVal);
        editor.commit();
    }

    public String getMode_feedback() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(mode_feedback, null);
    }

    public void setMidMode_ext(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(mid_mode_ext, OutVal);
        editor.commit();
    }

    public String getMidMode_ext() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns "10 h 50 m" until CalBatteryHour.mode_mid_extension stores a band value.
        return pref.getString(mid_mode_ext, "10 h 50 m");
    }

    public void setBattery_hour(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(battery_hour, OutVal);
        editor.commit();
    }

    public String getBattery_hour() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns null until one of CalBatteryHour's battery methods or mode_max_extension has
        // stored a time, since all of them write this one key.
        return pref.getString(battery_hour, null);
    }

    public void setBattery_standby(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(battery_standby, OutVal);
        editor.commit();
    }

    public String getBattery_standby() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(battery_standby, null);
    }

    public void setBattery_sms(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(battery_sms, OutVal);
        editor.commit();
    }

    public String getBattery_sms() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(battery_sms, null);
    }

    public void setBattery_network(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(battery_network, OutVal);
        editor.commit();
    }

    public String getBattery_network() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(battery_network, null);
    }

    public void setBattery_music(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(battery_music, OutVal);
        editor.commit();
    }

    public String getBattery_music() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(battery_music, null);
    }

    public void setBattery_video(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(battery_video, OutVal);
        editor.commit();
    }

    public String getBattery_video() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(battery_video, null);
    }

    /**
     * An int key, read back with a default of 1 like mode_id.
     */
    public void setMode_selected(final int OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(mode_selected, OutVal);
        editor.commit();
    }

    public int getMode_selected() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(mode_selected, 1);
    }

    /**
     * Stored as an int with a default of 1, not as a string.
     */
    public void setApp_package(final int OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(app_package, OutVal);
        editor.commit();
    }

    public int getApp_package() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(app_package, 1);
    }

    public void setApp_noti_name(final String OutVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(app_noti_name, OutVal);
        editor.commit();
    }

    public String getApp_noti_name() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(app_noti_name, null);
    }

    public void setApp_noti_in(final boolean IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(app_noti_in, IncVal);
        editor.commit();
    }

    /**
     * The Boolean is auto-boxed from getBoolean's primitive result, so it is never null; it
     * defaults to true.
     */
    public Boolean getApp_noti_in() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(app_noti_in, true);
    }

    /**
     * Writes the key named by app_noti_status. This pair of methods is the only code that uses
     * that key, and the flag reads true until set.
     */
    public void setisRamclean(final boolean IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(app_noti_status, IncVal);
        editor.commit();
    }

    public Boolean getisRamclean() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(app_noti_status, true);
    }

    public void setCharge_noti_status(final boolean IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(charge_noti_status, IncVal);
        editor.commit();
    }

    public Boolean getCharge_noti_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // The only boolean here that defaults to false; all the others default to true.
        return pref.getBoolean(charge_noti_status, false);
    }

    public void setCharge_service_status(final boolean IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(charge_service_status, IncVal);
        editor.commit();
    }

    public Boolean getCharge_service_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(charge_service_status, true);
    }

    /**
     * Reads true on a device where nothing has been stored yet.
     */
    public void setMonitor_activity_inapp(final boolean IncVal) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(monitor_activity_inapp, IncVal);
        editor.commit();
    }

    public Boolean getMonitor_activity_inapp() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(monitor_activity_inapp, true);
    }
}
