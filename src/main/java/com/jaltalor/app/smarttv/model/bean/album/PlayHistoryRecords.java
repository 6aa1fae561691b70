/*
 * A plain record of one play-history entry holding an album id, a track id, begin and end values,
 * a break second and a content type, each readable and writable through public fields or matching
 * accessors that do no checks.
 */
package com.jaltalor.app.smarttv.model.bean.album;

public class PlayHistoryRecords {

    public String album_id;
    public int break_second;
    /**
     * Starts at 0, whereas the same-named field in UploadListenerImpl.PlayHistory starts at 1.
     */
    public int content_type;
    public long play_begin_at;
    public long play_end_at;
    public String track_id;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public int getBreak_second() {
        return break_second;
    }

    public void setBreak_second(int break_second) {
        this.break_second = break_second;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public long getPlay_begin_at() {
        return play_begin_at;
    }

    public void setPlay_begin_at(long play_begin_at) {
        this.play_begin_at = play_begin_at;
    }

    public long getPlay_end_at() {
        return play_end_at;
    }

    public void setPlay_end_at(long play_end_at) {
        this.play_end_at = play_end_at;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }
}
