/*
 * Receives a start signal, a numbered track page, a page refreshed for a category, or an error
 * message.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.album.TrackPage;

public interface TrackPageCallback<T> {
    void onStart();

    void onPage(int page, TrackPage trackPage);

    void onPageRefresh(int category, TrackPage trackPage);

    void onFailure(String error);
}
