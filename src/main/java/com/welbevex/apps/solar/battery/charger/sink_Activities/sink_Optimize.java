/*
 * Lists the apps handed over in the "apps" extra, one row per app with its icon, label and CPU
 * figure plus an optimize button. onCreate sends the launch intent through onNewIntent, which
 * replaces the static appspkg list and binds it to the ListView through OptimizeAppAdapter. The
 * adapter holds the same list object as appspkg, so rows it removes also disappear from what
 * onBackPressed sends back to sink_Battery. On API 19 and above the button goes through the
 * accessibility service, or its settings screen plus a guide service. Below that it kills the
 * app's processes and drops the row.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.sink_AppOptimizeModel;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_CheckAccessibilityService;
import com.welbevex.apps.solar.battery.charger.sink_Services.sink_GuideService;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_CleanUtil;
import com.welbevex.apps.solar.battery.charger.sink_cleaners.sink_ContextUtil;

import java.util.ArrayList;

public class sink_Optimize extends AppCompatActivity {
    public static ArrayList<sink_AppOptimizeModel> appspkg = new ArrayList<sink_AppOptimizeModel>();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_optimize_layout);
        getIntent().getBundleExtra("app");
        // Set before any row or button can reach the cleaner helpers, so sink_ContextUtil already
        // holds an application context when they run.
        sink_ContextUtil.sApplicationContext = getApplicationContext();
        // First launch goes through the same binding path as later intents, so the list is built
        // in one place.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("notificationintent", String.valueOf(intent.getAction()));

        Bundle in = intent.getExtras();
        if (in != null) {
            // The previous list object is emptied before the reference is swapped, so an adapter
            // still holding it shows no rows. appspkg is a copy, so the intent's own list stays
            // whole for a later call.
            appspkg.clear();
            appspkg = new ArrayList<>((ArrayList<sink_AppOptimizeModel>) in.getSerializable("apps"));
            ListView appslist = (ListView) findViewById(R.id.mOptimize);
            // The adapter keeps this exact list reference rather than a copy, so its removals
            // change appspkg as well.
            OptimizeAppAdapter adapter = new OptimizeAppAdapter(getApplicationContext(), appspkg);
            appslist.setAdapter(adapter);
            for (int i = 0; i < appspkg.size(); i++) {
                Log.d("notificationapp", appspkg.get(i).getPackageName());
            }
        }
    }

    /**
     * Binds each sink_AppOptimizeModel to a row and handles the optimize button for that row.
     */
    public class OptimizeAppAdapter extends BaseAdapter {
        public ArrayList<sink_AppOptimizeModel> list = new ArrayList<sink_AppOptimizeModel>();
        private final Context context;

        public OptimizeAppAdapter(Context context, ArrayList<sink_AppOptimizeModel> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates a row and caches its child views only when no recycled view is offered;
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.sink_optimize_row_layout, parent, false);
                holder.appname = convertView.findViewById(R.id.appname);
                holder.appicon = convertView.findViewById(R.id.appicon);
                holder.cpuusage = convertView.findViewById(R.id.cpuusage);
                holder.btnoptimize = convertView.findViewById(R.id.btnoptimize);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Name and icon stay null when the package is not installed or its lookup fails, so a
            // recycled row is blanked rather than keeping a previous app's label and icon.
            String name = null;
            Drawable icon = null;

            PackageManager pm = null;
            if (isAppInstalled(context, list.get(position).getPackageName())) {
                pm = getApplicationContext().getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = context.getPackageManager().getApplicationInfo(list.get(position).getPackageName(), 0);
                    icon = pm.getApplicationIcon(ai);
                    name = pm.getApplicationLabel(ai).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            holder.appicon.setImageDrawable(icon);
            holder.appname.setText(name);
            // An appcpu value of 12 is shown as "CPU:12.0%".
            holder.cpuusage.setText("CPU:" + list.get(position).getAppcpu() + ".0%");
            // A new listener is set on every bind, capturing this position, so a recycled button
            // always acts on the row it currently shows.
            holder.btnoptimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preferences editor is only written in the fallback branch below.
                    sharedPreferences = getSharedPreferences("SmartManager", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    try {
                        Log.d("pakage", list.get(position).getPackageName());
                        // From API 19 the accessibility service does the work, or the user is sent
                        // to enable it. Older versions kill the processes directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (sink_CheckAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                                // The flag is set before the service starts so the service sees it
                                // when it begins.
                                sink_CheckAccessibilityService.accessibility_layout = true;
                                startService(new Intent(getBaseContext(), sink_CheckAccessibilityService.class));
                            } else {
                                Intent i = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                startActivity(i);
                                startService(new Intent(getBaseContext(), sink_GuideService.class));
                            }
                        } else {
                            sink_CleanUtil.killAppProcesses(list.get(position).getPackageName());
                            // Removing the row and notifying the adapter redraws the list;
                            // position indexes the shared list, which shrinks by one.
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    } catch (ActivityNotFoundException ex) {
                        // If a settings screen cannot be opened, the app-management settings are
                        // shown instead, and ServiceRunning is stored as 1.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        editor.putInt("ServiceRunning", 1).apply();
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Returns true only when the package manager can resolve the package;
         * NameNotFoundException means it is not installed.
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

    /**
     * Caches a row's views so getView does not search the layout again on each bind.
     */
    class ViewHolder {
        private TextView appname;
        private TextView cpuusage;
        private Button btnoptimize;

        private ImageView appicon;

    }

    /**
     * Does not call super. It reopens sink_Battery with the current list, including removals made
     * here, and then finishes.
     */
    @Override
    public void onBackPressed() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("apps", appspkg);
        Intent cal = new Intent(getBaseContext(), sink_Battery.class);
        cal.putExtras(bundle);
        startActivity(cal);
        finish();
    }
}
