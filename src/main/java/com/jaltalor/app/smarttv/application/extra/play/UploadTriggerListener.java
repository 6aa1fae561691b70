package com.jaltalor.app.smarttv.application.extra.play;

import com.jaltalor.platform.database.cache.TrackRecord;

/**
 * Called when a play record is saved or an upload check is due.
 */
public interface UploadTriggerListener {
    /**
     * @param recordTable 播放变动的那条数据
     * @param isImmediately 是否立即检测上传
     */
    void callUploadRecord(boolean isImmediately, TrackRecord... recordTable);
}
