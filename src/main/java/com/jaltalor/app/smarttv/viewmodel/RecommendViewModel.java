/*
 * Builds the recommendation page for one channel by loading five data sources at the same time and
 * turning the results into a single ordered list of RecommendItem rows. loadRecommend wraps
 * buildRecommendList in an Observable and posts an error, empty or success Resource to
 * recommendResult. buildRecommendList starts the channel top, card page, location, guess-like and
 * hotspot scene loads, then blocks on a shared latch. Each load writes its value into a one-slot
 * array and counts that latch down once. Several loaders repeat this pattern inside themselves:
 * they subscribe to an API call, wait on a one-count latch, then emit the captured value, which
 * may be null.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.converter.BannerMapper;
import com.jaltalor.app.smarttv.converter.ChipImageMapper;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.bean.HotspotScenes;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.banner.CardBean;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelCardPage;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelTop;
import com.jaltalor.app.smarttv.model.bean.banner.ChipImageBean;
import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.BannerActionItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.BannerGroupItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.ChipGridItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.ChipListItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.GuessLikeData;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.HotspotSceneItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.RecommendBannerItem;
import com.jaltalor.app.smarttv.ui.adapter.recommend.model.RecommendItem;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.config.ConfigStore;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RecommendViewModel extends BaseViewModel {
    private final MutableLiveData<Resource<List<RecommendItem>>> recommendResult = new MutableLiveData<>();

    public RecommendViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<RecommendItem>>> getRecommendResult() {
        return recommendResult;
    }

    @SuppressWarnings("unchecked")
    public void loadRecommend(String channelId) {
        // buildRecommendList blocks until every source has reported, so the observer receives one
        // complete list rather than partial updates.
        addSubscription(Observable.create(v -> buildRecommendList(channelId, v))
                .subscribeOnMainUI(new CommonObserver() {

                    @Override
                    public void onNext(Object beans) {
                        postResult((List<RecommendItem>) beans);
                    }

                    @Override
                    public void onError(String error) {
                        recommendResult.postValue(Resource.error(error));
                    }

                    // An empty or null list becomes Resource.empty(), so observers can tell
                    // "loaded but nothing to show" apart from a failure.
                    public void postResult(List<RecommendItem> beans) {
                        if (ListUtils.isEmpty(beans)) {
                            recommendResult.postValue(Resource.empty());
                            return;
                        }
                        recommendResult.postValue(Resource.success(beans));
                    }
                }));
    }

    /**
     * Each holder array has one slot because lambdas can only capture effectively final variables.
     * The slot stays null when a source fails or has nothing usable, and the matching section is
     * then left out.
     */
    private List buildRecommendList(String channelId, Void v) {
        // The count of 5 matches the five store callbacks below, and each of them calls countDown
        // exactly once. If another source is added, this number must change with it, or the await
        // either returns early or never returns.
        final CountDownLatch RECOMMEND_AWAIT = new CountDownLatch(5);
        ChannelTop[] tops = new ChannelTop[1];
        ChannelCardPage[] pages = new ChannelCardPage[1];
        ChipListItem[] guess = new ChipListItem[1];
        String[] title = new String[1];
        HotspotSceneItem[] scene = new HotspotSceneItem[1];

        addSubscription(loadChannelTop(channelId).subscribe(v1 -> storeTop(tops, RECOMMEND_AWAIT, v1)));

        addSubscription(loadChannelCardPage(channelId).subscribe(v12 -> storePage(pages, RECOMMEND_AWAIT, v12)));

        addSubscription(loadLocation().subscribe(v13 -> storeLocation(title, RECOMMEND_AWAIT, v13)));

        GuessLikeViewModel guessLikeViewModel = new GuessLikeViewModel(v14 -> storeChipList(guess, RECOMMEND_AWAIT, v14));
        addSubscription(guessLikeViewModel.load());

        addSubscription(loadHotspotScenes().subscribe(v15 -> storeScenes(scene, RECOMMEND_AWAIT, v15)));

        // On interruption the stack trace is printed and assembly continues with whatever slots
        // were already filled.
        try {
            RECOMMEND_AWAIT.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<RecommendItem> list = new ArrayList<>();
        ChannelTop top = tops[0];
        // The banner group is added only when the top response has banners. Its ad and
        // left-recommend actions come from config keys, and its title is the formatted city, which
        // is null if the location lookup failed.
        if (top != null && !ListUtils.isEmpty(top.getBannerList())) {
            ConfigStore store = ConfigStore.getInstance(AppInstance.get());
            BannerActionItem ad = buildAdAction(store);
            BannerActionItem recommend = buildLeftRecommendAction(store);
            list.add(new BannerGroupItem(
                    ListMapper.convertList(new BannerMapper(), top.getBannerList()), ad,
                    recommend, title[0]
            ));
        }
        // The GuessLikeData header is added only together with its chip row, so a header never
        // appears with nothing under it.
        if (guess[0] != null) {
            list.add(new GuessLikeData());
            list.add(guess[0]);
        }
        ChannelCardPage page = pages[0];
        if (page != null && !ListUtils.isEmpty(page.getCardBeans())) {
            list.addAll(buildCardItems(page.getCardBeans()));
        }
        // The scene row needs both pairs to be valid. The placeholder built by emptySceneResult
        // has null scenes, so it is always dropped here.
        if (scene[0] != null && !isInvalidPair(scene[0].getFirst()) && !isInvalidPair(scene[0].getSecond())) {
            list.add(scene[0]);
        }
        return list;
    }

    private static void storeTop(ChannelTop[] arr, CountDownLatch latch, ChannelTop v1) {
        arr[0] = v1;
        latch.countDown();
    }

    private static void storePage(ChannelCardPage[] arr, CountDownLatch latch, ChannelCardPage v) {
        arr[0] = v;
        latch.countDown();
    }

    private static void storeLocation(String[] arr, CountDownLatch latch, String city) {
        arr[0] = city;
        latch.countDown();
    }

    /**
     * An empty or null guess list leaves the slot null but still counts down, so the main wait is
     * not held up.
     */
    private static void storeChipList(ChipListItem[] arr, CountDownLatch latch, List beans) {
        if (!ListUtils.isEmpty(beans)) {
            arr[0] = new ChipListItem(beans);
            arr[0].setShowMore(true);
        }
        latch.countDown();
    }

    private static void storeScenes(HotspotSceneItem[] arr, CountDownLatch latch, HotspotSceneItem v) {
        arr[0] = v;
        latch.countDown();
    }

    private Observable<HotspotSceneItem> loadHotspotScenes() {
        return Observable.create(v -> blankSubtitle(v))
                .flatMap(s -> buildSceneGroups(s));
    }

    /**
     * Returns an Observable that emits a HotspotSceneItem. It blocks while both configured scenes
     * are fetched, and falls back to a placeholder item when the config is unusable.
     */
    @SuppressWarnings("unchecked")
    private Observable buildSceneGroups(String emptySubtitle) {
        List<HotspotScenes> list = loadScenesConfig();
        if (!ListUtils.isEmpty(list)) {
            List<Pair<HotspotScenes, List<Track>>> pairs = new ArrayList<>();
            // loadScenesConfig returns a list only when it holds exactly two scenes, so get(0) and
            // get(1) are in range and the latch needs two counts.
            CountDownLatch latch = new CountDownLatch(2);
            HotspotScenes firstScenes = list.get(0), lastScenes = list.get(1);
            SceneRequest request = new SceneRequest();
            addSubscription(request.request(firstScenes.getChannelId(), firstScenes.getSceneId(), v ->
                    addSceneFirst(pairs, firstScenes, latch, v)));
            addSubscription(request.request(lastScenes.getChannelId(), lastScenes.getSceneId(), v ->
                    addSceneLast(pairs, lastScenes, latch, v)));
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The pair order does not depend on which request finishes first. If the last scene
            // arrives first, the list is [last], and the first scene is then inserted at index 0.
            // If the first scene arrives first, the last is appended. Either way the result is
            // [first, last].
            Pair<HotspotScenes, List<Track>> first = pairs.get(0), last = pairs.get(1);
            return Observable.create(v -> createSceneResult(first, last, v));
        }
        return Observable.create(v -> emptySceneResult(v));
    }

    private static void addSceneFirst(List<Pair<HotspotScenes, List<Track>>> pairs, HotspotScenes scenes, CountDownLatch latch, List<Track> v) {
        pairs.add(0, new Pair<>(scenes, v));
        latch.countDown();
    }

    private static void addSceneLast(List<Pair<HotspotScenes, List<Track>>> pairs, HotspotScenes scenes, CountDownLatch latch, List<Track> v) {
        pairs.add(new Pair<>(scenes, v));
        latch.countDown();
    }

    private static HotspotSceneItem createSceneResult(Pair<HotspotScenes, List<Track>> pair1,
                                                      Pair<HotspotScenes, List<Track>> pair2, Void v) {
        return new HotspotSceneItem(pair1, pair2);
    }

    private static HotspotSceneItem emptySceneResult(Void v) {
        return new HotspotSceneItem(Pair.create(null, null), Pair.create(null, null));
    }

    /**
     * A pair is invalid when it is missing, has no scene, or has an empty or null track list.
     */
    private boolean isInvalidPair(Pair<HotspotScenes, List<Track>> scene) {
        return scene == null || scene.first == null || ListUtils.isEmpty(scene.second);
    }

    //配置为空、不合法或不是两个场景时，不显示热点场景。
    private List<HotspotScenes> loadScenesConfig() {
        // Parses the tv_hotspot_scenes config as a JSON array. A single entry that fails verify()
        // rejects the whole list.
        ConfigStore store = ConfigStore.getInstance(AppInstance.get());
        String json = store.getString("tv_hotspot_scenes");
        List<HotspotScenes> scenes = GsonHelper.fromJsonArray(json, HotspotScenes.class);
        if (ListUtils.isEmpty(scenes)) {
            return null;
        }
        for (HotspotScenes itemScenes : scenes) {
            if (!itemScenes.verify()) {
                return null;
            }
        }
        return scenes.size() != 2 ? null : scenes;
    }

    /**
     * Both action builders pass the same type code 7, and each reads its click target and its
     * title or image URL from ConfigStore.
     */
    private BannerActionItem buildLeftRecommendAction(ConfigStore store) {
        String title = store.getString("tv_home_left_recommend_title");
        String key = store.getString("tv_home_left_recommend_click_url");
        return new BannerActionItem(7, key).setTitle(title);
    }

    private BannerActionItem buildAdAction(ConfigStore store) {
        String key = store.getString("tv_home_ad_click_url");
        String imgUrl = store.getString("tv_home_ad_img_url");
        return new BannerActionItem(7, key).setImageUrl(imgUrl);
    }

    private Observable<String> loadLocation() {
        return Observable.create(v -> resolveCityTitle(v));
    }

    /**
     * Blocks until the location call succeeds or fails. It returns the formatted city title, or
     * null when the result is missing, unsuccessful or has an empty city.
     */
    private String resolveCityTitle(Void v) {
        String[] array = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        CommonObserver<LocationResult> observer = new CommonObserver<LocationResult>() {

            @Override
            public void onNext(LocationResult result) {
                handleLocation(result);
            }

            @Override
            public void onError(String error) {
                latch.countDown();
            }

            public void handleLocation(LocationResult result) {
                // Failure cases are routed through onError so that the latch is counted down on a
                // single path, and the array slot stays null.
                if (result == null || !result.hasSuccess() || TextUtils.isEmpty(result.getCity())) {
                    onError("");
                    return;
                }
                // Every 市 character is removed from the city name before it is put into the
                // fm_formate string resource.
                String city = result.getCity().replace("市", "");
                String formate = getApplication().getString(R.string.fm_formate);
                array[0] = String.format(formate, city);
                latch.countDown();
            }
        };
        addSubscription(ApiProvider.Apis.getLocationApi().getCurLocation().subscribe(observer));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return array[0];
    }

    private Observable<ChannelTop> loadChannelTop(String channelId) {
        return Observable.create(v2 -> blankText(v2))
                .flatMap(v2 -> fetchChannelTop(channelId, v2));
    }

    /**
     * The incoming string is ignored. The method blocks until the top request ends, then returns
     * an Observable that emits the stored top, which is null on error or on an unsuccessful
     * response.
     */
    private Observable fetchChannelTop(String channelId, String s) {
        ChannelTop[] topArray = new ChannelTop[1];
        CountDownLatch latch = new CountDownLatch(1);
        CommonObserver<ChannelTop> topObserver = new CommonObserver<ChannelTop>() {
            @Override
            public void onNext(ChannelTop top) {
                handleTop(top);
            }

            @Override
            public void onError(String error) {
                latch.countDown();
            }

            public void handleTop(ChannelTop top) {
                // Only a successful response is kept, but the latch is counted down in every case
                // so the waiting thread is released.
                if (top != null && top.hasSuccess()) {
                    topArray[0] = top;
                }
                latch.countDown();
            }
        };
        addSubscription(ApiProvider.Apis.getBannerApi().getChannelTop(channelId, DeviceInfo.getDeviceId(),
                2, 21).subscribe(topObserver));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return Observable.create(v1 -> awaitTop(topArray, v1));
    }

    private static ChannelTop awaitTop(ChannelTop[] topArray, Void v) {
        return topArray[0];
    }

    private Observable<ChannelCardPage> loadChannelCardPage(String channelId) {
        return Observable.create(v2 -> echoString(channelId, v2))
                .flatMap(v2 -> fetchChannelCardPage(channelId, v2));
    }

    /**
     * Follows the same blocking pattern as fetchChannelTop: a successful page is stored, and
     * anything else leaves the slot null.
     */
    private Observable fetchChannelCardPage(String channelId, String s) {
        ChannelCardPage[] pageArray = new ChannelCardPage[1];
        CountDownLatch latch = new CountDownLatch(1);
        CommonObserver<ChannelCardPage> pageObserver = new CommonObserver<ChannelCardPage>() {
            @Override
            public void onNext(ChannelCardPage page) {
                handlePage(page);
            }

            @Override
            public void onError(String error) {
                latch.countDown();
            }

            public void handlePage(ChannelCardPage page) {
                if (page != null && page.hasSuccess()) {
                    pageArray[0] = page;
                }
                latch.countDown();
            }
        };
        addSubscription(ApiProvider.Apis.getBannerApi().getChannelCardPage(channelId,
                1, 50, 2, 21).subscribe(pageObserver));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return Observable.create(v1 -> awaitCardPage(pageArray, v1));
    }

    private static ChannelCardPage awaitCardPage(ChannelCardPage[] pageArray, Void v) {
        return pageArray[0];
    }

    /**
     * Each card with data becomes a RecommendBannerItem title row followed by its chunked items.
     * Cards with no data, and style signs other than w_2_n and w_3_n, add nothing at all, not even
     * a title.
     */
    private List<RecommendItem> buildCardItems(List<CardBean> beans) {
        if (ListUtils.isEmpty(beans)) {
            return new ArrayList<>();
        }
        List<RecommendItem> list = new ArrayList<>();
        for (CardBean bean : beans) {
            if (ListUtils.isEmpty(bean.getCardDatas())) {
                continue;
            }
            switch (bean.getStyleSign()) {
                case "w_2_n": {
                    list.add(new RecommendBannerItem(bean.getTitle()));
                    // w_2_n cards become grid rows of 4 chips each, and w_3_n cards become list
                    // rows of 6 chips each. A trailing partial chunk is dropped, so 10 items under
                    // w_2_n give two grid rows and 2 items are skipped.
                    forEachChunk(bean.getCardDatas(), ChipImageBean.class, 4, true, (items, i) ->
                            addChipGridItem(list, items, i));
                    break;
                }
                case "w_3_n": {
                    list.add(new RecommendBannerItem(bean.getTitle()));
                    forEachChunk(bean.getCardDatas(), ChipImageBean.class, 6, true, (items, i) ->
                            addChipListItem(list, items, i));
                    break;
                }
            }
        }
        return list;
    }

    /**
     * The chunk index i is not used. Each chunk is mapped through ChipImageMapper and appended as
     * one row.
     */
    private static void addChipListItem(List list, ChipImageBean[] beans, int i) {
        ArrayList chips = ListMapper.convertList(new ChipImageMapper(), Arrays.asList(beans));
        list.add(new ChipListItem(chips));
    }

    private static void addChipGridItem(List list, ChipImageBean[] beans, int i) {
        ArrayList chips = ListMapper.convertList(new ChipImageMapper(), Arrays.asList(beans));
        list.add(new ChipGridItem(chips));
    }

    private static String echoString(String s, Void v) {
        return s;
    }

    private static String blankText(Void v) {
        return "";
    }

    private static String blankSubtitle(Void v) {
        return "";
    }

    /**
     * Splits data into fixed-size arrays of the given class and passes each one to the callback
     * along with its chunk index. A null or empty list produces no callbacks.
     */
    @SuppressWarnings("unchecked")
    public static <T> void forEachChunk(List<T> data, Class<T> clz, int chunkSize, boolean omitIncompleteTail, ChunkCallback<T> chunkCallback) {
        if (null == data || data.isEmpty()) {
            return;
        }
        final int N = data.size();
        int moduleN = N % chunkSize;
        // Worked example: N=10 and chunkSize=4 give moduleN=2. With omitIncompleteTail true, M=2.
        // With it false, M=3.
        final int M = N / chunkSize + (omitIncompleteTail ? 0 : (moduleN > 0 ? 1 : 0));
        for (int m = 0; m < M; m++) {
            T[] ts = (T[]) java.lang.reflect.Array.newInstance(clz, chunkSize);
            for (int n = 0; n < chunkSize; n++) {
                int index = m * chunkSize + n;
                // In a kept tail chunk the slots past the end of the list stay null. With N=10 and
                // chunkSize=4, chunk 2 holds items 8 and 9 followed by two nulls.
                if (index < data.size()) {
                    ts[n] = data.get(index);
                }
            }
            chunkCallback.onResult(ts, m);
        }
    }

    public interface ChunkCallback<T> {
        void onResult(T[] chunk, int index);
    }
}
