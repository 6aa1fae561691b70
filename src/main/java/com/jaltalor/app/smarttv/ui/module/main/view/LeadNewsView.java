/*
 * Shows a scrolling marquee of track titles from one fixed album, and a click on the row opens the
 * news screen for the title showing at that moment. setup stores the subscription holder, focus
 * border and activity, makes the container focusable and clickable, and starts the track load. The
 * callback keeps the tracks and passes their titles, in the same order, to the marquee adapter.
 * Because titles and tracks share indexes, the marquee's current position picks the track to open.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.LeadNewsBinding;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumTracksViewModel;
import com.jaltalor.app.smarttv.ui.adapter.RecommendMarqueeAdapter;
import com.jaltalor.app.smarttv.ui.module.album.LeadNewsActivity;
import com.jaltalor.app.smarttv.ui.tv.BaseView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.ui.widget.marqueeview.XMarqueeView;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.ArrayList;
import java.util.List;

public class LeadNewsView extends BaseView<LeadNewsBinding> implements View.OnFocusChangeListener {
    private SubscriptionEnable subscriptionEnable;
    private FocusBorder focusBorder;
    /**
     * Tracks from the latest non-empty page; while null, clicks open nothing.
     */
    private List<Track> marqueeTracks;
    private Activity activity;
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000;

    public LeadNewsView(Context context) {
        super(context);
    }

    public LeadNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeadNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {

    }

    public void setup(Activity activity, SubscriptionEnable subscriptionEnable, FocusBorder focusBorder) {
        this.subscriptionEnable = subscriptionEnable;
        this.focusBorder = focusBorder;
        this.activity = activity;

        bindingView.llayoutLeadnews.setFocusable(true);
        bindingView.llayoutLeadnews.setFocusableInTouchMode(true);
        bindingView.llayoutLeadnews.setOnClickListener(onClicker);
        bindingView.llayoutLeadnews.setOnFocusChangeListener(this);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        AlbumTracksViewModel trackModel = new AlbumTracksViewModel(subscriptionEnable, new AlbumTracksViewModel.TracksCallback() {
            @Override
            public void onPageLoaded(int pageIndex, List<Track> data) {
                // An empty or missing page leaves the previous tracks and marquee as they were.
                if (CommonUtils.isEmpty(data)) return;
                marqueeTracks = data;
                List<String> marqueeGroups = new ArrayList<>();
                for (Track track : data) {
                    marqueeGroups.add(track.getTrackTitle());
                }
                bindingView.marqueeView.setAdapter(new RecommendMarqueeAdapter(marqueeGroups, getContext()));
            }

            @Override
            public void onError(String mesage) {
                Logger.i(mesage);
            }

            @Override
            public void onAllLoaded() {
            }
        });
        // The album is fixed in code, and setup is the only path in this view that runs this load.
        trackModel.setAlbumId(12692228L);
        trackModel.reset();
    }

    /**
     * Gives callers direct access to the marquee view.
     */
    public XMarqueeView getMarqueeView() {
        return bindingView.marqueeView;
    }

    View.OnClickListener onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastClickTime > TIME_INTERVAL) {
                if (view == bindingView.llayoutLeadnews) {
                    if (marqueeTracks != null) {
                        // This position is used as an index into marqueeTracks, which works
                        // because both lists were built from the same data in the same order; the
                        // data id is narrowed to int for the activity.
                        int position = bindingView.marqueeView.getNowMarqueeData();
                        LeadNewsActivity.start(activity, (int) marqueeTracks.get(position).getDataId());
                    }
                }
            }
            // As in the other views, the timestamp moves on every click, ignored or not.
            mLastClickTime = currentTime;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_view_lead_news;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The border is used without a null check, so this relies on setup, where the listener
            // is attached, having received a non-null border; a scale of 1 frames the row without
            // enlarging it.
            focusBorder.onFocus(v, FocusBorder.FocusScale.create(1, 1, false));
        }
    }
}
