/*
 * Drives the battery screen through a sticky battery broadcast. Each opening first posts a level
 * out of 100 and then builds the activity. The test reads the gauge, the three time estimates, the
 * optimise count and button, and the intents the buttons start. A second screen, opened with two
 * apps in the "apps" extra, checks the count, the enabled button and the low-level colour. A last
 * step checks that CalBatteryHour.mode_max_extension stores its estimate in SharedPreference.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import com.natasa.progressviews.CircleProgressBar;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;
import com.welbevex.apps.solar.battery.charger.sink_BatteryHour.CalBatteryHour;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {
    /**
     * The broadcast is sticky, so the screen receives it whenever it registers for
     * ACTION_BATTERY_CHANGED. With EXTRA_SCALE fixed at 100, the level is the percentage shown.
     */
    static void level(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Posts the level before setup so that the activity's first read already sees it. The intent's
     * class is overwritten, so callers pass only extras. OptimizeTest and PowerModesTest reuse
     * this helper.
     */
    static ActivityController<sink_Battery> open(int level, Intent i) {
        level(level);
        return Robolectric.buildActivity(sink_Battery.class, i.setClass(RuntimeEnvironment.getApplication(), sink_Battery.class)).setup();
    }

    static String text(sink_Battery a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryScreen() {
        // apppkg is static and outlives a single test, so it is reset to an empty list. The screen
        // then shows 0 apps and a disabled optimize button.
        sink_Battery.apppkg = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<sink_Battery> c = open(75, new Intent());
        sink_Battery a = c.get();
        // Runs the posted and delayed work that falls within five seconds of main-looper time
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("75%", ((CircleProgressBar) a.findViewById(R.id.battery_progress)).getText());
        assertEquals("15 h 18 m", text(a, R.id.txt_battery_remaining_time));
        assertEquals("24 h 56 m", text(a, R.id.tv_mid_mode));
        assertEquals("39 h 26 m", text(a, R.id.tv_max_mode));
        assertEquals("Optimising 0 apps", text(a, R.id.txt_optimise_apps));
        assertFalse(a.findViewById(R.id.optimize).isEnabled());
        level(60); // back on the screen later, the gauge shows the level then
        // Pausing and resuming, then idling again, makes the screen read the newer sticky level of
        // 60.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("60%", ((CircleProgressBar) a.findViewById(R.id.battery_progress)).getText());

        Intent usage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = "PowerUsageSummary";
        // Registering a resolver for ACTION_POWER_USAGE_SUMMARY makes that intent resolvable on
        // the test host before the detail button is clicked.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(usage, ri);
        a.findViewById(R.id.battery_detail).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(a).getNextStartedActivity().getAction());

        ArrayList<sink_AppOptimizeModel> apps = new ArrayList<>();
        apps.add(new sink_AppOptimizeModel());
        apps.add(new sink_AppOptimizeModel());
        // A second activity opens at 15% with two apps. The extra sets the count to 2 and enables
        // the optimize button, and the estimate drops to 2 h 05 m, drawn in the red colour.
        sink_Battery b = open(15, new Intent().putExtra("apps", apps)).get();
        assertEquals("Optimising 2 apps", text(b, R.id.txt_optimise_apps));
        assertTrue(b.findViewById(R.id.optimize).isEnabled());
        assertEquals("2 h 05 m", text(b, R.id.txt_battery_remaining_time));
        assertEquals(app.getResources().getColor(R.color.red),
                ((TextView) b.findViewById(R.id.txt_battery_remaining_time)).getCurrentTextColor());

        // the max extension estimates grow with the level
        CalBatteryHour.mode_max_extension(app, 85);
        // The estimate is read back from the preferences rather than from a view, so this checks
        // mode_max_extension as a writer to SharedPreference.
        assertEquals("25 h 10 m", new SharedPreference(app).getBattery_hour());
    }
}
