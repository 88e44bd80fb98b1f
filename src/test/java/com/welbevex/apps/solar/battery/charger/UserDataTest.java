/*
 * Checks the user data screen and the detail list it opens. Each category entry starts sink_Detail
 * with a key extra. put() writes files of set sizes under external storage with a fixed
 * modification time. rows() opens sink_Detail for a key with AsyncTasks run inline and returns
 * each row as its name, a bar and its detail text. Without the read permission, both the screen
 * and the detail list ask for it first.
 */
package com.welbevex.apps.solar.battery.charger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Detail;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    /**
     * Fixed modification time in epoch milliseconds given to every file put() writes, so the date
     * in each row is predictable.
     */
    static final long NOON_5_MAR_2024 = 1709640000000L;

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static File put(String path, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Parent folders may not exist yet on the fresh external storage, so nested paths need
        // them created.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        f.setLastModified(NOON_5_MAR_2024);
        return f;
    }

    /** Starts sink_Detail for key and returns "name|detail" of each row. */
    static Set<String> rows(String key) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The key extra chooses which kind of file the list shows.
        Activity a = Robolectric.buildActivity(sink_Detail.class, new Intent().putExtra("key", key)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.detail_list);
        Set<String> rows = new HashSet<>();
        // A null adapter, as when permission is missing, yields an empty set rather than an
        // exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so they can be read without laying out the
            // ListView.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.size)).getText());
        }
        return rows;
    }

    @Test
    public void eachEntryOpensDetailWithItsKey() {
        grant();
        sink_UserData a = Robolectric.buildActivity(sink_UserData.class).setup().get();
        int[] ids = {R.id.images_layout, R.id.videos_layout, R.id.audio_layout, R.id.document_layout, R.id.application_layout};
        String[] keys = {"img", "vid", "audio", "doc", "app"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(sink_Detail.class.getName(), it.getComponent().getClassName());
            assertEquals(keys[i], it.getStringExtra("key"));
        }
    }

    @Test
    public void detailListsFilesOfItsKind() throws Exception {
        grant();
        put("DCIM/Camera/a.jpg", 2048);
        // An upper-case extension is still listed as an image; 3 × 1024 × 1024 bytes shows as 3.00
        // MB, and 2048 bytes as 2.00 KB.
        put("Pictures/b.PNG", 3 * 1024 * 1024);
        put("Music/c.mp3", 10);
        put("Documents/d.pdf", 10);
        put("Download/noext", 10);
        put("Download/broken.apk", 10); // partly downloaded: no archive info
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
        // Copied from an existing archive file, so this package is readable, unlike broken.apk.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());

        Set<String> img = rows("img");
        // Only the two images count; the audio, document, extensionless and package files stay
        // out.
        assertEquals(2, img.size());
        assertTrue(img.contains("a.jpg|03/05/2024  2.00 KB"));
        assertTrue(img.contains("b.PNG|03/05/2024  3.00 MB"));
        assertEquals(2, rows("app").size());
        // An unreadable package is still listed, with only its size as the detail.
        assertTrue(rows("app").contains("broken.apk|" + sink_Detail.bytesToHuman(10)));
        assertTrue(rows("app").contains("app.apk|" + sink_Detail.bytesToHuman(apk.length())));
    }

    @Test
    public void missingStoragePermissionIsAskedFor() {
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        sink_UserData u = Robolectric.buildActivity(sink_UserData.class).setup().get();
        u.findViewById(R.id.images_layout).performClick();
        // Tapping a category without permission requests storage reading and starts no detail
        // screen.
        assertEquals(read, shadowOf(u).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(u).getNextStartedActivity().getAction());
        assertNull(shadowOf(u).getNextStartedActivity());

        u.findViewById(R.id.application_layout).performClick();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The applications entry still starts sink_Detail without permission, and the detail
        // screen then asks for it on its own.
        sink_Detail d = Robolectric.buildActivity(sink_Detail.class, shadowOf(u).getNextStartedActivity()).setup().get();
        assertEquals(read, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        ListView list = d.findViewById(R.id.detail_list);
        // Until permission is granted, no list is loaded.
        assertNull(list.getAdapter());
        grant();
        // Request code 1 with a granted result makes the screen load its list.
        d.onRequestPermissionsResult(1, new String[]{read}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.getAdapter());
    }
}
