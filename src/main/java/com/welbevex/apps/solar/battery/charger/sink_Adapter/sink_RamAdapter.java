/*
 * Lists running apps in a RecyclerView with each one's icon, name and memory figure, plus a button
 * that ends that app's background processes. Pressing the button removes the row from the shared
 * list. It then rewrites the static header views in sink_ListHeaderRam from fresh
 * ActivityManager.MemoryInfo readings, so the header's count, percentage and used and released RAM
 * follow each removal.
 */
package com.welbevex.apps.solar.battery.charger.sink_Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Detail;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_ListHeaderRam;
import com.welbevex.apps.solar.battery.charger.sink_Activities.sink_Ram;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppModel;

import java.util.ArrayList;
import java.util.List;

public class sink_RamAdapter extends RecyclerView.Adapter<sink_RamAdapter.ViewHolder> {
    private List<String> mDataSet;
    /**
     * Static and replaced by the constructor, so the row count and removals act on whichever list
     * the latest instance was given.
     */
    public static ArrayList<sink_AppModel> list = new ArrayList<>();
    private Context mContext;

    public sink_RamAdapter(Context context, ArrayList<sink_AppModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View convertView = inflater.inflate(R.layout.sink_ram_row_layout, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //setData to views here

        final sink_AppModel iData = list.get(position);
        holder.appicon.setImageDrawable(iData.getAppicon());
        holder.appname.setText(iData.getAppname());
        // The stored usage is scaled by 1024 before formatting, so a value of "2048" becomes
        // 2097152; Long.valueOf throws on non-numeric text.
        long ramused = Long.valueOf(iData.getRamusage()) * 1024;

        holder.ramusage.setText("RAM:" + sink_Detail.bytesToHuman(ramused));
        holder.btnend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(iData.getPkgname());
                // position is the value captured when this row was bound, not one read again at
                // click time.
                remove(position);

                notifyDataSetChanged();
                sink_ListHeaderRam.txtTotalApps.setText("Background Applications: " + String.valueOf(list.size()));
                sink_ListHeaderRam.ramProgressBar.setText(getPercentageusedRam() + "%");
                sink_ListHeaderRam.ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));
                sink_Ram.after_cleanfree_ram = getAvailableRam();
                sink_ListHeaderRam.txtUsedRam.setText("System and Apps: " + String.valueOf(getTotalRamSize() - getAvailableRam()) + " MB");
                // Division binds before subtraction, so free_ram is divided by 1048576 first; with
                // free_ram 1073741824 and after_cleanfree_ram 1500 the text ends with "476 MB ".
                sink_ListHeaderRam.txtFreeRam.setText("Ram realsed : " + String.valueOf(sink_Ram.after_cleanfree_ram - sink_Ram.free_ram / 1048576L + " MB "));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void remove(int position) {
        try {
            // An out-of-range position throws here; the catch prints it and skips
            // notifyItemRemoved, so the list and the view stay unchanged.
            list.remove(position);
            notifyItemRemoved(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView appname, ramusage;
        private ImageView appicon;
        private Button btnend;

        public ViewHolder(View convertView) {
            super(convertView);
            appname = (TextView) convertView.findViewById(R.id.appname);
            appicon = (ImageView) convertView.findViewById(R.id.appicon);
            ramusage = (TextView) convertView.findViewById(R.id.ramusage);
            btnend = (Button) convertView.findViewById(R.id.btnend);
        }
    }

    /**
     * Integer division truncates: 3800 MB total with 1520 available gives busy 2280, and 228000 /
     * 3800 = 60, which is returned as text and parsed again for the progress bar.
     */
    String getPercentageusedRam() {
        long busyram = (getTotalRamSize() - getAvailableRam());
        return String.valueOf((busyram * 100) / getTotalRamSize());
    }

    /**
     * totalMem is in bytes, and dividing by 1048576 (1024 * 1024) gives whole megabytes, dropping
     * any remainder.
     */
    long getTotalRamSize() {
        ActivityManager actManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem / 1048576l; //MB total memory
    }

    /**
     * Reads a fresh MemoryInfo on every call, so two calls made moments apart, as in the click
     * handler, can return different values.
     */
    long getAvailableRam() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);


        long availableMegs = mi.availMem / 1048576L;

        return availableMegs;
    }
}
