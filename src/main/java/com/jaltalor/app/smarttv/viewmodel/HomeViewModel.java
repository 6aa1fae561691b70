/*
 * Loads the home screen's category tabs. loadHomeData runs loadChannelAndCategories, which starts
 * the channel request and the album-category request and blocks until both have reported.
 * buildCategoryObservable then puts two fixed tabs in front of the server categories. The observer
 * preloads the tab images and posts the list to categoryLiveData. Each fetch method also blocks on
 * its own latch until its API call answers, so the chain depends on those callbacks counting down.
 * The channel settings are saved to TvPreferences before the tabs are built, and every
 * subscription is registered through addSubscription.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCategory;
import com.jaltalor.app.smarttv.model.bean.banner.Channel;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelList;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.utils.TvPreferences;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.EncryptUtil;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据(频道、分类)ViewModel
 *
 */
public class HomeViewModel extends BaseViewModel {
    /**
     * Holds either the tab list in display order, with the two fixed tabs first, or an error
     * Resource when the channel data is unusable or the chain fails.
     */
    private final MutableLiveData<Resource<List<AlbumCategory>>> categoryLiveData = new MutableLiveData<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<AlbumCategory>>> getCategoryLiveData() {
        return categoryLiveData;
    }

    /**
     * The steps run in order: fetch and combine both responses, build the final tab list, delay by
     * 500, then deliver to the observer. The Pair carries the first channel and the server
     * categories between the first two steps.
     */
    public void loadHomeData() {
        addSubscription(Observable.create(this::loadChannelAndCategories)
                .flatMap(HomeViewModel::buildCategoryObservable)
                .delay(500L)
                .subscribeOnMainUI(new CommonObserver<List<AlbumCategory>>() {
                    @Override
                    public void onNext(List<AlbumCategory> categories) {
                        handleCategories(categories);
                    }

                    @Override
                    public void onError(String error) {
                        // Any failure in the chain ends here, including the exception that
                        // loadChannelAndCategories throws when no usable channel list arrived.
                        categoryLiveData.postValue(Resource.error(error));
                    }

                    // Starts a preload for each non-empty image URL of every category, up to three
                    // per category, and keeps each returned handle with retain. Success is posted
                    // only after that, so the images are requested before observers see the list.
                    public void handleCategories(List<AlbumCategory> categories) {
                        for (AlbumCategory category : categories) {
                            if (!TextUtils.isEmpty(category.getCurrentImgUrl())) {
                                HomeViewModel.this.retain(ImageLoader.preload(
                                        AppInstance.get(), category.getCurrentImgUrl()));
                            }
                            if (!TextUtils.isEmpty(category.getSelectedImgUrl())) {
                                HomeViewModel.this.retain(ImageLoader.preload(
                                        AppInstance.get(), category.getSelectedImgUrl()));
                            }
                            if (!TextUtils.isEmpty(category.getImgUrl())) {
                                HomeViewModel.this.retain(ImageLoader.preload(AppInstance.get(), category.getImgUrl()));
                            }
                        }
                        categoryLiveData.postValue(Resource.success(categories));
                    }
                }));
    }

