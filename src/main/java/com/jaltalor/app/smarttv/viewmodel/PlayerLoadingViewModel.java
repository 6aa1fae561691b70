/*
 * Turns a track or album id into an album and a page of its tracks, loads them into the shared
 * LocalPlayer and reports the outcome through one LiveData. startPlayback chains Observables that
 * resolve an id, query the album and then branch: paid albums go through playAlbum, which gets an
 * access token, the last-played page and pay state, while other albums go through loadAlbumPage;
 * both branches end in startPlaylist. Each query helper subscribes to an API call and blocks on a
 * CountDownLatch until its callback counts down, passing values out through one-slot arrays so the
 * helper can return directly inside the chain. Error texts pass through errorMessage before they
 * are posted.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.app.smarttv.utils.convert.AlbumTrackConverter;
import com.jaltalor.app.smarttv.utils.convert.ListMapper;
import com.jaltalor.app.smarttv.utils.convert.TrackPlayableConverter;
import com.jaltalor.app.smarttv.model.service.ApiProvider.Apis;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.album.TrackResult;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.pay.Bought;
import com.jaltalor.app.smarttv.model.bean.subscribe.SubordinatedAlbum;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.app.smarttv.utils.PlayerStateHelper;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.platform.player.audio.core.PlayableCallback;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.entity.PlaybackMode;
import com.jaltalor.platform.player.audio.entity.PlayerExtra;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.functions.Action1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerLoadingViewModel extends BaseViewModel {

    /**
     * Receives success(false) when no new playlist is started, success(isPaidAlbum) once playback
     * starts, or an error carrying a message mapped by errorMessage.
     */
    private final MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();

    public PlayerLoadingViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getResult() {
        return result;
    }

    public void startPlayback(String trackId, String albumIdParam, long positionParam) {
        // With neither id, nothing is loaded and the result depends only on the current player
        // state: states 6 and 1 post success(false), and any other state posts an error.
        if (TextUtils.isEmpty(trackId) && TextUtils.isEmpty(albumIdParam)) {
            byte playStatus = LocalPlayer.getInstance().getPlayState();
            if (playStatus == 6 || playStatus == 1) {
                result.postValue(Resource.success(false));
            } else {
                result.postValue(Resource.error("播放异常"));
            }
            return;
        }

        showLoading();
        // An empty or non-numeric trackId parses to 0, and that value goes to both
        // PlayerStateHelper checks.
        long newTrackId = ListUtils.parseLong(trackId, 0L);
        // A match on the current album or track posts success(false) without reloading, even
        // though showLoading has already run.
        if (PlayerStateHelper.isPlayingAlbum(newTrackId)) {
            result.postValue(Resource.success(false));
            return;
        }
        if (PlayerStateHelper.isPlayingTrack(newTrackId)) {
            result.postValue(Resource.success(false));
            return;
        }

        // The "" seed only starts the chain. When trackId is given, loadTracks emits it unchanged
        // and loadAlbum uses it as the album id; otherwise albumIdParam is resolved through
        // loadAlbumIdByTrack.
        addSubscription(Observable.create(aVoid -> "")
                .flatMap(s -> loadTracks(trackId, albumIdParam, s))
                .flatMap(s -> loadAlbum((String) s))
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleAlbum((Album) o);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        result.postValue(Resource.error(errorMessage(errorMessage)));
                    }

                    public void handleAlbum(Album album) {
                        if (album == null) {
                            throw new NullPointerException("专辑已下架");
                        }
                        // The same isPaid test is made again in startPlaylist, where it chooses
                        // the converter and the page id.
                        if (AlbumVipUtils.isPaid(album)) {
                            playAlbum(album, albumIdParam, positionParam);
                        } else {
                            loadAlbumPage(album, albumIdParam, positionParam);
                        }
                    }
                }));
    }

    private Observable<Bought> loadPaidStatus(String trackId, String albumId) {
        return Observable.create(aVoid -> queryPaidStatus(albumId, trackId, aVoid));
    }

    private Observable loadTracks(String trackId, String albumId, String s) {
        if (TextUtils.isEmpty(trackId)) {
            return loadAlbumIdByTrack(albumId);
        }
        return Observable.create(aVoid -> trackId);
    }

    /**
     * Throws inside flatMap when the earlier lookup produced no id, for example when the track
     * lookup failed and returned null.
     */
    private Observable loadAlbum(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            throw new NullPointerException("专辑已下架");
        } else {
            return loadAlbumById(albumId);
        }
    }

    /**
     * Runs only after TokenManager delivers a token. A token failure ends in onError2 and posts an
     * error without fetching any tracks.
     */
    private void playAlbum(Album album, String albumId, long positionParam) {
        String albumLongId = String.valueOf(album.getId());
        TokenManager.getInstance().fetchAccessToken(this, new TokenManager.TokenCallback() {
            @Override
            public void onToken(String albumName) {
                // Page index first, then tracks and pay data for that page. getLastPlayPageIndex
                // emits 1 when no albumId was given.
                addSubscription(Observable.create(aVoid -> "")
                        .flatMap(s -> getLastPlayPageIndex(albumId, albumLongId, s))
                        .flatMap(currentPage -> loadTrackPageWithPayInfo(album, albumLongId, albumName, (Integer) currentPage))
                        .subscribeOnMainUI(new CommonObserver() {
                            @Override
                            public void onNext(Object o) {
                                playPair((Pair<Album, TrackPage>) o);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                result.postValue(Resource.error(errorMessage(errorMessage)));
                            }

                            public void playPair(Pair<Album, TrackPage> pair) {
                                startPlaylist(positionParam, albumId, pair);
                            }
                        }));
            }

            private Observable loadTrackPageWithPayInfo(Album album, String albumLongId, String albumName, Integer currentPage) {
                AlbumPriceTypeDetail priceTypeInfo = album.getPriceTypeInfo();
                Observable payInfo = Apis.getPayApi().albumsIdTracks(albumLongId, "asc", false, currentPage, 20, albumName);
                Observable pay = Apis.getAlbumApi().getPayBatchGetPaidAlbums(albumLongId);
                // Only a price type of 2 with a logged-in user adds the third request. In every
                // other case the latch waits for two count-downs.
                boolean isNormalPay = priceTypeInfo != null && priceTypeInfo.getPriceType() == 2;
                boolean needCheckPay = isNormalPay && UserSession.isLoggedIn();
                // one count per request: tracks, paid albums and, if needed, the bought state
                CountDownLatch countDownLatch = new CountDownLatch(needCheckPay ? 3 : 2);
                // One-slot arrays let the callbacks write results that this method reads once the
                // latch opens.
                TrackPage[] pages = new TrackPage[1];
                Album[] albums = new Album[1];
                Bought[] boughts = new Bought[1];
                addSubscription(payInfo.subscribe(pageInto(pages, countDownLatch)));
                addSubscription(pay.subscribe(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        List list = (List) o;
                        if (!ListUtils.isEmpty(list)) {
                            albums[0] = (Album) list.get(0);
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        countDownLatch.countDown();
                    }
                }));
                if (needCheckPay) {
                    addSubscription(loadPaidStatus(albumName, albumLongId).subscribe(boughtResult -> {
                        boughts[0] = boughtResult;
                        countDownLatch.countDown();
                    }));
                }
                try {
                    // Blocks until each request has counted down. If interrupted, the wait ends
                    // early and the checks below see only what has arrived.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The page and the album from the batch call are both required. A failed request
                // leaves its slot null and makes the chain fail here.
                if (pages[0] == null || albums[0] == null) {
                    throw new NullPointerException("专辑已下架");
                }
                Bought bought = boughts[0];
                // The bought flag is applied only when its id matches the batch album's id, so a
                // lookup that returned nothing leaves the album's paid state unchanged.
                if (bought != null && bought.getId() == albums[0].getId()) {
                    albums[0].setAlbumPaid(bought.isHasBought());
                }
                // The pair carries the album from the batch response, not the album passed in, so
                // startPlaylist uses that instance.
                return Observable.create(aVoid -> Pair.create(albums[0], pages[0]));
            }

            // The third argument receives the "" seed and is not read. A response with no tracks
            // makes the chain fail instead of emitting a page index.
            private Observable getLastPlayPageIndex(String albumId, String albumLongId, String albumName) {
                if (TextUtils.isEmpty(albumId)) {
                    return Observable.create(aVoid -> 1);
                }
                return Apis.getAlbumApi().tracksGetLastPlayTracks(albumLongId, albumId, 20)
                        .flatMap(trackPage -> {
                            if (trackPage == null || ListUtils.isEmpty(trackPage.getTracks())) {
                                throw new NullPointerException("专辑已下架");
                            }
                            return Observable.create(aVoid -> trackPage.getCurrentPage());
                        });
            }

            @Override
            public void onError2(Exception e) {
                result.postValue(Resource.error(errorMessage(e.getMessage())));
            }
        });
    }

    /** Keeps the page in pages[0]; a page or an error counts the latch down. */
    private static CommonObserver pageInto(TrackPage[] pages, CountDownLatch countDownLatch) {
        // Counts down on error as well as on a page, so a failed request leaves pages[0] null
        // instead of holding the latch closed.
        return new CommonObserver() {
            @Override
            public void onNext(Object o) {
                pages[0] = (TrackPage) o;
                countDownLatch.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                countDownLatch.countDown();
            }
        };
    }

    /**
     * Free-album branch: fetchAlbumPage blocks for one page, and its pair goes to startPlaylist as
     * in the paid branch.
     */
    private void loadAlbumPage(Album album, String albumIdParm, long positionParam) {
        addSubscription(Observable.create(aVoid -> fetchAlbumPage(albumIdParm, album, aVoid))
                .subscribeOnMainUI(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        playPair((Pair<Album, TrackPage>) o);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        result.postValue(Resource.error(errorMessage(errorMessage)));
                    }

                    public void playPair(Pair<Album, TrackPage> pair) {
                        startPlaylist(positionParam, albumIdParm, pair);
                    }
                }));
    }

    private Pair fetchAlbumPage(String albumIdParam, Album album, Void aVoid) {
        // Without albumIdParam, browses the album's first page in ascending order. With it, asks
        // for the last-played page of 20 tracks around that id.
        Observable pageInfo = TextUtils.isEmpty(albumIdParam) ?
                Apis.getAlbumApi().albumsBrowse(
                        String.valueOf(album.getId()),
                        "asc",
                        1,
                        UserSession.getUid())
                : Apis.getAlbumApi().tracksGetLastPlayTracks(
                String.valueOf(album.getId()),
                albumIdParam,
                20);

        CountDownLatch countDownLatch = new CountDownLatch(1);
        TrackPage[] pages = new TrackPage[1];
        addSubscription(pageInfo.subscribe(pageInto(pages, countDownLatch)));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A page with no tracks counts as a missing album here, while the paid branch only checks
        // that a page arrived.
        if (pages[0] == null || ListUtils.isEmpty(pages[0].getTracks())) {
            throw new NullPointerException("专辑已下架");
        }
        return Pair.create(album, pages[0]);
    }

    private void startPlaylist(long positionParam, String albumIdParam, Pair<Album, TrackPage> pair) {
        Album album = pair.first;
        TrackPage trackPage = pair.second;
        boolean isPaidAlbum = AlbumVipUtils.isPaid(album);

        // removeVipTracks filters in place and returns the same list, so trackPage's own list is
        // filtered too, and the later call on tracks finds nothing left to remove.
        List<Track> tracks = isPaidAlbum ? trackPage.getTracks() : removeVipTracks(trackPage.getTracks());
        int index = 0;
        // albumIdParam is matched against each track's data id. For "123", the first track whose
        // getDataId() is 123 becomes the start index; an empty, zero or unmatched value keeps
        // index 0.
        long trackId = ListUtils.parseLong(albumIdParam, 0L);
        if (trackId > 0) {
            for (int i = 0; i < tracks.size(); i++) {
                if (albumIdParam.equals(String.valueOf(tracks.get(i).getDataId()))) {
                    index = i;
                    break;
                }
            }
        }

        // Paid albums are tagged 6 and others 1, both in PlaylistPage and in PlayerExtra, together
        // with the album id.
        int pageId = isPaidAlbum ? 6 : 1;
        String albumLongId = String.valueOf(album.getId());
        // Start and end page are both the fetched page, so the player begins with a single loaded
        // page within the reported totals.
        PlaylistPage playlistPage = new PlaylistPage(trackPage.getTotalCount(), trackPage.getTotalPage())
                .setStartPageIndex(trackPage.getCurrentPage())
                .setEndPageIndex(trackPage.getCurrentPage())
                .setPageId(pageId, albumLongId);

        // Paid albums keep all tracks and convert them with the album attached. Free albums use
        // the filtered list, which is the list index was computed on.
        ArrayList arrayList = isPaidAlbum ?
                ListMapper.convertList(new AlbumTrackConverter(album), trackPage.getTracks())
                : ListMapper.convertList(new TrackPlayableConverter(), removeVipTracks(tracks));
        LocalPlayer.getInstance().setPlaylist(arrayList, new PlayerExtra(album, playlistPage, albumLongId, (byte) pageId));
        // Must follow setPlaylist, because the index points into the list set there.
        LocalPlayer.getInstance().setCurrentIndex(index);
        LocalPlayer.getInstance().setPlaybackMode(PlaybackMode.NORMAL);
        // The position is scaled by 1000 before the int cast, so 90 becomes 90000. Values above
        // 2147483 no longer fit an int.
        LocalPlayer.getInstance().setStartPosition((int) (positionParam * 1000L));
        // The result is posted only from onSuccess, so the caller hears nothing from this call
        // until a playable starts.
        LocalPlayer.getInstance().play(new PlayableCallback() {
            @Override
            public void onSuccess(Playable playable) {
                result.postValue(Resource.success(isPaidAlbum));
            }
        });
    }

    private Observable<Album> loadAlbumById(String albumId) {
        return Observable.create(aVoid -> queryAlbum(albumId, aVoid));
    }

    /**
     * Blocks until the album query answers and returns the first album, or null on an empty list
     * or an error. handleAlbum turns that null into a failure.
     */
    private Album queryAlbum(String albumId, Void aVoid) {
        Album[] albums = new Album[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        addSubscription(Apis.getAlbumApi().queryAlbumById(albumId).subscribe(new CommonObserver() {
            @Override
            public void onNext(Object o) {
                onAlbums((List<Album>) o);
            }

            @Override
            public void onError(String errorMessage) {
                countDownLatch.countDown();
            }

            public void onAlbums(List<Album> list) {
                if (!ListUtils.isEmpty(list)) {
                    albums[0] = list.get(0);
                }
                countDownLatch.countDown();
            }
        }));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return albums[0];
    }

    /**
     * Returns the first Bought entry, or null on an empty list or an error. The third API argument
     * is always null here.
     */
    private Bought queryPaidStatus(String albumLongId, String trackId, Void aVoid) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Bought[] boughts = new Bought[1];
        addSubscription(Apis.getPayApi().getAlbumWhetherPaid(albumLongId, trackId, null)
                .subscribe(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        onBoughts((List<Bought>) o);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        countDownLatch.countDown();
                    }

                    public void onBoughts(List<Bought> boughtList) {
                        if (!ListUtils.isEmpty(boughtList)) {
                            boughts[0] = boughtList.get(0);
                        }
                        countDownLatch.countDown();
                    }
                }));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return boughts[0];
    }

    private Observable<String> loadAlbumIdByTrack(String albumIdParam) {
        return Observable.create(aVoid -> queryAlbumIdByTrack(albumIdParam, aVoid));
    }

    /**
     * Parses albumIdParam as a long (0 when not numeric) and sends it to the track-to-album
     * lookup. The result is null when the call fails or the track has no album.
     */
    private String queryAlbumIdByTrack(String albumIdParam, Void aVoid) {
        long albumIdL = ListUtils.parseLong(albumIdParam, 0L);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String[] albumId = new String[1];
        addSubscription(Apis.getTrackApi().getAlbumIDByTrackID(albumIdL)
                .subscribe(new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTrackResult((TrackResult) o);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        countDownLatch.countDown();
                    }

                    public void onTrackResult(TrackResult trackResult) {
                        TrackPage trackPage = trackResult.getTrackPage();
                        if (trackPage != null) {
                            List tracks = trackPage.getTracks();
                            // Only the first track of the returned page is used to find the album.
                            Track track = (Track) tracks.get(0);
                            SubordinatedAlbum subordinatedAlbum = track.getAlbum();
                            if (subordinatedAlbum != null) {
                                albumId[0] = String.valueOf(subordinatedAlbum.getAlbumId());
                            }
                        }
                        countDownLatch.countDown();
                    }
                }));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return albumId[0];
    }

    /**
     * Mutates the given list through its iterator and returns that same list, not a copy.
     */
    private List<Track> removeVipTracks(List<Track> list) {
        Iterator<Track> iterator = list.iterator();
        while (iterator.hasNext()) {
            Track track = iterator.next();
            if (track.getVipFirstStatus() == 1) {//vip先听，为1时默认不能播放
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Maps raw errors to user-facing text. Empty text becomes the network fallback. Any text
     * containing "null", such as an NPE message, becomes the data-error text. Text without a CJK
     * character, such as "timeout", becomes the network fallback. Other text, such as the fixed
     * message thrown in this class, passes through unchanged.
     */
    private static String errorMessage(String err) {
        if (TextUtils.isEmpty(err)) {
            return "网络异常";
        }
        if (err.contains("null")) {
            return "数据异常";
        }
        if (!containsChinese(err)) {
            err = "网络异常";
        }
        return err;
    }

    /**
     * True when at least one character lies in the CJK range U+4E00 to U+9FA5. The pattern is
     * compiled again on each call.
     */
    private static boolean containsChinese(String tip) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(tip);
        return m.find();
    }

}
