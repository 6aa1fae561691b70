/*
 * Tests the key-channel, radio, statistics and HTTP-client code against the local stub server,
 * reading results in two ways. Callback-based view models report into the shared got list and are
 * awaited by count. LiveData-based radio view models are awaited through the local await helper
 * until a Result is posted. The request helper takes recorded requests off the server in arrival
 * order, to inspect what the app actually sent. An After hook drops the listen-record singleton,
 * so no test reuses a manager built for another test's application.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.model.api.ChannelApi;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyAlbumBean;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.model.bean.subscribe.EventCollection;
import com.jaltalor.app.smarttv.model.net.callback.KeyListCallback;
import com.jaltalor.app.smarttv.model.net.radio.RadioCategoryViewModel;
import com.jaltalor.app.smarttv.model.net.radio.RadioViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Result;
import com.jaltalor.app.smarttv.model.service.ApiClient;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.database.dao.RadioListenRecordManager;
import com.jaltalor.platform.database.cache.RadioRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** J14–J17 and J19: one-click listen, live radio, click statistics and the HTTP plumbing. */
@RunWith(RobolectricTestRunner.class)
public class ModelServiceJobsTest extends ModelJobs {

    /** The next request the server got whose path ends so. */
    private RecordedRequest request(String pathEnd) throws InterruptedException {
        // takeRequest consumes each request, so requests to other paths that arrive first are
        // dropped for good and a later call cannot see them. The loop ends once nothing arrives
        // within five seconds.
        for (RecordedRequest r; (r = stub.server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().endsWith(pathEnd)) return r;
        }
        throw new AssertionError("no request to " + pathEnd);
    }

    /**
     * Polls until the LiveData holds any Result, then fails with the Result's own message unless
     * it is a success. Callers thus get plain data, and a server error shows up with its text.
     */
    private static <T> T await(LiveData<Result<T>> data) throws InterruptedException {
        CoreTestSupport.await(() -> data.getValue() != null);
        Result<T> result = data.getValue();
        assertTrue(result.getMessage(), result.isSuccess());
        return result.getData();
    }

    @Test
    public void oneClickListenChannelsThenTracks() throws Exception {
        KeyAlbumViewModel vm = new KeyAlbumViewModel(subs, new KeyListCallback() {
            @Override
            public void onKeyChannels(List<KeyChannelBean.DataBean> channels) {
                // Records the count and the second channel's name, so the list must hold at least
                // two channels or this callback throws.
                got.add(channels.size() + ":" + channels.get(1).getChannelName());
            }

            // onAlbum and onAlbumDetail record the same thing, the first track's id; only their
            // order in got tells which call produced which entry.
            @Override
            public void onAlbum(KeyAlbumBean bean) {
                got.add(bean.getTracks().get(0).getDataId());
            }

            @Override
            public void onAlbumDetail(KeyAlbumBean bean) {
                got.add(bean.getTracks().get(0).getDataId());
            }

            @Override
            public void onFailure(String error) {
                got.add("failed");
            }
        });
        // The channels are asked for under the device id that DeviceIdUtil derives from the test
        // application.
        vm.loadKeyChannels(DeviceIdUtil.get(RuntimeEnvironment.getApplication()).deviceId());
        awaitGot(1);
        assertEquals("2:故事时间", got.get(0));
        vm.searchKeyAlbum("2");
        awaitGot(2);
        // The id comes back as a Long, so the expected value needs the L suffix for assertEquals
        // to match the boxed value.
        assertEquals(100101L, got.get(1));
        vm.fetchKeyAlbumAtPosition("2", "100101"); // the next track after the one played
        awaitGot(3);
        assertEquals(100102L, got.get(2));
        // A channel position the server does not know makes the view model report failure instead
        // of an album.
        vm.searchKeyAlbum("9");
        awaitGot(4);
        assertEquals("failed", got.get(3));
    }

