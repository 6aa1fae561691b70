/*
 * Final step of the pushed-login chain. It builds an AccessToken from the stored account and saves
 * the profile, account and token in UserManager. It also saves the cookie in AppConfig, posts bus
 * event 1, and posts success last. The account and profile are read from index 0 of one-element
 * arrays. UserInfoMapper and UserProfileMapper fill those slots when they are given the same
 * arrays.
 */
package tv.fm.app.core.ui.module.login.mq;

import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.model.user.AccessToken;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel;
import com.jaltalor.app.smarttv.utils.AppConfig;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.common.CommonObserver;

/**
 * Stores the account of a pushed login with its profile, token and cookie, tells the app (bus
 * event 1, code 1) and posts the login status; a failed step posts an error and stores nothing.
 */
public class LoginResultSubscriber extends CommonObserver<Profile> {
    private final QRCodeViewModel viewModel;
    private final Profile[] profile;
    private final UserInfo[] userInfo;

    public LoginResultSubscriber(QRCodeViewModel viewModel, Profile[] profile, UserInfo[] userInfo) {
        this.viewModel = viewModel;
        this.profile = profile;
        this.userInfo = userInfo;
    }

    @Override
    public void onNext(Profile value) {
        // The account comes from the shared array, not from the emitted profile.
        UserInfo info = userInfo[0];
        AccessToken accessToken = new AccessToken();
        accessToken.setAccessToken(info.token);
        accessToken.setRefreshToken(info.refreshToken);
        accessToken.setExpiresIn(info.tokenExpiresIn);
        // The expiry-after value is copied from expiresIn, so both hold the same number.
        accessToken.setExpiresAfter(accessToken.getExpiresIn());
        accessToken.setUid(String.valueOf(info.uid));
        // Login time is in milliseconds, while the UserInfo creation times are in seconds.
        accessToken.setLoginTime(System.currentTimeMillis());
        // Reads profile[0] rather than value. UserProfileMapper stores the same object it emits,
        // so the two match in that chain.
        UserManager.getInstance().setProfile(profile[0]);
        UserManager.getInstance().setUserInfo(info);
        UserManager.getInstance().setAccessToken(accessToken);
        new AppConfig(AppInstance.get()).setToken(info.cookie);
        // Posted after UserManager is updated, so a listener that reads the user on this event
        // sees the new account.
        EventBus.getInstance().post(1, new RxMessage(1, null));
        viewModel.loginStatus.postValue(Resource.success(true));
    }

    @Override
    public void onError(String errorMsg) {
        // Only an error is posted, and nothing was stored on this path.
        viewModel.loginStatus.postValue(Resource.error(errorMsg));
    }
}
