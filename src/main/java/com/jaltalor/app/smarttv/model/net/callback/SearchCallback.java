/*
 * Carries a start signal, a nested search result bean, an album list or a failure message through
 * separate methods.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;

import java.util.List;

public interface SearchCallback {
    void onStart();

    void onResult(SearchResultBean.ResultBean.JsonBean jsonBean);

    void onAlbums(List<Album> albums);

    void onFailure(String error);
}
