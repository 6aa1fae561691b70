/*
 * Reads locally stored play records and sends them to remote services as JSON, with at most one
 * batch started until the guard flag is reset. callUploadRecord decides whether to start, either
 * at once or when over a minute has passed since lastUploadServiceTime. startUpload reads the
 * records from cacheHelper, raises isUploading and hands the records, with this instance, to a
 * task object. uploadPlayRecord turns each record into a StatisticsUpload and posts the batch,
 * while uploadPlayHistory posts history only when an access token exists. init must run first,
 * since cacheHelper stays null until it does.
 */
package com.jaltalor.app.smarttv.application.extra;

import android.content.Context;
import android.support.annotation.Keep;

import b.a.a.c_2;

import c.c.a.a.a.a.h;
import c.c.a.a.a.a.i;
import c.c.a.a.a.a.j;
import c.c.a.a.a.a.k;
import c.c.a.a.a.a.l;
import c.c.a.a.c.c.b.Aa;
import c.c.a.a.c.c.b.za;
import c.c.a.a.e.E;
import c.c.b.a.a.a_2;

import com.jaltalor.platform.player.audio.core.local.PlayerService;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UploadListenerImpl implements PlayerService.f {
    public a_2 cacheHelper;
    /**
     * Starts at 0, so the first timed trigger always passes the 60-second check; in this class
     * only access$202 writes it.
     */
    public long lastUploadServiceTime;
    /**
     * Set by startUpload and cleared here only through access$102, so triggers in between return
     * early.
     */
    public boolean isUploading = false;
    public int errorTimer = 0;

    public static boolean access$102(UploadListenerImpl impl, boolean isUploading) {
        impl.isUploading = isUploading;
        return isUploading;
    }

    public static long access$202(UploadListenerImpl impl, long lastUploadServiceTime) {
        impl.lastUploadServiceTime = lastUploadServiceTime;
        return lastUploadServiceTime;
    }

    public static a_2 access$300(UploadListenerImpl impl) {
        return impl.cacheHelper;
    }

    @Override
    public void init(Context context) {
        // The shared instance in the static field is built from the application context, so it
        // does not keep the caller's possibly shorter-lived context; later calls reuse that
        // instance.
        Context applicationContext = context.getApplicationContext();
        if (a_2.a == null) {
            a_2.a = new a_2(applicationContext);
        }
        cacheHelper = a_2.a;
    }

    // play type 17 marks FM radio records
    public final boolean isFmType(c.c.b.a.a.a.a_2 playRecord) {
        return playRecord.g == 17;
    }

    public final void startUpload(String tag) {
        if (isUploading) {
            return;
        }

        List<c.c.b.a.a.a.a_2> localRecords = cacheHelper.a(6);
        Logger.d("UploadListenerImpl", "startUpload() size = ", localRecords.size(), "   tag = " + tag);
        // An empty list returns before isUploading is set, so the next trigger tries again.
        if (localRecords.isEmpty()) {
            return;
        }
        isUploading = true;
        h.a().a(null, new i(this, localRecords));
    }

    @Override
    public void callUploadRecord(boolean isImmediately, c.c.b.a.a.a.a_2... playRecords) {
        Logger.v("UploadListenerImpl", "callUploadRecord() isImmediately = " + isImmediately);
        // The timed branch needs more than 60 * 1000 = 60000 ms since lastUploadServiceTime: with
        // the last upload at 1,000,000 ms, a call at 1,050,000 does nothing and one at 1,061,000
        // starts an upload.
        if (isImmediately) {
            errorTimer = 0;
            startUpload("isImmediately");
        } else if (System.currentTimeMillis() - lastUploadServiceTime > 60 * 1000) {
            errorTimer = 0;
            startUpload("Time");
        }
    }

    /**
     * A null list leaves statisticsUploads null, which goes to the JSON step unchanged; the
     * callback still receives the original records.
     */
    public final void uploadPlayRecord(String accessToken, List<c.c.b.a.a.a.a_2> localRecords) {
        List<StatisticsUpload> statisticsUploads = null;
        if (localRecords != null) {
            statisticsUploads = new ArrayList<>(localRecords.size());
            for (c.c.b.a.a.a.a_2 record : localRecords) {
                statisticsUploads.add(new StatisticsUpload(record));
            }
        }

        String trackRecordsJson = GsonHelper.toJson(statisticsUploads);
        if (Logger.MODE_DEVELOPER)
            Logger.v("UploadListenerImpl", "startUpload() trackRecords = " + trackRecordsJson);

        c_2.j().trackBatchRecords(trackRecordsJson, accessToken, null)
                .subscribeOnMainUI(new za((new j(this, localRecords))));
    }

    public final void uploadPlayHistory(List<c.c.b.a.a.a.a_2> localRecords) {
        String accessToken = E.g();
        if (accessToken == null) {
            Logger.d("UploadListenerImpl uploadPlayHistory accessToken is Empty!");
            return;
        }
        String playHistoryContent = GsonHelper.toJson(c_2.a(new k(this), localRecords));
        if (Logger.MODE_DEVELOPER)
            Logger.v("UploadListenerImpl", "startUpload() playHistoryContent = " + playHistoryContent);
        c_2.j().playHistoryBatchUpload(playHistoryContent, accessToken, null).subscribeOnMainUI(new Aa(new l(this)));
    }

    /**
     * Keeps 0 and 1 and maps every other value to 0, so an FM record with type 17 is uploaded with
     * play_type 0.
     */
    private byte parsePlayType(byte localPlayType) {
        switch (localPlayType) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 0;
    }

    @Keep
    public class PlayHistory {
        @SerializedName("album_id")
        public String album_id;

        @SerializedName("schedule_id")
        public String schedule_id;
        @SerializedName("play_begin_at")
        public long play_begin_at;
        @SerializedName("play_end_at")
        public long play_end_at;
        @SerializedName("track_id")
        public String track_id;
        @SerializedName("content_type")
        public int content_type = 1;
        @SerializedName("radio_id")
        public String radio_id;
        @SerializedName("break_second")
        public int break_second;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing UploadListenerImpl, whose
     * parsePlayType and isFmType the constructor calls.
     */
    @Keep
    public class StatisticsUpload {
        @SerializedName("duration")
        public int duration;
        @SerializedName("played_secs")
        public int played_secs;
        @SerializedName("started_at")
        public long started_at;
        @SerializedName("track_id")
        public String track_id;
        @SerializedName("name")
        public String name;
        @SerializedName("play_type")
        public int play_type;
        @SerializedName("originAlbumId")
        public String originAlbumId;
        @SerializedName("albumName")
        public String albumName;

        public StatisticsUpload(c.c.b.a.a.a.a_2 playRecord) {
            track_id = playRecord.b;
            duration = playRecord.d;
            played_secs = playRecord.e;
            started_at = playRecord.f;
            play_type = parsePlayType(playRecord.g);
            name = playRecord.i;
            originAlbumId = playRecord.c;
            albumName = playRecord.o;

            // For FM records the value otherwise used as originAlbumId becomes track_id and
            // originAlbumId is sent as "0"; with b "t" and c "r", the upload has track_id "r".
            if (isFmType(playRecord)) {
                track_id = playRecord.c;
                originAlbumId = "0";
            }
        }
    }
}
