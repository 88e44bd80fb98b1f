/*
 * Builds and shows a ListView of running processes that map to installed packages, each with its
 * icon, label and memory use, and a button that ends that package's background processes.
 * getallapps fills the shared static list at construction and again after every button press,
 * querying memory per process id. getView recycles rows through a ViewHolder tag. After a press
 * the list is rebuilt and the sink_ListHeaderRam header views are rewritten from current
 * ActivityManager readings.
 */
package com.welbevex.apps.solar.battery.charger.sink_Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_ListHeaderRam;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Ram;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class sink_RamAppAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Static, so all instances and any other readers share one list; getallapps clears and refills
     * it in place rather than replacing it.
     */
    public static ArrayList<sink_AppModel> list = new ArrayList<>();

    public sink_RamAppAdapter(Context context) {
        this.context = context;
        // The list is filled here, so getCount is valid as soon as the adapter exists.
        getallapps();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final sink_AppModel iData = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sink_ram_row_layout, parent,
                    false);
            holder.appname = (TextView) convertView.findViewById(R.id.appname);

            holder.appicon = (ImageView) convertView.findViewById(R.id.appicon);
            holder.ramusage = (TextView) convertView.findViewById(R.id.ramusage);
            holder.btnend = (Button) convertView.findViewById(R.id.btnend);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.appicon.setImageDrawable(iData.getAppicon());
        holder.appname.setText(iData.getAppname());
        // The stored figure comes from getTotalPss, in kilobytes; integer division turns 153600
        // into 150, and anything under 1024 shows as 0MB.
        int ramused = Integer.parseInt(iData.getRamusage());
        ramused = ramused / 1024;
        holder.ramusage.setText("RAM:" + ramused + "MB");

        // Set on every bind, not only on inflation, so a recycled row's button acts on the app now
        // shown in it.
        holder.btnend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(iData.getPkgname());
                // Rebuilding from running processes instead of removing one row means a process
                // that survives the kill stays listed, and the header count comes from the rebuilt
                // list.
                getallapps();
                notifyDataSetChanged();
                sink_ListHeaderRam.txtTotalApps.setText("Background Applications: " + String.valueOf(list.size()));
                sink_ListHeaderRam.ramProgressBar.setText(getPercentageusedRam() + "%");
                sink_ListHeaderRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));
                sink_ListHeaderRam.txtFreeRam.setText(String.valueOf(getAvailableRam()) + " MB free");
                sink_ListHeaderRam.txtUsedRam.setText("System and Apps: " + String.valueOf(getTotalRamSize() - getAvailableRam()) + " MB");
                sink_ListHeaderRam.txtTotalRam.setText("Total: " + String.valueOf(getTotalRamSize() + " MB (excluded reserved memory)"));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView appname, ramusage;
        private ImageView appicon;
        private Button btnend;
    }

    /**
     * Same arithmetic as the header uses: 4000 MB total with 1000 available gives 3000 * 100 /
     * 4000 = 75.
     */
    String getPercentageusedRam() {
        long busyram = (getTotalRamSize() - getAvailableRam());
        return String.valueOf((busyram * 100) / getTotalRamSize());
    }

    /**
     * totalMem and availMem are in bytes, and dividing by 1048576 yields whole megabytes.
     */
    long getTotalRamSize() {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem / 1048576l; //MB total memory
    }

    long getAvailableRam() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);


        long availableMegs = mi.availMem / 1048576L;

        return availableMegs;
    }

    public void getallapps() {
        list.clear();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = sink_Ram.getRunningAppProcessInfo(context);

        // A TreeMap keyed by pid orders the processes by ascending pid, and a repeated pid keeps
        // the last process name seen.
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }

        Collection<Integer> keys = pidMap.keySet();

        for (int key : keys) {
            // getProcessMemoryInfo takes an array of pids and returns one entry per pid, so each
            // call here yields a single entry for this key.
            int pids[] = new int[1];
            pids[0] = key;
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
            for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    // The process name is used as the package name; a name that is not an
                    // installed package, such as a secondary process named with a ':' suffix,
                    // throws NameNotFoundException and that process is left out.
                    ApplicationInfo app = context.getPackageManager().getApplicationInfo(pidMap.get(pids[0]), 0);
                    Drawable icon = packageManager.getApplicationIcon(app);
                    String name = packageManager.getApplicationLabel(app).toString();
                    // Entries are added in pid order, and the process name is stored as the
                    // package name that the end button later kills.
                    list.add(new sink_AppModel(icon, name, String.valueOf(pidMemoryInfo.getTotalPss()), pidMap.get(pids[0])));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
