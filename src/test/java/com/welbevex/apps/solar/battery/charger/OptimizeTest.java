/*
 * Tests the optimize flow. While sink_CheckAccessibilityService is not enabled, a row's button
 * guides the user to the accessibility settings. Once it is enabled, the button starts the
 * service, which opens each queued app's details page and clicks its Force stop and OK buttons
 * through accessibility events. The tests build these events by hand, with a source tree of a root
 * and one button, and read the clicks back from the node's shadow. A second test checks that the
 * battery screen's optimize button asks for the overlay permission first.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Optimize;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;
import com.welbevex.apps.solar.battery.charger.sink_Services.*;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
    /**
     * Each model gets CPU 3 so that its row has a value to show.
     */
    static ArrayList<sink_AppOptimizeModel> apps(String... pkgs) {
        ArrayList<sink_AppOptimizeModel> l = new ArrayList<>();
        for (String p : pkgs) { sink_AppOptimizeModel m = new sink_AppOptimizeModel(); m.setPackageName(p); m.setAppcpu("3"); l.add(m); }
        return l;
    }

    /**
     * Builds a window-state event whose source is a root with one child button carrying the given
     * text and enabled state. The shadow is used because an event obtained in a test has no source
     * node.
     */
    static AccessibilityEvent event(String text, boolean enabled) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(), b = AccessibilityNodeInfo.obtain();
        b.setText(text);
        b.setEnabled(enabled);
        shadowOf(root).addChild(b);
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        ((ShadowAccessibilityRecord) Shadow.extract(e)).setSourceNode(root);
        return e;
    }

    /**
     * True only if the service performed ACTION_CLICK on that single child button.
     */
    static boolean clicked(AccessibilityEvent e) {
        return shadowOf(e.getSource().getChild(0)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /**
     * Idles so that the list's rows exist, presses the first row's optimize button, and returns
     * the next started activity, or null when none was started.
     */
    Intent clickRow(sink_Optimize a) {
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) a.findViewById(R.id.mOptimize)).getChildAt(0).findViewById(R.id.btnoptimize).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void optimizeButtonGuidesThenForceStopsQueuedApps() {
        ShadowSettings.setCanDrawOverlays(true);
        // The static queue holds three packages while the intent carries only two. The service
        // later visits all three, so it works from apppkg.
        sink_Battery.apppkg = apps("com.a", "com.b", "com.c");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), sink_Optimize.class).putExtra("apps", apps("com.a", "com.b"));
        sink_Optimize a = Robolectric.buildActivity(sink_Optimize.class, in).setup().visible().get();

        // Service off: accessibility settings, and the guide names the service's entry.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, clickRow(a).getAction());
        Intent guide = shadowOf(a).getNextStartedService();
        assertEquals(sink_GuideService.class.getName(), guide.getComponent().getClassName());
        // The guide service, started with the intent the activity sent, shows a toast naming the
        // app's label and then stops itself.
        sink_GuideService g = Robolectric.buildService(sink_GuideService.class, guide).create().startCommand(0, 1).get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Battery Charger"));
        assertTrue(shadowOf(g).isStoppedBySelf());

        // Service on: it starts, shows the overlay and stops the queued apps in turn.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "x/.Y:" + a.getPackageName() + "/.sink_Services.sink_CheckAccessibilityService");
        // Null, because with the service enabled no settings screen opens.
        assertNull(clickRow(a));
        Intent start = shadowOf(a).getNextStartedService();
        // accessibility_layout is already set before the service itself runs.
        assertTrue(sink_CheckAccessibilityService.accessibility_layout);
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        int views = wm.getViews().size();
        sink_CheckAccessibilityService s = Robolectric.buildService(sink_CheckAccessibilityService.class, start)
                .create().startCommand(0, 1).get();
        assertNotNull(sink_CheckAccessibilityService.windowManager);
        // Creating the service adds exactly one overlay view to the window manager.
        assertEquals(views + 1, wm.getViews().size());
        for (String pkg : new String[] {"com.a", "com.b"}) {
            Intent details = shadowOf(s).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + pkg, details.getDataString());
            // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required for it to
            // start an activity.
            assertTrue((details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            AccessibilityEvent stop = event("Force stop", true), ok = event("OK", true);
            // Each app takes two events: Force stop is clicked on the first, then OK on the
            // confirming one.
            s.onAccessibilityEvent(stop);
            assertTrue(clicked(stop));
            s.onAccessibilityEvent(ok);
            assertTrue(clicked(ok));
        }
        // com.c is already stopped (button disabled): skipped without a click.
        assertEquals("package:com.c", shadowOf(s).getNextStartedActivity().getDataString());
        AccessibilityEvent off = event("Force stop", false);
        // A disabled Force stop button, as for an app that is already stopped, is not clicked, and
        // the service moves on.
        s.onAccessibilityEvent(off);
        assertFalse(clicked(off));
        assertTrue(sink_Battery.apppkg.isEmpty());
        // The service performs one global action per queued app, three in all, and the queue ends
        // empty.
        assertEquals(3, shadowOf(s).getGlobalActionsPerformed().size());
        // Once done, the service clears the static windowManager and removes its overlay, so the
        // view count returns to its earlier value.
        assertNull(sink_CheckAccessibilityService.windowManager);
        assertEquals(views, wm.getViews().size());
    }

    @Test
    public void batteryOptimizeButtonAsksForOverlayFirst() {
        // Without overlay permission, the button opens the overlay settings. Once the permission
        // is granted, the next click goes on to the accessibility settings, because the service is
        // not enabled in this test.
        ShadowSettings.setCanDrawOverlays(false);
        sink_Battery b = BatteryTest.open(50, new Intent().putExtra("apps", apps("com.a", "com.b"))).get();
        b.findViewById(R.id.optimize).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(b).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        b.findViewById(R.id.optimize).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(b).getNextStartedActivity().getAction());
    }
}
