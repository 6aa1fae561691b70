/*
 * Carries out voice playback commands on the app's LocalPlayer singleton and reports status back
 * as broadcasts. play, pause, previous, next and playAt first run checkNetworkAvailable, which
 * shows a toast, broadcasts a network error and stops the command when the device is offline.
 * previous, next and playAt then post an RxMessage under code 10 on EventBus carrying -1 or the
 * chosen index. The static send* helpers each pair a numeric type with a fixed message and go
 * through sendBroadcastMessage.
 */
package com.jaltalor.app.smarttv.xyos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.PlaybackMode;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.xiaoyaos.PlayControl;
import com.jaltalor.rxcore.RxMessage;

import java.io.Serializable;

public class XyOsPlayImpl implements PlayControl {

    @Override
    public void play() {
        if(!checkNetworkAvailable()) return;
        LocalPlayer.getInstance().play();
    }

    /**
     * When offline, shows the load-failure toast, broadcasts type 3 and returns false so the
     * caller returns before touching the player.
     */
    private boolean checkNetworkAvailable() {
        if(!NetworkUtils.isNetworkAvailable(AppInstance.get())) {
            ToastUtils.showToast(AppInstance.get().getString(R.string.network_load_failure));
            sendNetworkError();
            return false;
        }
        return true;
    }

    @Override
    public void pause() {
        if(!checkNetworkAvailable()) return;
        LocalPlayer.getInstance().pause();
    }

    @Override
    public void previous() {
        if(!checkNetworkAvailable()) return;
        // Index 0 is the first entry, so at the top it shows a toast instead of moving back. The
        // EventBus post below still happens with -1.
        if(LocalPlayer.getInstance().getCurrentIndex() != 0) {
            LocalPlayer.getInstance(AppInstance.get()).playPrevious();
        } else {
            ToastUtils.showToast("已经到顶啦");
        }
        EventBus.getInstance().post(10, new RxMessage(-1, ""));
    }

    @Override
    public void next() {
        if(!checkNetworkAvailable()) return;
        LocalPlayer player = LocalPlayer.getInstance();
        // While a playlist item is playing, next is refused with a tip toast and returns before
        // the EventBus post.
        if(PlayerStateHelper.isPlayingPlaylistItem()) {
            ToastUtils.showToast(AppInstance.get().getString(R.string.text_play_radio_trailer_program_tip));
            return;
        }
        int size = player.getPlaylistSize();
        // The pre-decrement turns the count into the last index. With five entries the current
        // index is compared with 4, and an empty playlist stops at the size check first.
        if(size == 0 || LocalPlayer.getInstance().getCurrentIndex() == --size) {
            ToastUtils.showToast("没有更多了");
        } else {
            LocalPlayer.getInstance().playNext();
        }
        EventBus.getInstance().post(10, new RxMessage(-1, ""));
    }

    @Override
    public int getPlaylistSize() {
        return LocalPlayer.getInstance().getPlaylistSize();
    }

    @Override
    public void seekTo(int progress) {
        // Seeking is refused while a playlist item is playing. Unlike the other transport commands
        // it does not check the network.
        if(PlayerStateHelper.isPlayingPlaylistItem()) {
            ToastUtils.showToast(AppInstance.get().getString(R.string.text_play_radio_live_seek_to_tip));
            return;
        }
        LocalPlayer.getInstance().seekTo(progress);
    }

    @Override
    public void playAt(int index) {
        if(!checkNetworkAvailable()) return;
        // An index whose entry the helper reports as playing is refused with the tip. Otherwise
        // playback jumps there and the index itself is posted.
        if(PlayerStateHelper.isPlaylistEntryPlaying(index)) {
            ToastUtils.showToast(AppInstance.get().getString(R.string.text_play_radio_trailer_program_tip));
            return;
        }
        LocalPlayer.getInstance().playAt(index);
        EventBus.getInstance().post(10, new RxMessage(index, ""));
    }

    @Override
    public int getPosition() {
        return LocalPlayer.getInstance().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return LocalPlayer.getInstance().getDuration();
    }

    @Override
    public void setPlayMode(int mode) {
        // Mode 1 maps to RANDOM and 2 to SINGLE. Any other value, including 0 or a negative, maps
        // to NORMAL.
        LocalPlayer.getInstance().setPlaybackMode(mode == 1 ? PlaybackMode.RANDOM : mode == 2 ? PlaybackMode.SINGLE : PlaybackMode.NORMAL);
    }

    /**
     * The same toast is shown for every result code.
     */
    @Override
    public void onUnknownIntent(int result) {
        ToastUtils.showToast("不太理解，换个说法吧~");
    }

    @Override
    public String getCurrentAlbumId() {
        // An album id is returned only when the playlist data is an Album. Any other data or none
        // gives null.
        Serializable obj = LocalPlayer.getInstance().getPlaylistData();
        if(obj instanceof Album) {
            return String.valueOf(((Album) obj).getId());
        }
        return null;
    }

    /**
     * Broadcast type codes: 1 list top, 2 list bottom, 3 network, 4 empty NLU content, 5 play
     * error, 6 paid content, 7 album off shelf. Only 1 and 2 carry an album id as the keyword.
     */
    public static void sendPlayError() {
        Log.d("XyOSPlayImpl", "sendXyOSPlayError() called");
        sendBroadcastMessage(AppInstance.get(), 5, "", "播放出错了");
    }

    public static void sendNetworkError() {
        Log.d("XyOSPlayImpl", "sendXyOSNetworkError() called");
        sendBroadcastMessage(AppInstance.get(), 3, "", "网络异常，请检查网络连接");
    }

    public static void sendAlbumOffShelf() {
        Log.d("XyOSPlayImpl", "sendXyOSAlbumShelves() called");
        sendBroadcastMessage(AppInstance.get(), 7, "", "专辑已下架");
    }

    public static void sendPayContentError() {
        sendBroadcastMessage(AppInstance.get(), 6, "", "当前专辑为付费内容");
        Log.d("XyOSPlayImpl", "sendXyOSPlayPayContent() called");
    }

    public static void sendPreTop(String albumId) {
        Log.d("XyOSPlayImpl", "sendXyOSPreTop() called");
        sendBroadcastMessage(AppInstance.get(), 1, albumId, "已经到顶啦");
    }

    public static void sendNextListBottom(String albumId) {
        sendBroadcastMessage(AppInstance.get(), 2, albumId, "没有更多了");
        Log.d("XyOSPlayImpl", "sendXyOSNextListBottom() called");
    }

    public static void sendNluContentNull() {
        sendBroadcastMessage(AppInstance.get(), 4, "", "抱歉，没能理解您说的意思，您可以尝试其它说法");
        Log.d("XyOSPlayImpl", "sendXyOSNluContentIsNull() called");
    }

    /**
     * addFlags receives a raw int rather than a named Intent constant, which lint's WrongConstant
     * check would flag.
     */
    @SuppressLint("WrongConstant")
    public static void sendBroadcastMessage(Context context, int type, String keyword, String message) {
        Intent intent = new Intent();
        // Receivers match on this action and read the type, keyword and message extras.
        intent.setAction("com.ximalayaos.broadcast.XyOS");
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        intent.putExtra("message", message);
        // 0x01000000: also deliver to receivers of background apps
        intent.addFlags(16777216);
        // Callers pass the AppInstance context, so the broadcast can go out without an Activity.
        context.sendBroadcast(intent);
    }
}
