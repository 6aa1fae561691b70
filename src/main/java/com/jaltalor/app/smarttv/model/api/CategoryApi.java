package com.jaltalor.app.smarttv.model.api;

/**
 * Category endpoints: categories and their albums.
 */
public interface CategoryApi extends CategoryAlbumApi {
}
