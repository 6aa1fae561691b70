/*
 * Logs a user in with a login time back-dated by whole days, runs the start-time user refresh
 * against a stub server, and checks the session around the 30-day limit. A 29-day login must
 * survive the refresh. A 31-day login must end the session and delete the saved token file. The
 * user, the host property and the server are torn down in finally, so a failing assertion does not
 * leak them into later tests.
 */
package com.jaltalor.app.smarttv.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user refresh that the home screen runs at start: a login older than 30 days is cleared, a newer one kept. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginExpiryTest {

    /**
     * Stores a fresh token and an empty profile in UserManager, replacing whatever was there. The
     * login time is now minus daysAgo days; daysAgo is a long, so the product stays in long
     * arithmetic: 31 days is 2,678,400,000 ms, beyond int range.
     */
    private static void login(long daysAgo) {
        AccessToken token = new AccessToken();
        token.setAccessToken("token");
        token.setRefreshToken("refresh");
        token.setUid("1");
        token.setExpiresAfter(3600);
        token.setLoginTime(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L);
        UserManager.getInstance().setAccessToken(token);
        UserManager.getInstance().setProfile(new Profile());
    }

    @Test
    public void loginOlderThanThirtyDaysIsCleared() throws Exception {
        StubServer stub = StubServer.start();
        try {
            login(29);
            UserManager.refreshUserInfo();
            assertTrue(UserManager.isLoggedIn());

            // The second login overwrites the first, and 31 days lies past the 30-day limit.
            login(31);
            UserManager.refreshUserInfo();
            assertFalse(UserManager.isLoggedIn());
            // Clearing the session must also remove the persisted token, not only the in-memory
            // state.
            assertFalse(UserManager.getAccessTokenFile().exists());
        } finally {
            UserManager.getInstance().clearUser();
            System.clearProperty(HostSetting.PROPERTY);
            stub.stop();
        }
    }
}
