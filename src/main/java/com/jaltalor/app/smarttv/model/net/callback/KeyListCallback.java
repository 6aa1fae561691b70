/*
 * Receives the results of several lookups: a list of channel data entries, an album bean through
 * two separate methods, or a failure message.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;

import java.util.List;

public interface KeyListCallback {
    void onKeyChannels(List<KeyChannelBean.DataBean> keyChannelBeans);

    void onAlbum(KeyAlbumBean keyAlbumBean);

    void onAlbumDetail(KeyAlbumBean keyAlbumBean);

    void onFailure(String error);
}
