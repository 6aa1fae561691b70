package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.holder.style.ViewStyle;

/**
 * Stand-in for the quick-adapter library 2.x LoadMoreView (com.chad.library, not served by a
 * registry): the load-more footer, which is ViewStyle under the library's names. Style 1 is the
 * idle footer, 2 loading, 3 failed and 4 the end; ViewStyle's flag is "the end hides the footer".
 */
public abstract class LoadMoreView extends ViewStyle {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    @Override
    public final int getLayoutRes() {
        return getLayoutId();
    }

    @Override
    protected final int primaryId() {
        return getLoadingViewId();
    }

    @Override
    protected final int secondaryId() {
        return getLoadFailViewId();
    }

    @Override
    protected final int tertiaryId() {
        return getLoadEndViewId();
    }
}
