/*
 * Exits the app when a broadcast carries an "action" extra of "exit": it releases the LocalPlayer
 * singleton and finishes every activity on the ActivityStack except the scheme-agreement one.
 * Other actions and null intents are ignored.
 */
package com.jaltalor.app.smarttv.xyos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltalor.app.smarttv.ui.base.stack.ActivityStack;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;

/**
 * 小雅OS广播接收器
 */
public class XyOSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getStringExtra("action");
        if ("exit".equals(action)) {
            LocalPlayer.release();
            ActivityStack.getInstance().finishAllExceptSchemeAgreement();
        }
    }
}
