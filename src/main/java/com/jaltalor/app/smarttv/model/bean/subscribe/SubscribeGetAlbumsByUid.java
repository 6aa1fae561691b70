package com.jaltalor.app.smarttv.model.bean.subscribe;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's subscribed albums: {"subscribe_albums":[…]}, newest first; each album's timeline
 * is the cursor for the next page.
 */
public class SubscribeGetAlbumsByUid {
    @SerializedName("subscribe_albums")
    private List<Album> subscribeAlbums;

    public List<Album> getSubscribeAlbums() {
        return subscribeAlbums;
    }
}
