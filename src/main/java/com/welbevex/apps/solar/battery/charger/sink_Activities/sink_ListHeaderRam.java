/*
 * Builds a RAM list header by inflating the sink_ram_header layout into this RelativeLayout and
 * publishing its child views through static fields. Because the fields are static, other code
 * reaches the views through the class, not an instance, and each new header replaces the
 * references stored by the one built before it. The constructor also writes two pixel sizes into
 * static fields of the FAB progress library classes, so they apply to every use of those classes
 * in the process.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.github.jorgecastilloprz.completefab.CompleteFABView;
import com.natasa.progressviews.CircleProgressBar;

public class sink_ListHeaderRam extends RelativeLayout {

    private Context mContext;

    /**
     * These static views are null until a header has been constructed, and afterwards refer to the
     * views of the most recently built one.
     */
    public static CircleProgressBar pbFreeRam;
    public static CircleProgressBar pbUsedRam;
    public static FABProgressCircle fabProgressCircle;

    public TextView mProgress;
    public TextView mSize;

    public static TextView txtFreeRam;
    public static TextView txtUsedRam;
    public static TextView txtTotalRam;
    public static TextView txtTotalApps;
    public static TextView tvUsedText;
    public static TextView tvFreeText;
    public static CircleProgressBar ramProgressBar;
    public static ImageView ivRamCleaned;

    public sink_ListHeaderRam(Context context, ViewGroup listView) {
        super(context);
        mContext = context;
        // The list is passed only to give the inflated root layout params that suit that parent.
        // It is attached by addView, which lets the findViewById calls below search it.
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.sink_ram_header,listView, false);
        addView(view);
        pbFreeRam = (CircleProgressBar) findViewById(R.id.pb_free);
        pbUsedRam = (CircleProgressBar) findViewById(R.id.pb_used);

        fabProgressCircle =(FABProgressCircle) findViewById(R.id.fabProgressCircle);

         // Scaled dimension resources are converted to whole pixels here.
         FABProgressCircle.FabDimension =  getResources().getDimensionPixelSize(R.dimen._140sdp);

        CompleteFABView.fab_ticck_size=getResources().getDimensionPixelSize(R.dimen._70sdp);

        txtUsedRam =(TextView)findViewById(R.id.txtsysapps);
        tvUsedText =(TextView)findViewById(R.id.txtsys);
        tvFreeText =(TextView)findViewById(R.id.txtfree);
        txtFreeRam =(TextView)findViewById(R.id.txtfreeram);
        txtTotalRam =(TextView)findViewById(R.id.txttotalram);
        txtTotalApps =(TextView)findViewById(R.id.totalapps);
        ramProgressBar =(CircleProgressBar) findViewById(R.id.ram_progress);
        ivRamCleaned =(ImageView)findViewById(R.id.iv_ram_cleaned);

    }
}