    /**
     * Waits for both loaders on a latch of count two, one count per loader, and each store helper
     * fills its holder and counts down. Returns the first channel paired with the server
     * categories, or throws when the channel list is missing, unsuccessful or empty.
     */
    private Pair loadChannelAndCategories(Void v) {
        CountDownLatch latch = new CountDownLatch(2);
        // A one-element array lets the lambda store the channel list where this method can read it
        // after the wait.
        ChannelList[] channelLists = new ChannelList[1];
        List<AlbumCategory> categories = new ArrayList<>();
        addSubscription(loadChannelList().subscribe(channelList -> storeChannelList(channelLists, latch, channelList)));
        addSubscription(loadAlbumCategories().subscribe(albumCategoryList -> storeCategoryList(categories, latch, albumCategoryList)));
        try {
            // Blocks this thread until both store helpers have run. If the thread is interrupted,
            // the method continues with whatever has been stored so far, which can leave the
            // channel slot null and trigger the exception below.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ChannelList channelList = channelLists[0];
        // The slot is also null when fetchChannelList dropped a response that was null or not
        // successful, so that case ends here too.
        if (channelList == null || !channelList.hasSuccess() || ListUtils.isEmpty(channelList.getChannelList()))
            throw new NullPointerException("暂无数据内容配置");
        // Settings are saved before the tab list is built, so they are already stored when the
        // observer receives the categories.
        applyChannelConfig(channelList);
        return Pair.create(channelList.getChannelList().get(0), categories);
    }

    /**
     * Each store helper must count down once per emitted value, or the await in
     * loadChannelAndCategories keeps waiting.
     */
    private static void storeChannelList(ChannelList[] channelLists, CountDownLatch latch, ChannelList channelList) {
        channelLists[0] = channelList;
        latch.countDown();
    }

    private static void storeCategoryList(List<AlbumCategory> categories, CountDownLatch latch, List<AlbumCategory> albumCategoryList) {
        // Clears the list first so the shared list holds only the latest emitted batch.
        categories.clear();
        categories.addAll(albumCategoryList);
        latch.countDown();
    }

    /**
     * Builds the final tab order: a fixed tab built with 1, then a fixed tab built with 2 whose id
     * is the first channel's id, then the server categories unchanged. For server categories [A,
     * B] the result is [我的, 推荐, A, B]; an empty server list leaves only the two fixed tabs.
     */
    private static Observable buildCategoryObservable(Pair pair) {
        Channel channel = (Channel) pair.first;
        List<AlbumCategory> categories = (List<AlbumCategory>) pair.second;
        List<AlbumCategory> allCategories = new ArrayList<>();
        allCategories.add(new AlbumCategory("我的", 1));
        AlbumCategory recommend = new AlbumCategory("推荐", 2);
        recommend.setId(channel.getId());
        allCategories.add(recommend);
        allCategories.addAll(categories);
        return Observable.create(v -> passThroughCategories(allCategories, v));
    }

    private Observable<ChannelList> loadChannelList() {
        return Observable.create(HomeViewModel::emptyText)
                .flatMap(this::fetchChannelList);
    }

    /**
     * Calls the channel API with the encoded parameters and blocks until it answers. A response is
     * kept only when it is non-null and reports success. Otherwise, as on error, the slot stays
     * null and the emitted value is null.
     */
    private Observable fetchChannelList(String v) {
        ChannelList[] channelLists = new ChannelList[1];
        CountDownLatch latch = new CountDownLatch(1);
        addSubscription(ApiProvider.Apis.getChannelApi()
                .getChannelList(buildRequestParams())
                .subscribe(new CommonObserver<ChannelList>() {
                    @Override
                    public void onNext(ChannelList channelList) {
                        handleChannelList(channelList);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        latch.countDown();
                    }

                    public void handleChannelList(ChannelList channelList) {
                        if (channelList != null && channelList.hasSuccess()) {
                            channelLists[0] = channelList;
                        }
                        latch.countDown();
                    }
                }));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Emits the stored result, or null when nothing usable arrived; loadChannelAndCategories
        // turns that null into its error.
        return Observable.create(v1 -> channelListResult(channelLists, v1));
    }

    private static ChannelList channelListResult(ChannelList[] channelLists, Void v) {
        return channelLists[0];
    }

    private Observable<List<AlbumCategory>> loadAlbumCategories() {
        return Observable.create(HomeViewModel::emptyTitle)
                .flatMap(this::fetchAlbumCategories);
    }

    /**
     * Calls the album-category API with an empty argument and blocks until it answers. On error
     * the list stays empty, so a category failure still yields the two fixed tabs instead of an
     * error.
     */
    private Observable fetchAlbumCategories(String v) {
        List<AlbumCategory> categories = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(1);
        addSubscription(ApiProvider.Apis.getAlbumApi()
                .getAlbumCategory("")
                .subscribe(new CommonObserver<List<AlbumCategory>>() {
                    @Override
                    public void onNext(List<AlbumCategory> albumCategoryList) {
                        handleAlbumCategories(albumCategoryList);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        latch.countDown();
                    }

                    public void handleAlbumCategories(List<AlbumCategory> albumCategoryList) {
                        categories.clear();
                        categories.addAll(albumCategoryList);
                        latch.countDown();
                    }
                }));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return Observable.create(v1 -> passThroughList(categories, v1));
    }

    private void applyChannelConfig(ChannelList channelList) {
        ChannelList.Result result = channelList.getResult();
        // Only a flag value of exactly 1 turns this setting on; 0, 2 or any other value gives
        // false.
        boolean showXmlyCategory = result.getShowXmlyCategory() == 1;
        int industryId = result.getIndustryId();
        int linkHotWordsCategoryId = result.getLinkHotWordsCategoryId();
        String showModelList = result.getShowModelList();
        int isGeneralizeApp = result.getIsGeneralizeApp();
        String payType = result.getPayType();
        // All nine values go to TvPreferences in a single save call, in this argument order.
        TvPreferences.getInstance(AppInstance.get()).save(showXmlyCategory,
                industryId, linkHotWordsCategoryId, showModelList, isGeneralizeApp, payType
                , result.isBroadcastVip(), result.getBroadcastFreeDuration(),
                result.isBroadcastOutput());
    }

    /**
     * Builds a JSON object of device fields plus a fixed clientOsType of 2 and is_client_report
     * set to true, then returns its EncryptUtil-encoded string. Any exception during encoding
     * yields null.
     */
    private static String buildRequestParams() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appKey", DeviceInfo.getAppKey());
                jsonObject.put("deviceId", DeviceInfo.getDeviceId());
                jsonObject.put("uid", DeviceInfo.getUid());
                jsonObject.put("packId", DeviceInfo.getPackId());
                jsonObject.put("clientOsType", 2);
                jsonObject.put("version", DeviceInfo.getVersion());
                jsonObject.put("sn", DeviceInfo.getSn());
                jsonObject.put("is_client_report", true);
            } catch (JSONException e) {
                // A failed put skips the remaining fields, but the partly filled object is still
                // encoded below.
                e.printStackTrace();
            }
            return EncryptUtil.encoder(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 查找指定名称的内容分类，并返回位置。
     * */
    public int indexOfCategory(List<AlbumCategory> categories, String categoryName) {
        // A null or empty list, or an empty name, gives -1 without searching. Otherwise the first
        // exact, case-sensitive match wins: for names [我的, 推荐, X] and "推荐" the result is 1, and an
        // absent name gives -1.
        if (categories == null || categories.isEmpty() || TextUtils.isEmpty(categoryName)) {
            return -1;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categoryName.equals(categories.get(i).getCategoryName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Seed value for Observable.create; the fetch methods ignore the string they receive.
     */
    private static String emptyTitle(Void v) {
        return "";
    }

    /**
     * Returns the captured list and ignores its Void argument, so the observable emits the list
     * that was filled before it was created.
     */
    private static List passThroughList(List categories, Void v) {
        return categories;
    }

    private static String emptyText(Void v) {
        return "";
    }

    private static List passThroughCategories(List allCategories, Void v) {
        return allCategories;
    }
}
