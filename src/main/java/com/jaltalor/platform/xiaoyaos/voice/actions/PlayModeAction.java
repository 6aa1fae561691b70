/*
 * Sets the player's play mode from a voice request. getPlayMode pulls the "play_mode" slot string,
 * and execNlu maps it to an integer mode, applies it to the shared player and reports success.
 * "random" maps to 1, "single" maps to 2, and every other value maps to 0.
 */
package com.jaltalor.platform.xiaoyaos.voice.actions;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.sdk.xiaoyaos.NluCallback;
import com.jaltalor.platform.xiaoyaos.NluAction;
import com.jaltalor.platform.xiaoyaos.PlayerHub;
import com.jaltalor.platform.xiaoyaos.c.Logger2;
import com.jaltalor.platform.xiaoyaos.a.ActionDispatcher.ActionSession;
import com.google.gson.JsonArray;

public class PlayModeAction extends NluAction {
    @Override
    public void setListener(ActionSession listener) {
    }

    @Override
    public boolean execNlu(NluEntity.NluIntent nluIntent, NluEntity.NluResponse nluResponse, NluCallback actionCallback) {
        // c selects the branch: 0 for "random", 1 for "single", and 65535 for anything else.
        char c = 0;
        actionCallback.onActionStart(this);
        String playMode = getPlayMode(nluIntent);
        int i = 0;
        // The hash comparison only narrows the candidates; equals confirms the match, so a string
        // with a matching hash but different text falls into the 65535 case.
        int hashCode = playMode.hashCode();
        if (hashCode != -938285885) {
            if (hashCode == -902265784 && playMode.equals("single")) {
                c = 1;
            } else {
                c = 65535;
            }
        } else {
            if (playMode.equals("random")) {
                c = 0;
            } else {
                c = 65535;
            }
        }
        // Every value other than "random" lands here. "single" sets i to 2; anything else keeps 0,
        // including the empty string returned for a missing slot.
        if (c != 0) {
            if (c == 1) {
                i = 2;
            }
            PlayerHub.PlayerAccess.PlayerInstance.getPlayer().setPlayMode(i);
            actionCallback.onActionSuccess(this);
            actionCallback.onSpeech("设置成功", 2);
            actionCallback.onCompleted();
            return true;
        }
        i = 1;
        PlayerHub.PlayerAccess.PlayerInstance.getPlayer().setPlayMode(i);
        actionCallback.onActionSuccess(this);
        actionCallback.onSpeech("设置成功", 2);
        actionCallback.onCompleted();
        return true;
    }

    /**
     * Returns the first value of the "play_mode" slot. It returns "" when the slots or that array
     * are absent or parsing throws, and that empty string then selects mode 0.
     */
    private String getPlayMode(NluEntity.NluIntent nluIntent) {
        if (nluIntent.getSlots() != null) {
            try {
                JsonArray jsonArray = nluIntent.getSlots().getAsJsonArray("play_mode");
                if (jsonArray != null) {
                    return jsonArray.get(0).getAsJsonObject().get("value").getAsString();
                }
            } catch (Exception e) {
                Logger2.log("NluTAG", "PlayModeAction execNlu()", e);
            }
        }
        return "";
    }
}
