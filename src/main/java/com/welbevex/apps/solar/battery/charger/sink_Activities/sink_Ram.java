/*
 * Lists the processes running on the device with each one's memory use, shows total, free and used
 * RAM as rings in a list header, and kills the background processes of the listed apps. onCreate
 * sets up the views and starts AsyncRamProcessLoad, which fills arrayList off the UI thread
 * through getallapps and then, back on the UI thread, attaches the header and adapter and calls
 * action. A stored preference (getisRamclean) picks the mode. When it is false, the screen kills
 * the listed apps at once and shows a result dialog. When it is true, the screen animates the
 * usage ring and waits for the end-all button. clean_ram starts a worker thread that posts a
 * pruning step every half second until the list is empty, then sets clean_finished and shows the
 * outcome; each exit path can show an interstitial ad before finishing.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Adapter.sink_RamAdapter;
import com.welbevex.apps.solar.battery.charger.sink_Model.SharedPreference;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppModel;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_CleanUtil;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_ContextUtil;
import com.github.jorgecastilloprz.listeners.FABProgressListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.natasa.progressviews.CircleProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class sink_Ram extends AppCompatActivity implements FABProgressListener {
    /**
     * Log tag for the per-process memory dumps written by getallapps.
     */
    String TAG = "SmartManager";
    private sink_RamAdapter mSinkRamAdapter;
    private sink_ListHeaderRam mHeaderViewRam;
    RecyclerView recyclerView;
    RecyclerViewHeader header;
    public AVLoadingIndicatorView mLoading;
    ListView list;
    public static CircleProgressBar ramProgressBar;
    /**
     * Apps found by getallapps; filled on the background thread, then handed as the same list
     * object to the adapter built in onPostExecute.
     */
    ArrayList<sink_AppModel> arrayList = new ArrayList<sink_AppModel>();
    Button btn_EndAllApps;
    /**
     * Lets action fill and animate the free/used rings and labels only on its first call; later
     * refreshes of those rings come from onFABProgressAnimationEnd.
     */
    boolean isramcleaned = false;
    /**
     * free_ram is the available memory recorded in onPostExecute before any cleaning;
     * after_cleanfree_ram is re-read later, and the difference is shown as freed, e.g. 1.2 GB
     * before and 1.5 GB after gives about 300 MB passed to sink_Detail.bytesToHuman.
     */
    public static long free_ram, after_cleanfree_ram;
    LinearLayout mRamAnimLayout;
    sink_AppModel sinkAppModel;
    /**
     * Tick counters of the three ring animations, each raised by one per tick; free and used are
     * reset to 0 in onFABProgressAnimationEnd before they restart, mProgressRam is not reset in
     * the code shown.
     */
    int mProgressRam = 0, free_mProgressRam = 0, used_mProgressRam = 0;
    InterstitialAd mInterstitialAd;
    SharedPreference sharedPreference_obj;
    public static TextView txtTotalApps, txtFreeRam, txtUsedRam, txtTotalRam;
    ImageView ivRamCleaned;
    /**
     * True from creation and between onResume and onPause; the clean flow checks it before
     * cleaning automatically and before showing a result, so no dialog opens over a paused screen.
     */
    boolean in_foreground = true;
    /** Set once the end-all cleaning has reached its end; the worker thread polls it. */
    volatile boolean clean_finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because initialize looks its views up by id.
        setContentView(R.layout.sink_ram_layout);
        initialize();

        // The title follows the mode; if reading the preference throws, the exception is swallowed
        // and the default title stays.
        try {
            if (!sharedPreference_obj.getisRamclean()) {
                setTitle(" Battery saver");

            } else {

                setTitle("Ram");

            }
        } catch (Exception e) {

        }
        // Process enumeration and per-pid memory queries run in an AsyncTask so they stay off the
        // UI thread.
        new AsyncRamProcessLoad().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        in_foreground = false;
        Log.i("iamin", "Ram Onpause");
    }

    private void initialize() {
        // Stores the application context in a static field of sink_ContextUtil before any kill
        // call can run.
        sink_ContextUtil.sApplicationContext = getApplicationContext();

        header = (RecyclerViewHeader) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.junk_list);
        ivRamCleaned = (ImageView) findViewById(R.id.iv_ram_clean);
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header view is built here, but it is only added to the header container in
        // onPostExecute, once the list is loaded.
        mHeaderViewRam = new sink_ListHeaderRam(this, recyclerView);

        sharedPreference_obj = new SharedPreference(this);
        mRamAnimLayout = findViewById(R.id.ramanimLayout);

        mHeaderViewRam.ramProgressBar.setProgressColor(getResources().getColor(R.color.background_color));
        mHeaderViewRam.ramProgressBar.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
        // Registers this activity for onFABProgressAnimationEnd; the end-all click handler
        // attaches it again before showing the circle.
        mHeaderViewRam.fabProgressCircle.attachListener(this);
        mHeaderViewRam.pbFreeRam.setProgressColor(getResources().getColor(R.color.background_color));
        mHeaderViewRam.pbFreeRam.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));

        mHeaderViewRam.pbUsedRam.setProgressColor(getResources().getColor(R.color.background_color));
        mHeaderViewRam.pbUsedRam.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
        mLoading = findViewById(R.id.avloadingIndicatorView);
        btn_EndAllApps = findViewById(R.id.btn_end_allApps);
    }

    /**
     * Fills the header from current memory figures and, in battery-saver mode, hides the free/used
     * details and the end-all button and kills the listed apps; it is called once after loading
     * and again in RAM mode when the clean finishes.
     */
    public void action() {
        mHeaderViewRam.ramProgressBar.setRoundEdgeProgress(false);
        mHeaderViewRam.ramProgressBar.setTextSize(52);
        mHeaderViewRam.ramProgressBar.setStartPositionInDegrees(270);
        if (!sharedPreference_obj.getisRamclean()) {
            mHeaderViewRam.pbFreeRam.setVisibility(View.INVISIBLE);
            mHeaderViewRam.pbUsedRam.setVisibility(View.INVISIBLE);
            mHeaderViewRam.txtFreeRam.setVisibility(View.INVISIBLE);
            mHeaderViewRam.txtUsedRam.setVisibility(View.INVISIBLE);
            mHeaderViewRam.tvFreeText.setVisibility(View.INVISIBLE);
            mHeaderViewRam.tvUsedText.setVisibility(View.INVISIBLE);
            btn_EndAllApps.setVisibility(View.GONE);

        }

        mHeaderViewRam.pbFreeRam.setRoundEdgeProgress(false);

        mHeaderViewRam.pbFreeRam.setStartPositionInDegrees(270);

        mHeaderViewRam.pbUsedRam.setRoundEdgeProgress(false);
        mHeaderViewRam.pbUsedRam.setTextSize(30);

        mHeaderViewRam.pbUsedRam.setStartPositionInDegrees(270);


        mHeaderViewRam.txtTotalApps.setText(getString(R.string.backgroundapplications) + " " + String.valueOf(arrayList.size()));

        // The percentage string is used as the ring label and parsed back into the progress value.
        mHeaderViewRam.ramProgressBar.setText(getPercentageusedRam() + "%");
        mHeaderViewRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));

        // Refreshes the post-clean reading each time action runs.
        after_cleanfree_ram = getAvailableRam();

        if (!isramcleaned) {
            mHeaderViewRam.txtFreeRam.setText(sink_Detail.bytesToHuman(getAvailableRam()));
            // Multiplying by 100 before dividing keeps integer division from dropping to 0: with 4
            // GB total and 1 GB available, free gives 25 and used gives (3 GB * 100) / 4 GB = 75.
            free_animateramprogress((int) ((100 * getAvailableRam()) / getTotalRamSize()));
            mHeaderViewRam.txtUsedRam.setText(" " + sink_Detail.bytesToHuman(getTotalRamSize() - getAvailableRam()));
            used_animateramprogress((int) (((getTotalRamSize() - getAvailableRam()) * 100) / getTotalRamSize()));


            isramcleaned = true;
        }

        // The button hides the usage ring, shows the FAB progress circle and starts the clean;
        // when the circle's animation ends, onFABProgressAnimationEnd redraws the free/used rings.
        btn_EndAllApps.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                mHeaderViewRam.ramProgressBar.setVisibility(View.INVISIBLE);
                mHeaderViewRam.fabProgressCircle.attachListener(sink_Ram.this);
                mHeaderViewRam.fabProgressCircle.show();


                clean_ram();
            }
        });
        // the one-tap mode kills the background processes of all listed apps at once; the RAM
        // screen leaves that to its end buttons
        if (!sharedPreference_obj.getisRamclean()) {
            for (sink_AppModel info : arrayList) {
                sink_CleanUtil.killAppProcesses(info.getPkgname());
            }
        }
        // With nothing listed, the end-all button is disabled and recoloured so it reads as
        // inactive.
        if (arrayList.size() == 0) {
            btn_EndAllApps.setEnabled(false);
            btn_EndAllApps.setBackgroundColor(Color.parseColor("#a4d9c3"));
        }
    }

    /**
     * Kills the processes of every listed package; with an empty list, the outcome is shown at
     * once (final animation in RAM mode, "already cleaned" dialog otherwise), else a worker thread
     * drains the list and reports when done.
     */
    public void clean_ram() {
        for (sink_AppModel info : arrayList) {

            sink_CleanUtil.killAppProcesses(info.getPkgname());

        }
        if (arrayList.size() == 0) {
            btn_EndAllApps.setEnabled(false);
            if (sharedPreference_obj.getisRamclean()) {
                show_ram_cleaned();
            } else {
                clean_result_dialog(0);
            }
        } else {


            // The Handler binds to the calling thread, the UI thread here, so the posted steps
            // touch arrayList and the adapter only on that thread.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                public void run() {
                    // Polls every 500 ms and posts one step per pass; clean_finished is volatile,
                    // so the worker sees the value set on the UI thread and stops.
                    while (!clean_finished) {
                        try {
                            Thread.sleep(500);

                            handler.post(new Runnable() {

                                public void run() {
                                    // While entries remain, a step removes them through the
                                    // adapter and updates the count label; once the list is empty,
                                    // the first step to see it sets clean_finished, and the
                                    // else-if keeps any steps already queued from reporting twice.
                                    if (arrayList.size() != 0) {
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            mSinkRamAdapter.remove(i);
                                        }
                                        mHeaderViewRam.txtTotalApps.setText("Background Applications: " + String.valueOf(arrayList.size()));


                                    } else if (!clean_finished) {
                                        clean_finished = true;
                                        if (sharedPreference_obj.getisRamclean()) {
                                            // In RAM mode action refreshes the header figures;
                                            // isramcleaned is already true by then, so its
                                            // free/used block is not rerun.
                                            action();
                                        }

                                        Thread.interrupted();
                                        // The outcome is shown only while the activity is in the
                                        // foreground; otherwise the clean ends silently.
                                        if (in_foreground) {
                                            if (sharedPreference_obj.getisRamclean()) {
                                                show_ram_cleaned();
                                            } else {
                                                clean_result_dialog(1);
                                            }

                                        }

                                    }

                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                    if (arrayList.size() < 1) {
                        Thread.interrupted();

                    }
                }

            }).start();


        }


    }

    /**
     * Refreshes the header, then shows a non-cancelable success dialog titled with the freed
     * amount; confirming dismisses it and finishes, directly when no ad is loaded or after the
     * loaded ad is closed.
     */
    void ram_dialog() {

        mHeaderViewRam.txtTotalApps.setText(getString(R.string.backgroundapplications) + " " + String.valueOf(arrayList.size()));

        mHeaderViewRam.ramProgressBar.setText(getPercentageusedRam() + "%");
        mHeaderViewRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));

        // Re-reads available memory so the title compares it with the free_ram baseline.
        after_cleanfree_ram = getAvailableRam();
        SweetAlertDialog pDialog = new SweetAlertDialog(sink_Ram.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setCancelable(false);
        pDialog.setTitleText("Clean Data : " + sink_Detail.bytesToHuman((after_cleanfree_ram - free_ram))).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });

            }
        }).show();

    }

    /**
     * Shows the custom result dialog: with cleaned 0 it shows the already-cleaned text and the
     * after layout, otherwise it shows the freed amount after_cleanfree_ram - free_ram.
     */
    public void clean_result_dialog(int cleaned) {
        mHeaderViewRam.txtTotalApps.setText(getString(R.string.backgroundapplications) + " " + String.valueOf(arrayList.size()));

        mHeaderViewRam.ramProgressBar.setText(getPercentageusedRam() + "%");
        mHeaderViewRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));

        // Taken after the kills, so it is the "after" side of the freed figure.
        after_cleanfree_ram = getAvailableRam();
        final Dialog dialog = new Dialog(sink_Ram.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_driving_route);
        // Not cancelable, so Done is the only way out, and Done always leads to finish.
        dialog.setCancelable(false);
        Button btnDone = (Button) dialog.findViewById(R.id.mStartNavigation);
        TextView tvRamClean = (TextView) dialog.findViewById(R.id.tv_ram_cleand);
        RelativeLayout relRamClean = (RelativeLayout) dialog.findViewById(R.id.rel_tamtxt);
        RelativeLayout relAfter = (RelativeLayout) dialog.findViewById(R.id.rel_aft);
        TextView tvRamCleanText = (TextView) dialog.findViewById(R.id.tv_ram_cle);
        if (cleaned == 0) {
            tvRamCleanText.setText("Data Already Cleaned. \n ");
            relRamClean.setVisibility(View.GONE);
            relAfter.setVisibility(View.VISIBLE);

        } else {
            tvRamClean.setText("" + sink_Detail.bytesToHuman((after_cleanfree_ram - free_ram)));
        }
        // The font is read from the app's assets each time the dialog is built.
        Typeface myCustomFont1 = Typeface.createFromAsset(getAssets(), "font/nexa_bold.otf");

        btnDone.setTypeface(myCustomFont1);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded ad the dialog closes and the activity finishes at once; with
                // one, the listener set below does the same when the ad is closed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    dialog.dismiss();
                    finish();
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        super.onAdClosed();
                        dialog.dismiss();
                        finish();

                    }
                });
            }

        });
        // The window animation is set before show so it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();


    }

    @Override
    protected void onResume() {
        super.onResume();
        in_foreground = true;

        // A fresh interstitial is created and loaded on every resume, so it may be ready when a
        // dialog or the back key checks isLoaded.
        mInterstitialAd = new InterstitialAd(sink_Ram.this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // Back shows a loaded ad; if none is loaded it requests another and finishes. Closing the
        // ad also requests a new one and finishes.
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
                finish();

            }
        });

    }

    /**
     * Used share of RAM as a whole-number string, truncated: 4,000,000,000 total and 1,000,000,000
     * available give 300,000,000,000 / 4,000,000,000 = "75"; the product fits easily in a long.
     */
    public String getPercentageusedRam() {
        long busyram = getTotalRamSize() - getAvailableRam();
        return String.valueOf((100 * busyram) / getTotalRamSize());
    }

    /**
     * Queries ActivityManager on every call, so two calls in one expression can see different
     * figures.
     */
    long getTotalRamSize() {

        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    /**
     * Also read fresh on each call; action and onFABProgressAnimationEnd call it several times in
     * a row.
     */
    long getAvailableRam() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Runs on the background thread and appends to arrayList one entry per running process whose
     * name resolves as an installed package, except this app itself.
     */
    public void getallapps() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "\n");
        Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
        Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "\n");
        // A TreeMap keyed by pid walks processes in ascending pid order, and a repeated pid keeps
        // only its last name.
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        List<ActivityManager.RunningAppProcessInfo> runningApps = getRunningAppProcessInfo(this);
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningApps) {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        Collection<Integer> keys = pidMap.keySet();

        for (int key : keys) {
            int pids[] = new int[1];
            pids[0] = key;

            // Memory is queried one pid at a time, so each result array holds one entry for that
            // pid.
            android.os.Debug.MemoryInfo[] memoryInfoArray = mActivityManager.getProcessMemoryInfo(pids);

            for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                Log.i(TAG, String.format("** MEMINFO in pid %d [%s] **\n", pids[0], pidMap.get(pids[0])));
                Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
                Log.i(TAG, " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");
                Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");
                final PackageManager packageManager = getApplicationContext().getPackageManager();
                ApplicationInfo applicationInfo = null;
                try {
                    // The process name is looked up as a package name; a name that is not one
                    // (such as a process with a ":" suffix) throws NameNotFoundException and that
                    // process is skipped.
                    applicationInfo = getPackageManager().getApplicationInfo(pidMap.get(pids[0]), 0);
                    Drawable icon = packageManager.getApplicationIcon(applicationInfo);
                    final String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    Log.i("iaminp", " pkge: " + pidMap.get(pids[0]));
                    // skip this app's own process
                    if (pidMap.get(pids[0]).equals(getPackageName()))
                    {
                        Log.i("iaminp", "if pkge: " + pidMap.get(pids[0]));
                    }
                    else
                    arrayList.add(new sink_AppModel(icon, appName, String.valueOf(pidMemoryInfo.getTotalPss()), pidMap.get(pids[0])));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * On API 22 and above, builds RunningAppProcessInfo entries from the AndroidProcesses library
     * with name, pid and uid and no package list; below that it returns ActivityManager's own
     * list.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        List<ActivityManager.RunningAppProcessInfo> result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<AndroidAppProcess> apps = AndroidProcesses.getRunningAppProcesses();
            result = new ArrayList<>();
            for (AndroidAppProcess app : apps) {
                ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.name, app.pid, null);
                process.uid = app.uid;
                result.add(process);
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            result = am.getRunningAppProcesses();
        }
        return result;
    }

    /**
     * doInBackground runs the slow process scan on a worker thread; onPostExecute runs on the UI
     * thread, where views and the adapter are set up.
     */
    private class AsyncRamProcessLoad extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {
            getallapps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            mSinkRamAdapter = new sink_RamAdapter(sink_Ram.this, arrayList);
            if (arrayList.size() == 0) {
                btn_EndAllApps.setEnabled(false);
            }


            // The baseline is taken before action, since in battery-saver mode action already
            // kills processes.
            free_ram = getAvailableRam();
            // The header must be added and attached to the RecyclerView before the list is shown
            // under it.
            header.addView(mHeaderViewRam);
            header.attachTo(recyclerView);
            recyclerView.setAdapter(mSinkRamAdapter);


            action();


            // Hides the loading animation layout once the list is ready.
            mRamAnimLayout.setVisibility(View.GONE);
            // Battery-saver mode cleans automatically only if the user has not left; RAM mode
            // instead animates the usage ring up to the current percentage.
            if (!sharedPreference_obj.getisRamclean()) {
                if (in_foreground) {
                    clean_ram();


                }
            } else {
                animateramprogress(Integer.parseInt(getPercentageusedRam()));
            }
        }
    }

    /**
     * Plays the FAB circle's final animation, hides the end-all button, and makes the cleaned icon
     * close the screen when tapped.
     */
    public void show_ram_cleaned() {

        mHeaderViewRam.fabProgressCircle.beginFinalAnimation();
        btn_EndAllApps.setVisibility(View.GONE);

        mHeaderViewRam.ivRamCleaned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    /**
     * Runs its first tick after 100 ms and then every 50 ms, raising mProgressRam by one and
     * painting it while it is at most the target; for a target of 75 the last tick lands at 100 +
     * 74 * 50 = 3800 ms. A target of 0 paints nothing and stops after one tick.
     */
    private void animateramprogress(int progrss) {
        final Handler mHandlerRam = new Handler();
        Runnable mTimerRam = new Runnable() {
            @Override
            public void run() {

                mProgressRam++;

                if (mProgressRam <= progrss) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mHeaderViewRam.ramProgressBar.setProgress(mProgressRam);
                            mHeaderViewRam.ramProgressBar.setText(String.valueOf(mProgressRam) + "%");

                        }
                    });

                }
                if (mProgressRam < progrss) {
                    // Reposts only while below the target, so the chain ends on the tick that
                    // reaches it.
                    mHandlerRam.postDelayed(this, 50);
                }
            }
        };
        mHandlerRam.postDelayed(mTimerRam, 100);

    }

    /**
     * Same tick scheme as animateramprogress, driving only the free-RAM ring with
     * free_mProgressRam and no text.
     */
    private void free_animateramprogress(int progrss) {
        final Handler mHandlerRam = new Handler();
        Runnable mTimerRam = new Runnable() {
            @Override
            public void run() {

                free_mProgressRam++;

                if (free_mProgressRam <= progrss) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mHeaderViewRam.pbFreeRam.setProgress(free_mProgressRam);


                        }
                    });

                }
                if (free_mProgressRam < progrss) {
                    mHandlerRam.postDelayed(this, 50);
                }
            }
        };
        mHandlerRam.postDelayed(mTimerRam, 100);

    }

    /**
     * Same tick scheme, driving the used-RAM ring with used_mProgressRam.
     */
    private void used_animateramprogress(int progrss) {
        final Handler mHandlerRam = new Handler();
        Runnable mTimerRam = new Runnable() {
            @Override
            public void run() {

                used_mProgressRam++;

                if (used_mProgressRam <= progrss) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mHeaderViewRam.pbUsedRam.setProgress(used_mProgressRam);


                        }
                    });

                }
                if (used_mProgressRam < progrss) {
                    mHandlerRam.postDelayed(this, 50);
                }
            }
        };
        mHandlerRam.postDelayed(mTimerRam, 100);

    }

    /**
     * Called when the FAB progress circle finishes; re-reads memory after the kills, resets the
     * free and used counters to 0 and restarts both ring animations with the new percentages.
     */
    @Override
    public void onFABProgressAnimationEnd() {

        mHeaderViewRam.txtFreeRam.setText(sink_Detail.bytesToHuman(getAvailableRam()));
        free_mProgressRam = 0;
        free_animateramprogress((int) ((100 * getAvailableRam()) / getTotalRamSize()));
        mHeaderViewRam.txtUsedRam.setText(" " + sink_Detail.bytesToHuman(getTotalRamSize() - getAvailableRam()));
        used_mProgressRam = 0;
        used_animateramprogress((int) (((getTotalRamSize() - getAvailableRam()) * 100) / getTotalRamSize()));
        final Animation animTranslate = AnimationUtils.loadAnimation(this,
                R.anim.scale);
        animTranslate.reset();


    }

}
