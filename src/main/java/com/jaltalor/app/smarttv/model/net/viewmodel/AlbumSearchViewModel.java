/*
 * Drives three album-API requests (keyword suggestions, a paged title search and a paged hot-album
 * list) and reports each through one SearchCallback, calling onStart before every request. The two
 * paged lists keep separate current and total page counters. Each loadNext method advances its
 * counter and sends the request again, and each successful response overwrites both counters with
 * the server's values. Every request goes through subscribe, which registers it with the optional
 * SubscriptionEnable. Every request also carries the industry id read from AppConfig.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.AlbumPage;
import com.jaltalor.app.smarttv.model.bean.program.HotResultBean;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;
import com.jaltalor.app.smarttv.model.net.callback.SearchCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keyword suggestions, album search by title and the hot album list, the last two page by page.
 * Pages start at 1; resetPage starts both lists again.
 */
public class AlbumSearchViewModel {
    /**
     * Sent as the page size of every title search; the hot list takes its page size from the
     * caller instead.
     */
    private static final int SEARCH_PAGE_SIZE = 18;
    private final SubscriptionEnable subscriptionEnable;
    private final SearchCallback callback;
    /**
     * The counters start at 1, so the first load asks for page 1 and loadNext answers false until
     * a response reports more than one total page.
     */
    private int searchPage = 1;
    private int searchTotalPage = 1;
    private int collectPage = 1;
    private int collectTotalPage = 1;

    public AlbumSearchViewModel(SubscriptionEnable subscriptionEnable, SearchCallback callback) {
        this.subscriptionEnable = subscriptionEnable;
        this.callback = callback;
    }

    public void resetPage() {
        searchPage = 1;
        searchTotalPage = 1;
        collectPage = 1;
        collectTotalPage = 1;
    }

    /**
     * 搜索联想词
     */
    public void searchByKeyword(String keyword) {
        callback.onStart();
        subscribe(Apis.getAlbumApi().searchByFW(keyword, getIndustryId()), new CommonObserver<SearchResultBean.ResultBean.JsonBean>() {
            @Override
            public void onNext(SearchResultBean.ResultBean.JsonBean jsonBean) {
                callback.onResult(jsonBean);
            }

            @Override
            public void onError(String errorMsg) {
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * Searches the current page of albums titled like the keyword.
     */
    public void searchAlbums(String keyword) {
        callback.onStart();
        String title;
        try {
            // The title goes out marked encoded, so it is escaped here.
            title = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so in practice this fallback, which sends the raw
            // keyword, is not reached.
            title = keyword;
        }
        subscribe(Apis.getAlbumApi().searchAlbumsV2(title, null, searchPage, getIndustryId(), true, null, SEARCH_PAGE_SIZE,
                UserManager.getAccessTokenString()), new CommonObserver<AlbumPage>() {
            @Override
            public void onNext(AlbumPage albumPage) {
                // The server's page numbers replace the local ones, so the next loadNextSearchPage
                // counts from the page the server actually returned.
                searchPage = albumPage.getCurrentPage();
                searchTotalPage = albumPage.getTotalPage();
                callback.onAlbums(albumPage.getAlbums());
            }

            @Override
            public void onError(String errorMsg) {
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * @return false when the last page is already loaded
     */
    public boolean loadNextSearchPage(String keyword) {
        // Example: after a response of page 3 of 3 the test is 3 >= 3 and nothing is sent; after
        // page 2 of 3 the counter becomes 3 and that page is requested.
        if (searchPage >= searchTotalPage) {
            return false;
        }
        // The counter moves before the request; only onNext rewrites it, so a failed request
        // leaves it on the new page.
        searchPage++;
        searchAlbums(keyword);
        return true;
    }

    /**
     * Loads the current page of the hot albums, count per page.
     */
    public void loadCollectAlbums(int count) {
        callback.onStart();
        // Category 0 is every category; calc dimension 1 orders by heat.
        subscribe(Apis.getAlbumApi().getCollectList(0, 1, collectPage, count, getIndustryId()), new CommonObserver<HotResultBean>() {
            @Override
            public void onNext(HotResultBean result) {
                // A non-success or empty result goes to onFailure with the server's message and
                // leaves both hot-list counters unchanged.
                if (!result.hasSuccess() || result.isEmptyResult()) {
                    callback.onFailure(result.getMsg());
                    return;
                }
                AlbumPage albumPage = result.getResult().getAlbumPage();
                collectPage = albumPage.getCurrentPage();
                collectTotalPage = albumPage.getTotalPage();
                callback.onAlbums(albumPage.getAlbums());
            }

            @Override
            public void onError(String errorMsg) {
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * @return false when the last page is already loaded
     */
    public boolean loadNextCollectPage(int count) {
        if (collectPage >= collectTotalPage) {
            return false;
        }
        collectPage++;
        loadCollectAlbums(count);
        return true;
    }

    /**
     * Shared by all three requests: it subscribes on the main UI and registers the subscription
     * only when a SubscriptionEnable was given.
     */
    private <T> void subscribe(Observable<T> observable, CommonObserver<T> observer) {
        Subscription subscription = observable.subscribeOnMainUI(observer);
        if (subscriptionEnable != null) {
            subscriptionEnable.addSubscription(subscription);
        }
    }

    /**
     * Read from a new AppConfig on every request rather than cached.
     */
    private static int getIndustryId() {
        return new AppConfig(AppInstance.get()).getIndustryId();
    }
}
