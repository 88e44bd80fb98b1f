/*
 * Builds the list and its header before starting the scan. The scan's callbacks run on the UI
 * thread as AsyncTask's pre, progress and post steps, so they can update views and fill mJunks and
 * mTotalSize as each app is reported. The clean button stays disabled until onFinish reports at
 * least one app. clean() resets the list and total only when freeAllAppsCache returns true;
 * otherwise it shows an error dialog and leaves both as they were.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_JunkInfo;
import com.welbevex.apps.solar.battery.charger.sink_callback.IScanCallback;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_CleanUtil;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_ContextUtil;
import com.welbevex.apps.solar.battery.charger.sink_task.sink_SysCacheScanTask;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Scans the apps' caches with sink_SysCacheScanTask, lists them under a sink_ListHeaderView that
 * shows the scan's progress and running total, and frees them with the clean button.
 */
public class sink_JunkCleanActivity extends AppCompatActivity {
    private sink_ListHeaderView mHeaderView;
    private ArrayAdapter<sink_JunkInfo> mAdapter;
    /**
     * Backing list of the adapter: adding to it or clearing it and then calling
     * notifyDataSetChanged is how rows appear and vanish.
     */
    private final ArrayList<sink_JunkInfo> mJunks = new ArrayList<>();
    /**
     * Running sum of every size reported through onProgress, for example 1 MB plus 2 MB shows 3.0
     * MB in the header; reset to 0 after a successful clean.
     */
    private long mTotalSize = 0;
    private Button mCleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_junk_clean_layout);
        // Must be set before the scan task starts and before clean(), because both read the
        // application context from sink_ContextUtil.
        sink_ContextUtil.sApplicationContext = getApplicationContext();
        ListView listView = (ListView) findViewById(R.id.junk_list);
        mHeaderView = new sink_ListHeaderView(this, listView);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(mHeaderView);
        mAdapter = new ArrayAdapter<sink_JunkInfo>(this, R.layout.sink_junk_row, mJunks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.sink_junk_row, parent, false);
                }
                // ListView wraps the adapter when a header is present and subtracts the header
                // count, so position indexes mJunks directly.
                sink_JunkInfo info = getItem(position);
                ((TextView) convertView.findViewById(R.id.junk_name)).setText(info.name);
                ((TextView) convertView.findViewById(R.id.junk_size)).setText(sink_CleanUtil.formatShortFileSize(getContext(), info.mSize));
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        mCleanButton = (Button) findViewById(R.id.btn_junk_clean);
        // Stays disabled until onFinish knows whether anything was found.
        mCleanButton.setEnabled(false);
        mCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        new sink_SysCacheScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                mHeaderView.mLoading.setVisibility(View.VISIBLE);
                mHeaderView.mProgress.setText("Scanning...");
                mHeaderView.mSize.setText(sink_CleanUtil.formatShortFileSize(sink_JunkCleanActivity.this, 0));
            }

            @Override
            public void onProgress(sink_JunkInfo info) {
                mHeaderView.mProgress.setText("Scanning: " + info.name);
                mJunks.add(info);
                mTotalSize += info.mSize;
                mHeaderView.mSize.setText(sink_CleanUtil.formatShortFileSize(sink_JunkCleanActivity.this, mTotalSize));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(ArrayList<sink_JunkInfo> junks) {
                mHeaderView.mLoading.setVisibility(View.GONE);
                mHeaderView.mProgress.setText(getString(R.string.cache_clean) + ": " + junks.size() + " " + getString(R.string.apps));
                // Enabled only when at least one app with cache was reported.
                mCleanButton.setEnabled(!junks.isEmpty());
            }
        }).execute();
    }

    private void clean() {
        // On failure nothing is reset, so the list and total stay visible.
        if (!sink_CleanUtil.freeAllAppsCache()) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Could not clean the cache").show();
            return;
        }
        // Formatted before mTotalSize is zeroed, otherwise the message would read 0 B; the figure
        // is the scanned total, not a measured amount.
        String freed = sink_CleanUtil.formatShortFileSize(this, mTotalSize);
        mJunks.clear();
        mTotalSize = 0;
        mAdapter.notifyDataSetChanged();
        mHeaderView.mSize.setText(sink_CleanUtil.formatShortFileSize(this, 0));
        mHeaderView.mProgress.setText("Cleaned " + freed);
        mCleanButton.setEnabled(false);
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Clean Data : " + freed).show();
    }
}
