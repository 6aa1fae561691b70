/*
 * Fetches the price-type list of one album and hands it to a PriceCallback. loadPrice picks an
 * access token and both of its routes end in requestPrice. It uses the cached token while that
 * token is non-empty and its expiry lies in the future, and otherwise gets a fresh one from
 * TokenManager. requestPrice calls the pay API with the album id, the token and the package name
 * from AppConfig2, and runs the observer on the main thread. setAlbumId must be called before
 * loading, because albumId is read when the request is built.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.jaltalor.app.smarttv.application.extra.TokenManager;
import com.jaltalor.app.smarttv.model.bean.pay.AlbumPriceTypeDetail;
import com.jaltalor.app.smarttv.model.bean.pay.PriceInfoRequestBean;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class AlbumPriceViewModel {
  private String albumId;
  private SubscriptionEnable subscriptions;
  private PriceCallback callback;
  /**
   * Epoch milliseconds until which cachedAccessToken may be reused; the starting value 0 is
   * already in the past, so a first load with no cached token goes through TokenManager.
   */
  private long cacheExpiry = 0;
  private String cachedAccessToken;

  public AlbumPriceViewModel(SubscriptionEnable subscriptions, PriceCallback callback) {
    this.subscriptions = subscriptions;
    this.callback = callback;
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  /**
   * 获取专辑价格类型
   */
  public void loadPrice() {
    if (!TextUtils.isEmpty(cachedAccessToken) && cacheExpiry > System.currentTimeMillis()) {
      requestPrice(cachedAccessToken);
      return;
    }
    loadPriceWithLogin();
  }

  /**
   * Public, so a caller that already holds a token can skip the token step; each failure path in
   * handlePrice reports through this observer's onError, which forwards the message to the
   * callback.
   */
  public void requestPrice(String accessToken) {
    Context context = AppInstance.get();
    Subscription subscription = ApiProvider.apis.getPayApi()
        .getAlbumPrice(albumId, accessToken, AppConfig2.getInstance(context).getPackageName())
        .subscribeOnMainUI(new CommonObserver() {
          @Override
          public void onNext(Object t) {
            handlePrice((PriceInfoRequestBean) t);
          }

          @Override
          public void onError(String message) {
            callback.onError(message);
          }

          void handlePrice(PriceInfoRequestBean bean) {
            // An unsuccessful reply, a missing json object and a missing price list all end in
            // onError with the same fixed message.
            if (!bean.hasSuccess()) {
              onError("数据加载失败");
              return;
            }
            PriceInfoRequestBean.ResultBean.JsonBean json = bean.getResult().getJson();
            if (json == null) {
              onError("数据加载失败");
              return;
            }
            List<AlbumPriceTypeDetail> detailList = json.getPrice_type_detail();
            if (detailList != null) {
              callback.onPriceLoaded(detailList);
            } else {
              onError("数据加载失败");
            }
          }
        });
    subscriptions.addSubscription(subscription);
  }

  /**
   * Asks TokenManager for a token with the same SubscriptionEnable and runs requestPrice with it;
   * a token failure goes to the callback and no price request is sent.
   */
  private void loadPriceWithLogin() {
    TokenManager.getInstance().fetchAccessToken(subscriptions, new TokenManager.TokenCallback() {
      @Override
      public void onToken(String accessToken) {
        requestPrice(accessToken);
      }

      @Override
      public void onError2(Exception e) {
        // Token failures reach onError with the exception message.
        callback.onError(e.getMessage());
      }
    });
  }

  public interface PriceCallback {
    void onPriceLoaded(List<AlbumPriceTypeDetail> detailList);

    void onError(String msg);
  }
}
