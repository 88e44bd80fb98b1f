/*
 * Takes the tap intent from the notification service's notification, fills its "apps" extra with
 * three apps and opens sink_Optimize from it. The test checks the rows' names and CPU text. It
 * also checks that a later intent's list replaces the shown one, and that back hands the list to
 * sink_Battery and finishes the screen.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptimizeListTest {
    @Test
    public void notificationTapListsAppsAndBackReturnsThem() {
        // The service builds the tap intent, so the test reuses that intent's component and extras
        // instead of building its own.
        sink_NotificationService s = Robolectric.buildService(sink_NotificationService.class).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // This package is installed with a bold span over all six characters of its label. Its row
        // must still show the plain text Styled.
        PackageInfo styled = new PackageInfo(); // an app whose label carries a style
        styled.packageName = "com.styled";
        styled.applicationInfo = new ApplicationInfo();
        styled.applicationInfo.packageName = "com.styled";
        SpannableString label = new SpannableString("Styled");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        styled.applicationInfo.nonLocalizedLabel = label;
        shadowOf(s.getPackageManager()).installPackage(styled);
        ArrayList<sink_AppOptimizeModel> apps = new ArrayList<>();
        // Three rows: the app's own package, a package that is not installed and the styled one.
        // Each row's CPU value is the string 12.
        for (String p : new String[] {s.getPackageName(), "com.other", "com.styled"}) {
            sink_AppOptimizeModel m = new sink_AppOptimizeModel();
            m.setPackageName(p);
            m.setAppcpu("12");
            apps.add(m);
        }
        tap.putExtra("apps", apps);
        // visible attaches the window, so after idling the ListView is laid out and has child
        // views to count.
        ActivityController<sink_Optimize> c = Robolectric.buildActivity(sink_Optimize.class, tap).setup().visible();
        sink_Optimize a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.mOptimize);
        // The package that is not installed still gets a row, so the list keeps one row per model.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Battery Charger", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        // The CPU string 12 is shown as the float 12.0 followed by a percent sign.
        assertEquals("CPU:12.0%", ((TextView) row.findViewById(R.id.cpuusage)).getText().toString());
        assertEquals("Styled", ((TextView) list.getChildAt(2).findViewById(R.id.appname)).getText().toString());

        // a new intent's list replaces the shown one, and stays whole when handed over again
        Intent again = new Intent(tap).putExtra("apps", new ArrayList<>(apps.subList(0, 2)));
        // Delivering the same two-app intent twice checks that the list is replaced, not appended
        // to or emptied: the count must be 2, not 4 or 0.
        c.newIntent(again);
        c.newIntent(again);
        assertEquals(2, list.getAdapter().getCount());

        a.onBackPressed();
        Intent back = shadowOf(a).getNextStartedActivity();
        // Back starts sink_Battery with the current list, in order, under the same "apps" key, and
        // then finishes this screen.
        assertEquals(sink_Battery.class.getName(), back.getComponent().getClassName());
        ArrayList<?> returned = (ArrayList<?>) back.getSerializableExtra("apps");
        assertEquals("com.other", ((sink_AppOptimizeModel) returned.get(1)).getPackageName());
        assertEquals(2, returned.size());
        assertTrue(a.isFinishing());
    }
}
