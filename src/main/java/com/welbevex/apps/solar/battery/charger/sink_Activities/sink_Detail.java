/*
 * Lists the files on external storage whose extension fits the category named by the "key" extra:
 * img, vid, audio or doc, with any other or missing key treated as apps. onCreate picks the
 * extension list and title, then loads at once if read permission is held (or below API 23), and
 * otherwise asks for it and loads from onRequestPermissionsResult once it is granted. loadFiles
 * runs collect in the background and hands the results, with key, to sink_DetailAdapter.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Adapter.sink_DetailAdapter;
import com.welbevex.apps.solar.battery.charger.sink_Model.UserDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class sink_Detail extends AppCompatActivity {
    ListView listView;
    TextView txtEmpty;
    String key;
    List<String> extensions;

    /**
     * Uses binary units with two decimals, for example 1536 is at least 1024 and below 1048576, so
     * it prints "1.50 KB", while 500 prints "500.00 B"; String.format follows the default locale,
     * so the decimal mark may be a comma.
     */
    public static String bytesToHuman(long size) {
        long kb = 1024, mb = kb * 1024, gb = mb * 1024, tb = gb * 1024;
        if (size < kb) return String.format("%.2f B", (double) size);
        if (size < mb) return String.format("%.2f KB", (double) size / kb);
        if (size < gb) return String.format("%.2f MB", (double) size / mb);
        if (size < tb) return String.format("%.2f GB", (double) size / gb);
        return String.format("%.2f TB", (double) size / tb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_detail_layout);
        listView = (ListView) findViewById(R.id.detail_list);
        txtEmpty = (TextView) findViewById(R.id.txt_detail_empty);
        listView.setEmptyView(txtEmpty);
        key = getIntent().getStringExtra("key");
        if ("img".equals(key)) {
            extensions = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
            setTitle("Images");
        } else if ("vid".equals(key)) {
            extensions = Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov");
            setTitle("Videos");
        } else if ("audio".equals(key)) {
            extensions = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr");
            setTitle("Audio");
        } else if ("doc".equals(key)) {
            extensions = Arrays.asList("pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx");
            setTitle("Documents");
        } else {
            // An unknown or missing key is rewritten to "app", so the adapter always gets one of
            // five known keys.
            key = "app";
            extensions = Arrays.asList("apk");
            setTitle("Apps");
        }
        // Below API 23 the permission is granted at install time, so no runtime check is needed
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a cancelled request with an empty grantResults, loads nothing and leaves
        // the list empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        }
    }

    /**
     * Walks external storage off the UI thread and shows the matching files through sink_DetailAdapter.
     */
    void loadFiles() {
        txtEmpty.setText("Searching...");
        new AsyncTask<Void, Void, ArrayList<UserDataModel>>() {
            @Override
            protected ArrayList<UserDataModel> doInBackground(Void... voids) {
                ArrayList<UserDataModel> list = new ArrayList<>();
                collect(Environment.getExternalStorageDirectory(), list);
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<UserDataModel> list) {
                // The text is set before the adapter so that an empty result shows "No files
                // found" instead of "Searching...".
                txtEmpty.setText("No files found");
                listView.setAdapter(new sink_DetailAdapter(sink_Detail.this, list, key));
            }
        }.execute();
    }

    void collect(File dir, ArrayList<UserDataModel> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error; returning keeps
        // the rest of the walk going.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, list);
            } else {
                String name = file.getName();
                // Only the last dot counts, so "a.tar.gz" gives "gz" and "Photo.JPG" gives "jpg".
                // A name with no dot yields the whole name, because lastIndexOf gives -1, which is
                // why the next line also requires a dot.
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                if (name.contains(".") && extensions.contains(ext)) {
                    // The size is stored already formatted, and the modified time is stored as
                    // epoch milliseconds in text form.
                    list.add(new UserDataModel(name, file.getAbsolutePath(), bytesToHuman(file.length()), String.valueOf(file.lastModified())));
                }
            }
        }
    }
}
