/*
 * Sets up the local audio player and turns a playable's stored id into a playable stream URL
 * before playback starts. init registers playlist loaders by type, sets the player factory and
 * interceptor, and in the main process adds a listener that reports stream errors. PlayInterceptor
 * passes types 0 and 8192, and URLs already starting with "http", straight through. Any other
 * playable goes to resolvePlaySource, which calls either a paid-tracks endpoint or, after getting
 * an access token, a play-info endpoint. The interceptor then replaces the playable's URL with the
 * first URL returned. refreshPlayList listens on event channel 8 and rewrites the purchase flags
 * and types of the current album playlist, posting on channel 9 from each branch that updates it.
 */
package com.jaltalor.app.smarttv.application.extra;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.app.smarttv.application.extra.play.PlayRecordableImpl;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.OpenPayBatchGetPlayInfo;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.net.viewmodel.AccessTokenRefresher;
import com.jaltalor.app.smarttv.model.net.viewmodel.PayAlbumViewModel;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.playlist.AlbumPlaylistLoader;
import com.jaltalor.app.smarttv.playlist.KeyAlbumPlaylistLoader;
import com.jaltalor.app.smarttv.playlist.TrackPlaylistLoader;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.callback.InterceptCallback;
import com.jaltalor.platform.player.audio.core.callback.PlayableInterceptor;
import com.jaltalor.platform.player.audio.core.callback.PlayerEventListener;
import com.jaltalor.platform.player.audio.core.impl.DefaultAudioPlayer;
import com.jaltalor.platform.player.audio.core.local.AudioPlayer;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.core.local.PlayerService;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.player.audio.factory.PlayerProvider;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

public class PlaySourceResolver {

    /**
     * Both callers of onSuccess pass the field with 64 in its name first and a lower-numbered
     * field second; PlayInterceptor uses only the first.
     */
    public interface PlaySourceCallback {
        void onSuccess(String high, String low);
        void onFailure();
    }

