package com.jaltalor.app.smarttv.model.api;

/**
 * The album endpoints under one name: album and track browsing, categories and paid albums, and
 * the album lookup by track.
 */
public interface AlbumApi extends AlbumServiceApi, CategoryAlbumApi, TrackSearchApi {
}
