/*
 * Base for caption bars: the constructor inflates the subclass layout with no parent and passes
 * its root to initViews, which therefore runs before any subclass field initializer or constructor
 * body.
 */
package com.jaltalor.app.smarttv.ui.widget.caption;

import android.app.Activity;
import android.view.View;

public abstract class BaseCaptionView {
    protected Activity activity;
    protected View rootView;

    /**
     * 加载 getLayoutId() 的布局并交给 initViews 初始化控件
     */
    public BaseCaptionView(Activity activity) {
        this.activity = activity;
        rootView = this.activity.getLayoutInflater().inflate(getLayoutId(), null);
        initViews(rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

}
