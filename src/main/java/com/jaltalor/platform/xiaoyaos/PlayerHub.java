package com.jaltalor.platform.xiaoyaos;

import com.jaltalor.reflect.ClassUtil;

/**
 * Where the app registers its voice holder and player: classes with a public constructor without
 * arguments, made by reflection on first use.
 */
public class PlayerHub {
    private static final Registered<PlaybackCallbacks> HOLDER = new Registered<>();
    private static final Registered<PlayControl> PLAYER = new Registered<>();

    public static void registerHolder(Class<? extends PlaybackCallbacks> holderClass) {
        HOLDER.register(holderClass);
    }

    public static void registerPlayer(Class<? extends PlayControl> playerClass) {
        PLAYER.register(playerClass);
    }

    public enum Holder {
        INSTANCE;

        /**
         * Null while no holder is registered.
         */
        public PlaybackCallbacks get() {
            return HOLDER.get();
        }
    }

    public enum PlayerAccess {
        PlayerInstance;

        /**
         * Null while no player is registered.
         */
        public PlayControl getPlayer() {
            return PLAYER.get();
        }
    }

    private static final class Registered<T> {
        private Class<? extends T> type;
        private T instance;

        synchronized void register(Class<? extends T> type) {
            this.type = type;
            instance = null;
        }

        synchronized T get() {
            if (instance == null && type != null) {
                instance = ClassUtil.createFromClass(type, new Class[0], new Object[0]);
            }
            return instance;
        }
    }
}
