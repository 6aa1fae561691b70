package com.ralsadex.tvmanager.listener;

import tvos.tv.TvListener;

/**
 * A manager added with addListener; it registers its event callbacks for a source index when told.
 */
public interface TvManagerListener extends TvListener {
    void registerCallbacks(int index);
}
