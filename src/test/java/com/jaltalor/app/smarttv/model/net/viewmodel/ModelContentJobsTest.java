/*
 * Runs each content view model and loader against the local stub server that ModelJobs starts.
 * Every callback appends its result or error string to the shared got list. Each test starts a
 * load, waits in awaitGot for the expected entry count, then reads the entries in arrival order. A
 * test that makes several loads therefore finds later results at higher indexes. A failure arrives
 * as a string in the same list, so it surfaces as a failed cast or assertion rather than a missing
 * entry.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.banner.CardBean;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelList;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelTop;
import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.app.smarttv.model.net.callback.ChannelCallback;
import com.jaltalor.app.smarttv.utils.TvPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J1–J7: the home channels, banners, cards, location, a column, a category's albums, an album's tracks. */
@RunWith(RobolectricTestRunner.class)
public class ModelContentJobsTest extends ModelJobs {

    @Test
    public void channelListSavesSettingsThenHandsOnTheTabs() throws Exception {
        // Success and failure both add to got, so awaitGot(1) returns on either; a failure string
        // would then fail the cast to ChannelList below.
        new ChannelListLoader(new ChannelCallback() {
            @Override
            public void onChannels(ChannelList list) {
                got.add(list);
            }

            @Override
            public void onFailure(String e) {
                got.add(e);
            }
        }, subs).loadChannelList();
        awaitGot(1);
        List<ChannelList.ResultBean.ListBean> tabs = ((ChannelList) got.get(0)).getResult().getList();
        assertEquals("13", tabs.get(0).getId());
        assertEquals(2, tabs.size());
        // Checked right after the callback was observed, so the radio flag in TvPreferences must
        // already be stored by the time onChannels runs.
        assertTrue(TvPreferences.getInstance().isShowRadio());
    }

    @Test
    public void channelBannersAndCards() throws Exception {
        new ChannelTopViewModel(new ChannelTopViewModel.ChannelTopListener() {
            @Override
            public void onBannersLoaded(List<ChannelTop.ResultBean.BannerListBean> banners) {
                got.add(banners);
            }

            @Override
            public void onError(String error) {
                got.add(error);
            }
        }, subs).loadChannelTop("13");
        awaitGot(1);
        assertEquals(3, ((List<?>) got.get(0)).size());

        // One listener serves both card loads below, so their results stack in got after the
        // banners, at indexes 1 and 2.
        ChannelCardViewModel.ChannelCardListener cards = new ChannelCardViewModel.ChannelCardListener() {
            @Override
            public void onCardsLoaded(List<CardBean> list) {
                got.add(list);
            }

            @Override
            public void onCardError() {
                got.add("card error");
            }
        };
        new ChannelCardViewModel(subs, cards).loadChannelCards("13");
        awaitGot(2);
        assertEquals(3, ((List<?>) got.get(1)).size());
        // an unknown channel: the server refuses it
        new ChannelCardViewModel(subs, cards).loadChannelCards("999");
        awaitGot(3);
        // onCardError carries no message, so the listener adds a fixed marker string, and this
        // comparison matches that marker.
        assertEquals("card error", got.get(2));
    }

    @Test
    public void locationByIp() throws Exception {
        new LocationViewModel(new LocationViewModel.LocationCallback() {
            @Override
            public void onLocation(LocationResult result) {
                got.add(result.getCity());
            }

            @Override
            public void onError(String message) {
                got.add(message);
            }
        }, subs).loadLocation();
        awaitGot(1);
        assertEquals("石家庄", got.get(0));
    }

    @Test
    public void columnPagesIntoAlbumsAndTracks() throws Exception {
        ColumnsBrowseViewModel vm = new ColumnsBrowseViewModel(subs, new ColumnsBrowseViewModel.ColumnsCallback<Object>() {
            @Override
            public void onError(String message) {
                got.add(message);
            }

            @Override
            public void onColumnLoaded(List<Object> content, int currentPage, int totalPage, int totalCount) {
                got.add(content);
            }
        });
        // Set before loadFirstPage so the first request is made for this column.
        vm.setColumnId("c4");
        vm.loadFirstPage();
        awaitGot(1);
        List<?> items = (List<?>) got.get(0);
        // The column mixes content types: of five items, index 0 is an Album and index 2 a Track,
        // which is why the callback's list is typed Object.
        assertEquals(5, items.size());
        assertTrue(items.get(0) instanceof Album);
        assertTrue(items.get(2) instanceof Track);
        // The first page already held the whole column, so asking for a next page returns false.
        assertFalse(vm.loadNextPage2());
    }

    @Test
    public void categoryAlbumsPageByPage() throws Exception {
        CategoryAlbumPager pager = new CategoryAlbumPager(subs, new CategoryAlbumPager.CategoryAlbumPagerListener() {
            @Override
            public void onSuccess(int page, List<AlbumCoverResult.AlbumCover> covers) {
                got.add(page + ":" + covers.size());
            }

            @Override
            public void onNoMoreData() {
                got.add("end");
            }

            @Override
            public void onFailure(String error) {
                got.add(error);
            }
        });
        pager.setPageSize(1); // three albums a page
        pager.setCategoryId(100); // its sub-categories hold 10 albums
        pager.load();
        assertFalse(pager.loadMore()); // page 1 is still on its way
        awaitGot(1);
        assertEquals("1:3", got.get(0));
        // Each true loadMore starts one further page. The following awaitGot waits for that page
        // before the next call, since a call made while a page is loading returns false, as it did
        // right after load().
        assertTrue(pager.loadMore());
        awaitGot(2);
        assertTrue(pager.loadMore());
        awaitGot(3);
        // The fourth page holds the one album left and the pager then reports the end, so this
        // single call yields two entries: 3 + 3 + 3 + 1 covers the ten albums.
        assertTrue(pager.loadMore());
        awaitGot(5);
        assertEquals("[1:3, 2:3, 3:3, 4:1, end]", got.toString());
        // Once the end was reported, loadMore starts no further page.
        assertFalse(pager.loadMore());
    }

    @Test
    public void freeAlbumTracksPageToTheEnd() throws Exception {
        AlbumTracksViewModel vm = new AlbumTracksViewModel(subs, new AlbumTracksViewModel.TracksCallback() {
            @Override
            public void onAllLoaded() {
                got.add("all");
            }

            @Override
            public void onPageLoaded(int page, List<Track> data) {
                got.add(page + ":" + data.size());
            }

            @Override
            public void onError(String message) {
                got.add(message);
            }
        });
        vm.setAlbumId(12692228);
        // reset loads from page 1. The album's four tracks fit on that page, so onPageLoaded and
        // then onAllLoaded both follow from this one call.
        vm.reset();
        awaitGot(2);
        assertEquals("1:4", got.get(0));
        assertEquals("all", got.get(1));
    }
}
