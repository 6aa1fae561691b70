package com.jaltalor.app.smarttv.model.bean.keylistener;

import com.jaltalor.app.smarttv.model.bean.album.Track;

import java.util.List;

/**
 * The next tracks of a one-click-listen channel: {"tracks":[…]}.
 */
public class KeyAlbumBean {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }
}
