package com.jaltalor.app.smarttv.model.net.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.TrackPage;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.net.callback.PlayHistoryCallback;
import com.jaltalor.app.smarttv.model.net.callback.TrackPageCallback;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.player.audio.entity.Playable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J8–J13 and J18: paid tracks, bought state, prices, bought albums, play history and the phone login. */
@RunWith(RobolectricTestRunner.class)
public class ModelAccountJobsTest extends ModelJobs {
    private final LoginViewModel.LoginCallback loginCallback = new LoginViewModel.LoginCallback() {
        @Override
        public void onSuccess() {
            got.add("code sent");
        }

        @Override
        public void onError(String message) {
            got.add(message);
        }

        @Override
        public void onLoginState(boolean logged) {
            got.add("logged " + logged);
        }
    };

    @After
    public void signOut() {
        UserManager.getInstance().clearUser(); // the user manager outlives each test's application
    }

    /** The phone login as LoginActivity runs it: the SMS code, then the login with it. */
    private void signIn(String phone, LoginViewModel login) throws Exception {
        int n = got.size();
        login.login(null, phone);
        awaitGot(n + 1);
        login.loginWithPassword(null, phone, stub.smsCode(phone));
        awaitGot(n + 2);
    }

    @Test
    public void phoneLoginSendsTheCodeThenSignsIn() throws Exception {
        LoginViewModel login = new LoginViewModel(subs, loginCallback);
        login.login(null, "12345");
        awaitGot(1);
        assertEquals("手机号格式不正确", got.get(0));
        login.login(null, "13800000001");
        awaitGot(2);
        login.loginWithPassword(null, "13800000001", "000000x");
        awaitGot(3);
        assertEquals("验证码错误或已过期", got.get(2));
        assertFalse(UserManager.isLoggedIn());

        signIn("13800000001", login);
        assertEquals("logged true", got.get(got.size() - 1));
        assertTrue(UserManager.isLoggedIn());
        assertEquals("听友甲", UserManager.getInstance().getProfile().getNickname());
        assertEquals("1001", UserManager.getAccessTokenString());
    }

    @Test
    public void paidAlbumTracksWithTheAppToken() throws Exception {
        PayAlbumViewModel vm = new PayAlbumViewModel(subs, new TrackPageCallback<Object>() {
            @Override
            public void onStart() {
                got.add("last page");
            }

            @Override
            public void onPage(int page, TrackPage trackPage) {
                got.add(page + ":" + trackPage.getTracks().size() + ":" + trackPage.getTracks().get(0).isAuthorized());
            }

            @Override
            public void onPageRefresh(int category, TrackPage trackPage) {
                got.add("refresh");
            }

            @Override
            public void onFailure(String error) {
                got.add(error);
            }
        });
        vm.setAlbumId("1002");
        vm.loadCurrentPage();
        awaitGot(2);
        assertEquals("[1:4:false, last page]", got.toString());
        assertFalse(vm.loadNextPage2());
        vm.loadPayTracks("999", 1, false); // no such album: the server refuses it
        awaitGot(3);
        assertTrue(got.get(2).toString().contains("999"));
    }

    @Test
    public void boughtTracksAndAlbumWithItsPaidFlag() throws Exception {
        Playable bought = new Playable(), free = new Playable();
        bought.setId("100202");
        free.setId("100101");
        List<Playable> tracks = Arrays.asList(bought, free);
        // logged out: nothing counts as bought, and the album check answers null
        PayAlbumViewModel.checkTracksPaid(tracks, got::add);
        PayAlbumViewModel.checkAlbumPaid("1002", got::add);
        awaitGot(2);
        assertNull(got.get(1));
        assertEquals(4097, bought.getType());

        signIn("13800000001", new LoginViewModel(subs, loginCallback));
        stub.markBought(1001, 1002);
        got.clear();
        PayAlbumViewModel.checkTracksPaid(tracks, got::add);
        awaitGot(1);
        assertEquals(4096, bought.getType());
        assertEquals(4097, free.getType());

        new AlbumPaymentViewModel(subs, new AlbumPaymentViewModel.AlbumPaymentListener() {
            @Override
            public void onAlbumLoaded(Album album) {
                got.add(album);
            }

            @Override
            public void onError(String error) {
                got.add(error);
            }
        }).loadAlbum("1002");
        awaitGot(2);
        assertTrue(((Album) got.get(1)).isAlbumPaid());
    }

    @Test
    public void albumPriceTypes() throws Exception {
        AlbumPriceViewModel vm = new AlbumPriceViewModel(subs, new AlbumPriceViewModel.PriceCallback() {
            @Override
            public void onPriceLoaded(List<AlbumPriceTypeDetail> list) {
                got.add(list.get(0).getPriceType() + ":" + list.get(0).getPrice());
            }

            @Override
            public void onError(String msg) {
                got.add(msg);
            }
        });
        vm.setAlbumId("1002");
        vm.loadPrice();
        awaitGot(1);
        assertEquals("2:9.9", got.get(0));
        vm.setAlbumId("999");
        vm.loadPrice();
        awaitGot(2);
        assertEquals("数据加载失败", got.get(1));
    }

    @Test
    public void boughtAlbumsRetryWithARefreshedToken() throws Exception {
        BoughtAlbumsViewModel vm = new BoughtAlbumsViewModel(subs, new BoughtAlbumsViewModel.BoughtAlbumsListener() {
            @Override
            public void onBoughtAlbumsLoaded(List<Album> albums) {
                got.add(albums.size() + ":" + albums.get(0).getId());
            }

            @Override
            public void onError(String error) {
                got.add(error);
            }
        });
        vm.loadWithAccessToken();
        awaitGot(1);
        assertEquals("用户未登录！", got.get(0));

        signIn("13800000001", new LoginViewModel(subs, loginCallback));
        stub.markBought(1001, 1002);
        vm.loadWithAccessToken();
        awaitGot(4);
        assertEquals("1:1002", got.get(3));
        // a token the server no longer knows: expired in place, refreshed, asked again
        AccessToken token = UserManager.getInstance().getAccessToken();
        token.setAccessToken("revoked");
        UserManager.getInstance().setAccessToken(token);
        vm.loadWithAccessToken();
        awaitGot(5);
        assertEquals("1:1002", got.get(4));
        assertFalse("revoked".equals(UserManager.getInstance().getAccessToken().getAccessToken()));
    }

    @Test
    public void playHistoryNeedsALogin() throws Exception {
        PlayHistoryCallback callback = new PlayHistoryCallback() {
            @Override
            public void onHistories(List<PlayHistoryGetByUid.PlayHistories> histories) {
                got.add(histories);
            }

            @Override
            public void onFailure(String error) {
                got.add(error);
            }
        };
        new PlayHistoryViewModel(subs).loadPlayHistory(callback);
        awaitGot(1);
        assertEquals("用户未登录！", got.get(0));
        signIn("13800000002", new LoginViewModel(subs, loginCallback));
        new PlayHistoryViewModel(subs).loadPlayHistory(callback);
        awaitGot(4);
        assertEquals(0, ((List<?>) got.get(3)).size());
    }
}
