package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Battery;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Optimize;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_NotificationService;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizeListTest {
    @Test
    public void notificationTapListsAppsAndBackReturnsThem() {
        sink_NotificationService s = Robolectric.buildService(sink_NotificationService.class).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ArrayList<sink_AppOptimizeModel> apps = new ArrayList<>();
        for (String p : new String[] {s.getPackageName(), "com.other"}) {
            sink_AppOptimizeModel m = new sink_AppOptimizeModel();
            m.setPackageName(p);
            m.setAppcpu("12");
            apps.add(m);
        }
        tap.putExtra("apps", apps);
        sink_Optimize a = Robolectric.buildActivity(sink_Optimize.class, tap).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.mOptimize);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Battery Charger", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        assertEquals("CPU:12.0%", ((TextView) row.findViewById(R.id.cpuusage)).getText().toString());

        a.onBackPressed();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(sink_Battery.class.getName(), back.getComponent().getClassName());
        ArrayList<?> returned = (ArrayList<?>) back.getSerializableExtra("apps");
        assertEquals("com.other", ((sink_AppOptimizeModel) returned.get(1)).getPackageName());
        assertEquals(2, returned.size());
        assertTrue(a.isFinishing());
    }
}
