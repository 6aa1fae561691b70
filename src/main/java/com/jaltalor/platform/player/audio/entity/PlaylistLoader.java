package com.jaltalor.platform.player.audio.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the pages before and after those a playlist holds. The player makes one, through the
 * Factory, for each playlist whose page type has a registered loader class.
 */
public interface PlaylistLoader {

    void init(PlaylistPage playlistPage);

    boolean hasPreviousPage();

    boolean hasNextPage();

    int getTotalCount();

    void loadPreviousPage();

    void loadNextPage();

    void setCallback(PageCallback callback);

    interface PageCallback {
        void onLoadSuccess(int page, List<Playable> playlist);

        void onLoadFailure();
    }

    class Factory {
        private static final Map<Integer, Class<? extends PlaylistLoader>> LOADERS = new HashMap<>();

        public static void registerLoader(int type, Class<? extends PlaylistLoader> loaderClass) {
            LOADERS.put(type, loaderClass);
        }

        /**
         * A new loader, set to the given pages, or null when no loader is registered for their type.
         */
        public static PlaylistLoader create(PlaylistPage page) {
            Class<? extends PlaylistLoader> loaderClass = LOADERS.get(page.getPlaylistType());
            if (loaderClass == null) {
                return null;
            }
            try {
                PlaylistLoader loader = loaderClass.newInstance();
                loader.init(page);
                return loader;
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + loaderClass, e);
            }
        }
    }
}
