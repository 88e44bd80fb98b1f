/*
 * Maps a battery charge level onto a fixed remaining-time string and saves it through
 * SharedPreference, with one lookup table per mode. Each method splits the level into ten bands of
 * ten points (90 and up, 80 to 89, and so on down to below 10) and writes that band's text with a
 * single commit. mode_off_battery, mode_mid_battery, mode_max_battery and mode_max_extension all
 * write the same battery-hour key, so whichever runs last decides what getBattery_hour returns.
 * mode_mid_extension writes the separate mid-mode extension key instead.
 */
package com.welbevex.apps.solar.battery.charger.sink_BatteryHour;

import android.content.Context;

import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;

public class CalBatteryHour {
    /**
     * Replaced on each call with a fresh SharedPreference built from the caller's context, and no
     * method reads anything back from it between calls.
     */
    static SharedPreference sharedPreference_obj;

    /**
     * Takes an int level, and the chain has no outer bounds, so values above 100 fall in the top
     * band and negative ones in the bottom band. Example: 73 fails >= 90 and >= 80, then matches
     * >= 70, so "15 h 18 m" is stored.
     */
    public static void mode_off_battery(Context context, int bettry_value) {
        // Building the wrapper also sets SharedPreference's static context, which its setters use
        // to open the preference file.
        sharedPreference_obj = new SharedPreference(context);

        if (bettry_value >= 90) {
            sharedPreference_obj.setBattery_hour("18 h 25 m");
        } else if (bettry_value < 90 && bettry_value >= 80) {
            sharedPreference_obj.setBattery_hour("16 h 45 m");
        } else if (bettry_value < 80 && bettry_value >= 70) {
            sharedPreference_obj.setBattery_hour("15 h 18 m");
        } else if (bettry_value < 70 && bettry_value >= 60) {
            sharedPreference_obj.setBattery_hour("13 h 19 m");
        } else if (bettry_value < 60 && bettry_value >= 50) {
            sharedPreference_obj.setBattery_hour("10 h 49 m");
        } else if (bettry_value < 50 && bettry_value >= 40) {
            sharedPreference_obj.setBattery_hour("8 h 53 m");
        } else if (bettry_value < 40 && bettry_value >= 30) {
            sharedPreference_obj.setBattery_hour("6 h 10 m");
        } else if (bettry_value < 30 && bettry_value >= 20) {
            sharedPreference_obj.setBattery_hour("4 h 25 m");
        } else if (bettry_value < 20 && bettry_value >= 10) {
            sharedPreference_obj.setBattery_hour("2 h 05 m");
        } else if (bettry_value < 10) {
            sharedPreference_obj.setBattery_hour("1 h 28 m");
        }
    }

    /**
     * Same band layout as mode_off_battery with longer times: a level of 50 fails >= 60, matches
     * >= 50 and stores "19 h 00 m".
     */
    public static void mode_mid_battery(Context context, int bettry_value) {
        sharedPreference_obj = new SharedPreference(context);

        if (bettry_value >= 90) {
            sharedPreference_obj.setBattery_hour("30 h 20 m");
        } else if (bettry_value < 90 && bettry_value >= 80) {
            sharedPreference_obj.setBattery_hour("27 h 30 m");
        } else if (bettry_value < 80 && bettry_value >= 70) {
            sharedPreference_obj.setBattery_hour("24 h 56 m");
        } else if (bettry_value < 70 && bettry_value >= 60) {
            sharedPreference_obj.setBattery_hour("22 h 45 m");
        } else if (bettry_value < 60 && bettry_value >= 50) {
            sharedPreference_obj.setBattery_hour("19 h 00 m");
        } else if (bettry_value < 50 && bettry_value >= 40) {
            sharedPreference_obj.setBattery_hour("16 h 25 m");
        } else if (bettry_value < 40 && bettry_value >= 30) {
            sharedPreference_obj.setBattery_hour("12 h 55 m");
        } else if (bettry_value < 30 && bettry_value >= 20) {
            sharedPreference_obj.setBattery_hour("9 h 50 m");
        } else if (bettry_value < 20 && bettry_value >= 10) {
            sharedPreference_obj.setBattery_hour("6 h 20 m");
        } else if (bettry_value < 10) {
            sharedPreference_obj.setBattery_hour("3 h 38 m");
        }
    }