    /**
     * Resolves the play urls of a track according to its type and reports them through the callback.
     */
    public static void resolvePlaySource(final int type, final String trackId, final PlaySourceCallback callback) {
        // An empty id or a missing callback returns without reporting anything, so a caller
        // waiting on the callback gets neither onSuccess nor onFailure.
        if (TextUtils.isEmpty(trackId) || callback == null) {
            return;
        }
        // Type 4098 is resolved through the batch paid-tracks endpoint and needs no access token;
        // every other type goes through the token path below.
        if (type == 4098) {
            ApiProvider.Apis.getAlbumApi().openPayBatchGetPaidTracks(String.valueOf(trackId)).subscribeOnMainUI(new CommonObserver() {
                @Override
                public void onNext(Object o) {
                    handleTracks((List<Track>) o);
                }

                @Override
                public void onError(String msg) {
                    callback.onFailure();
                }

                public void handleTracks(List<Track> tracks) {
                    // The first returned track must carry the requested id, compared as strings;
                    // asking for "123" and getting back a first track with id 456 reports failure
                    // instead of playing the wrong audio.
                    if (tracks == null || tracks.isEmpty() || !trackId.equals(String.valueOf(tracks.get(0).getDataId()))) {
                        callback.onFailure();
                        return;
                    }
                    Track track = tracks.get(0);
                    callback.onSuccess(track.getPlayUrl64M4a(), track.getPlayUrl32());
                }
            });
            return;
        }

        // The token arrives asynchronously; if none can be obtained, the callback fails the same
        // way as a failed request.
        AccessTokenRefresher.getAccessToken(new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenReady(String accessToken) {
                // Only types 4096 and 4100 fetch play info here, so any other type fails even when
                // a valid token exists.
                if (type == 4096 || type == 4100) {
                    ApiProvider.Apis.getAlbumApi().openPayGetPlayInfo(trackId, accessToken, null, true).subscribeOnMainUI(new CommonObserver() {
                        @Override
                        public void onNext(Object o) {
                            handlePlayInfo((OpenPayBatchGetPlayInfo) o);
                        }

                        @Override
                        public void onError(String msg) {
                            callback.onFailure();
                        }

                        public void handlePlayInfo(OpenPayBatchGetPlayInfo playInfo) {
                            // The fields are passed on without a null check, so a missing field
                            // becomes a null URL on the playable.
                            callback.onSuccess(playInfo.play_url_64_aac, playInfo.play_url_24_aac);
                        }
                    });
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onTokenInvalid() {
                callback.onFailure();
            }
        });
    }

    /**
     * The factory and interceptor classes are set before LocalPlayer.init is called. Loader type 6
     * is the same value refreshPlayList checks for album playlists.
     */
    public static void init(Context context) {
        PlaylistLoader.Factory.registerLoader(1, TrackPlaylistLoader.class);
        PlaylistLoader.Factory.registerLoader(6, AlbumPlaylistLoader.class);
        PlaylistLoader.Factory.registerLoader(12, KeyAlbumPlaylistLoader.class);

        PlayerProvider.setFactoryClass(PlayerFactory.class);
        LocalPlayer.setInterceptorClass(PlayInterceptor.class);
        LocalPlayer.init(context);

        PlayerService.playRecordableClass = PlayRecordableImpl.class;

        // Only the main process gets the stream-error listener; every process still registers the
        // loaders and interceptor and subscribes to playlist refresh.
        if (CommonUtils.isMainProcess(context)) {
            LocalPlayer.getInstance(AppInstance.get()).addListener(new PlayerListenerAdapter() {
                @Override
                public void onTrackStreamError(int what, int extra) {
                    super.onTrackStreamError(what, extra);
                    // Error code -202002 is only logged. For any other code, a connected device
                    // gets a play-error report and a toast, and a disconnected one gets a
                    // network-error report.
                    if (-202002 != what) {
                        if (NetworkUtils.isConnected(AppInstance.get())) {
                            XyOsPlayImpl.sendPlayError();
                            ToastUtils.showToast("播放出错了，请检查当前网络环境");
                        } else {
                            XyOsPlayImpl.sendNetworkError();
                        }
                    }
                    Log.d("GetPlaySource", "onTrackStreamError() called with: what = [" + what + "], extra = [" + extra + "]");
                }
            });
        }
        refreshPlayList();
    }

    /**
     * Each message on channel 8 re-evaluates the whole current playlist on the main thread; errors
     * from the stream are dropped by the empty onError.
     */
    private static void refreshPlayList() {
        EventBus.getDefault().toObservable(8, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handleMessage((RxMessage) o);
            }

            @Override
            public void onError(String msg) {

            }

            public void handleMessage(RxMessage message) {
                LocalPlayer localPlayer = LocalPlayer.getInstance();
                if (localPlayer.getPlaylistType() != 6) {//专辑播放列表
                    return;
                }
                // An album-type playlist whose data is not an Album is left untouched.
                if (!(localPlayer.getPlaylistData() instanceof Album)) {
                    return;
                }
                Album album = (Album) localPlayer.getPlaylistData();
                List<Playable> list = localPlayer.getPlaylist();
                if (!UserManager.isLoggedIn()) {//未登录，清空购买标志
                    for (Playable track : list) {
                        track.putExtraBoolean("TRACK_BUY", false);
                        // Type 4098 tracks keep their type. Every other track goes back to 4097
                        // with its URL reset to its id, so the interceptor no longer sees an
                        // "http" URL and resolves the source again on the next play.
                        if (track.getType() != 4098) {
                            track.setType(4097);
                            track.setUrl(track.getId());
                        }
                    }
                    album.setAlbumPaid(false);
                    EventBus.getDefault().post(9, EventBus.EMPTY);
                } else if (AlbumVipUtils.isVipAlbum(album) && UserManager.isVipValid()) {//VIP有效期内，更改标志
                    for (Playable track : list) {
                        // Only 4097 tracks are switched to 4100; tracks already marked 4096 or
                        // 4098 keep their type.
                        if (track.getType() == 4097) {
                            track.setType(4100);
                        }
                    }
                    EventBus.getDefault().post(9, EventBus.EMPTY);
                } else if (!AlbumVipUtils.isPaidAlbum(album)) {//不满足付费标志，直接返回
                    Logger.d("GetPlaySource", "updatePlayList() checkPriceTypeDetailIsNull", GsonHelper.toJson(album), !AlbumVipUtils.isPaidAlbum(album));
                } else if (((AlbumPriceTypeDetail) album.getPriceTypeInfos().get(0)).getPriceType() == 1) {//单集付费，逐集检查购买
                    PayAlbumViewModel.checkTracksPaid(list, list1 -> sendUpdate(list1));
                } else {//专辑付费，检查专辑的购买情况
                    PayAlbumViewModel.checkAlbumPaid(String.valueOf(album.getId()), bought -> applyBought(list, bought));
                }
            }

            private void sendUpdate(List<? extends Playable> result) {
                EventBus.getDefault().post(9, EventBus.EMPTY);
            }

            // A null purchase result changes nothing and posts no event. Otherwise every track
            // gets TRACK_BUY set to the purchase result, and 4097 tracks become 4096 when bought.
            // For example, with bought true a 4097 track becomes 4096 while a 4100 track stays
            // 4100.
            private void applyBought(List<? extends Playable> result, Bought bought) {
                if (bought == null) {
                    return;
                }
                for (Playable track : result) {
                    track.putExtraBoolean("TRACK_BUY", bought.isHasBought());
                    if (track.getType() == 4097) {
                        track.setType(bought.isHasBought() ? 4096 : 4097);
                    }
                }
                EventBus.getDefault().post(9, EventBus.EMPTY);
            }
        });
    }

    public static class PlayInterceptor implements PlayableInterceptor {

        @Override
        public void intercept(final Playable playable, final InterceptCallback callback) {
            // These playables need no resolution, so only connectivity is checked; with no network
            // the item is aborted with code 1 after a network-error report.
            if (playable.getType() == 0 || playable.getType() == 8192 ||
                    (playable.getUrl() != null && playable.getUrl().startsWith("http"))) {
                if (NetworkUtils.isConnected(AppInstance.get())) {
                    callback.proceed(playable);
                } else {
                    XyOsPlayImpl.sendNetworkError();
                    callback.abort(1);
                }
                return;
            }

            resolvePlaySource(playable.getType(), playable.getUrl(), new PlaySourceCallback() {
                @Override
                public void onSuccess(String high, String low) {
                    // If setting the URL or proceeding throws, the catch sends the item down the
                    // same toast-and-abort path as a failed resolution.
                    try {
                        Logger.v("InterceptorTAG", "initFxPlayerInterceptor() onGetSuccess()");
                        playable.setUrl(high);
                        callback.proceed(playable);
                    } catch (Exception e) {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast("啊哦，播放数据异常");
                    callback.abort(1);
                }
            });
        }
    }

    /**
     * Every playable gets a DefaultAudioPlayer; the playable argument is not consulted.
     */
    public static class PlayerFactory implements PlayerProvider.Factory {

        @Override
        public AudioPlayer createPlayer(Context context, Playable playable, PlayerEventListener eventListener) {
            return new DefaultAudioPlayer(context, eventListener);
        }
    }
}
