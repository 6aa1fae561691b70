/*
 * Pages through one column's mixed content of tracks and albums, passing 20 with each page
 * request, and reports each page to a ColumnsCallback. The raw reply arrives as a String. It is
 * parsed by a Gson instance whose ValuesDeserializer turns each entry into a Track or an Album
 * according to its kind field. A successful reply sets currentPage, totalPage and totalCount, and
 * loadNextPage2 compares the first two to decide whether another page exists.
 */
package com.jaltalor.app.smarttv.model.net.viewmodel;

import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.bean.banner.V2ColumnsBrowse;
import com.jaltalor.app.smarttv.model.service.ApiProvider;
import com.jaltalor.rxcore.Subscription;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ColumnsBrowseViewModel extends PagingViewModel2 {

  private ColumnsCallback callback;
  private String columnId;
  private int currentPage = 1;
  private int totalPage = 1;
  private final SubscriptionEnable subscriptions;
  private int totalCount;

  public ColumnsBrowseViewModel(SubscriptionEnable subscriptions, ColumnsCallback callback) {
    this.subscriptions = subscriptions;
    this.callback = callback;
  }

  public void setColumnId(String columnId) {
    this.columnId = columnId;
  }

  /**
   * The page number goes straight to the API; the counters change only when a successful reply
   * arrives, not when the request is sent.
   */
  private void loadPage(int page) {
    Subscription subscription = ApiProvider.apis.getV2Api()
        .v2ColumnsBrowse(columnId, page, 20)
        .subscribeOnMainUI(new CommonObserver() {
          @Override
          public void onNext(Object t) {
            handleResponse((String) t);
          }

          private void handleResponse(String t) {
            V2ColumnsBrowse bean = parseBrowse(t);
            // On an unsuccessful reply, the server message goes to onError and the page counters
            // keep their previous values.
            if (!bean.hasSuccess()) {
              callback.onError(bean.getMsg());
              return;
            }
            V2ColumnsBrowse.Json json = bean.getResult().getJson();
            currentPage = json.getCurrent_page();
            totalPage = json.getTotal_page();
            totalCount = json.getTotal_count();
            //筛选出非空的内容
            List<V2ColumnsBrowse.Values> values = json.getValues();
            // Entries whose getValue returns null are left out, so the list sent to the callback
            // can be shorter than values.
            List<Object> data = new ArrayList<>(values.size());
            for (V2ColumnsBrowse.Values content : values) {
              Object item = content.getValue();
              if (item != null) {
                data.add(item);
              }
            }
            callback.onColumnLoaded(data, currentPage, totalPage, totalCount);
          }

          @Override
          public void onError(String message) {
            callback.onError(message);
          }
        });
    subscriptions.addSubscription(subscription);
  }

  public void loadFirstPage() {
    loadPage(1);
  }

  /**
   * 加载下一页
   */
  @Override
  public boolean loadNextPage2() {
    // With the starting values 1 and 1 this returns false until a reply reports more than one
    // page; after a reply for page 2 of 3 it requests page 3.
    if (currentPage >= totalPage) {
      return false;
    }
    loadPage(currentPage + 1);
    return true;
  }


  /**
   * Only moves the counter that loadNextPage2 reads; no request is sent.
   */
  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }


  public interface ColumnsCallback<T> {
    void onError(String message);

    void onColumnLoaded(List<T> content, int currentPage, int totalPage, int totalCount);
  }

  /**
   * Rounds up by twenty: 45 gives 2 + 1 = 3 pages, 40 gives exactly 2, and 0 gives 0.
   */
  public int toPageCount(int totalCount) {
    return totalCount / 20
        + (totalCount % 20 > 0 ? 1 : 0);
  }

  /**
   * A new Gson with the custom adapter is built on each call; only V2ColumnsBrowse.Values entries
   * go through ValuesDeserializer.
   */
  private V2ColumnsBrowse parseBrowse(String responseString) {
    Gson gson = new GsonBuilder()
        .registerTypeAdapter(V2ColumnsBrowse.Values.class, new ValuesDeserializer())
        .create();
    return gson.fromJson(responseString, V2ColumnsBrowse.class);
  }

  public class ValuesDeserializer implements JsonDeserializer<V2ColumnsBrowse.Values> {

    @Override
    public V2ColumnsBrowse.Values deserialize(final JsonElement json, final Type typeOfT,
        final JsonDeserializationContext context) {
      return deserializeValue(json, typeOfT, context);
    }

    V2ColumnsBrowse.Values deserializeValue(final JsonElement json, final Type typeOfT,
        final JsonDeserializationContext context) {
      // Each entry must be a JSON object with a string kind. track and paid_track are read as
      // Track and album and paid_album as Album, both with a plain Gson. Any other kind returns a
      // Values with neither set.
      final JsonObject jsonObject = json.getAsJsonObject();
      final String kind = jsonObject.get("kind").getAsString();
      final V2ColumnsBrowse.Values values = new V2ColumnsBrowse.Values();
      switch (kind) {
        case "track":
        case "paid_track":
          final Track track = new Gson().fromJson(json, Track.class);
          values.setTrack(track);
          break;
        case "album":
        case "paid_album":
          final Album album = new Gson().fromJson(json, Album.class);
          values.setAlbum(album);
          break;
      }
      return values;
    }
  }

}