    /**
     * Takes a float, so a fractional level falls into the band of its lower edge: 89.5 fails >= 90
     * and stores "41 h 55 m". A NaN level fails every comparison, including < 10, so nothing is
     * written and the previously stored value stays.
     */
    public static void mode_max_battery(Context context, float bettry_value) {
        sharedPreference_obj = new SharedPreference(context);

        if (bettry_value >= 90) {
            sharedPreference_obj.setBattery_hour("44 h 46 m");
        } else if (bettry_value < 90 && bettry_value >= 80) {
            sharedPreference_obj.setBattery_hour("41 h 55 m");
        } else if (bettry_value < 80 && bettry_value >= 70) {
            sharedPreference_obj.setBattery_hour("39 h 26 m");
        } else if (bettry_value < 70 && bettry_value >= 60) {
            sharedPreference_obj.setBattery_hour("36 h 49 m");
        } else if (bettry_value < 60 && bettry_value >= 50) {
            sharedPreference_obj.setBattery_hour("32 h 54 m");
        } else if (bettry_value < 50 && bettry_value >= 40) {
            sharedPreference_obj.setBattery_hour("29 h 43 m");
        } else if (bettry_value < 40 && bettry_value >= 30) {
            sharedPreference_obj.setBattery_hour("24 h 20 m");
        } else if (bettry_value < 30 && bettry_value >= 20) {
            sharedPreference_obj.setBattery_hour("19 h 30 m");
        } else if (bettry_value < 20 && bettry_value >= 10) {
            sharedPreference_obj.setBattery_hour("12 h 20 m");
        } else if (bettry_value < 10) {
            sharedPreference_obj.setBattery_hour("5 h 30 m");
        }
    }

    /**
     * Unlike the other four methods this one writes the mid-mode extension key, whose getter
     * returns "10 h 50 m" until a value is stored here.
     */
    public static void mode_mid_extension(Context context, float bettry_value) {
        sharedPreference_obj = new SharedPreference(context);

        if (bettry_value >= 90) {
            sharedPreference_obj.setMidMode_ext("11 h 55 m");
        } else if (bettry_value < 90 && bettry_value >= 80) {
            sharedPreference_obj.setMidMode_ext("10 h 45 m");
        } else if (bettry_value < 80 && bettry_value >= 70) {
            sharedPreference_obj.setMidMode_ext("9 h 38 m");
        } else if (bettry_value < 70 && bettry_value >= 60) {
            sharedPreference_obj.setMidMode_ext("8 h 11 m");
        } else if (bettry_value < 60 && bettry_value >= 50) {
            sharedPreference_obj.setMidMode_ext("7 h 32 m");
        } else if (bettry_value < 50 && bettry_value >= 40) {
            sharedPreference_obj.setMidMode_ext("6 h 45 m");
        } else if (bettry_value < 40 && bettry_value >= 30) {
            sharedPreference_obj.setMidMode_ext("5 h 25 m");
        } else if (bettry_value < 30 && bettry_value >= 20) {
            sharedPreference_obj.setMidMode_ext("4 h 15 m");
        } else if (bettry_value < 20 && bettry_value >= 10) {
            sharedPreference_obj.setMidMode_ext("2 h 10 m");
        } else if (bettry_value < 10) {
            sharedPreference_obj.setMidMode_ext("1 h 28 m");
        }
    }

    /**
     * Writes the same battery-hour key as the three battery methods and overwrites their result.
     * For example, 9.9 stores "1 h 28 m", the same text mode_off_battery and mode_mid_extension
     * use for their bottom band.
     */
    public static void mode_max_extension(Context context, float bettry_value) {
        sharedPreference_obj = new SharedPreference(context);

        if (bettry_value >= 90) {
            sharedPreference_obj.setBattery_hour("26 h 21 m");
        } else if (bettry_value < 90 && bettry_value >= 80) {
            sharedPreference_obj.setBattery_hour("25 h 10 m");
        } else if (bettry_value < 80 && bettry_value >= 70) {
            sharedPreference_obj.setBattery_hour("24 h 8 m");
        } else if (bettry_value < 70 && bettry_value >= 60) {
            sharedPreference_obj.setBattery_hour("23 h 30 m");
        } else if (bettry_value < 60 && bettry_value >= 50) {
            sharedPreference_obj.setBattery_hour("22 h 15 m");
        } else if (bettry_value < 50 && bettry_value >= 40) {
            sharedPreference_obj.setBattery_hour("20 h 50 m");
        } else if (bettry_value < 40 && bettry_value >= 30) {
            sharedPreference_obj.setBattery_hour("18 h 10 m");
        } else if (bettry_value < 30 && bettry_value >= 20) {
            sharedPreference_obj.setBattery_hour("15 h 5 m");
        } else if (bettry_value < 20 && bettry_value >= 10) {
            sharedPreference_obj.setBattery_hour("10 h 15 m");
        } else if (bettry_value < 10) {
            sharedPreference_obj.setBattery_hour("1 h 28 m");
        }
    }
}
