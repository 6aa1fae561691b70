/*
 * Loads the signed-in user's play history after AccessTokenRefresher confirms a token. It hands
 * the list to a PlayHistoryCallback with the entries that lack an album title removed. One request
 * is made per call, for page 1 with 50 entries, and the subscription is registered with the
 * supplied SubscriptionEnable.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.text.TextUtils;

import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.model.net.callback.PlayHistoryCallback;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.Iterator;
import java.util.List;

public class PlayHistoryViewModel {
  private final SubscriptionEnable subscriptions;

  public PlayHistoryViewModel(SubscriptionEnable subscriptions) {
    this.subscriptions = subscriptions;
  }

  public void loadPlayHistory(PlayHistoryCallback callback) {
    AccessTokenRefresher.validateToken(new AccessTokenRefresher.ValidTokenCallback() {
      @Override
      public void onTokenReady(String accessToken) {
        requestPlayHistory(callback, accessToken);
      }

      @Override
      public void onTokenInvalid() {
        // Without a valid token no request is sent, and the callback gets a fixed not-logged-in
        // message.
        callback.onFailure("用户未登录！");
      }
    }, subscriptions);
  }

  private void requestPlayHistory(PlayHistoryCallback callback, String accessToken) {
    Subscription subscription = ApiProvider.apis.getSubscribeApi()
        .playHistoryGetByUid(accessToken, null, true, 1, 50)
        .subscribeOnMainUI(new CommonObserver() {
          @Override
          public void onNext(Object t) {
            handleHistory((PlayHistoryGetByUid) t);
          }

          @Override
          public void onError(String message) {
            // Request failures report a null message instead of the server's text.
            callback.onFailure((String) null);
          }

          void handleHistory(PlayHistoryGetByUid bean) {
            List<PlayHistoryGetByUid.PlayHistories> data = bean.getPlay_histories();
            // Removal goes through the iterator because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException. The list is filtered in place and
            // then passed on, so entries with a null or empty title never reach the callback.
            Iterator<PlayHistoryGetByUid.PlayHistories> iterator = data.iterator();
            while (iterator.hasNext()) {
              PlayHistoryGetByUid.PlayHistories item = iterator.next();
              String albumTitle = item.getAlbumTitle();
              if (TextUtils.isEmpty(albumTitle)) {
                iterator.remove();
              }
            }
            callback.onHistories(data);
          }
        });
    subscriptions.addSubscription(subscription);
  }
}
