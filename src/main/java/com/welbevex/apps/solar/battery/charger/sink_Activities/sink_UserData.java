/*
 * Shows five category tiles, each of which opens sink_Detail with a "key" extra naming the
 * category: "doc", "app", "vid", "audio" or "img". Every tile except apps first calls
 * isStoragePermissionGranted. On API 23+, that method requests read access to external storage
 * when it is missing and returns false, so the tap opens nothing. onRequestPermissionsResult only
 * logs the outcome, so after granting access the user has to tap the tile again.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.welbevex.apps.solar.battery.charger.R;
import com.welbevex.apps.solar.battery.charger.sink_Model.UserDataModel;

import java.util.ArrayList;

public class sink_UserData extends AppCompatActivity {
    private ArrayList<UserDataModel> songsList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<String>();

    LinearLayout image_layout,audio_layout,video_layout,apps_layout,doc_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sink_user_data);
        // initialize has to run before action, because action attaches listeners to the views that
        // initialize looks up.
        initialize();
        action();

    }

    private void initialize() {
        image_layout =  (LinearLayout)findViewById(R.id.images_layout);
        video_layout =(LinearLayout)findViewById(R.id.videos_layout);
        audio_layout = (LinearLayout)findViewById(R.id.audio_layout);
        apps_layout =(LinearLayout)findViewById(R.id.application_layout);
        doc_layout =(LinearLayout)findViewById(R.id.document_layout);
    }

    private void action() {
        doc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStoragePermissionGranted())
                {
                    // The "key" string is the only data this intent passes to sink_Detail.
                    Intent it=new Intent(getBaseContext(),sink_Detail.class);
                    it.putExtra("key","doc");
                    startActivity(it);
                }
            }
        });
        // The apps tile skips the storage check, so it opens even without read access.
        apps_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(getBaseContext(),sink_Detail.class);
                it.putExtra("key","app");
                startActivity(it);
            }
        });
        video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStoragePermissionGranted())
                {
                    Intent it=new Intent(getBaseContext(),sink_Detail.class);
                    it.putExtra("key","vid");
                    startActivity(it);
                }
            }
        });
        audio_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStoragePermissionGranted())
                {
                    Intent it=new Intent(getBaseContext(),sink_Detail.class);
                    it.putExtra("key","audio");
                    startActivity(it);
                }
            }
        });
        image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStoragePermissionGranted())
                {
                    Intent it=new Intent(getBaseContext(),sink_Detail.class);
                    it.putExtra("key","img");
                    startActivity(it);
                }
            }
        });

    }

    /**
     * Returns true when reading external storage is allowed. Below API 23 the permission is
     * granted at install, so the flag keeps its initial true. On API 23+, a missing grant starts
     * the system request with code 1 and returns false right away, without waiting for the user's
     * answer.
     */
    public  boolean isStoragePermissionGranted() {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("iaminp", "Permission is granted");
                isPermission = true;
            } else {

                Log.v("iaminp", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                isPermission = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.i("iaminp", "Permission is granted");
        }
        return isPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers empty arrays, so the length is checked before the first
        // result is read. requestCode is not checked, since this class makes only the request with
        // code 1.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("iaminp", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
}
