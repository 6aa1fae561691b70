/*
 * Bridges the voice platform's PlaybackCallbacks to the TV app. It supplies credentials and device
 * identity from AppConfig2 and DeviceIdUtil, turns NLU slots into a search screen, and hands
 * album, track, radio and subscription requests to their launchers and managers. A request that
 * takes a CloseableHolder wraps it in CallbackSubscriptionEnable, so any network subscription
 * created for it is unsubscribed when the holder closes its closeables. Results go back through
 * the PlaybackListener.
 */
package com.jaltalor.app.smarttv.xyos;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.net.viewmodel.AccessTokenRefresher;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.TvPreferences;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.platform.xiaoyaos.CloseableSupport;
import com.jaltalor.platform.xiaoyaos.PlaybackCallbacks;
import com.jaltalor.platform.xiaoyaos.callback.PlaybackListener;
import com.jaltalor.platform.xiaoyaos.entity.PlayItemInfo;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.jaltalor.updater.apk.download.AppInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Closeable;

public class XiaoyaOsHolderImpl implements PlaybackCallbacks {
    @Override
    public String getAppKey() {
        return AppConfig2.getInstance(AppInstance.get()).getAppKey();
    }

    @Override
    public String getAppSecret() {
        return AppConfig2.getInstance(AppInstance.get()).getAppSecret();
    }

    @Override
    public String getSn() {
        return AppConfig2.getInstance(AppInstance.get()).getSn();
    }

    @Override
    public String getDeviceId() {
        return DeviceIdUtil.get(AppInstance.get()).deviceId();
    }

    @Override
    public String getAppInfo() {
        return AppInfo.getInfo(AppInstance.get());
    }

    /**
     * This check and isTrackAction answer false for every intent, so this implementation never
     * claims album or track intents through them.
     */
    @Override
    public boolean isAlbumAction(Context context, String intent) {
        return false;
    }

    @Override
    public boolean isTrackAction(Context context, String intent) {
        return false;
    }

    @Override
    public boolean matchIntent(Context context, NluEntity.NluIntent nluEntity, NluEntity.NluResponse response) {
        // Context, intent and slots must all be non-null. Otherwise the intent is reported
        // unmatched without reading any slot.
        if (nluEntity != null && nluEntity.getSlots() != null && context != null)
            return matchNluEntity(context, nluEntity);
        return false;
    }

    @Override
    public void playAlbumById(String albumId, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener) {
        Log.d("XiaoyaOSHolderImpl", "playMusicByAlbumId() called with: albumId = [" + albumId + "], context = [" + context + "], callback = [" + listener + "]");
        AlbumPlaybackLauncher.playAlbum(albumId, context, new CallbackSubscriptionEnable(subscription), listener);
    }

    @Override
    public void playTrackById(String trackId, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener) {
        Log.d("XiaoyaOSHolderImpl", "playMusicByTrackId() called with: trackId = [" + trackId + "], context = [" + context + "], callback = [" + listener + "]");
        AlbumPlaybackLauncher.playAlbumByTrackId(trackId, context, new CallbackSubscriptionEnable(subscription), listener);
    }

    @Override
    public void playSkip(String albumId, String trackId, PlayItemInfo playItemInfo, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener) {
        Log.d("XiaoyaOSHolderImpl", "playMusicSkip() called with: albumId = [" + albumId + "], trackId = [" + trackId + "], context = [" + context + "], callback = [" + listener + "]");
        AlbumPlaybackLauncher.playAlbumOrPlaylist(albumId, trackId, context, new CallbackSubscriptionEnable(subscription), listener);
    }

