/*
 * Fills a ListView with checkable rows in one of two modes fixed by the constructor: a list of
 * File objects that shows only names, or a list of UserDataModel entries whose checkbox state is
 * written back into the model. In the model mode the key string picks each row's icon and
 * subtitle: a Glide thumbnail for "vid", fixed drawables for "audio" and "doc", and the package
 * archive icon for "app". Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.welbevex.apps.solar.battery.charger.sink_Adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.UserDataModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class sink_DetailAdapter extends BaseAdapter {
    private final Context context;
    List<File> list;
    /**
     * Static and replaced by the second constructor, so the most recently built model-mode adapter
     * decides what every instance sees; callers read the checked flags back from here.
     */
    public static ArrayList<UserDataModel> userDataList = new ArrayList<>();
    /**
     * True selects the File list and false the UserDataModel list; getCount and getView both
     * branch on it.
     */
    boolean check;
    String key;

    public sink_DetailAdapter(Context context, List<File> list) {
        this.list = list;
        this.context = context;
        check = true;


    }

    public sink_DetailAdapter(Context context, ArrayList<UserDataModel> list, String key) {
        this.userDataList = list;
        this.context = context;
        check = false;
        this.key = key;
    }

    @Override
    public int getCount() {
        if (check == true) {
            return list.size();
        } else {
            return userDataList.size();
        }
    }

    /**
     * Returns the index itself rather than the list element.
     */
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
        final ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sink_detail_row_layout, parent,
                    false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Attached once per inflated row, so it cannot capture a position; it reads the
            // current one from the checkbox tag set in the bind step below.
            holder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            int getPosition = (Integer) buttonView.getTag();
                            if (!check) {
                                userDataList.get(getPosition).setChecked(
                                        buttonView.isChecked());
                            }
                        }
                    });

            convertView.setTag(holder);

            convertView.setTag(R.id.checkbox, holder.checkBox);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        if (check == true) {
            holder.name.setText(list.get(position).getName());

        } else {

            holder.name.setText(userDataList.get(position).getName());
            // The tag must be set before setChecked, because setChecked can fire the listener
            // above, which reads this tag to find which model to update.
            holder.checkBox.setTag(position);
            holder.checkBox.setChecked(userDataList.get(position).isChecked());
            if (!key.equals("app")) {
                // getModifiedtime holds a millisecond count as text; Long.parseLong converts it,
                // and non-numeric text throws NumberFormatException.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                holder.size.setText(sdf.format(Long.parseLong(userDataList.get(position).getModifiedtime())) + "  " + userDataList.get(position).getSize());
            }
            if (key.equals("vid")) {
                Glide.with(context).load(Uri.fromFile(new File(userDataList.get(position).getpath()))).asBitmap().thumbnail(0.1f).centerCrop().into(holder.icon);
            } else if (key.equals("audio")) {
                holder.icon.setImageResource(R.drawable.audio);
            } else if (key.equals("doc")) {
                holder.icon.setImageResource(R.drawable.doc);
            } else if (key.equals("app")) {
                String APKFilePath = userDataList.get(position).getpath();
                PackageManager pm = this.context.getPackageManager();
                PackageInfo pi = pm.getPackageArchiveInfo(APKFilePath, 0);
                // A corrupt or partly downloaded APK has no archive info, and so no icon.
                if (pi != null) {
                    // loadIcon resolves resources through these source paths, so pointing them at
                    // the archive lets the icon come from the APK file itself.
                    pi.applicationInfo.sourceDir = APKFilePath;
                    pi.applicationInfo.publicSourceDir = APKFilePath;
                    Drawable APKicon = pi.applicationInfo.loadIcon(pm);
                    try {
                        Glide.with(this.context).load("").placeholder(APKicon).into(holder.icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // App rows skip the date branch above, so only the size is shown.
                holder.size.setText(userDataList.get(position).getSize());
            }

        }
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private TextView size;
        private ImageView icon;
        private CheckBox checkBox;
    }
}
