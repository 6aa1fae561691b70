package com.jaltalor.app.smarttv.model.api;

/**
 * Banner endpoints: a channel's banners, cards and subjects.
 */
public interface BannerApi extends ChannelApi {
}
