package com.jaltalor.app.smarttv.utils;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;

public class AlbumVipUtils {

    // 专辑类型：0 免费，1 付费，2 VIP专享，3 VIP免费
    private static int resolveAlbumType(Album album) {
        // A null album counts as free.
        if (album == null) return 0;
        // Order sets precedence: VIP-exclusive beats VIP-free, which beats paid, so an album
        // flagged both paid and VIP-free is type 3 and isPaidAlbum returns false.
        if (album.isVipExclusive()) return 2;
        if (album.isOtherVipFree() || album.isVipFree()) return 3;
        if (album.isPaid()) return 1;
        return 0;
    }

    public static int getAlbumType(Album album) {
        return resolveAlbumType(album);
    }

    public static boolean isPaidAlbum(Album album) {
        return isPaidType(resolveAlbumType(album));
    }

    public static boolean isVipFreeAlbum(Album album) {
        return isVipFreeType(resolveAlbumType(album));
    }

    public static boolean isVipExclusiveAlbum(Album album) {
        return isVipExclusiveType(resolveAlbumType(album));
    }

    public static boolean isVipAlbum(Album album) {
        return isVipType(resolveAlbumType(album));
    }

    public static boolean isVipType(int type) {
        return type == 2 || type == 3;
    }

    public static boolean isPaidType(int type) {
        return type == 1;
    }

    public static boolean isVipFreeType(int type) {
        return type == 3;
    }

    public static boolean isVipExclusiveType(int type) {
        return type == 2;
    }

    /** The album is sold (on its own or in VIP): its tracks go through the pay service. */
    public static boolean isPaid(Album album) {
        return album != null && album.isPaid();
    }

    /** The corner tag of an album cover: its album type. */
    public static int getTagType(Album album) {
        return getAlbumType(album);
    }

    /** A list item's pay type is its album type. */
    public static int getTagTypeByPayType(int payType) {
        return payType;
    }

    /** The album type of a play-history entry, by the same precedence as an album's. */
    public static int getTagTypeByHistory(PlayHistoryGetByUid.PlayHistories history) {
        if (history == null) return 0;
        if (history.isVipExclusive()) return 2;
        if (history.isVipFree()) return 3;
        if (history.isPaid()) return 1;
        return 0;
    }

    public static int getHistoryTagType(PlayHistoryGetByUid.PlayHistories history) {
        return getTagTypeByHistory(history);
    }
}
