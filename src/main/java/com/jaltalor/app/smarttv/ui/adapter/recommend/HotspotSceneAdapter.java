package com.jaltalor.app.smarttv.ui.adapter.recommend;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.HotspotScenes;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.ui.adapter.delegate.BaseDelegateAdapter;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.HotspotSceneItem;
import com.jaltalor.app.smarttv.ui.widget.HotspotScenesLayout;

import java.util.List;

/**
 * The two hotspot scenes side by side, each a HotspotScenesLayout with its tracks.
 */
public class HotspotSceneAdapter extends BaseDelegateAdapter {
    private final HotspotSceneItem dataSource;

    public HotspotSceneAdapter(HotspotSceneItem item) {
        dataSource = item;
    }

    @Override
    protected Object getDataItem(int position) {
        return position == 0 ? dataSource.getFirst() : dataSource.getSecond();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        Pair<HotspotScenes, List<Track>> scene = (Pair<HotspotScenes, List<Track>>) item;
        HotspotScenesLayout layout = (HotspotScenesLayout) holder.itemView;
        layout.setHotspotScenes(scene);
        if (scene != null && scene.first != null) {
            layout.setTitle(R.drawable.icon_hotspot_scenes, scene.first.getName());
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        HotspotScenesLayout layout = new HotspotScenesLayout(parent.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    protected int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    protected int getViewType(int position) {
        return dataSource.getType();
    }

    @Override
    protected int getSpanCount() {
        return dataSource.getSpanCount();
    }
}
