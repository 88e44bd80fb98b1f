/*
 * Force-stops the apps queued in sink_Battery.apppkg one by one. Started with accessibility_layout
 * set, it shows an overlay and opens the first app's details settings screen; as that screen's
 * events arrive it clicks the force stop button, then the confirm dialog's OK, goes back, drops the
 * app from the queue and takes the next. With none left it removes the overlay.
 */
package com.welbevex.apps.solar.battery.charger.sink_Services;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;

public class sink_CheckAccessibilityService extends AccessibilityService {
    public static boolean accessibility_layout;
    /** Non-null exactly while the overlay shows. */
    public static WindowManager windowManager;
    static View overlay;
    /** The package being stopped, null while idle; step 0 waits for force stop, 1 for OK. */
    String current;
    int step;

    /** True when this service's component is listed in ENABLED_ACCESSIBILITY_SERVICES. */
    public static boolean isAccessibilityEnabled(Context context) {
        ComponentName me = new ComponentName(context, sink_CheckAccessibilityService.class);
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        for (String s : TextUtils.split(enabled, ":")) {
            if (me.equals(ComponentName.unflattenFromString(s))) {
                return true;
            }
        }
        return false;
    }

    public static void remove_view() {
        if (windowManager != null && overlay != null) {
            windowManager.removeView(overlay);
        }
        overlay = null;
        windowManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (accessibility_layout) {
            accessibility_layout = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                show_view();
            }
            next();
        }
        return START_NOT_STICKY;
    }

    void show_view() {
        remove_view();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        overlay = LayoutInflater.from(this).inflate(R.layout.sink_accessibility_overlay, null);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, params);
    }

    /** Opens the next queued app's details screen, or removes the overlay when none is left. */
    void next() {
        if (sink_Battery.apppkg == null || sink_Battery.apppkg.isEmpty()) {
            current = null;
            remove_view();
            return;
        }
        current = sink_Battery.apppkg.get(0).getPackageName();
        step = 0;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + current));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Goes back from the details screen, drops the app from the queue and takes the next. */
    void done() {
        performGlobalAction(GLOBAL_ACTION_BACK);
        if (!sink_Battery.apppkg.isEmpty()) {
            sink_Battery.apppkg.remove(0);
        }
        next();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (current == null) {
            return;
        }
        AccessibilityNodeInfo root = event.getSource() != null ? event.getSource() : getRootInActiveWindow();
        if (step == 0) {
            AccessibilityNodeInfo stop = find(root, "force_stop_button", "Force stop");
            if (stop != null) {
                if (stop.isEnabled()) {
                    stop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    step = 1;
                } else {
                    // Already stopped: no dialog will come.
                    done();
                }
            }
        } else {
            AccessibilityNodeInfo ok = find(root, "android:id/button1", "OK");
            if (ok != null) {
                ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                done();
            }
        }
    }

    /** Walks the tree for a node whose view id ends with viewId or whose text is text. */
    static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String viewId, String text) {
        if (node == null) {
            return null;
        }
        String id = node.getViewIdResourceName();
        CharSequence t = node.getText();
        if ((id != null && id.endsWith(viewId)) || (t != null && text.equalsIgnoreCase(t.toString()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), viewId, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        remove_view();
        super.onDestroy();
    }
}
