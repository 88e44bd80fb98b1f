/*
 * Checks the power-mode screens. A mode button on sink_Battery opens sink_UpdateModeActivity and
 * leaves the mode in a static field. That screen's save button writes brightness and screen
 * timeout to system settings and the mode id to SharedPreference, but only once WRITE_SETTINGS is
 * allowed. A second test checks the route through the system battery saver when power-save mode is
 * on.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_UpdateModeActivity;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package to the given mode.
     */
    void canWrite(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Presses a mode button, checks which screen opens and the mode string it set, then opens that
     * screen and presses save. The screen is returned for the caller's checks.
     */
    sink_UpdateModeActivity pressAndApply(sink_Battery b, int button, String mode) {
        b.findViewById(button).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(sink_UpdateModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mode, sink_UpdateModeActivity.mode_action);
        sink_UpdateModeActivity u = Robolectric.buildActivity(sink_UpdateModeActivity.class, next).setup().get();
        u.findViewById(R.id.btn_modeupd_save).performClick();
        return u;
    }

    /**
     * -2 is the default returned when a setting is missing, so a value that was never written
     * fails the comparison.
     */
    void assertApplied(sink_UpdateModeActivity u, int bright, long timeout, int mode) {
        assertEquals(bright, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -2));
        assertEquals(timeout, Settings.System.getLong(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -2));
        assertEquals(mode, new SharedPreference(app).getMode_id());
        assertTrue(u.isFinishing());
    }

    @Test
    public void powerModes() {
        sink_Battery b = BatteryTest.open(75, new Intent()).get();
        canWrite(AppOpsManager.MODE_ERRORED);
        sink_UpdateModeActivity u = pressAndApply(b, R.id.ultrapowersavingmode, "3");
        // With the op denied, save sends the user to the write-settings screen and the activity
        // stays open.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(u).getNextStartedActivity().getAction());
        assertFalse(u.isFinishing());
        canWrite(AppOpsManager.MODE_ALLOWED);
        // The same activity saves again once the op is allowed. It writes brightness 40 on the 0
        // to 255 scale, a 15000 ms timeout and mode 3.
        u.findViewById(R.id.btn_modeupd_save).performClick();
        assertApplied(u, 40, 15000, 3);

        // Bluetooth is unsupported, so the off mode must apply without an adapter. It sets
        // brightness 204 and a 600000 ms timeout, which is ten minutes.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false); // a device without Bluetooth
        u = pressAndApply(b, R.id.offmode, "1");
        assertApplied(u, 204, 600000, 1);

        // Built with no intent; back still returns to sink_Battery and finishes.
        u = Robolectric.buildActivity(sink_UpdateModeActivity.class).setup().get();
        u.findViewById(R.id.btn_modeupd_back).performClick();
        assertEquals(sink_Battery.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
        assertTrue(u.isFinishing());
    }

    @Test
    public void maxModeThroughSystemSaverStaysMax() {
        Intent saver = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = "BatterySaver";
        // The battery saver intent is made resolvable so that the click below can start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(saver, ri);
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<sink_Battery> c = BatteryTest.open(75, new Intent());
        // Opening the battery screen while power-save mode is on records mode 2.
        assertEquals(2, new SharedPreference(app).getMode_id());
        c.get().findViewById(R.id.ultrapowersavingmode).performClick();
        // In this state, the ultra mode button opens the system battery saver through
        // startActivityForResult instead of opening sink_UpdateModeActivity.
        assertEquals(saver.getAction(), shadowOf(c.get()).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(false);
        // After power-save mode is turned off, resuming applies mode 3 directly. The checks expect
        // brightness 40, mode id 3 and a remaining time of 39 h 26 m, the max-mode estimate
        // BatteryTest shows at level 75.
        c.pause().resume();
        assertEquals(40, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -2));
        assertEquals(3, new SharedPreference(app).getMode_id());
        assertEquals("39 h 26 m", ((TextView) c.get().findViewById(R.id.txt_battery_remaining_time)).getText().toString());
    }
}
