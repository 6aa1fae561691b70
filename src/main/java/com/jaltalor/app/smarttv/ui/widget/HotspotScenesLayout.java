/*
 * Shows a vertical section with a title and up to five tracks from a hotspot scene.
 * setHotspotScenes hides the whole section for a null pair and hides only the list when there are
 * no tracks. It skips rebuilding when ListUtils.isSame reports the track list unchanged. Otherwise
 * it binds each item through ListLayout.setData with its title, play count, cover, focus styling
 * and a click that reports a trace event and opens the scene at that track. Focus changes switch
 * an item between a collapsed and an expanded look.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.navigation.AppNavigator;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.HotspotScenes;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.utils.CountFormatter;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;

import java.util.List;

/**
 * 热点声音
 */

public class HotspotScenesLayout extends LinearLayout {

    private ListLayout mListLayout;
    /**
     * Updated before the unchanged-tracks check, so item clicks always use the latest scene even
     * when the items are not rebuilt.
     */
    private HotspotScenes mHotspotScenes;
    private DrawableTextView tvTitle;
    /**
     * The last list that was bound, kept so the next call can compare against it.
     */
    private List<Track> mTracks;

    public HotspotScenesLayout(@NonNull Context context) {
        this(context, null);
    }

    public HotspotScenesLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_hotspot_scenes, this, true);
        mListLayout = (ListLayout) findViewById(R.id.list_content);
        tvTitle = (DrawableTextView) findViewById(R.id.tv_title);

        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Returns whatever ListLayout reports as its focus target, letting callers move focus into
     * this section.
     */
    public View getChildFocusView() {
        return mListLayout.getChildFocusView();
    }

    public void setTitle(int icon, String name) {
        if (tvTitle != null) {
            tvTitle.setDrawableLeft(icon);
            tvTitle.setText(name);
        }
    }

    public void setHotspotScenes(Pair<HotspotScenes, List<Track>> pair) {
        if (pair == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mHotspotScenes = pair.first;

        final List<Track> tracks = pair.second;
        // The stored track list is left as it was, so if the earlier list comes back the list is
        // only made visible again and not rebuilt.
        if (ListUtils.isEmpty(tracks)) {
            mListLayout.setVisibility(GONE);
            return;
        }

        mListLayout.setVisibility(VISIBLE);
        if (ListUtils.isSame(mTracks, tracks)) {
            return;
        }
        mTracks = tracks;

        // The binder gets a subList view of the first min(5, size) tracks: 8 tracks bind indices 0
        // to 4, and 3 tracks bind all three. The binder sets focusable and clickable on each item
        // view so it can take D-pad focus.
        mListLayout.setData(R.layout.item_hotspot_scenes, tracks.subList(0, Math.min(5, tracks.size())), (ViewHolder, track) -> {
            final TextView tvTitle = (TextView) ViewHolder.findViewById(R.id.tv_hotspot_title);
            final TextView tvPlayCount = (TextView) ViewHolder.findViewById(R.id.tv_hotspot_play_count);

            tvTitle.setText(track.getTrackTitle());
            tvPlayCount.setText(CountFormatter.format(track.getPlayCount()) + "人收听");

            final ImageView ivCover = (ImageView) ViewHolder.findViewById(R.id.iv_hotspot_cover);
            final String validCover = track.getValidCover();
            ImageLoader.with(ivCover).load(validCover).placeholder(R.drawable.icon_placeholder_album).error(R.drawable.icon_placeholder_album).into(ivCover);

            ViewHolder.setFocusable(true);
            ViewHolder.setFocusableInTouchMode(true);
            ViewHolder.setClickable(true);
            // Each focus change restyles the item, so its look always matches its current focus.
            ViewHolder.setOnFocusChangeListener((v, hasFocus) -> handleItemViewState(v, hasFocus));
            ViewHolder.setOnClickListener(v -> {
                // The scene is read from the field at click time rather than captured at bind
                // time.
                if (mHotspotScenes == null) return;
                TraceReporter.trackEvent(TraceEvent.HOME_RECOMMEND_HOTSPOT_SCENES, null, new TraceParams()
                        .addParam("id", String.valueOf(track.getDataId()))
                        .addParam("title", track.getTrackTitle())
                        .addParam("origin", mHotspotScenes.getName())
                        .toPairArray());
                // The track's data id is passed as a string to select that track within the
                // scene's channel.
                AppNavigator.openScene(getContext(), mHotspotScenes.getChannelId(), mHotspotScenes.getSceneId(), String.valueOf(track.getDataId()));
            });
        });
    }

    private void handleItemViewState(View itemView, boolean hasFocus) {

        Log.d("TAG", "handleItemViewState() called with: itemView = [" + itemView + "], hasFocus = [" + hasFocus + "]");

        // The null check comes after the log call, so a null view is still logged before
        // returning.
        if (itemView == null) return;

        //更新焦点效果
        FocusUtils.applyFocusState(itemView, hasFocus);

        final TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_hotspot_title);
        final View ivIcon = itemView.findViewById(R.id.iv_hotspot_cover);
        final View ivPlay = itemView.findViewById(R.id.iv_hotspot_play);
        final View tvPlayCount = itemView.findViewById(R.id.tv_hotspot_play_count);

        // Focused items show two title lines, the cover and the play count and hide the play icon.
        // Unfocused items swap back to one line with only the play icon.
        tvTitle.setMaxLines(hasFocus ? 2 : 1);
        ivIcon.setVisibility(hasFocus ? VISIBLE : GONE);
        tvPlayCount.setVisibility(hasFocus ? VISIBLE : GONE);
        ivPlay.setVisibility(hasFocus ? GONE : VISIBLE);
    }

}
