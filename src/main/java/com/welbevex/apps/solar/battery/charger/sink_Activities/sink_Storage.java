/*
 * Shows external storage as total, free and used, with a circular gauge and a figure for
 * unnecessary data. onCreate runs its steps in a fixed order: initialize sets up views, the
 * handler and the interstitial ad, and action fills in the texts and button listeners. Then
 * resetState rebuilds the junk groups, startAnim shows the loading indicator and startScan
 * launches sink_SysCacheScanTask. The scan's callbacks post messages to this screen's handler. On
 * the finish message checkScanFinish flattens the cache group, shows the summed size and animates
 * the gauge to the used percentage. Back shows the interstitial when it has loaded.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_JunkGroup;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_JunkInfo;
import com.welbevex.apps.solar.battery.charger.sink_callback.IScanCallback;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_CleanUtil;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_ContextUtil;
import com.welbevex.apps.solar.battery.charger.sink_task.sink_SysCacheScanTask;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.natasa.progressviews.CircleProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class sink_Storage extends AppCompatActivity {
    public AVLoadingIndicatorView mLoading;
    /**
     * Message codes the scan callbacks post to handler; handleMessage switches on msg.what.
     */
    public static final int MSG_SYS_CACHE_BEGIN = 0x1001;
    public static final int MSG_SYS_CACHE_POS = 0x1002;
    public static final int MSG_SYS_CACHE_FINISH = 0x1003;
    /**
     * Keyed 1 for the cache group and 0 for the process group; resetState must fill it before the
     * scan's onFinish calls get(1). Like handler, it belongs to this screen, so a scan that a
     * recreated screen left running adds nothing to the new one.
     */
    private HashMap<Integer, sink_JunkGroup> mJunkGroups = null;
    private Handler handler;
    /**
     * Static, so onResume sees the value after the activity is recreated; resetState and
     * checkScanFinish set it to false.
     */
    public static boolean mIsScanning = false;
    private Handler mHandlerStorage;
    private AdView adView;
    private Runnable mTimerStorage;
    private CircleProgressBar storageProgressBar;

    Button storage_detail, userData, delete_unnecessary;
    TextView mUnnessaryStorage, total_Storage, free_storage, sysUserData;
    private RelativeLayout anim_layout, storage_layout;
    private boolean mIsSysCacheScanFinish = false;
    InterstitialAd mInterstitialAd;
    /**
     * Current gauge value; the timer runnable raises it by one per tick.
     */
    protected int mProgressStorage = 0;
    AlertDialog alertdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_storage_layout);
        initialize();
        action();
        resetState();
        startAnim();
        startScan();

    }

    private void initialize() {
        mHandlerStorage = new Handler();
        sink_ContextUtil.sApplicationContext = getApplicationContext();
        storageProgressBar = (CircleProgressBar) findViewById(R.id.storage_progress);
        storageProgressBar.setRoundEdgeProgress(false);
        storageProgressBar.setTextSize(52);
        storageProgressBar.setStartPositionInDegrees(270);
        storageProgressBar.setProgressColor(getResources().getColor(R.color.background_color));
        storageProgressBar.setBackgroundColor(getResources().getColor(R.color.background));

        storage_detail = (Button) findViewById(R.id.storage_detail);
        userData = (Button) findViewById(R.id.btn__userdata);
        delete_unnecessary = (Button) findViewById(R.id.btnunnecessary_delete);

        total_Storage = (TextView) findViewById(R.id.txttotalstorage);
        free_storage = (TextView) findViewById(R.id.txtfreestorage);
        sysUserData = (TextView) findViewById(R.id.txtsys_userdata);
        mUnnessaryStorage = (TextView) findViewById(R.id.txtunnecessarydata);
        mLoading = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        storage_layout = (RelativeLayout) findViewById(R.id.StorageInfoLayout);
        anim_layout = (RelativeLayout) findViewById(R.id.StorageanimLayout);

        // Created on the main thread in onCreate, so messages from the scan callbacks are handled
        // on the UI thread, where checkScanFinish touches views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_SYS_CACHE_FINISH: {
                        mIsSysCacheScanFinish = true;
                        checkScanFinish();
                    }
                    break;
                }
            }

        };
        // The interstitial is requested at start so it has time to load before the user presses
        // back.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Posts its first tick after 100 ms and then one every 50 ms, raising the gauge by 1 percent
     * per tick until it reaches progrss, where it stops. For a target of 63, the gauge shows 63% on
     * the 63rd tick, about 100 + 62 × 50 = 3200 ms after the call.
     */
    private void animatestorageprogress(final int progrss) {

        mTimerStorage = new Runnable() {

            @Override
            public void run() {
                mProgressStorage++;
                if (mProgressStorage <= progrss) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            storageProgressBar.setProgress(mProgressStorage);
                            storageProgressBar.setText(String.valueOf(mProgressStorage) + "%");
                        }
                    });

                }

                if (mProgressStorage < progrss) {
                    mHandlerStorage.postDelayed(this, 50);
                }
            }
        };
        mHandlerStorage.postDelayed(mTimerStorage, 100);
    }

    private void action() {
        total_Storage.setText(getString(R.string.total) + " " + sink_Detail.bytesToHuman(FirstActivity.getTotalExternalMemorySize()));
        free_storage.setText(sink_Detail.bytesToHuman(FirstActivity.getAvailableExternalMemorySize()) + " " + getString(R.string.free));
        // Used space is total minus available, formatted the same way as the two lines above.
        sysUserData.setText(getString(R.string.systemuserdata) + " " + sink_Detail.bytesToHuman(FirstActivity.getTotalExternalMemorySize() - FirstActivity.getAvailableExternalMemorySize()));
        // For 64000 MB total and 9000 MB free, busy is 55000 and 100 × 55000 / 64000 truncates to
        // 85. That is above 80, so the gauge turns red.
        if (Integer.parseInt(BusyExtMemory()) > 80) {
            storageProgressBar.setProgressColor(getResources().getColor(R.color.red));
        }
        storage_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system internal-storage settings page.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 0);
            }
        });
        userData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), sink_UserData.class));
            }
        });

        delete_unnecessary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 23 a guide dialog is shown, and its button leads to the storage
                // settings. Older versions open sink_JunkCleanActivity directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(sink_Storage.this);
                    View view = getLayoutInflater().inflate(R.layout.sink_access_guide_cache, null);
                    alertDialog.setView(view);
                    Button btngot_it = (Button) view.findViewById(R.id.button3);
                    // show() returns the dialog, which is kept so the guide button can dismiss it
                    // after launching the settings page.
                    alertdialog = alertDialog.show();
                    btngot_it.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                            alertdialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(getBaseContext(), sink_JunkCleanActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs action so the storage figures are refreshed after returning from the settings or
        // detail screens; this also sets the button listeners again.
        action();
        if (mIsScanning) {
            // While a scan is marked as running, the unnecessary-data figure shows a size of zero.
            String totalSize = sink_CleanUtil.formatShortFileSize(sink_Storage.this, 0);
            mUnnessaryStorage.setText(getString(R.string.unnecessarydata) + " " + totalSize);
        }
    }

    /**
     * Sizes are converted to MiB before dividing, and the percentage is truncated by long
     * division; it is returned as a string that callers parse back to an int.
     */
    public String BusyExtMemory() {
        long Total = FirstActivity.getTotalExternalMemorySize() / (1024 * 1024);
        long Free = FirstActivity.getAvailableExternalMemorySize() / (1024 * 1024);
        long Busy = Total - Free;
        long used_perct = 100 * Busy / Total;
        return String.valueOf(used_perct);
    }

    void startAnim() {
        mLoading.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the loading layout and shows the storage details.
     */
    void stopAnim() {
        anim_layout.setVisibility(View.GONE);
        storage_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The callbacks only hand results to handler, so no view is touched from the scan task.
     * onFinish adds the found entries and their sizes to the cache group before posting the finish
     * message.
     */
    public void startScan() {
        sink_SysCacheScanTask sinkSysCacheScanTask = new sink_SysCacheScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                Message msg = handler.obtainMessage(sink_Storage.MSG_SYS_CACHE_BEGIN);
                msg.sendToTarget();
            }

            @Override
            public void onProgress(sink_JunkInfo info) {
                Message msg = handler.obtainMessage(sink_Storage.MSG_SYS_CACHE_POS);
                msg.obj = info;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<sink_JunkInfo> children) {
                // Relies on resetState having put the cache group under key 1 before startScan
                // ran.
                sink_JunkGroup cacheGroup = mJunkGroups.get(1);
                cacheGroup.mChildren.addAll(children);

                for (sink_JunkInfo info : children) {
                    // Only top-level entries are added to mSize, so nested children listed later
                    // do not add to the total again.
                    cacheGroup.mSize += info.mSize;
                }

                Message msg = handler.obtainMessage(sink_Storage.MSG_SYS_CACHE_FINISH);
                msg.sendToTarget();
            }
        });
        sinkSysCacheScanTask.execute();

    }

    /**
     * Builds new groups each time, so totals from an earlier scan are not carried over. Both
     * groups start with empty child lists and a size of zero.
     */
    private void resetState() {
        mIsScanning = false;
        mIsSysCacheScanFinish = false;

        mJunkGroups = new HashMap<>();

        sink_JunkGroup cacheGroup = new sink_JunkGroup();
        cacheGroup.mName = sink_ContextUtil.getString(R.string.cache_clean);
        cacheGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(1, cacheGroup);

        sink_JunkGroup processGroup = new sink_JunkGroup();
        processGroup.mName = sink_ContextUtil.getString(R.string.process_clean);
        processGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(0, processGroup);

    }

    /**
     * Acts only once the cache scan has reported that it finished.
     */
    private void checkScanFinish() {
        if (mIsSysCacheScanFinish) {
            mIsScanning = false;
            stopAnim();
            sink_JunkGroup cacheGroup = mJunkGroups.get(1);
            ArrayList<sink_JunkInfo> children = cacheGroup.mChildren;
            cacheGroup.mChildren = new ArrayList<>();
            // Flattens one level: entries A (with children a1 and a2) and B become A, a1, a2, B.
            for (sink_JunkInfo info : children) {
                cacheGroup.mChildren.add(info);
                if (info.mChildren != null) {
                    cacheGroup.mChildren.addAll(info.mChildren);
                }
            }
            // The total comes from the groups' mSize values, not from the flattened list.
            long size = getTotalSize();
            String totalSize = sink_CleanUtil.formatShortFileSize(sink_Storage.this, size);
            mUnnessaryStorage.setText(getString(R.string.unnecessarydata) + " " + totalSize);
            anim_layout.setVisibility(View.GONE);
            storage_layout.setVisibility(View.VISIBLE);
            // The gauge animates from its current value up to the used-space percentage.
            animatestorageprogress(Integer.parseInt(BusyExtMemory()));
        }
    }

    /**
     * Adds mSize over both groups; nothing in this class adds to the process group, so it adds
     * zero.
     */
    public long getTotalSize() {
        long size = 0;
        for (sink_JunkGroup group : mJunkGroups.values()) {
            size += group.mSize;
        }
        return size;
    }

    @Override
    public void onBackPressed() {
        // Shows the ad when it has loaded; otherwise the activity finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
        // Closing the ad finishes the activity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }
}
