/*
 * Loads the track pages of a paid album and checks whether tracks or an album have been bought. A
 * page load runs loadPayTracks, then loadPayTracksWithLogin for a TokenManager token, then
 * requestTracks, whose reply reaches onPageLoaded and the TrackPageCallback. Next-page loads
 * advance loadedPage; other loads set lastPage. The static helpers use AccessTokenRefresher:
 * checkTracksPaid splits the playables into groups of 200 and asks checkTracksWhetherPaid about
 * each group. mergePaidResult sets each playable's type once every group has answered, and
 * checkAlbumPaid reports the first Bought record for one album id or null.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.net.callback.TrackPageCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayAlbumViewModel extends PagingViewModel2 {

    private int currentPage = 1;
    /**
     * Starts at 0, so loadNextPage2 returns false until a page reply sets the real total.
     */
    private int totalPage = 0;
    private String albumId;
    private SubscriptionEnable subscriptions;
    private TrackPageCallback callback;
    private int pageSize = 20;
    private int loadedPage = 1;//已加载数据的索引，与之比较是否可加载下一页
    private boolean loading = false;//是否正在加载
    /**
     * Page number of the latest load that was not a next-page load, passed to onPageRefresh.
     */
    private int lastPage;

  public PayAlbumViewModel(SubscriptionEnable subscriptions, TrackPageCallback callback) {
        this.subscriptions = subscriptions;
        this.callback = callback;
    }

    /**
     * 获取付费页面的音频列表
     */
    public void loadPayTracks(String albumID, int page, boolean isNextPage) {
        Log.d("PayAlbumViewModel", "getPayTracks() called with: albumID = [" + albumID + "], page = [" + page + "], nextPage = [" + isNextPage + "]");
        loadPayTracksWithLogin(albumID, page, isNextPage);
    }

    private void requestTracks(String accessToken, String albumID, final int page, final boolean nextPage) {
        // A call made while another page request is in flight returns silently, with no request
        // and no callback.
        if (loading)
            return;
        loading = true;
        Subscription subscription = ApiProvider.apis.getPayApi().albumsIdTracks(albumID, "asc", false, page, pageSize, accessToken).subscribeOnMainUI(new CommonObserver() {
            @Override
            public void onNext(Object t) {
                handlePage((TrackPage) t);
            }

            @Override
            public void onError(String message) {
                loading = false;
                callback.onFailure(message);
            }

            void handlePage(TrackPage bean) {
                // A null page and a page without tracks are treated alike: onError clears loading
                // and sends the same fixed message to onFailure.
                if (bean == null) {
                    loading=false;
                    onError("当前专辑已下架");
                    return;
                }
                List<Track> tracks = bean.getTracks();
                if (tracks == null || tracks.isEmpty()) {
                    loading = false;
                    onError("当前专辑已下架");
                    return;
                }
                loading = false;
                onPageLoaded(bean, nextPage);
            }
        });
        subscriptions.addSubscription(subscription);
    }

    /**
     * 检查该未支付音频是否已付费，并更新类型
     *
     * @param allPlayables 所有音频类型的数据
     */
    public static void checkTracksPaid(final List<Playable> allPlayables, final TrackPlayablePaidCallback callback) {
        // Without a callback nothing happens; empty input is answered at once with a new empty
        // list rather than the input itself.
        if (callback == null)
            return;
        if (CommonUtils.isEmpty(allPlayables)) {
            //无数据则无法判断是否已付费的，直接返回
            callback.onTrackWhetherPaid(new ArrayList<Playable>());
            return;
        }
        // 每组最多200条分批查询
        List<List<Playable>> listGroup = CommonUtils.partition(allPlayables, 200);
        final int size = listGroup.size();
        // A one-element array lets the anonymous callbacks share and increment the count of
        // answered groups; with 450 playables there are 3 groups, and the merge runs when the
        // third answer arrives.
        final int[] reduceCount = {0};
        final List<Bought> boughtTracks = new ArrayList<>();
        for (List<Playable> list : listGroup) {
            checkTracksWhetherPaid(joinIds(list), new TrackBoughtCallback() {
                @Override
                public void onTrackWhetherPaid(List<Bought> tracks) {
                    mergePaidResult(reduceCount, boughtTracks, size, allPlayables, callback, tracks);
                }
            });
        }
    }

    private static void mergePaidResult(int[] reduceCount, List<Bought> resultPaids, int groupSize, List<Playable> allTracks, TrackPlayablePaidCallback callback, List<Bought> paids) {
        // Called once per group answer, adding that group's Bought records; a group that failed
        // adds an empty list but still counts towards groupSize.
        reduceCount[0]++;
        //汇总本组结果，全部返回后再合并
        resultPaids.addAll(paids);
        Logger.d("PayAlbumViewModel", "onTrackWhetherPaid: ", reduceCount[0], resultPaids.size());
        if (reduceCount[0] >= groupSize) {
            //整理结果
            Map<String, Boolean> paidMap = new HashMap<>(resultPaids.size());
            for (Bought it : resultPaids) {
                paidMap.put(String.valueOf(it.getId()), it.isHasBought());
            }
            //遍历，设置类型
            for (Playable item : allTracks) {
                //已经判断过支付跳过
                if (item.getType() == 4098)
                    continue;
                // Playables of type 4098 keep their type; any other gets 4096 when its id maps to
                // true and 4097 when the id is missing or maps to false.
                boolean isPaid = paidMap.get(item.getId()) != null && paidMap.get(item.getId());
                item.setType(isPaid ? 4096 : 4097);
            }
            // The callback receives the same list it was given, with the types changed in place.
            callback.onTrackWhetherPaid(allTracks);
        }
    }

    /**
     * 获取音频是否已付费
     */
    public static void checkTracksWhetherPaid(final String ids,final TrackBoughtCallback callback) {
        // An empty id string or a missing callback returns without any callback.
        if (TextUtils.isEmpty(ids) || callback == null) {
            return;
        }
        AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenReady(String accessToken) {
                // A request error and an invalid token both answer with an empty list, which keeps
                // the group count in mergePaidResult advancing.
                ApiProvider.apis.getPayApi().getTrackWhetherPaid(ids, accessToken, null).subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleBought((List<Bought>) t);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onTrackWhetherPaid(new ArrayList<Bought>());
                    }

                    void handleBought(List<Bought> data) {
                        callback.onTrackWhetherPaid(data);
                    }
                });

            }

            @Override
            public void onTokenInvalid() {
                callback.onTrackWhetherPaid(new ArrayList<Bought>());
            }
        });
    }

    public static void checkAlbumPaid(final String id, final AlbumPaidCallback callback) {
        //验证Token

        AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
            @Override
            public void onTokenReady(String accessToken) {
                //获取专辑是否付费信息
                ApiProvider.apis.getPayApi().getAlbumWhetherPaid(id, accessToken, null).subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleAlbumPaid((List<Bought>) t);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onAlbumWhetherPaid(null);
                    }

                    void handleAlbumPaid(List<Bought> data) {
                        // Only the first record is reported; an empty list, a request error and an
                        // invalid token all report null.
                        if (!CommonUtils.isEmpty(data)) {
                            callback.onAlbumWhetherPaid(data.get(0));
                        }else {
                            callback.onAlbumWhetherPaid(null);
                        }
                    }
                });
            }

            @Override
            public void onTokenInvalid() {
                callback.onAlbumWhetherPaid(null);
            }
        });
    }


    public interface AlbumPaidCallback {
        void onAlbumWhetherPaid(Bought data);
    }

    public interface TrackBoughtCallback {
        void onTrackWhetherPaid(List<Bought> data);
    }

    public interface TrackPlayablePaidCallback {
        void onTrackWhetherPaid(List<Playable> tracks);
    }

    /**
     * Joins ids with commas and drops the final comma: ids 11, 12 and 13 give "11,12,13".
     */
    private static String joinIds(List<Playable> tracks) {
        if (CommonUtils.isEmpty(tracks))
            return "";
        StringBuilder sb = new StringBuilder();
        for (Playable it : tracks) {
            sb.append(it.getId()).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    private void onPageLoaded(TrackPage bean, boolean isNextPage) {
        loading = false;
        // The reply's page numbers are taken as they are, and totalPage becomes the limit that
        // loadNextPage2 checks.
        int payTracksCurrentPage = bean.getCurrentPage();//当前加载数据页码
        totalPage = bean.getTotalPage(); //总页码
        if(isNextPage) {
            loadedPage = payTracksCurrentPage;
            callback.onPage(loadedPage, bean);
        }else {
            lastPage = payTracksCurrentPage;
            callback.onPageRefresh(lastPage, bean);
        }
        // onStart fires only when the reply's current page equals its total, after the page itself
        // has been delivered.
        if (bean.getCurrentPage() == bean.getTotalPage()) {
            callback.onStart();
        }
    }

    private void loadPayTracksWithLogin(final String albumID, final int page, final boolean nextPage) {
        TokenManager.getInstance().fetchAccessToken(subscriptions, new TokenManager.TokenCallback() {
            @Override
            public void onToken(String accessToken) {
                requestTracks(accessToken, albumID, page, nextPage);
            }

            @Override
            public void onError2(Exception e) {
                // A token failure skips the track request and reports the exception message
                // through onFailure.
                callback.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Does nothing until setAlbumId has set a non-empty id; the load counts as a next-page load,
     * so its reply updates loadedPage.
     */
    public void loadCurrentPage() {
        if (TextUtils.isEmpty(albumId))
            return;
        loadPayTracks(albumId, currentPage, true);
    }

    /**
     * 加载下一页
     */
    @Override
    public boolean loadNextPage2() {
        // Counts from loadedPage, which refresh loads leave unchanged: with loadedPage 2 and
        // totalPage 5 it requests page 3 and returns true.
        int page = this.loadedPage;
        Log.d("PayAlbumViewModel", "loadNextPage() called " + loadedPage + "  payTracksTotalPage  " + totalPage);
        if (page + 1 <= totalPage) {
            loadPayTracks(albumId, page + 1, true);
            return true;
        }
        return false;
    }

    public void setAlbumId(String id) {
        this.albumId = id;
    }

    public String getAlbumId() {
        // A missing id is reported as an empty string.
        return albumId == null ? "" : albumId;
    }
}
