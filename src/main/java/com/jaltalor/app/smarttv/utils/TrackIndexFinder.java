package com.jaltalor.app.smarttv.utils;

import com.jaltalor.app.smarttv.model.bean.album.Track;

import java.util.List;

/**
 * 描述: 在节目列表里找节目
 */
public class TrackIndexFinder {

    /** The position of the track with this id, or 0 (the first track) when it is not there. */
    public static int indexOf(String trackId, List<Track> tracks) {
        for (int i = 0; tracks != null && i < tracks.size(); i++) {
            if (String.valueOf(tracks.get(i).getDataId()).equals(trackId)) {
                return i;
            }
        }
        return 0;
    }
}
