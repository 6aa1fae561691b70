/*
 * Connects the player screen to the shared LocalPlayer singleton, relaying playlist page loads and
 * EventBus messages and answering queries about the current playlist. On construction it takes
 * LocalPlayer's PlaylistLoader; if there is one it registers pageCallback and subscribes to
 * EventBus codes 10 and 6, otherwise paging does nothing and no messages arrive. pageCallback
 * posts each loaded page with a flag that is true when the page starts with the same item as the
 * current playlist, and code 6 messages become pairs of string and boolean. The remaining methods
 * read LocalPlayer state directly, for checks on item type, price, the current item and loading
 * the next page near the end.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.utils.config.ConfigStore;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.List;

public class AlbumPlayerViewModel extends BaseViewModel {

    /**
     * Last playable passed to checkAndSetPlayable; null until the first call.
     */
    private Playable currentPlayable = null;
    private final MutableLiveData<Resource<Pair<Boolean, List<Playable>>>> playlistLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Pair<String, Boolean>>> messageLiveData = new MutableLiveData<>();
    private final PlaylistLoader.PageCallback pageCallback = new PlaylistLoader.PageCallback() {
        @Override
        public void onLoadSuccess(int pageStatus, List<Playable> playables) {
            List<Playable> currentPlaylist = LocalPlayer.getInstance().getPlaylist();
            // Nothing is posted when either list is empty, so an empty page produces no update.
            if (ListUtils.isEmpty(currentPlaylist) || ListUtils.isEmpty(playables)) return;
            // The flag compares only the first ids of the current playlist and the loaded page.
            final boolean isAppendPlayables = currentPlaylist.get(0).getId().equals(playables.get(0).getId());
            playlistLiveData.postValue(Resource.success(Pair.create(isAppendPlayables, playables)));
        }

        @Override
        public void onLoadFailure() {
            playlistLiveData.postValue(Resource.failure());
        }
    };
    /**
     * Initialised before the constructor body runs; when it is null every paging method returns
     * early.
     */
    private final PlaylistLoader playlistLoader = LocalPlayer.getInstance().getPlaylistLoader();

    public AlbumPlayerViewModel(@NonNull Application application) {
        super(application);
        // Returning here also skips subscribeMessages, so messageLiveData never receives a value.
        if (null == playlistLoader) return;
        playlistLoader.setCallback(pageCallback);
        subscribeMessages();
    }

    public LiveData<Resource<Pair<Boolean, List<Playable>>>> getPlaylist() {
        return playlistLiveData;
    }

    public LiveData<Resource<Pair<String, Boolean>>> getMessages() {
        return messageLiveData;
    }

    private void subscribeMessages() {
        addSubscription(EventBus.getInstance().toObservable(10, RxMessage.class)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        onResult((RxMessage) o);
                    }

                    public void onResult(RxMessage rxMessage) {
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
        // Plain subscribe without subscribeOnMainUI; postMessage uses postValue, which LiveData
        // accepts from any thread.
        addSubscription(EventBus.getInstance().toObservable(6, RxMessage.class)
                .subscribe(rxMessage -> postMessage(rxMessage)));
    }

    private void postMessage(RxMessage rxMessage) {
        // Example: code 1 with object 123 posts ("123", true); any other code posts false.
        messageLiveData.postValue(Resource.success(Pair.create(
                String.valueOf(rxMessage.getObject()),
                rxMessage.getCode() == 1)));
    }

    public boolean hasPreviousPage() {
        return playlistLoader != null && playlistLoader.hasPreviousPage();
    }

    public boolean hasNextPage() {
        return playlistLoader != null && playlistLoader.hasNextPage();
    }

    public void nextPage() {
        if (null == playlistLoader || !playlistLoader.hasNextPage()) return;
        playlistLoader.loadNextPage();
    }

    public void previousPage() {
        if (null == playlistLoader || !playlistLoader.hasPreviousPage()) return;
        playlistLoader.loadPreviousPage();
    }

    /**
     * True for an empty playlist or an out-of-range position; otherwise true unless the item's
     * type is 4097.
     */
    public boolean isNotVideoAt(int position) {
        List<Playable> playlist = LocalPlayer.getInstance().getPlaylist();
        return ListUtils.isEmpty(playlist)
                || position < 0 || position >= playlist.size()
                || playlist.get(position).getType() != 4097;
    }

    /**
     * First call with a new playable stores it and returns false; calling again with one
     * PlayerStateHelper.isSame treats as equal returns true.
     */
    public boolean checkAndSetPlayable(Playable playable) {
        if (PlayerStateHelper.isSame(currentPlayable, playable)) return true;
        currentPlayable = playable;
        return false;
    }

    /**
     * Example: total 10 and current index 8 give 9 >= 9, so the next page loads; index 7 gives 8 <
     * 9 and nothing loads.
     */
    public void checkLastAndNext() {
        int total = LocalPlayer.getInstance().getPlaylistSize();
        int index = LocalPlayer.getInstance().getCurrentIndex();
        if (total <= 0) return;
        index += 1;
        if (index >= total - 1) nextPage();
    }

    /**
     * Only priceType 1 counts; a null album or null price info gives false.
     */
    public boolean isPaid(Album album) {
        return album != null && album.getPriceTypeInfo() != null
                && album.getPriceTypeInfo().getPriceType() == 1;
    }

    /**
     * 播放项为视频且已开启视频播放
     */
    public boolean isVideoTrack(Playable playable) {
        if (playable == null) return false;
        // Both the playable's own flag and the global config switch must be true.
        return playable.getExtraBoolean("TRACK_IS_VIDEO")
                && isVideoEnabled();
    }

    /**
     * 是否为当前播放项
     */
    public boolean isCurrentPlayable(String albumId) {
        final Playable playable = LocalPlayer.getInstance().getCurrentPlayable();
        if (playable == null) return false;
        if (TextUtils.isEmpty(albumId)) {
            return false;
        }
        // The argument is compared with the current playable's id.
        return albumId.equals(playable.getId());
    }

    /**
     * 当前不是最后一项时播放下一项
     *
     * @return 总是 false
     */
    public boolean tryNextTrack() {
        // When the current item is the last index nothing plays; both paths return false.
        if (LocalPlayer.getInstance().getCurrentIndex() == LocalPlayer.getInstance().getPlaylistSize() - 1) {
            return false;
        }
        LocalPlayer.getInstance().playNext();
        return false;
    }

    /**
     * True 表示支持视频播放
     */
    public boolean isVideoEnabled() {
        // Reads the tv_play_video setting, defaulting to false when unset.
        return ConfigStore.getInstance(AppInstance.get()).getBoolean("tv_play_video", false);
    }
}
