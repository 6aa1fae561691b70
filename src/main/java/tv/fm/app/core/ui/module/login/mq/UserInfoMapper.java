/*
 * Step of the pushed-login chain. It keeps the parsed account in userInfo[0] and turns it into a
 * profile request made with the account's access token.
 */
package tv.fm.app.core.ui.module.login.mq;

import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.functions.Func1;

/**
 * Keeps the message's account and asks for its profile with its access token.
 */
public class UserInfoMapper implements Func1<UserInfo, Observable<Profile>> {
    private final UserInfo[] userInfo;

    public UserInfoMapper(QRCodeViewModel viewModel, UserInfo[] userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public Observable<Profile> call(UserInfo info) {
        // Stored here because the next step emits only the profile, and LoginResultSubscriber
        // still needs the account.
        userInfo[0] = info;
        return ApiProvider.apis.getLoginApi().queryProfile(info.token);
    }
}
