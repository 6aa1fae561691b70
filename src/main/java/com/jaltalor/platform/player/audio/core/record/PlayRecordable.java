package com.jaltalor.platform.player.audio.core.record;

import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * Records plays (PlayerService.playRecordableClass, made with a Context). Each start is followed by
 * one save, with the seconds listened and the position reached in seconds.
 */
public interface PlayRecordable {
    void onRecordStart(Playable playable, boolean isUserAction);

    void onRecordSave(int totalTime, int playTimeTotal, boolean isActive);
}
