/*
 * Carries out the page's requests against the hosting activity. logout clears the stored user,
 * login opens LoginActivity and waits for a login event, and the finish calls close the activity
 * unless it handles them as a FinishGuard. setActivity must be called before login or either
 * finish call, because those use the activity directly.
 */
package com.jaltalor.app.smarttv.ui.module.webview.controller;

import android.util.Log;

import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.functions.Action1;

public class XiaoyaBridgeImpl implements XiaoyaBridge {
    private BaseActivity activity;
    /**
     * Holds at most one pending callback; a second login while one is waiting replaces it.
     */
    private XiaoyaBridge.LoginCallback loginCallback;
    private boolean loginListenerRegistered = false;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void logout() {
        UserManager.getInstance().clearUser();
    }

    @Override
    public void jumpPage(int type, String value, String title) {

    }

    @Override
    public void loginResult(long uid, String token) {

    }

    @Override
    public void login(boolean popup, LoginCallback callback) {
        // When a user is already signed in, success is reported at once and no login screen opens.
        if (UserManager.isLoggedIn()) {
            Log.w("XiaoyaH5", "callSDKLogin is login...");
            if (callback != null) {
                callback.onLoginSuccess();
            }
            return;
        }
        LoginActivity.start(activity);
        loginCallback = callback;
        registerLoginListener2();
    }

    @Override
    public void buy(PayInfo payInfo, PayCallback payCallback) {

    }

    @Override
    public void playTracks(String tracks, String source) {

    }

    @Override
    public void finishPage() {
        if (this.activity instanceof FinishGuard && ((FinishGuard) this.activity).handlesFinishPage()) {
            Log.i("XiaoyaH5", "callSDKFinishPage() onFinishPage");
        } else {
            this.activity.finish();
        }
    }

    @Override
    public void finishPageImmediately() {
        if (this.activity instanceof FinishGuard && ((FinishGuard) this.activity).handlesFinishPageImmediately()) {
            Log.i("XiaoyaH5", "callSDKFinishPageImmediately() onFinishPage");
        } else {
            this.activity.finish();
        }
    }

    /**
     * The flag is never reset, so one subscription per instance serves every later login. That
     * subscription stays tied to the activity set at the first registration.
     */
    private void registerLoginListener2() {
        if (this.loginListenerRegistered) {
            return;
        }
        this.loginListenerRegistered = true;
        Log.i("XiaoyaH5", "registerLoginListener()");
        // message code 1 signals a successful login; the activity ends the subscription at destroy
        this.activity.addSubscription(EventBus.getDefault().toObservable(1, RxMessage.class).subscribe(new Action1() {
            public void onLoginMessage(RxMessage msg) {
                // The callback is cleared after firing, so a later login event with nothing
                // pending does nothing.
                if ((msg.getCode() == 1) && (XiaoyaBridgeImpl.this.loginCallback != null)) {
                    XiaoyaBridgeImpl.this.loginCallback.onLoginSuccess();
                    XiaoyaBridgeImpl.this.loginCallback = null;
                }
            }

            @Override
            public void call(Object o) {
                onLoginMessage((RxMessage) o);
            }
        }));
    }
}
