/*
 * Checks two list adapters under Robolectric. The RAM adapter's row has an end button that stops a
 * package, lists the apps again and refreshes the RAM screen header. The battery adapter names
 * each row by the installed app's label. Both tests inflate their rows into one FrameLayout parent
 * built on the test application.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.natasa.progressviews.CircleProgressBar;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_ListHeaderRam;
import com.welbevex.apps.solar.battery.charger.sink_Adapter.sink_BatteryAppAdapter;
import com.welbevex.apps.solar.battery.charger.sink_Adapter.sink_RamAppAdapter;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppModel;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    final Application app = RuntimeEnvironment.getApplication();
    final FrameLayout parent = new FrameLayout(app);

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ramAppAdapterRowEndsAppAndUpdatesRamHeader() {
        // The shadowed memory figures give the header's numbers. 4L << 30 is 4096 MB total and 1L
        // << 30 is 1024 MB free, which leaves 3072 MB used, and 3072 / 4096 is the asserted 75%.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4L << 30;
        mi.availMem = 1L << 30;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(mi);
        sink_ListHeaderRam header = new sink_ListHeaderRam(app, parent); // the RAM screen's header
        sink_RamAppAdapter ad = new sink_RamAppAdapter(app);
        // list is static, so rows added here are shared by every adapter instance. The row must be
        // in place before getView reads position 0. The asserted 117 MB matches 120000 divided by
        // 1024, truncated.
        sink_RamAppAdapter.list.add(new sink_AppModel(null, "One", "120000", "com.a.one"));
        View row = ad.getView(0, null, parent);
        assertEquals("One", text(row, R.id.appname));
        assertEquals("RAM:117MB", text(row, R.id.ramusage));

        // Ending the app goes through ActivityManager, and the shadow records the package it was
        // given as the background package.
        row.findViewById(R.id.btnend).performClick();
        assertEquals("com.a.one", shadowOf(am).getBackgroundPackage());
        assertEquals(0, ad.getCount()); // listed again: the host runs no apps
        assertEquals("Background Applications: 0", text(header, R.id.totalapps));
        assertEquals("75%", ((CircleProgressBar) header.findViewById(R.id.ram_progress)).getText());
        assertEquals("1024 MB free", text(header, R.id.txtfreeram));
        assertEquals("System and Apps: 3072 MB", text(header, R.id.txtsysapps));
        assertEquals("Total: 4096 MB (excluded reserved memory)", text(header, R.id.txttotalram));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void batteryAppAdapterNamesInstalledApps() {
        List<sink_AppOptimizeModel> rows = new ArrayList<>();
        for (String p : new String[]{app.getPackageName(), "com.not.installed"}) {
            sink_AppOptimizeModel m = new sink_AppOptimizeModel();
            m.setPackageName(p);
            rows.add(m);
        }
        // Raw types let the test call createViewHolder and bindViewHolder without naming the
        // adapter's holder class. View type 0 is used for both rows.
        RecyclerView.Adapter ad = new sink_BatteryAppAdapter(app, rows);
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(parent, 0);
            ad.bindViewHolder(h, i);
            names[i] = text(h.itemView, R.id.appname);
        }
        // The test's own package resolves to the app_name label. The package that is not installed
        // gets an empty name rather than an error.
        assertArrayEquals(new String[]{app.getString(R.string.app_name), ""}, names);
        ((sink_BatteryAppAdapter) ad).remove(0);
        assertEquals(1, ad.getItemCount());
    }
}
