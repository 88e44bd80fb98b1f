/*
 * Follows the app's launch intent to FirstActivity. It checks that the activity starts
 * sink_NotificationService, that each home button opens its screen, that the settings checkbox can
 * stop the service from starting, and that the storage helpers read StatFs.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Environment;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;
import com.welbevex.apps.solar.battery.charger.sink_Activities.*;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_NotificationService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensScreensStartsServiceAndSizesStorage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs onCreate through onResume. The notification service is expected to start
        // during it while the settings checkbox is unset.
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        assertEquals(sink_NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        int[] ids = {R.id.btn_battery, R.id.btn_ram, R.id.btn_boost, R.id.btn_storage, R.id.btn_settings, R.id.btn_more_apps};
        Class<?>[] opened = {sink_Battery.class, sink_Ram.class, sink_Ram.class, sink_Storage.class, sink_Setting.class, PromotionalApps.class};
        // The RAM and boost buttons both open sink_Ram. They differ only in the isRamclean flag
        // they write first: true for RAM and false for boost.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            if (i == 1) assertTrue(new SharedPreference(a).getisRamclean());
            if (i == 2) assertFalse(new SharedPreference(a).getisRamclean());
        }

        app.getSharedPreferences("settings", 0).edit().putBoolean("checkbox", false).commit();
        // With checkbox set to false, a fresh FirstActivity starts no service. The earlier start
        // was already taken off the queue by getNextStartedService, so null here means no new
        // start.
        Robolectric.buildActivity(FirstActivity.class, launch).setup();
        assertNull(shadowOf(app).getNextStartedService());

        // Registers 1000 blocks in all, 400 free and 300 available. The asserted available size
        // uses the 300 available blocks, not the 400 free ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 300);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, FirstActivity.getTotalExternalMemorySize());
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, FirstActivity.getAvailableExternalMemorySize());
    }
}
