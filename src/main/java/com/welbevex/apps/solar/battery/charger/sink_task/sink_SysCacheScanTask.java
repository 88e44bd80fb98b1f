/*
 * Scans on a background thread and passes each result to the IScanCallback through AsyncTask's
 * pre, progress and post steps, which run on the UI thread, so callbacks may touch views.
 * sink_ContextUtil.sApplicationContext must be set before execute, because doInBackground reads
 * it. On API 26 and up the size comes from StorageStatsManager. Below that it calls the hidden
 * getPackageSizeInfo by reflection and waits up to two seconds for its observer.
 */
package com.welbevex.apps.solar.battery.charger.sink_task;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import com.welbevex.apps.solar.battery.charger.sink_Model.sink_JunkInfo;
import com.welbevex.apps.solar.battery.charger.sink_callback.IScanCallback;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_ContextUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reports onBegin, then onProgress for each installed app holding cache, then onFinish with all of
 * them. Apps whose cache size cannot be read are skipped.
 */
public class sink_SysCacheScanTask extends AsyncTask<Void, sink_JunkInfo, ArrayList<sink_JunkInfo>> {
    private final IScanCallback mCallback;

    public sink_SysCacheScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<sink_JunkInfo> doInBackground(Void... voids) {
        Context context = sink_ContextUtil.sApplicationContext;
        PackageManager pm = context.getPackageManager();
        ArrayList<sink_JunkInfo> junks = new ArrayList<>();
        // Flag 0 lists every installed application visible to this caller.
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            long cache = getCacheSize(context, pm, app.packageName);
            // Apps whose size comes back 0, whether empty or unreadable, are dropped, so
            // onFinish's list holds only apps with cache.
            if (cache > 0) {
                sink_JunkInfo info = new sink_JunkInfo();
                info.name = app.loadLabel(pm).toString();
                info.mPackageName = app.packageName;
                info.mSize = cache;
                junks.add(info);
                // Each call leads to exactly one onProgress on the UI thread.
                publishProgress(info);
            }
        }
        return junks;
    }

    @Override
    protected void onProgressUpdate(sink_JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<sink_JunkInfo> junks) {
        mCallback.onFinish(junks);
    }

    /**
     * Cache bytes of one package, or 0 when they cannot be read.
     */
    private static long getCacheSize(Context context, PackageManager pm, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // For packages other than this one, the platform requires usage access; without it
                // the call throws SecurityException, which the catch turns into 0.
                StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                return stats.getCacheBytes();
            }
            // A one-element array serves as a mutable holder that the binder callback can write to
            // from another thread.
            final long[] cache = new long[1];
            final CountDownLatch latch = new CountDownLatch(1);
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    if (succeeded && stats != null) {
                        cache[0] = stats.cacheSize;
                    }
                    latch.countDown();
                }
            });
            // Returns after two seconds even if the callback never fires; cache[0] then stays 0
            // and the app is skipped.
            latch.await(2, TimeUnit.SECONDS);
            return cache[0];
        } catch (Exception e) {
            // Any failure, such as a missing method, a security error or an interrupt, counts as
            // no cache.
            return 0;
        }
    }
}
