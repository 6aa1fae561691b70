package com.jaltalor.app.smarttv.navigation;

import android.content.Context;
import android.content.Intent;

import com.jaltalor.app.smarttv.ui.activity.player.HotspotScenesPlayerActivity;
import com.jaltalor.app.smarttv.ui.activity.player.PlayerLoadingActivity;

/**
 * Opens the screens that list items lead to. An album or a history item goes through the player
 * loading screen, which builds the playlist and then opens the album player.
 */
public final class AppNavigator {

    private AppNavigator() {
    }

    public static void openAlbum(Context context, String albumId) {
        startPlay(context, albumId, null, 0L);
    }

    /**
     * Plays the track at breakSecond (seconds) within its album.
     */
    public static void startPlay(Context context, String albumId, String trackId, long breakSecond) {
        Intent intent = new Intent(context, PlayerLoadingActivity.class);
        intent.putExtra("arg.albumId", albumId);
        intent.putExtra("arg.trackId", trackId);
        intent.putExtra("arg.breakSecond", breakSecond);
        context.startActivity(intent);
    }

    public static void openScene(Context context, String channelId, String scenesId, String trackId) {
        Intent intent = new Intent(context, HotspotScenesPlayerActivity.class);
        intent.putExtra("arg.channelId", channelId);
        intent.putExtra("arg.scenesId", scenesId);
        intent.putExtra("arg.trackId", trackId);
        context.startActivity(intent);
    }
}
