/*
 * Pages through the album covers of one category. setCategoryId or load resets the page counters,
 * and loadCurrentPage requests the current page. Each reply updates totalCount and pageCount,
 * which loadMore then checks before advancing. Only one request is live at a time, because
 * starting a page cancels the previous one. Callbacks on the main thread report the page number
 * and covers, plus a separate signal once the last page has arrived.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class CategoryAlbumPager {
    /**
     * Stays 0 until setCategoryId is called.
     */
    private int categoryId;
    private int pageNumber = 1;
    private int pageCount = 1;
    private int totalCount = 0;
    /**
     * Default of 18 covers per page; setPageSize replaces it.
     */
    private int pageSize = 18;

    private final SubscriptionEnable subscriptionEnable;
    private CategoryAlbumPagerListener listener;
    /**
     * Holds the latest page request so the next one can cancel it.
     */
    private Subscription subscription;

    public CategoryAlbumPager(SubscriptionEnable subscriptionEnable, CategoryAlbumPagerListener listener) {
        this.subscriptionEnable = subscriptionEnable;
        this.listener = listener;
    }

    /**
     * 获取专辑类别ID
     *
     * @return 专辑类别ID
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * 设置分页大小，每页数量为传入值的3倍
     */
    public void setPageSize(int pageSize) {
        // A zero or negative size keeps the current one. A positive n gives 3n, e.g. 6 gives 18,
        // the same as the default.
        if (pageSize <= 0) {
            return;
        }
        this.pageSize = pageSize * 3;
    }

    /**
     * 加载专辑分页数据
     */
    private void loadCurrentPage() {
        // Cancelling the previous request stops an older, slower page from arriving after a newer
        // one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Apis.getAlbumApi()
                .getAlbumByCategoryId(categoryId, pageNumber, pageSize)
                .subscribeOnMainUI(new CommonObserver<AlbumCoverResult>() {
                    @Override
                    public void onNext(AlbumCoverResult albumCoverResult) {
                        onAlbumCoverResult(albumCoverResult);
                    }

                    @Override
                    public void onError(String msg) {
                        listener.onFailure(msg);
                    }

                    public void onAlbumCoverResult(AlbumCoverResult albumCoverResult) {
                        if (albumCoverResult == null) {
                            listener.onFailure("数据为空！");
                            return;
                        }
                        totalCount = albumCoverResult.getTotalCount();
                        // Ceiling division. For totalCount 40 and pageSize 18: 40 / 18 = 2, plus 1
                        // for the remainder 4, gives 3 pages. A total of 36 gives exactly 2, and 0
                        // gives 0.
                        pageCount = totalCount / pageSize + (totalCount % pageSize != 0 ? 1 : 0);
                        //noinspection SuspiciousMethodCalls
                        albumCoverResult.getAlbums().remove(null);
                        // The covers are sent after the null entry is removed, tagged with the
                        // page number that was requested.
                        listener.onSuccess(pageNumber, albumCoverResult.getAlbums());
                        // With pageCount 0 (an empty category), page 1 still gets an empty
                        // onSuccess followed by onNoMoreData.
                        if (pageNumber >= pageCount) {
                            listener.onNoMoreData();
                        }
                    }
                });
        // subscriptionEnable must be non-null; the request is registered without a check.
        subscriptionEnable.addSubscription(subscription);
    }

    /**
     * 加载下一页
     *
     * @return 是否还有下一页
     */
    public boolean loadMore() {
        // The number is raised only when a next page exists, so a call made while page 1 is still
        // loading, or past the last page, leaves it as it is.
        if (pageNumber < pageCount) {
            pageNumber++;
            loadCurrentPage();
            return true;
        }
        return false;
    }

    /**
     * 刷新专辑分页数据页
     */
    public void load() {
        // Restarts at page 1 of the current category. With pageCount back at 1, loadMore stays
        // blocked until this reply arrives.
        pageNumber = 1;
        pageCount = 1;
        totalCount = 0;
        loadCurrentPage();
    }

    /**
     * 设置专辑类别ID
     *
     * @param categoryId 专辑类别ID
     */
    public void setCategoryId(int categoryId) {
        // Only resets paging and loads nothing. Call load to fetch page 1 of the new category.
        this.pageNumber = 1;
        this.pageCount = 1;
        this.totalCount = 0;
        this.categoryId = categoryId;
    }

    public interface CategoryAlbumPagerListener {
        void onSuccess(int pageNumber, List<AlbumCoverResult.AlbumCover> albumCovers);

        /**
         * 当所有页加载完成后回调
         */
        void onNoMoreData();

        void onFailure(String error);
    }
}
