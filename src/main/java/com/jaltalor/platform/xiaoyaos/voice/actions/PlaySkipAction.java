/*
 * Plays a numbered item of the current playlist on a voice command. getPlayPosition reads a
 * 1-based number from a slot chosen by intent name. execNlu converts it to a 0-based index and
 * checks it against the playlist size, then either calls playAt or speaks that the item has not
 * loaded yet.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayControl;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.c.Logger2;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;
import com.google.gson.JsonArray;

public class PlaySkipAction
        extends NluAction {
    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        actionCallback.onActionStart(this);
        // Subtracting 1 turns the spoken number into an index, so "3" gives 2; the -1 fallback
        // becomes -2.
        int position = getPlayPosition(nluIntent) - 1;
        // An absent or non-positive number returns false right after onActionStart, with no
        // success, speech or completion callbacks.
        if (position < 0) {
            return false;
        }
        PlayControl player = PlayerHub.PlayerAccess.PlayerInstance.getPlayer();
        int playlistSize = player.getPlaylistSize();
        Logger2.log("NluTAG", playlistSize, position);
        // With a playlist of size 2 and index 2, this branch runs. Both branches still report
        // success and completion.
        if (playlistSize <= 0 || position >= playlistSize) {
            actionCallback.onActionSuccess(this);
            actionCallback.onSpeech("列表中尚未加载出该音频", 1);
            actionCallback.onCompleted();
        } else {
            player.playAt(position);
            actionCallback.onActionSuccess(this);
            actionCallback.onSpeech("播放成功", 2);
            actionCallback.onCompleted();
        }
        return true;
    }

    /**
     * The "resume" intent reads "play_number", while "select" and "play" read "seqnum". Any other
     * intent, a missing array or a parse exception yields -1.
     */
    private int getPlayPosition(NluEntity.NluIntent nluIntent) {
        if (nluIntent.getSlots() != null) {
            JsonArray jsonArray = null;
            try {
                Logger2.log("NluTAG", "PlaySkipAction", "findPlayPosition: intent " + nluIntent.getIntent());
                if ("resume".equals(nluIntent.getIntent())) {
                    jsonArray = nluIntent.getSlots().getAsJsonArray("play_number");
                } else if ("select".equals(nluIntent.getIntent()) || "play".equals(nluIntent.getIntent())) {
                    jsonArray = nluIntent.getSlots().getAsJsonArray("seqnum");
                }
                if (jsonArray == null) {
                    return -1;
                }
                return jsonArray.get(0).getAsJsonObject().get("value").getAsInt();
            } catch (Exception e) {
                Logger2.log("NluTAG", "PlaySkipAction execNlu()", e);
            }
        }
        return -1;
    }
}
