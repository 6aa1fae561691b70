/*
 * Feeds a list of strings to the marquee view, one text line per item, and inflates each item view
 * with the stored context.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.BaseMarqueeAdapter;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;

import java.util.List;

/**
 * 推荐榜单适配器
 */
public class RecommendMarqueeAdapter extends BaseMarqueeAdapter<String> {

    private Context context;

    public RecommendMarqueeAdapter(List<String> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflating without a parent means the layout root's own layout_ attributes are ignored.
        return LayoutInflater.from(context).inflate(R.layout.smarttv_recommand_marqueeview, null);
    }

    @Override
    public void onBindView(View parent, View convertView, int position) {
        TextView tvName = convertView.findViewById(R.id.tv_marquee);
        // The position indexes the inherited data list directly.
        tvName.setText(data.get(position));
    }
}
