/*
 * Starts sink_NotificationService and checks what it leaves behind. It sets a flag in the
 * "settings" preferences, creates one channel and posts an ongoing notification. The
 * notification's text counts draining apps, and its tap opens sink_Optimize with the shared app
 * list. Destroying the service leaves nothing posted.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Optimize;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_NotificationService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void serviceNotifiesDrainingAppsUntilStopped() {
        // Calls create and then startCommand with flags 0 and start id 1, so onStartCommand has
        // run before anything is read.
        ServiceController<sink_NotificationService> c =
                Robolectric.buildService(sink_NotificationService.class).create().startCommand(0, 1);
        sink_NotificationService s = c.get();
        assertTrue(s.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("servicerunning", false));
        ShadowNotificationManager nm = shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, nm.getNotificationChannels().size());
        Notification n = nm.getAllNotifications().get(0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // This host lists no app processes: an empty queue, and the tap carries it to sink_Optimize.
        assertEquals("0 apps drain the battery", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(sink_Optimize.class.getName(), tap.getComponent().getClassName());
        // assertSame shows that the tap intent holds the very list object stored in
        // sink_Battery.apppkg. Changes to that static list therefore show up in what sink_Optimize
        // receives.
        assertSame(sink_Battery.apppkg, tap.getSerializableExtra("apps"));
        assertTrue(((List<?>) tap.getSerializableExtra("apps")).isEmpty());
        c.destroy();
        // Destroying the service leaves no notification posted.
        assertEquals(0, nm.size());
    }
}
