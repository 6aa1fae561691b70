/*
 * Declares an empty interface, implemented by TvManager's inner event handler.
 */
package com.ralsadex.tvmanager;

public interface EventCallback {
}
