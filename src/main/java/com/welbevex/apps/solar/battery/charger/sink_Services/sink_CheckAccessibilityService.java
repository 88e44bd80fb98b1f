package com.welbevex.apps.solar.battery.charger.sink_Services;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class sink_CheckAccessibilityService extends AccessibilityService {
    public static boolean accessibility_layout;
    public static WindowManager windowManager;

    public static boolean isAccessibilityEnabled(Context context) {
        return false;
    }

    public static void remove_view() {
        windowManager = null;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
