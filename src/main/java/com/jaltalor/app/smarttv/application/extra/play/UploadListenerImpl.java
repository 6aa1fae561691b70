/*
 * Sends stored play records to the server in batches of up to six, then posts a play history for
 * the same batch under the stored user token. callUploadRecord decides whether to start, either at
 * once or after more than 60 s since the last success. startUpload reads a batch and fetches an
 * access token, and uploadPlayRecord sends the batch as StatisticsUpload JSON. After a success the
 * batch's id range is deleted, history is posted and startUpload runs again, so stored records
 * drain batch after batch until the query comes back empty. The isUploading flag, shared across
 * these callbacks, stops a second batch from starting while one is pending.
 */
package com.jaltalor.app.smarttv.application.extra.play;

import android.content.Context;
import android.support.annotation.Keep;

import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.app.smarttv.model.net.viewmodel.TrackUploader;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.convert.Converter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.platform.database.dao.PlayRecordManager;
import com.jaltalor.platform.database.cache.TrackRecord;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UploadListenerImpl implements UploadTriggerListener{
	private PlayRecordManager cacheHelper;
	/**
	 * Set just before the token fetch and cleared by the token error or either upload callback;
	 * while it is true, startUpload returns at once.
	 */
	private boolean isUploading = false;
	/**
	 * Updated only after a successful upload and starting at 0, so the first throttled call always
	 * passes the 60000 ms check.
	 */
	private long lastUploadServiceTime;
	private int errorTimer = 0;

	public UploadListenerImpl(Context context){
		cacheHelper = PlayRecordManager.getInstance(context.getApplicationContext());
	}

	/**
	 * 立即或超过一分钟后上传播放记录
	 */
	@Override
	public void callUploadRecord(boolean isImmediately, TrackRecord ... recordTable){
		Logger.v("UploadListenerImpl", "callUploadRecord() isImmediately = " + isImmediately);
		if(isImmediately){
			errorTimer = 0;
			startUpload("isImmediately");
		}
		else{
			// Example: last success at 100000 ms; a call at 150000 gives 50000, which is not over
			// 60000, so nothing is sent, while a call at 170001 starts an upload.
			if(System.currentTimeMillis() - lastUploadServiceTime > 60000){
				errorTimer = 0;
				startUpload("Time");
			}
		}
	}

	private void startUpload(String tag){
		if(isUploading)
			return;
		// The first and last records of this batch are later used as the ends of the id range to
		// delete or mark, so the batch must be in ascending id order.
		final List<TrackRecord> records = cacheHelper.queryRecords(6);
		Logger.d("UploadListenerImpl", "startUpload() size = ", records.size(), "   tag = " + tag);
		// With nothing stored, no token is fetched and the flag stays false.
		if(records.isEmpty()){
			return;
		}
		isUploading = true;
		TokenManager.getInstance().fetchAccessToken(null, new TokenManager.TokenCallback() {
			@Override
			public void onToken(String accessToken) {
				// This path does not clear isUploading itself; the callbacks in uploadPlayRecord
				// do.
				uploadPlayRecord(accessToken, records);
			}

			@Override
			public void onError2(Exception e) {
				isUploading = false;
			}
		});
	}

	private void uploadPlayRecord(String accessToken, final List<TrackRecord> records) {
		String statisticsUpload = GsonHelper.toJson(ListMapper.convertList(new Converter<TrackRecord, StatisticsUpload>() {
			@Override
			public StatisticsUpload convert(TrackRecord trackRecord){
				return new StatisticsUpload(trackRecord);
			}
		}, records));
		if(Logger.MODE_DEVELOPER)
			Logger.v("UploadListenerImpl", "startUpload() trackRecords = " + statisticsUpload);
		TrackUploader.uploadTrackRecords(accessToken, statisticsUpload, new TrackUploader.UploadCallback() {
			@Override
			public void onUploaded(){
				lastUploadServiceTime = System.currentTimeMillis();
				isUploading = false;

				Logger.d("UploadListenerImpl", "startUpload() onUploadSuccess");
				// The whole id range spanned by the batch is removed from the database before the
				// history upload, so history is built from the in-memory list.
				int minId = records.get(0).getRecordId();
				int maxId = records.get(records.size() - 1).getRecordId();
				cacheHelper.deleteUploadedRange(minId, maxId);
				uploadPlayHistory(records);
				// Chains the next batch straight away; the chain stops when the query returns no
				// records or an upload fails.
				startUpload("onUploadSuccess()");
			}

			@Override
			public void onUploadFailed(boolean isNetError, String errMsg){
				isUploading = false;

				Logger.d("UploadListenerImpl", "startUpload() onUploadFailure() isNetError = ", isNetError, "      ", errMsg);
				// After a network error the records stay as they are, so a later trigger retries
				// them; any other failure marks the batch's id range as failed.
				if(isNetError == false){
					int minId = records.get(0).getRecordId();
					int maxId = records.get(records.size() - 1).getRecordId();
					cacheHelper.markUploadFailure(minId, maxId);
					Logger.d("UploadListenerImpl", "startUpload() onUploadFailure() minId =", minId, "   maxId =", maxId);
				}
			}
		});
	}

	private void uploadPlayHistory(final List<TrackRecord> records) {
		String accessToken = UserManager.getStoredAccessToken();
		// With no stored user token, history for this batch is never sent, since its records were
		// already deleted.
		if(accessToken == null){
			Logger.d("UploadListenerImpl uploadPlayHistory accessToken is Empty!");
			return;
		}
		String playHistoryContent = GsonHelper.toJson(ListMapper.convertList(new Converter<TrackRecord, PlayHistory>() {
			@Override
			public PlayHistory convert(TrackRecord track){
				PlayHistory playHistory = new PlayHistory();
				// Play type 17 fills the radio and schedule fields, and any other type fills album
				// and track, so each entry carries only one of the two pairs.
				if(isFmType(track)){
					playHistory.content_type = 2;
					playHistory.radio_id = track.getAlbumId();
					playHistory.schedule_id = track.getTrackId();
				}else {
					playHistory.content_type = 1;
					playHistory.album_id = track.getAlbumId();
					playHistory.track_id = track.getTrackId();
				}
				playHistory.break_second = track.getPlayedSecs();
				playHistory.play_begin_at = track.getStartedAt();
				// The 1000L makes the product a long, so large durations don't overflow int; e.g.
				// a start of 1000000 and a duration of 30 give 1030000.
				playHistory.play_end_at = track.getStartedAt() + track.getDuration() * 1000L;
				return playHistory;
			}
		}, records));
		if(Logger.MODE_DEVELOPER)
			Logger.v("UploadListenerImpl", "startUpload() playHistoryContent = " + playHistoryContent);
		TrackUploader.uploadPlayHistory(accessToken, playHistoryContent, new TrackUploader.UploadCallback() {
			@Override
			public void onUploaded() {
				Logger.d("UploadListenerImpl uploadPlayHistory onUploadSuccess()");
			}

			@Override
			public void onUploadFailed(boolean isNetError, String errMsg) {
				Logger.d("UploadListenerImpl uploadPlayHistory onUploadFailure()", isNetError, errMsg);
			}
		});
	}

	private boolean isFmType(TrackRecord track){
		return track.getPlayType() == 17;
	}

	/**
	 * Any value other than 0 or 1, including 17, is sent as 0.
	 */
	private byte parsePlayType(byte playType){
		switch(playType){
			case 0:
				return 0;
			case 1:
				return 1;
			default:
				return 0;
		}
	}

	/**
	 * <Pre>
	 * play_type 播放类型
	 * 0 - 自动, 1 - 手动
	 * </Pre>
	 */
	@Keep
	public class StatisticsUpload {
		@SerializedName("track_id")
		public String track_id;
		@SerializedName("duration")
		public int duration;
		@SerializedName("played_secs")
		public int played_secs;
		@SerializedName("started_at")
		public long started_at;
		@SerializedName("play_type")
		public int play_type;
		@SerializedName("name")
		public String name;
		@SerializedName("originAlbumId")
		public String originAlbumId;
		@SerializedName("albumName")
		public String albumName;

		/**
		 * For play type 17 records, track_id takes the album id and originAlbumId becomes "0",
		 * replacing the values copied just above.
		 */
		public StatisticsUpload(TrackRecord record) {
			track_id = record.getTrackId();
			duration = record.getDuration();
			played_secs = record.getPlayedSecs();
			started_at = record.getStartedAt();
			play_type = parsePlayType(record.getPlayType());
			name = record.getTitle();
			originAlbumId = record.getAlbumId();
			albumName = record.getAlbumTitle();
			if(isFmType(record)) {
				track_id = record.getAlbumId();
				originAlbumId = "0";
			}
		}
	}

	@Keep
	public class PlayHistory{
		@SerializedName("content_type")
		public int content_type = 1; //1(专辑) 2(直播)
		@SerializedName("track_id")
		public String track_id;
		@SerializedName("album_id")
		public String album_id;
		@SerializedName("break_second")
		public int break_second;
		@SerializedName("radio_id")
		public String radio_id;
		@SerializedName("schedule_id")
		public String schedule_id;
		@SerializedName("play_begin_at")
		public long play_begin_at;
		@SerializedName("play_end_at")
		public long play_end_at;
	}

}
