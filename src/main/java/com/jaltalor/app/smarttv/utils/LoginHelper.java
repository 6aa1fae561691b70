/*
 * Gates an action on login through AccessTokenRefresher.validateToken: a ready token runs the
 * action and an invalid one opens LoginActivity. requireLogin passes a SubscriptionEnable to the
 * validation. requireLoginThen calls validateToken without one and also runs a second callback
 * once the login page is launched.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.content.Intent;

import com.jaltalor.app.smarttv.model.net.viewmodel.AccessTokenRefresher;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * 描述: 登录工具
 */
public class LoginHelper {

  public static void requireLogin(Runnable onLoggedIn, Context context, SubscriptionEnable subscriptionEnable) {
    AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
      @Override
      public void onTokenReady(String accessToken) {
        // A null action is allowed, in which case a valid token does nothing further.
        if (onLoggedIn != null) {
          onLoggedIn.run();
        }
      }

      @Override
      public void onTokenInvalid() {
        context.startActivity(new Intent(context, LoginActivity.class));
      }
    }, subscriptionEnable);
  }

  /**
   * 已登录时执行onLoggedIn，否则打开登录页并执行onLoginStarted
   */
  public static void requireLoginThen(Runnable onLoggedIn, Runnable onLoginStarted, Context context) {
    AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
      @Override
      public void onTokenReady(String accessToken) {
        if (onLoggedIn != null) {
          onLoggedIn.run();
        }
      }

      @Override
      public void onTokenInvalid() {
        // launchActivity adds the "recognize_outsize" extra. onLoginStarted runs right after the
        // start request and must not be null.
        CommonUtils.launchActivity(context, LoginActivity.class);
        onLoginStarted.run();
      }
    });
  }

}
