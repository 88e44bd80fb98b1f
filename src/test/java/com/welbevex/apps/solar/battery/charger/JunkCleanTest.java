/*
 * Opens the junk-clean screen after StorageTest.device sets up two app caches. It checks the
 * scanned list, the total and the clean button, once with CLEAR_APP_CACHE granted and once without
 * it.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.memory.ram.cleaner.Manifest;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_JunkCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    /**
     * StorageTest.device is given 3,000,000 and 2,000,000 bytes. Their sum shows as 5.0 MB and the
     * first as 3.0 MB, so sizes are shown in units of 1000. Idling the main looper lets the scan
     * post its results before the list is read.
     */
    sink_JunkCleanActivity scanned() {
        StorageTest.device(3_000_000, 2_000_000);
        sink_JunkCleanActivity a = Robolectric.buildActivity(sink_JunkCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsScannedCachesAndCleansThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CLEAR_APP_CACHE);
        sink_JunkCleanActivity a = scanned();
        ListView list = a.findViewById(R.id.junk_list);
        // Position 0 is the header, so the first app's row is at position 1.
        assertEquals(3, list.getAdapter().getCount()); // header + 2 apps
        assertEquals("5.0 MB", text(a.getWindow().getDecorView(), R.id.total_size));
        assertEquals(View.GONE, a.findViewById(R.id.avloadingIndicatorView).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("com.example.app0", text(row, R.id.junk_name));
        assertEquals("3.0 MB", text(row, R.id.junk_size));

        a.findViewById(R.id.btn_junk_clean).performClick();
        // With the permission, cleaning reports the freed 5.0 MB in the dialog title. It then
        // shrinks the list to its header alone and resets the total to 0 B.
        assertEquals("Clean Data : 5.0 MB", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("0 B", text(a.getWindow().getDecorView(), R.id.total_size));
    }

    @Test
    public void withoutClearCachePermissionNothingIsClaimedFreed() {
        // No permission is granted here, so the click ends in an ERROR_TYPE dialog and the total
        // stays at 5.0 MB.
        sink_JunkCleanActivity a = scanned();
        a.findViewById(R.id.btn_junk_clean).performClick();
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        assertEquals("5.0 MB", text(a.getWindow().getDecorView(), R.id.total_size));
    }
}