    @Test
    public void radioCategoriesAndListsByPlaceCategoryAndHistory() throws Exception {
        RadioCategoryViewModel vm = new RadioCategoryViewModel(RuntimeEnvironment.getApplication());
        // loadCategories posts to getCategories, which await reads once a Result appears there.
        vm.loadCategories();
        assertEquals(3, await(vm.getCategories()).size());
        vm.setLoadMode(-1, 1); // where the IP puts the device: 石家庄
        List<RadioResult.Radio> radios = await(vm.getRadios2());
        assertEquals(503L, radios.get(0).getId());
        assertEquals(2, radios.size());

        RadioCategoryViewModel byCategory = new RadioCategoryViewModel(RuntimeEnvironment.getApplication());
        // A fresh view model is used with a category id and a different mode, so its list does not
        // mix with the earlier one.
        byCategory.setLoadMode(3, 3);
        assertEquals(502L, await(byCategory.getRadios2()).get(0).getId());

        // listened radios, newest first, even a month apart; kept in this test's own database
        forget(RadioListenRecordManager.class, "sInstance");
        // Radio 505 gets the current time and 501 a time thirty days earlier, so a newest-first
        // list starts with 505.
        long now = System.currentTimeMillis();
        for (int id : new int[]{501, 505}) {
            RadioRecord record = new RadioRecord();
            record.setRadioId(id);
            record.setRadioName("r" + id);
            record.setUpdateTime(id == 505 ? now : now - TimeUnit.DAYS.toMillis(30));
            // After the forget above, getInstance builds a new manager bound to this test's
            // application.
            RadioListenRecordManager.getInstance(RuntimeEnvironment.getApplication()).saveRadio(record);
        }
        RadioCategoryViewModel local = new RadioCategoryViewModel(RuntimeEnvironment.getApplication());
        local.setLoadMode(-1, 2);
        assertEquals(505L, await(local.getRadios2()).get(0).getId());
        // the listened radios come whole: scrolling on adds nothing
        local.loadMore();
        // Runs the work loadMore posted on the main looper, so the value read next is the one
        // loadMore produced and not the earlier list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(await(local.getRadios2()).isEmpty());
    }

    @After
    public void forgetListenedRadios() throws Exception {
        // Runs after every test in this class, so a manager created here never carries into a
        // later test.
        forget(RadioListenRecordManager.class, "sInstance");
    }

    @Test
    public void radioScheduleOfToday() throws Exception {
        RadioViewModel vm = new RadioViewModel(RuntimeEnvironment.getApplication());
        vm.loadSchedules(501);
        assertTrue(await(vm.getSchedules2()).size() > 0);
        RadioViewModel unknown = new RadioViewModel(RuntimeEnvironment.getApplication());
        unknown.loadSchedules(999);
        // The local await would fail on an error Result, so this waits on the raw LiveData and
        // checks isError itself.
        CoreTestSupport.await(() -> unknown.getSchedules2().getValue() != null);
        assertTrue(unknown.getSchedules2().getValue().isError());
    }

    @Test
    public void clickAndPurchaseStatisticsReachTheServer() throws Exception {
        ClickEventCollector collector = ClickEventCollector.getInstance(RuntimeEnvironment.getApplication());
        String[] paths = {"recordBannerClick", "recordNavigationClick", "recordCardClick"};
        // Event types 1 to 3 line up with the three paths in order, so paths[type - 1] is the
        // endpoint each event must reach. The fields travel as key=value pairs in the request
        // body.
        for (int type = 1; type <= 3; type++) {
            EventCollection.Impl event = new EventCollection.Impl();
            event.setEventType(type);
            event.setChannelId("13");
            event.setResourceId("1001");
            collector.collectClickEvent2(event);
            String body = request(paths[type - 1]).getBody().readUtf8();
            assertTrue(body, body.contains("channelId=13") && body.contains("resourceId=1001"));
        }
        // The pay record sends its fields as URL query parameters rather than in a body.
        collector.recordPayAlbum("三国演义", "1002", 1);
        RecordedRequest pay = request("recordPayAlbum");
        assertEquals("1002", pay.getRequestUrl().queryParameter("albumId"));
        assertEquals("1", pay.getRequestUrl().queryParameter("behaviorType"));
    }

    @Test
    public void servicesAreSharedAndSignedWithTheCommonParams() throws Exception {
        // Asking the client for ChannelApi with another base URL returns the same instance that
        // ApiProvider holds.
        assertSame(ApiProvider.Apis.getChannelApi(), ApiClient.getInstance().createService(ChannelApi.class, "http://other.invalid/"));
        new ChannelTopViewModel(new ChannelTopViewModel.ChannelTopListener() {
            @Override
            public void onBannersLoaded(List banners) {
                got.add(banners);
            }

            @Override
            public void onError(String error) {
                got.add(error);
            }
        }, subs).loadChannelTop("14");
        RecordedRequest top = request("getChannelTop");
        // The client adds version, OS type, product type and a 32-character sig to the query of
        // the channel-top call. Only the length of sig is fixed here.
        assertEquals("1.4.2", top.getRequestUrl().queryParameter("version"));
        assertEquals("2", top.getRequestUrl().queryParameter("client_os_type"));
        assertEquals("TV_dcs", top.getRequestUrl().queryParameter("product_type"));
        assertEquals(32, top.getRequestUrl().queryParameter("sig").length());
        awaitGot(1); // the server checked the signature
        assertEquals(1, ((List<?>) got.get(0)).size());
    }
}
