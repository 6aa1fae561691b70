package com.jaltalor.app.smarttv.ui.adapter.recommend.model;

import android.util.Pair;

import com.jaltalor.app.smarttv.model.bean.HotspotScenes;
import com.jaltalor.app.smarttv.model.bean.album.Track;

import java.util.List;

/**
 * Two hotspot scenes side by side, each with its tracks.
 */
public class HotspotSceneItem extends RecommendItem {
    private final Pair<HotspotScenes, List<Track>> first;
    private final Pair<HotspotScenes, List<Track>> second;

    public HotspotSceneItem(Pair<HotspotScenes, List<Track>> first, Pair<HotspotScenes, List<Track>> second) {
        super(10006);
        this.first = first;
        this.second = second;
    }

    public Pair<HotspotScenes, List<Track>> getFirst() {
        return first;
    }

    public Pair<HotspotScenes, List<Track>> getSecond() {
        return second;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
