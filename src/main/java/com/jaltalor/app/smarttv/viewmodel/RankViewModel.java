/*
 * Pages through one album ranking, 20 items per request, and posts each page as a list of
 * AlbumItem. refreshRank picks the ranking, resets paging and cancels earlier requests, and
 * loadNextPage asks for the following page. currentPage is advanced before the request, replaced
 * by the server's page numbers on success and rolled back on failure. Once the known last page is
 * reached, an empty success list signals the end. The side tab categories come from a JSON config
 * value instead of the network.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.bean.album.AlbumPage;
import com.jaltalor.app.smarttv.model.bean.rank.SideTabCategory;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.converter.PayAlbumConverter;
import com.jaltalor.app.smarttv.ui.adapter.adapter.AlbumItem;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.config.ConfigStore;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 *     Comment : 排行榜ViewModel
 * ***************************************************/
public class RankViewModel extends BaseViewModel {

    private final MutableLiveData<Resource<List<AlbumItem>>> rankLiveData;
    private String rankId;
    private int currentPage = 1;
    /**
     * -1 means the page count is not known yet, so loadNextPage always fetches until a response
     * sets it.
     */
    private int totalPage = -1;

    public RankViewModel(@NonNull Application application) {
        super(application);
        rankLiveData = new MutableLiveData<>();
    }

    public LiveData<Resource<List<AlbumItem>>> getRankLiveData() {
        return rankLiveData;
    }

    /**
     * 刷新排行榜
     */
    public void refreshRank(String rankId) {
        this.rankId = rankId;
        currentPage = 1;
        totalPage = -1;
        // The page, the page count and the subscriptions are reset before the first page of the new rank is
        // requested.
        clearSubscriptions();
        fetchRankPage();
    }

    /**
     * 加载下页排行结果
     */
    public void loadNextPage() {
        // Reaching or passing a known page count marks the end. It posts an empty success list instead of
        // sending a request.
        if (totalPage >= 0 && currentPage >= totalPage) {
            rankLiveData.postValue(Resource.success(new ArrayList<>()));
            return;
        }
        // The page is advanced before the request; the response corrects it and a failure rolls it back.
        currentPage += 1;
        fetchRankPage();
    }

    private void fetchRankPage() {
        // rankId must have been set by refreshRank; the page size is fixed at 20.
        addSubscription(Apis.getRankApi().queryRankAlbumById(rankId, currentPage, 20)
                .subscribeOnMainUI(new CommonObserver<AlbumPage>() {
                    @Override
                    public void onNext(AlbumPage albumPage) {
                        handlePage(albumPage);
                    }

                    @Override
                    public void onError(String message) {
                        // The rollback never goes below page 1. Example: loadNextPage moves from 1
                        // to 2, the request fails, and currentPage returns to 1.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        rankLiveData.postValue(Resource.error(message));
                    }

                    public void handlePage(AlbumPage albumPage) {
                        // A null page is handled like a failed request, so the page rollback also
                        // applies.
                        if (albumPage == null) {
                            onError("");
                            return;
                        }
                        // The server's numbers replace local ones. Example: totalPage 3 with
                        // currentPage 3 makes the next loadNextPage post an empty list without a
                        // request.
                        currentPage = albumPage.getCurrentPage();
                        totalPage = albumPage.getTotalPage();
                        List<AlbumItem> albumList = ListMapper.convertList(new PayAlbumConverter(),
                                albumPage.getAlbums());
                        rankLiveData.postValue(Resource.success(albumList));
                    }
                }));
    }

    /**
     * 获取侧边栏分类列表
     */
    public List<SideTabCategory> getSideTabCategories() {
        // A null or empty parse result becomes an empty list, so callers never receive null.
        String rankConfig = ConfigStore.get(AppInstance.get()).getString("tv_home_left_album_charts");
        List<SideTabCategory> rankList = GsonHelper.fromJsonArray(rankConfig, SideTabCategory.class);
        return ListUtils.isEmpty(rankList)? new ArrayList<>():rankList;
    }
}
