package com.jaltalor.app.smarttv.model.api;

/**
 * No endpoint of this group is called by the app.
 */
public interface ProductApi {
}
