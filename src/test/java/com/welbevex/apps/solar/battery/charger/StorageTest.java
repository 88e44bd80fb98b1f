/*
 * Checks the storage screen against a fake file system size and fake per-app cache stats. device()
 * installs one package per cache figure, records stats only for nonzero figures and makes
 * AsyncTasks run inline, so the cache scan finishes during setup. The first test reads the
 * figures, the gauge and the navigation targets. The second queues the scans so they run only
 * after the activity is recreated, and checks that the cache total is not counted twice.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.widget.TextView;


import com.natasa.progressviews.CircleProgressBar;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Storage;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /** Installs apps with the given cache bytes (0: no stats readable) and runs AsyncTasks inline. */
    static void device(long... caches) {
        Application app = RuntimeEnvironment.getApplication();
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        for (int i = 0; i < caches.length; i++) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "com.example.app" + i;
            shadowOf(app.getPackageManager()).installPackage(pi);
            // A zero leaves the package without stats, so the scan has to cope with an app it
            // cannot read.
            if (caches[i] == 0) continue;
            StorageStats st = new StorageStats();
            st.cacheBytes = caches[i];
            shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, pi.packageName, Process.myUserHandle(), st);
        }
        // Runs each AsyncTask on the calling thread; the second test overrides this again to queue
        // them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFiguresScansCacheAndGuidesToSettings() throws Exception {
        // 256 × 4096 bytes is 1 MB, so the block counts below read as megabytes.
        int mb = 256; // 4096-byte blocks
        // 64000 MB total with 9000 MB free and available gives 64000/1024 = 62.50 GB total and
        // 9000/1024 = 8.79 GB free, and the 55000 MB used gives 53.71 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 64000 * mb, 9000 * mb, 9000 * mb);
        // Two readable caches of 3,000,000 and 2,000,000 bytes sum to 5,000,000, shown as 5.0 MB;
        // the third app has no stats and adds nothing.
        device(3_000_000, 2_000_000, 0);
        sink_Storage a = Robolectric.buildActivity(sink_Storage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("Total: 62.50 GB", text(a, R.id.txttotalstorage));
        assertEquals("8.79 GB free", text(a, R.id.txtfreestorage));
        assertEquals("System and user data: 53.71 GB", text(a, R.id.txtsys_userdata));
        assertEquals("Unnecessary data: 5.0 MB", text(a, R.id.txtunnecessarydata));
        CircleProgressBar gauge = a.findViewById(R.id.storage_progress);
        // 55000/64000 used is 85.9%, and the gauge is expected at 85, so the fraction is cut off
        // rather than rounded.
        assertEquals(85f, gauge.getProgress(), 0);
        assertEquals("85%", gauge.getText());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // the gauge stopped
        // The gauge's paint is private, so reflection reads the color set for this usage level.
        Field f = CircleProgressBar.class.getDeclaredField("progressPaint");
        f.setAccessible(true);
        assertEquals(a.getResources().getColor(R.color.red), ((Paint) f.get(gauge)).getColor());

        a.findViewById(R.id.storage_detail).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.btn__userdata).performClick();
        assertEquals(sink_UserData.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The delete button opens a dialog whose button sends the user to storage settings and
        // closes the dialog.
        a.findViewById(R.id.btnunnecessary_delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button3).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(d.isShowing());
    }

    @Test
    public void screenRecreatedWhileScanningCountsCacheOnce() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        device(3_000_000, 2_000_000);
        List<Runnable> scans = new ArrayList<>();
        // Queues the scans instead of running them, so they are still pending when the activity is
        // recreated.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<sink_Storage> c = Robolectric.buildActivity(sink_Storage.class).setup();
        c.recreate(); // e.g. rotated before the first scan finished
        // Every queued scan, from before and after recreation, runs now; the total must stay 5.0
        // MB rather than double.
        scans.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unnecessary data: 5.0 MB", text(c.get(), R.id.txtunnecessarydata));
    }
}
