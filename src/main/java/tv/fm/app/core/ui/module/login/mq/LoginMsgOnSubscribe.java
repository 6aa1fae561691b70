/*
 * Builds a UserInfo from the JSON text of a pushed login message. The cookie, refresh token and
 * token creation times all get the same current time in seconds. Malformed JSON, or a required key
 * that is missing or of the wrong type, ends in an unchecked exception.
 */
package tv.fm.app.core.ui.module.login.mq;

import com.jaltalor.app.smarttv.model.bean.user.UserInfo;
import com.jaltalor.app.smarttv.ui.module.login.mq.QRCodeViewModel;
import com.jaltalor.rxcore.functions.Func1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the account of a pushed login message: cookie, uid, access_token, logo_pic and nick_name
 * are required, refresh_token is optional. Creation times are in seconds.
 */
public class LoginMsgOnSubscribe implements Func1<Void, UserInfo> {
    private final String msg;

    public LoginMsgOnSubscribe(QRCodeViewModel viewModel, String msg) {
        this.msg = msg;
    }

    @Override
    public UserInfo call(Void ignored) {
        try {
            JSONObject json = new JSONObject(msg);
            // Converts milliseconds to whole seconds, for example 12,345,678 ms becomes 12,345 s.
            long now = System.currentTimeMillis() / 1000;
            UserInfo userInfo = new UserInfo();
            userInfo.cookie = json.getString("cookie");
            userInfo.cookieCreateTime = now;
            // A missing key gives null instead of throwing, unlike the get calls.
            userInfo.refreshToken = json.optString("refresh_token", null);
            userInfo.refreshTokenCreateTime = now;
            // A uid that cannot be read as a long throws JSONException.
            userInfo.uid = json.getLong("uid");
            userInfo.token = json.getString("access_token");
            userInfo.tokenCreateTime = now;
            userInfo.avatar = json.getString("logo_pic");
            userInfo.nickName = json.getString("nick_name");
            return userInfo;
        } catch (JSONException e) {
            // call declares no checked exception, so the JSONException travels wrapped.
            throw new RuntimeException(e);
        }
    }
}
