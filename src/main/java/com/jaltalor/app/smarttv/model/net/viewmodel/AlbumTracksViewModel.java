/*
 * Loads one album's track list page by page, with sort "asc", and reports each page to a
 * TracksCallback. currentPage is the page the next loadTracks call requests; seekTo, loadNextPage
 * and reset move it. Each non-null reply overwrites currentPage and totalPage with the server's
 * values. The loading flag lets only one request run at a time and is cleared on every reply or
 * error.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class AlbumTracksViewModel {

    private int currentPage = 1;
    private int totalPage = 1;
    private long albumId;
    private TracksCallback callback;
    private final SubscriptionEnable subscriptions;
    private final int pageSize;
    /**
     * While it is true, loadTracks returns without sending a request or calling the callback.
     */
    private boolean loading = false;

    public AlbumTracksViewModel(SubscriptionEnable subscriptions, TracksCallback callback) {
        this.subscriptions = subscriptions;
        this.callback = callback;
        pageSize = new AppConfig(AppInstance.get()).getIndustryId();
    }

    public interface TracksCallback {
        void onAllLoaded();

        void onPageLoaded(int page, List<Track> data);

        void onError(String message);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * 加载当前页
     */
    public void loadTracks() {
        if (loading)
            return;
        loading = true;
        Subscription subscription = ApiProvider.apis.getAlbumApi().albumsBrowse(String.valueOf(albumId), "asc", currentPage, UserManager.getAccessTokenString()).subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handlePage((TrackPage) o);
            }

            @Override
            public void onError(String message) {
                //错误时，重置状态在尝试加载
                loading = false;
                callback.onError(message);
            }

            void handlePage(TrackPage page) {
                loading = false;
                if (page == null) {
                    callback.onError("数据为空！");
                    return;
                }
                // The server's page numbers replace the local ones; once currentPage reaches
                // totalPage, onAllLoaded follows onPageLoaded in the same reply.
                currentPage = page.getCurrentPage();
                totalPage = page.getTotalPage();
                callback.onPageLoaded(currentPage, page.getTracks());
                if (page.getCurrentPage() >= page.getTotalPage()) {
                    callback.onAllLoaded();
                }
            }
        });
        subscriptions.addSubscription(subscription);
    }

    /**
     * 根据索引计算所在页码（每页20条）
     */

    public void seekTo(int index, long id) {
        if (index % 20 == 0) {
            currentPage = index / 20;

        } else {
            currentPage = index / 20 + 1;

        }
        Logger.i("设置索引-----------" + currentPage);
        albumId = id;

    }

    /**
     * 加载下一页
     */
    public boolean loadNextPage() {
        // Advances to the following page before calling loadTracks, and always returns true.
        currentPage++;
        loadTracks();
        Logger.i("当前加载数据索引-----------" + currentPage);
        return true;
    }

    public void reset() {
        currentPage = 1;
        totalPage = 1;
        loadTracks();
    }
}