    @Override
    public void playRadio(String keyword, long liveId, long followId, String title, Context context, CloseableSupport.CloseableHolder subscription, PlaybackListener listener) {
        // Radio is gated on the show-radio preference, the reverse of RadioActionCheckerImpl's
        // test. When radio display is off, it shows a toast and fails at once with no network
        // call.
        if (!TvPreferences.getInstance().isShowRadio()) {
            ToastUtils.showToast(context.getString(R.string.toast_xy_os));
            listener.onFailure();
            return;
        }
        // followId becomes the radio whose schedule is fetched, and title becomes the radio name
        // shown in the player.
        RadioScheduleLauncher.playRadioSchedule(liveId, followId, title, context, new CallbackSubscriptionEnable(subscription), listener);
    }

    @Override
    public void checkLogin(final Context context, CloseableSupport.CloseableHolder subscription, final PlaybackListener listener) {
        // onTokenReady reports success. An invalid token opens LoginActivity before reporting
        // failure, so the login screen is already launching when the caller learns of the failure.
        AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenReady(String dftoken) {
                listener.onSuccess();
            }

            @Override
            public void onTokenInvalid() {
                //没有登录
                CommonUtils.launchActivity(context, LoginActivity.class);
                listener.onFailure();
            }
        });
    }

    @Override
    public void subscribeAlbum(String albumId, CloseableSupport.CloseableHolder subscription, PlaybackListener listener) {
        AlbumSubscriptionManager.INSTANCE.subscribe(albumId, new CallbackSubscriptionEnable(subscription), listener);
    }

    @Override
    public void unsubscribeAlbum(String albumId, CloseableSupport.CloseableHolder subscription, PlaybackListener listener) {
        AlbumSubscriptionManager.INSTANCE.unsubscribe(albumId, new CallbackSubscriptionEnable(subscription), listener);
    }

    /**
     * Adapts the platform's CloseableHolder to the app's SubscriptionEnable by wrapping each added
     * subscription in a Closeable.
     */
    public static class CallbackSubscriptionEnable implements SubscriptionEnable {
        private final CloseableSupport.CloseableHolder callback;

        public CallbackSubscriptionEnable(CloseableSupport.CloseableHolder callback) {
            this.callback = callback;
        }

        @Override
        public void addSubscription(final Subscription subscription) {
            callback.addCloseable(new Closeable() {
                @Override
                public void close() {
                    // The isUnsubscribed guard keeps a close after completion or an earlier cancel
                    // from unsubscribing a second time.
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                }
            });
        }
    }

    /**
     * Slots are tried in a fixed order: album, artist, song, content, song_list. The first one
     * with a non-empty origin launches the search and ends the scan. For example, an intent
     * carrying both artist and song slots searches by the artist's origin.
     */
    public static boolean matchNluEntity(Context context, NluEntity.NluIntent nluIntent) {
        if (searchBySlot(context, nluIntent.getSlots(), "album")) {
            return true;
        }
        if (searchBySlot(context, nluIntent.getSlots(), "artist")) {
            return true;
        }
        if (searchBySlot(context, nluIntent.getSlots(), "song")) {
            return true;
        }
        if (searchBySlot(context, nluIntent.getSlots(), "content")) {
            return true;
        }
        if (searchBySlot(context, nluIntent.getSlots(), "song_list")) {
            return true;
        }
        return false;
    }

    public static boolean searchBySlot(Context context, JsonObject slotObject, String name) {
        // getAsJsonArray gives null when the slot is absent, which counts as no match. Only the
        // first element of the array is read.
        JsonArray artists = slotObject.getAsJsonArray(name);
        if (artists == null) {
            return false;
        }
        // An empty array, a missing origin or a non-string origin throws inside this block, which
        // is logged and treated as no match.
        try {
            JsonObject artistObject = artists.get(0).getAsJsonObject();
            final String originArtist = artistObject.get("origin").getAsString();

            if (!TextUtils.isEmpty(originArtist)) {
                // The origin text is passed to SearchActivity as the keyword extra, and the method
                // returns true so later slots are skipped.
                context.startActivity(new Intent(context, SearchActivity.class).putExtra("keyword", originArtist));

                return true;
            }
        } catch (Exception e) {
            Logger.v("AlbumValidAction", "parseSlotKey", e);
        }

        return false;
    }
}
