package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.f;

/**
 * Stand-in for the audio platform's login SDK (not served anywhere): hears a sign-in. a(user,
 * session) on success, a(error) on failure; a() is for the caller's own use.
 */
public interface j {
    void a(LoginInfoModelNew loginInfo, k session);

    void a(f error);

    void a();
}
