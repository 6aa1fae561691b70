package com.jaltalor.app.smarttv.ui.widget;

import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;

/**
 * QuickLoadMoreView, the load-more footer of the album lists, under the activity tree's name.
 */
public class AlbumItemDecoration extends QuickLoadMoreView {
}
