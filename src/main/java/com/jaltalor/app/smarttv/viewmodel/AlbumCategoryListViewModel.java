/*
 * Pages through the albums of one category and posts each page as a list of album items.
 * resetCategory sets the category and restarts at page 1; loadNextPage advances the page unless a
 * request is in flight or the last known page is reached. requestAlbums cancels earlier
 * subscriptions, fetches the page after a delay of 500, recomputes the total page count from the
 * server's total, drops null entries and converts the rest. Each post carries only the new page,
 * and an empty success stands both for an empty response and for the end of paging.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.converter.AlbumCoverConverter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：分类下的专辑页视图模型
 */
public class AlbumCategoryListViewModel extends BaseViewModel {

    private String categoryId;
    private int page = 1;
    /**
     * Stays -1 until the first response, so loadNextPage's page == totalPages check cannot match
     * before totals are known, since page is never below 1.
     */
    private int totalPages = -1;
    private int pageSize = 20;
    /**
     * Set before each request and cleared in onNext or onError; only loadNextPage checks it,
     * resetCategory does not.
     */
    private boolean requesting;
    private final MutableLiveData<Resource<List<AlbumItem>>> albums = new MutableLiveData<>();

    public AlbumCategoryListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<AlbumItem>>> getAlbums() {
        return albums;
    }

    public boolean isCategoryId(String categoryId) {
        return this.categoryId != null && this.categoryId.equals(categoryId);
    }

    /**
     * totalPages is not reset here, so the previous category's count stays until this category's
     * first response arrives.
     */
    public void resetCategory(String categoryId) {
        this.categoryId = categoryId;
        page = 1;
        requestAlbums();
    }

    /**
     * Used by the next request and by the totalPages calculation in its response.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void loadNextPage() {
        if (requesting) {
            return;
        }
        // Example: totalCount 45 with pageSize 20 gives totalPages 3; once page is 3, a further
        // call posts an empty success instead of requesting page 4.
        if (page == totalPages) {
            albums.postValue(Resource.success(new ArrayList()));
            return;
        }
        page++;
        requestAlbums();
    }

    private void requestAlbums() {
        // Dropping earlier subscriptions means only the latest category or page can post a result.
        clearSubscriptions();
        requesting = true;
        addSubscription(ApiProvider.Apis.getAlbumApi().getAlbumByCategoryId(categoryId, page, pageSize)
                .delay(500L)
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        requesting = false;
                        onResult((AlbumCoverResult) o);
                    }

                    public void onResult(AlbumCoverResult result) {
                        // An empty or null response posts an empty success and leaves totalPages
                        // unchanged.
                        if (result == null || ListUtils.isEmpty(result.getAlbums())) {
                            albums.postValue(Resource.success(new ArrayList()));
                            return;
                        }
                        int totalCount = result.getTotalCount();
                        List albumCovers = result.getAlbums();
                        // Ceiling division: 45 / 20 = 2 plus 1 for the remainder 5 gives 3; 40 /
                        // 20 = 2 with no remainder stays 2.
                        totalPages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
                        // Nulls are removed in place from the result's own list before conversion,
                        // so the converter never receives a null entry.
                        Iterator iterator = albumCovers.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                iterator.remove();
                            }
                        }
                        List<AlbumItem> albumItems = ListMapper.convertList(
                                new AlbumCoverConverter(),
                                albumCovers);
                        albums.postValue(Resource.success(albumItems));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        requesting = false;
                        albums.postValue(Resource.error(errorMsg));
                    }
                }));
    }
}
