/*
 * Checks the settings screen opened from FirstActivity's settings button. Its notification switch
 * must stop and restart the notification service and persist that state in the "settings"
 * preferences, and its links must start the matching intents. viewHandler() is shared with
 * PromotionalAppsTest to make a URI scheme resolvable once activity checking is on.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.support.v7.widget.SwitchCompat;
import com.welbevex.apps.solar.battery.charger.sink_Activities.FirstActivity;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Setting;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_NotificationService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Registers a placeholder activity for ACTION_VIEW on the scheme with the DEFAULT category,
     * which implicit startActivity calls need to resolve; addActivityIfNotPresent lets a repeated
     * call for the same scheme reuse the component.
     */
    static void viewHandler(String scheme) {
        ComponentName cn = new ComponentName("viewer." + scheme, "V");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    @Test
    public void switchKeepsServiceStateAndLinksOpenPages() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication sa = shadowOf(app);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btn_settings).performClick();
        Intent open = shadowOf(first).getNextStartedActivity();
        // Drains the service start already queued during setup, so the later getNextStartedService
        // sees only the one the switch causes.
        sa.getNextStartedService();
        sink_Setting s = Robolectric.buildActivity(sink_Setting.class, open).setup().get();
        SwitchCompat sw = s.findViewById(R.id.swRamNotification);
        assertTrue(sw.isChecked());
        sw.performClick();
        String service = sink_NotificationService.class.getName();
        assertEquals(service, sa.getNextStoppedService().getComponent().getClassName());
        SharedPreferences p = app.getSharedPreferences("settings", 0);
        // Each default is the opposite of the expected value, so a missing key fails the check
        // instead of passing it.
        assertFalse(p.getBoolean("checkbox", true));
        assertFalse(p.getBoolean("servicerunning", true));

        // A fresh instance built from the same intent must read the switch state back from
        // storage.
        s = Robolectric.buildActivity(sink_Setting.class, open).setup().get();
        sw = s.findViewById(R.id.swRamNotification);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertEquals(service, sa.getNextStartedService().getComponent().getClassName());
        assertTrue(p.getBoolean("checkbox", false));

        ShadowActivity sh = shadowOf(s);
        s.findViewById(R.id.mPrivacyPolicy).performClick();
        assertEquals("https://policy.example/2018/03/privacy-policy.html", sh.getNextStartedActivity().getDataString());
        s.findViewById(R.id.mShare).performClick();
        Intent chooser = sh.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        // startActivity now throws when nothing resolves. With only an https handler, the rate
        // link opens the https store page; after a market handler is added, it uses the market
        // URI.
        sa.checkActivities(true);
        viewHandler("https");
        s.findViewById(R.id.mRate_us).performClick();
        assertEquals("https://play.google.com/store/details?id=" + app.getPackageName(), sh.getNextStartedActivity().getDataString());
        viewHandler("market");
        s.findViewById(R.id.mRate_us).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), sh.getNextStartedActivity().getDataString());
        s.findViewById(R.id.adlayout).performClick();
        // The ad banner opens the store entry of a fixed other package, not this app's.
        assertEquals("market://details?id=com.sink.apps.battery.saver", sh.getNextStartedActivity().getDataString());
    }
}
