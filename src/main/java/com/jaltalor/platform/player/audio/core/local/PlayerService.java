package com.jaltalor.platform.player.audio.core.local;

import android.content.Context;

import com.jaltalor.platform.player.audio.core.record.PlayRecordable;
import com.jaltalor.platform.player.audio.entity.Playable;

/**
 * The player's session, made by LocalPlayer.init: it hands each play to the app's recorder
 * (playRecordableClass, made on first use with the Context, so the app may set it after init).
 */
public class PlayerService {
    public static Class<? extends PlayRecordable> playRecordableClass;
    private static final PlayerConfig playerConfig = new PlayerConfig();
    private static PlayerService instance;
    private final Context context;
    private PlayRecordable playRecordable;

    private PlayerService(Context context) {
        this.context = context;
    }

    static void create(Context context) {
        if (instance == null) {
            instance = new PlayerService(context);
        }
    }

    public static PlayerService getInstance() {
        return instance;
    }

    public static PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    static void recordStart(Playable playable, boolean isUserAction) {
        PlayRecordable recordable = instance == null ? null : instance.getPlayRecordable();
        if (recordable != null) {
            recordable.onRecordStart(playable, isUserAction);
        }
    }

    static void recordSave(int listenedSecs, int positionSecs) {
        PlayRecordable recordable = instance == null ? null : instance.getPlayRecordable();
        if (recordable != null) {
            recordable.onRecordSave(listenedSecs, positionSecs, true);
        }
    }

    private PlayRecordable getPlayRecordable() {
        if (playRecordable == null && playRecordableClass != null) {
            try {
                playRecordable = playRecordableClass.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + playRecordableClass, e);
            }
        }
        return playRecordable;
    }

    /**
     * The mode the player runs in; 9 is the SDK mode, in which plays are not recorded.
     */
    public static class PlayerConfig {
        private int playMode;

        public int getPlayMode() {
            return playMode;
        }
    }
}
