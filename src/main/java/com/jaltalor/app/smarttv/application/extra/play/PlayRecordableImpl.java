/*
 * Records one play at a time: onRecordStart builds a pending TrackRecord from the Playable, and
 * onRecordSave adds the played seconds and duration, writes it through PlayRecordManager and
 * passes it to the upload listener. For playlist type 14 it also saves a RadioRecord at start. The
 * pending record is the only state shared between the two calls, so they must come in
 * start-then-save order. A save with no start before it writes nothing. Building the object asks
 * the uploader to send any stored records right away.
 */
package com.jaltalor.app.smarttv.application.extra.play;

import android.content.Context;
import android.support.annotation.Keep;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.platform.database.dao.PlayRecordManager;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.database.cache.RadioRecord;
import com.jaltalor.platform.database.cache.TrackRecord;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.core.local.PlayerService;
import com.jaltalor.platform.player.audio.core.record.PlayRecordable;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.platform.utils.NumberUtil;

@Keep
public class PlayRecordableImpl implements PlayRecordable {
    /**
     * A Playable with this album id is never turned into a track record, though its live record
     * may already have been saved above that check.
     */
    public static final String INVALID_ALBUM_ID = "-1";// 无效的albumId，不记录
    private final PlayRecordManager cacheHelper;
    /**
     * Set by onRecordStart and cleared by an active onRecordSave; a second start before a save
     * replaces it, and the earlier record is never written.
     */
    private TrackRecord recordTable;// 当前播放track的记录
    private UploadTriggerListener uploadTriggerListener;

    @Keep
    public PlayRecordableImpl(Context context) {
        cacheHelper = PlayRecordManager.getInstance(context);
        uploadTriggerListener = new UploadListenerImpl(context);
        // Immediate mode skips the one-minute throttle, so records left from earlier sessions are
        // sent as soon as the recorder exists.
        uploadTriggerListener.callUploadRecord(true);
    }

    @Override
    public void onRecordStart(Playable playable, boolean isUserAction) {
        if (PlayerService.getInstance() == null
                || PlayerService.getPlayerConfig().getPlayMode() == 9){ // sdk模式下不记录

            Logger.v("PlayRecordableImpl onRecordStart() isUserSdkMode");
            return;
        }

        /*
        * 类型为14，则是直播播放，保存一条直播记录
        * */
        if (LocalPlayer.getInstance().getPlaylistType() == 14) {
            if (LocalPlayer.getInstance().getPlaylistData() instanceof Album
                    && NumberUtil.isInteger(playable.getId())) {
                insertLiveDB((Album) LocalPlayer.getInstance().getPlaylistData(), playable);
            }
        }

        if (INVALID_ALBUM_ID.equals(playable.getAlbumId())) {
            Logger.d("PlayRecordableImpl", "onRecordStart() can not record. title = ", playable.getTitle());
            return;
        }
        if (!NumberUtil.isInteger(playable.getId())) {// id不是数字，不记录
            Logger.w("PlayRecordableImpl", "onRecordStart() can not record. title = ", playable.getTitle(), "   playable.getId() = ", playable.getId());
            return;
        }
        Logger.d("PlayRecordableImpl", "onRecordStart() title = ", playable.getTitle());

        // Only the start time and descriptive fields are known here; played seconds and duration
        // arrive in onRecordSave.
        recordTable = new TrackRecord();
        recordTable.setTrackId(playable.getId());
        recordTable.setAlbumId(playable.getAlbumId());
        recordTable.setStartedAt(System.currentTimeMillis());
        // 1 for user-started plays, 0 otherwise; UploadListenerImpl sends these values as
        // play_type.
        recordTable.setPlayType(isUserAction ? (byte) 1 : (byte) 0);
        recordTable.setUploadState((byte) 0);

        recordTable.setTitle(playable.getTitle());
        recordTable.setTrackTotal(playable.getDuration());
        recordTable.setFileSize(playable.getSize());
        recordTable.setArtist(playable.getArtist());
        recordTable.setUrl(playable.getUrl());
        recordTable.setImgUrl(playable.getImgUrl());
        recordTable.setAlbumTitle(playable.getAlbumTitle());
    }

    @Override
    public void onRecordSave(int totalTime, int playTimeTotal, boolean isActive) {
        // An inactive save returns before the pending record is cleared, so a later active save
        // can still write it.
        if (!isActive) {
            return;
        }
        Logger.d("PlayRecordableImpl", "onRecordSave() playTimeTotal" + " = " + totalTime + "   progress = " + playTimeTotal);
        if (recordTable != null) {
            recordTable.setPlayedSecs(playTimeTotal);
            recordTable.setDuration(totalTime);
            // Passing false selects the throttled path, which uploads only if more than 60 s have
            // passed since the last successful upload.
            boolean isSaved = saveRecordTable(recordTable);
            if (uploadTriggerListener != null) {
                uploadTriggerListener.callUploadRecord(isSaved, recordTable);
            }
            if (!isSaved) {
                Logger.w("PlayRecordableImpl", "onRecordSave() " + recordTable.getTitle() + "   save database failure!!!");
            }
            // Cleared whether or not the insert worked, so a record that failed to save is dropped
            // rather than retried.
            recordTable = null;
        }
    }

    private boolean saveRecordTable(TrackRecord recordTable2) {
        // A zero duration is treated as a failed save: nothing is inserted, and the uploader is
        // still called with false.
        if (recordTable2.getDuration() == 0) {
            Logger.w("PlayRecordableImpl", "saveRecordTable() failure ", recordTable2.getTitle(), "   getDuration = 0");
            return false;
        }
        // An insert result of -1 counts as failure; any other row id counts as saved.
        return cacheHelper.insertRecord(recordTable2) != -1;
    }

    private void insertLiveDB(Album album,Playable playable){

       RadioRecord radioRecord = new RadioRecord();
        radioRecord.setRadioId((int) album.getId());
        radioRecord.setRadioImageUrl(album.getImgUrl());
        radioRecord.setRadioName(album.getAlbumTitle());
        radioRecord.setRadioUrl(playable.getUrl());
        radioRecord.setScheduleId(Integer.parseInt(playable.getId()));
        radioRecord.setProgramId(playable.getExtraInt("key.play.radio.programId"));
        radioRecord.setProgramName(playable.getTitle());
        radioRecord.setProgramBackUrl(playable.getUrl());
        radioRecord.setUpdateTime(System.currentTimeMillis());

        // The result of saving the radio record is only logged; onRecordStart goes on with the
        // track record either way.
        boolean flag = RadioListenRecordManager.getInstance(AppInstance.get()).saveRadio(radioRecord);
        Logger.v("PlayRecordableImpl", "insertLiveDB()",playable.getTitle(),flag);
    }

}
