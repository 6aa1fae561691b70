/*
 * Reports a load's start and finish, its partial and full results, each an untyped object with a
 * boolean clearCached flag, or a failure; a nested interface delivers album lists.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.album.Album;

import java.util.List;

public interface LoadCallback {
    void onStart();

    void onFinish();

    void onPartialResult(boolean clearCached, Object t);

    void onResult(boolean clearCached, Object t);

    void onFailure(String s);

    interface AlbumsCallback{
        void onAlbums(List<Album> albums);

        void onFailure(String s);
    }
}
