/*
 * Shows a RecyclerView row for each sink_AppOptimizeModel in a shared list, turning each stored
 * package name into the installed app's icon and label through PackageManager. Binding first
 * checks installation with isAppInstalled, then reads the ApplicationInfo again to get the icon
 * and label. remove drops an entry and tells the RecyclerView to animate that row out.
 */
package com.welbevex.apps.solar.battery.charger.sink_Adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;

import java.util.ArrayList;
import java.util.List;

public class sink_BatteryAppAdapter extends RecyclerView.Adapter<sink_BatteryAppAdapter.ViewHolder> {
    private List<String> mDataSet;
    /**
     * Static, so every instance shares it; each constructor call replaces it with the caller's
     * list, and the adapter then reads from and removes from that same list object.
     */
    public static List<sink_AppOptimizeModel> list = new ArrayList<>();
    private Context mContext;

    public sink_BatteryAppAdapter(Context context, List<sink_AppOptimizeModel> list) {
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

        sink_AppOptimizeModel iData = list.get(position);
        // Both stay null when the package is not installed or the lookup fails, so the row's icon
        // is cleared and its text shown empty rather than keeping the values of a recycled row.
        Drawable icon = null;
        String name = null;
        boolean isAppInstalled = isAppInstalled(mContext, list.get(position).getPackageName());
        if (isAppInstalled) {
            Log.i("iamino", " pkg name  = " + list.get(position).getPackageName());
            PackageManager packageManager = mContext.getPackageManager();
            try {
                ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(list.get(position).getPackageName(), 0);
                icon = packageManager.getApplicationIcon(app);
                name = packageManager.getApplicationLabel(app).toString();

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        holder.appicon.setImageDrawable(icon);
        holder.appname.setText(name);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Removes from the shared list first so getItemCount already reports the smaller size when
     * notifyItemRemoved runs; a position outside 0..size-1 throws IndexOutOfBoundsException before
     * any notify.
     */
    public void remove(int position) {
        list.remove(position);

        notifyItemRemoved(position);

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
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so
     * reaching the return means it is installed; flag 0 asks for no extra metadata.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
