package com.jaltalor.app.smarttv.model.api;

/**
 * Track endpoints: the album lookup by track.
 */
public interface TrackApi extends TrackSearchApi {
}
