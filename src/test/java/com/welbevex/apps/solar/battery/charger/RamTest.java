/*
 * Checks the RAM screen against a faked memory reading and a preset list of running apps. open()
 * sets 1 GB free of 4 GB, stores the clean-mode preference, injects rows into the activity's
 * private list before onCreate runs, and waits for the loading animation to hide. Work runs on
 * background threads that post to the main looper, so await() and the dialog loop poll with real
 * sleeps while idling the looper. killed() reads the package the shadow last recorded as killed in
 * the background, which tells which row was ended.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.natasa.progressviews.CircleProgressBar;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Detail;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Ram;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppModel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RamTest {
    /**
     * 2^30 bytes; the fake device has four of these in total.
     */
    static final long GB = 1L << 30;
    final Application app = RuntimeEnvironment.getApplication();

    void memory(long avail) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4 * GB;
        mi.availMem = avail;
        // Replaces the reading the activity gets; calling it again mid-test simulates memory freed
        // by killing apps.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    String killed() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void await(View v, int visibility) throws InterruptedException {
        // Gives background work up to 400 × 25 ms, about 10 seconds, then asserts, so a hang fails
        // instead of looping forever.
        for (int i = 0; i < 400 && v.getVisibility() != visibility; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(visibility, v.getVisibility());
    }

    /** Opens sink_Ram as FirstActivity does; pkgs stand for the running apps getallapps() finds on a device. */
    @SuppressWarnings("unchecked")
    sink_Ram open(boolean ramClean, String... pkgs) throws Exception {
        memory(GB);
        new SharedPreference(app).setisRamclean(ramClean);
        ActivityController<sink_Ram> c = Robolectric.buildActivity(sink_Ram.class, new Intent(app, sink_Ram.class));
        Field f = sink_Ram.class.getDeclaredField("arrayList");
        f.setAccessible(true);
        // Rows are added to the instance the controller has not yet started, so onCreate sees them
        // as found apps; the "120000" figure shows as 120000 × 1024 bytes in the ramusage check
        // below.
        for (String p : pkgs) ((List<sink_AppModel>) f.get(c.get())).add(new sink_AppModel(null, p, "120000", p));
        sink_Ram a = c.setup().get();
        await(a.findViewById(R.id.ramanimLayout), View.GONE);
        return a;
    }

    @Test
    public void ramScreenRowEndAndEndAll() throws Exception {
        sink_Ram a = open(true, "com.a.one", "com.a.two", "com.a.three");
        View w = a.getWindow().getDecorView();
        assertEquals("Ram", a.getTitle().toString());
        // Five seconds of looper time let the gauge animate to its final value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Used memory is 4 GB total minus 1 GB free, 3/4 of the total, so 75%; the same 3 GB
        // appears as the system apps figure.
        assertEquals("75%", ((CircleProgressBar) a.findViewById(R.id.ram_progress)).getText());
        assertEquals(sink_Detail.bytesToHuman(GB), text(w, R.id.txtfreeram));
        assertEquals(" " + sink_Detail.bytesToHuman(3 * GB), text(w, R.id.txtsysapps));
        RecyclerView rv = a.findViewById(R.id.junk_list);
        assertEquals("RAM:" + sink_Detail.bytesToHuman(120000 * 1024L), text(rv.getChildAt(0), R.id.ramusage));

        // Free memory rises from 1 GB to 1.5 GB, and after the row is ended the screen is expected
        // to report the 512 MB difference.
        memory(GB * 3 / 2); // the killed app gave back 512 MB
        rv.getChildAt(0).findViewById(R.id.btnend).performClick();
        assertEquals("com.a.one", killed());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Background Applications: 2", text(w, R.id.totalapps));
        assertEquals("Ram realsed : 512 MB ", text(w, R.id.txtfreeram));

        a.findViewById(R.id.btn_end_allApps).performClick();
        // The end-all button hides once its pass is done; the last package killed is the last row,
        // so rows are ended in list order.
        await(a.findViewById(R.id.btn_end_allApps), View.GONE);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("com.a.three", killed());
        // Another second lets the free figure refresh from the 1.5 GB reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sink_Detail.bytesToHuman(GB * 3 / 2), text(w, R.id.txtfreeram));
        a.findViewById(R.id.iv_ram_cleaned).performClick();
        assertTrue(a.isFinishing());
        // The real sleep lets the cleaning thread wake once more; afterwards ten seconds of looper
        // time must leave nothing scheduled, meaning no gauge keeps reposting.
        Thread.sleep(600); // the cleaning thread's last poll
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // the gauges stopped
    }

    @Test
    public void oneTapCleansByItself() throws Exception {
        sink_Ram a = open(false, "com.a.one");
        // With the clean preference false, the screen takes the battery saver title and starts
        // cleaning without a tap.
        assertEquals(" Battery saver", a.getTitle().toString());
        memory(GB * 3 / 2);
        // Polls for up to about 10 seconds for the result dialog that the automatic clean shows.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.junk_list)).getAdapter().getItemCount());
        assertEquals("com.a.one", killed());
        // The dialog reports 1.5 GB minus 1 GB free, which is half a gigabyte.
        assertEquals(sink_Detail.bytesToHuman(GB / 2), text(d.getWindow().getDecorView(), R.id.tv_ram_cleand));
        d.findViewById(R.id.mStartNavigation).performClick();
        assertTrue(a.isFinishing());

        // With no running apps injected, the dialog is expected to show the already-cleaned state
        // instead of a freed amount.
        a = open(false);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Data Already Cleaned. \n ", text(d.getWindow().getDecorView(), R.id.tv_ram_cle));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rel_aft).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rel_tamtxt).getVisibility());
    }
}
