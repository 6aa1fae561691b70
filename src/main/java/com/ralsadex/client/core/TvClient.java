package com.ralsadex.client.core;

import com.ralsadex.property.PropertyAccess;

/**
 * The session's client for TV properties; getProperty(key, value) sets the property.
 */
public interface TvClient extends PropertyAccess {
}
