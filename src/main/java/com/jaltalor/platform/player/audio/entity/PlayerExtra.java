package com.jaltalor.platform.player.audio.entity;

import java.io.Serializable;

/**
 * What a playlist was made from: its tag (the album or radio, or null), the pages it holds when
 * its source is paged, and the playlist type (1 album, 6 paid album, 10 listen list, 12 private
 * FM, 13 lead news, 14 radio, 15 hotspot scene). The source id is kept by the page's id, which the
 * loader reads.
 */
public class PlayerExtra {
    private final Serializable tag;
    private final PlaylistPage page;
    private final byte type;

    public PlayerExtra(Serializable tag, String id, byte type) {
        this(tag, null, id, type);
    }

    public PlayerExtra(Serializable tag, PlaylistPage page, String id, byte type) {
        this.tag = tag;
        this.page = page;
        this.type = type;
    }

    public Serializable getTag() {
        return tag;
    }

    public PlaylistPage getPage() {
        return page;
    }

    public byte getType() {
        return type;
    }

    /**
     * A tag that names its album or radio: the playlist's playables without an album title take it.
     */
    public interface Titled {
        String getAlbumTitle();
    }
}
