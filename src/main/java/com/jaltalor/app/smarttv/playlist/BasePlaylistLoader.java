/*
 * Base for playlist loaders that fetch one page at a time and grow a window of pages in the
 * player. playlistPage holds the window's start and end page, the total, and the playlist value.
 * init must run before any other method, because they all read it. Subclasses only implement
 * loadPage and report through notifySuccess or notifyFailure. Those two update the window, append
 * to LocalPlayer and call the page callback.
 */
package com.jaltalor.app.smarttv.playlist;

import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public abstract class BasePlaylistLoader implements PlaylistLoader {
    protected PlaylistPage playlistPage;
    protected PageCallback pageCallback;
    /**
     * Keeps at most one live subscription per loader, so starting a new page load cancels one
     * still running.
     */
    protected SubscriptionEnable subscriptions = new SubscriptionEnable() {
        private Subscription subscription;

        @Override
        public void addSubscription(Subscription subscription) {//一次只能有一个订阅task
            // Unsubscribing the old task first stops a stale page from arriving after a newer one.
            if (null != this.subscription) {
                this.subscription.unsubscribe();
                this.subscription = null;
            }
            this.subscription = subscription;
        }
    };

    @Override
    public void init(PlaylistPage playlistPage) {
        this.playlistPage = playlistPage;
    }

    @Override
    public boolean hasPreviousPage() {
        // Pages are numbered from 1. For example, with start 3, end 5 and total 5, a previous page
        // exists (page 2) but no next page does.
        return playlistPage.getStartPageIndex() > 1;
    }

    @Override
    public boolean hasNextPage() {
        return playlistPage.getEndPageIndex() < playlistPage.getTotalPage();
    }

    @Override
    public int getTotalCount() {
        return playlistPage.getTotalCount();
    }

    @Override
    public void loadPreviousPage() {
        if (!hasPreviousPage()) {
            return;
        }
        // Loading above the window passes isLoadTop = true, so the page is prepended and becomes
        // the new start.
        loadPage(playlistPage.getStartPageIndex() - 1, true);
    }

    @Override
    public void loadNextPage() {
        if (!hasNextPage()) {
            return;
        }
        // Loading below the window passes isLoadTop = false, so the page is appended and becomes
        // the new end.
        loadPage(playlistPage.getEndPageIndex() + 1, false);
    }

    @Override
    public void setCallback(PageCallback callback) {
        this.pageCallback = callback;
    }

    /**
     * The window index is set before the player and the callback hear of the page, so a callback
     * that checks hasNextPage or hasPreviousPage sees the new bounds. pageCallback must not be
     * null; each subclass checks this before it starts a request.
     */
    protected void notifySuccess(List<Playable> playlist, int pageIndex, boolean isLoadTop) {
        Logger.v("PlaylistLoader", "callLoadSuccess()", pageIndex, isLoadTop,
                null == playlist ? "null" : playlist.size());
        if (isLoadTop) {
            playlistPage.setStartPageIndex(pageIndex);
        } else {
            playlistPage.setEndPageIndex(pageIndex);
        }
        // isLoadTop tells the player whether to put the list before or after what it already
        // holds.
        LocalPlayer.getInstance().appendPlaylist(isLoadTop, playlist);
        pageCallback.onLoadSuccess(pageIndex, playlist);
    }

    protected void notifyFailure(String errorInfo) {
        Logger.v("PlaylistLoader", "callLoadFailure()", errorInfo);
        // The error text is only logged; the callback gets no detail.
        pageCallback.onLoadFailure();
    }

    public abstract void loadPage(final int pageIndex, final boolean isLoadTop);
}
