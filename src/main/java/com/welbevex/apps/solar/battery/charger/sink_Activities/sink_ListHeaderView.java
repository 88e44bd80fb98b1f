/*
 * Wraps the sink_list_header_view layout in a RelativeLayout header and exposes its total-size
 * text, progress message and loading indicator as instance fields, so code holding the header can
 * set them.
 */
package com.welbevex.apps.solar.battery.charger.sink_Activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevex.apps.solar.battery.charger.R;
import com.wang.avi.AVLoadingIndicatorView;

public class sink_ListHeaderView extends RelativeLayout {
    

    private Context mContext;

    public TextView mSize;
    public TextView mProgress;
    public AVLoadingIndicatorView mLoading;

    public sink_ListHeaderView(Context context, ViewGroup listView) {
        super(context);
        mContext = context;
        // The list only supplies layout params. The view is attached through addView, after which
        // the lookups below find its children.
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.sink_list_header_view,listView, false);
        addView(view);
        mSize = (TextView)findViewById(R.id.total_size);
        mProgress = (TextView)findViewById(R.id.progress_msg);
        mLoading = (AVLoadingIndicatorView)findViewById(R.id.avloadingIndicatorView);

    }
}
