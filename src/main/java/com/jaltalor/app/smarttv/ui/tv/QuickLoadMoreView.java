/*
 * Gives the adapter library's LoadMoreView the footer layout and the ids of its loading,
 * load-failed and load-ended child views, which must all exist in smarttv_view_quick_load_more.
 */
package com.jaltalor.app.smarttv.ui.tv;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaltalor.app.smarttv.R;

/**
 * 快速加载更多视图
 *
 */
public class QuickLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_view_quick_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
