package com.jaltalor.app.smarttv.converter;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.convert.Converter;

/**
 * An album as a grid card; its pay type is its album type (free, paid, VIP only, VIP free).
 */
public class PayAlbumConverter implements Converter<Album, AlbumItem> {
    @Override
    public AlbumItem convert(Album album) {
        if (album == null) {
            return null;
        }
        return new AlbumItem(String.valueOf(album.getId()), album.getAlbumTitle(), album.getValidCover(),
                AlbumVipUtils.getAlbumType(album), album);
    }
}
