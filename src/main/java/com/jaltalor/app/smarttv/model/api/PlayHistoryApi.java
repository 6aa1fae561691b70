package com.jaltalor.app.smarttv.model.api;

/**
 * Play history endpoints, which the subscription service also serves.
 */
public interface PlayHistoryApi extends SubscribeApi {
}
