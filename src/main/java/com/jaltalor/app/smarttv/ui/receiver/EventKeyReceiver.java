/*
 * Listens for the system broadcast that closes system dialogs. When the reason extra is the home
 * key, it pauses the local audio player. A recent-apps reason and every other action are ignored.
 */
package com.jaltalor.app.smarttv.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltalor.platform.player.audio.core.local.LocalPlayer;

public class EventKeyReceiver extends BroadcastReceiver {

    final String reasonExtraKey
            = "reason";
    final String recentAppsValue
            = "recentapps";
    final String homeKeyValue
            = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other broadcast action is ignored.
        if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            return;
        }
        String stringExtra = intent.getStringExtra(reasonExtraKey);
        Log.d("EventKeyReceiver", "action:" + action + ",reason:" + stringExtra);
        // The broadcast may arrive without a reason extra, and then nothing is done.
        if (stringExtra == null) {
            return;
        }
        if (stringExtra.equals(homeKeyValue)) {
            handleHomeKey();
        } else if (stringExtra.equals(recentAppsValue)) {
            // the recent apps key needs no handling
        }
    }

    private void handleHomeKey() {
        Log.d("EventKeyReceiver", "handleHomeKeyAction default");
        // Pauses playback through the shared LocalPlayer instance so audio stops when the user
        // leaves with the home key.
        LocalPlayer.getInstance().pause();
    }
}
